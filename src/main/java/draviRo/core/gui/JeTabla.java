package draviRo.core.gui;

import draviRo.core.JeAplicacion;
import draviRo.core.JeComponente;
import draviRo.core.JeEntidad;
import draviRo.core.JeOyenteAplicacion;
import draviRo.core.JeOyenteEntidad;
import draviRo.core.JeOyenteProyecto;
import draviRo.core.JeProyecto;
import draviRo.core.propiedad.JeOyentePropiedad;
import draviRo.core.propiedad.JePropiedad;
import draviRo.core.propiedad.JePropiedadBoolean;
import draviRo.core.propiedad.JePropiedadExpression;
import draviRo.core.propiedad.JePropiedadFloat;
import draviRo.core.propiedad.JePropiedadInt;
import draviRo.core.propiedad.JePropiedadList;
import draviRo.core.propiedad.JePropiedadReferencia;
import draviRo.core.propiedad.JePropiedadString;

import java.awt.Color;
import java.awt.Component;
import java.awt.Font;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.util.ArrayList;

import javax.swing.DefaultCellEditor;
import javax.swing.ImageIcon;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPopupMenu;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.ListSelectionModel;
import javax.swing.SwingConstants;
import javax.swing.UIManager;
import javax.swing.border.Border;
import javax.swing.border.EmptyBorder;
import javax.swing.table.AbstractTableModel;
import javax.swing.table.TableCellRenderer;
import javax.swing.table.TableColumn;

/**
 * Esta clase es el "motor" para sustituir a las JTable en nuestras aplicaciones.
 * Además de ser una tabla "normal" tiene un popupMenu asociado ("menuContextual")
 * que por defecto estará vacío.
 * Es un MVC con las siguientes especialidades:
 * - Cada "fila" del modelo está asociada a un componente del ArrayList "componentes".
 * - Cada "columna" del modelo está asociada a una propiedad del ArrayList "propiedades". El tipo de valor que devolverá la celda corresponderá con el de la propiedad.
 * - El nombre de cada columna se obtiene mediante el método "getColumnName" como un recurso traducido del componente
 * con la clave "T_" + nombre propiedad.
 * - Las columnas especiales "_Nombre_" e "_Icono_" muestran el nombre y el icono de cada componente.
 * - Las filas se ordenan mediante el "TableRowSorter" creado por defecto.
 * - El "renderer" es el "propiedadRenderer" interno.
 * - El "editor" es el "editorTexto" (un JTextField por defecto).
 * - La actualización del modelo se realiza mediante "actualizar" o "datosModificados".
 * - Las columnas pueden ajustarse mediante "ajustarColumnas" para mostrar opciones con un ancho adecuado.
 * - Los cambios de fila seleccionada se recogen mediante un "JeOyenteTabla"; se pueden añadir más oyentes
 * con el método "addOyenteTabla(JeOyenteTabla oyente)".
 */
public class JeTabla extends JTable implements KeyListener, JeOyentePropiedad, JeOyenteEntidad, JeOyenteProyecto, JeOyenteAplicacion {
	private JeAplicacion aplicacion;
	private modeloTabla modelo;
	private propiedadRenderer renderer;
	/**
	 * One entry per model row, in insertion order. The row sorter only changes the view order.
	 */
	private ArrayList<JeComponente> componentes = new ArrayList<JeComponente>(); //componentes asociados al modelo
	/**
	 * One key per column, in column order. It may include the markers "_Nombre_" and "_Icono_",
	 * which are not real properties.
	 */
	private ArrayList<String> propiedades = new ArrayList<String>(); //propiedades asociadas al modelo
	/**Editor de celda al editar una celda de tipo String*/
	protected EditorCelda editorTexto;
	/**PopupMenu que será común para todas las tablas*/
	protected JPopupMenu menuContextual = new JPopupMenu(); 
	
	private Color colorFondoEditable, colorFondoNoEditable;
	
	/**
	 * Parallel to componenteModificado. Entry i is the text colour for component i of that list.
	 */
	private ArrayList<Color> colorLetraModificado = new ArrayList<Color>();
	private ArrayList<JeComponente> componenteModificado = new ArrayList<JeComponente>(); //componentes con propiedades modificadas
	private boolean propiedadesModificadasNegrita; //saber si se deben poner en negrita las propiedades modificadas

	/**Indica si la columna del nombre está habilitada para edición o no*/
	private boolean nombreEditable = false; //por defecto no es editable
	
	/**
	 * Constructor
	 */
	public JeTabla(JeAplicacion a) {
		aplicacion = a;
		modelo = new modeloTabla();
		setModel(modelo);
		renderer = new propiedadRenderer(this);
		setDefaultRenderer(JePropiedad.class, renderer);
		setDefaultRenderer(String.class, new stringRenderer(this));
		editorTexto = new EditorCelda(new JTextField());
		setDefaultEditor(JePropiedad.class, editorTexto);
		// With the row sorter, view rows and model rows differ after sorting. Every lookup into
		// componentes from a view index must go through convertRowIndexToModel, and the reverse
		// through convertRowIndexToView.
		setAutoCreateRowSorter(true);
		setColorFondoEditable(Color.WHITE);
		setColorFondoNoEditable(Color.lightGray);
		setPropiedadesModificadasNegrita(true);
		addKeyListener(this);
		
		//definir el oyente para filas
		setRowSelectionAllowed(true);
		// Single selection means getSelectedRow identifies exactly one component.
		setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
		getSelectionModel().addListSelectionListener(new JeOyenteTabla(this));
	}

	/**
	 * Se actualiza el modelo de la tabla
	 */
	public void actualizar() {
		// fireTableStructureChanged makes JTable rebuild its TableColumn objects. That discards
		// any per-column editor, so the combo editors below must be installed after this call and
		// again after every other structure change.
		modelo.fireTableStructureChanged();
		if(componentes.size()>0) {
			//mostrar los datos de una fila como ejemplo para saber el tipo de datos que son
			for (int i=0; i<propiedades.size(); i++) {
				// Only the first component decides each column's editor and its options. Every row
				// is assumed to hold the same property type as componentes.get(0), and all rows
				// share that component's option list.
				if (componentes.get(0).getPropiedad(propiedades.get(i)) instanceof JePropiedadList) { //comprobar si la propiedad es un combo
					JePropiedadList propList = (JePropiedadList) componentes.get(0).getPropiedad(propiedades.get(i));
					JComboBox combo = new JComboBox();
					//añadir opciones
					for (int j=0; j<propList.getOpciones().size(); j++) {
						// List options are shown as translated resources of the owning component.
						// The combo therefore hands setValueAt the translated label, not the
						// option key, and the "cambiarPropiedad" action receives that label.
						combo.addItem(propList.getPadre().getRecurso(propList.getOpciones().get(j)));
					}
					// Columns were just recreated in model order, so view index i equals model
					// index i here.
					getColumnModel().getColumn(i).setCellEditor(new DefaultCellEditor(combo));
				} else if (componentes.get(0).getPropiedad(propiedades.get(i)) instanceof JePropiedadReferencia) { //comprobar si la propiedad es una referencia a un componente
					JePropiedadReferencia propRef = (JePropiedadReferencia) componentes.get(0).getPropiedad(propiedades.get(i));
					JComboBox combo = new JComboBox();
					//añadir opciones
					for (int j=0; j<propRef.getOpciones().size(); j++) {
						combo.addItem(propRef.getOpciones().get(j));
					}
					getColumnModel().getColumn(i).setCellEditor(new DefaultCellEditor(combo));
				}
			}
		}
	}

	/**
	 * Actualiza el modelo de datos cuando se han modificado los datos de los componentes o de sus propiedades
	 */
	public void datosModificados() {
		modelo.fireTableDataChanged();
	}

	/**
	 * Ajusta las columnas a su valor óptimo
	 */
	public void ajustarColumnas() {
		TableColumn column = null;
		Component comp = null;
	    int headerWidth = 0;
	    int cellWidth = 0;
	    
	    for (int i=0; i<propiedades.size(); i++) {
	    	//Get width of column header
	    	column = getColumnModel().getColumn(i);
	    	// The header renderer is called without a table just to measure the header text.
	    	comp = getTableHeader().getDefaultRenderer().getTableCellRendererComponent(null, column.getHeaderValue(), false, false, 0, 0);
	    	headerWidth = comp.getPreferredSize().width;
	          
	    	//Get maximum width of column data
	    	cellWidth = 0;
	    	for(int j=0; j<componentes.size(); j++) {
	    		// Row and column are model indexes here, so sorting does not matter. The largest
	    		// of header and cell widths wins; for example, a 60-pixel header and an 85-pixel
	    		// widest cell give 85.
	    		comp = getDefaultRenderer(modelo.getColumnClass(i)).getTableCellRendererComponent(this, modelo.getValueAt(j,i), false, false, 0, i);
	    		if (comp.getPreferredSize().width>cellWidth) //almacenar el mayor de los anchos 
	    			cellWidth = comp.getPreferredSize().width;
	    	}
	    	
	    	//Set the width
	    	column.setPreferredWidth(Math.max(headerWidth, cellWidth));
	    }
	}
	
	/**
	 * Añade el componente al final de la tabla
	 * @param componente componente a añadir
	 */
	public void addComponente(JeComponente componente) {
		componentes.add(componente);
		// A component gets exactly one kind of listener, tested with JeProyecto first.
		// delComponente removes it in the same order.
		if(componente instanceof JeProyecto) {
			((JeProyecto) componente).addOyenteProyecto(this);
		} else if(componente instanceof JeEntidad) {
			((JeEntidad) componente).addOyenteEntidad(this);
		}
		JePropiedad prop;
        // Listeners are attached only for properties already in propiedades. Properties must
        // therefore be added before the components, or existing rows will not refresh when those
        // properties change.
        for(int i=0; i<propiedades.size(); i++) {
            prop = componente.getPropiedad(propiedades.get(i));
            if(prop!=null)
            	prop.addOyentePropiedad(this);
        }
		// Only the appended row is announced, so the existing columns and their editors are kept.
		modelo.fireTableRowsInserted(componentes.size()-1,componentes.size()-1);
	}

	/**
	 * Elimina de la tabla el componente indicado
	 * @param componente componente a eliminar
	 */
	public void delComponente(JeComponente componente) {
		// Each match removes the first equal element and unregisters this table from it. A
		// component that is absent leaves the list unchanged, but a structure change is still
		// fired.
		for(int i=0; i<componentes.size(); i++) {
			if (componente.equals(componentes.get(i))) {
				componentes.remove(componente);
				if(componente instanceof JeProyecto) {
					((JeProyecto) componente).delOyenteProyecto(this);
				} else if(componente instanceof JeEntidad) {
					((JeEntidad) componente).delOyenteEntidad(this);
				}
				JePropiedad prop;
		        for(int j=0; j<propiedades.size(); j++) {
		            prop = componente.getPropiedad(propiedades.get(j));
		            if(prop!=null)
		            	prop.delOyentePropiedad(this);
		        }
			}
		}
		// A structure change recreates the columns, so combo editors from actualizar and widths
		// from ajustarColumnas are lost until those methods run again.
		modelo.fireTableStructureChanged();
	}

	/**
	 * Eliminar todos los componentes
	 */
	public void delTodosComponentes() {
		// The size is captured first because each delComponente call shrinks the list. Removing
		// index 0 that many times empties it. The same pattern is used in delTodasPropiedades.
		int nComp = componentes.size();
		for(int i=0; i<nComp; i++)
			delComponente(componentes.get(0));
	}
	
	/**
	 * Devuelve el i-ésimo componente de la tabla
	 * @param i número de componente a recuperar
	 * @return el componente. En caso de índice incorrecto se devolverá null
	 */
	public JeComponente getComponente(int i) {
		if(i>=0 && i<componentes.size())
			return componentes.get(i);
		else
			return null;
	}
	
	/**
	 * Devuelve el componente seleccionado de la fila actualmente seleccionada
	 * @return el componente de la fila seleccionada
	 */
	public JeComponente getComponenteSeleccionado() {
		// The selected view row is translated to a model row, so sorting does not change which
		// component is returned.
		return getComponente(convertRowIndexToModel(getSelectedRow()));
	}
	
	/**
	 * Añadir una nueva propiedad (al final de la tabla)
	 * @param propiedad 
	 */
	public void addPropiedad(JePropiedad propiedad) {
		propiedades.add(propiedad.getNombre());
		//los oyentes se crean y destruyen en addComponente y delComponente
	}

	/**
	 * Indica si el nombre es editable mediante la tabla o no
	 * @return true si es editable, false en caso contrario
	 */
	public boolean isNombreEditable() {
		return nombreEditable;
	}

	/**
	 * Indica si el nombre se puede editar o no desde la tabla
	 * @param nombreEditable
	 */
	public void setNombreEditable(boolean nombreEditable) {
		this.nombreEditable = nombreEditable;
	}

	/**
	 * Añade a la tabla la columna de nombre. No se puede modificar su posición.
	 */
	public void addColumnaNombre() {
		// The marker is appended, so its position follows the order of calls relative to
		// addPropiedad.
		propiedades.add("_Nombre_");
	}

	/**
	 * Elimina la columna de nombre
	 */
	public void delColumnaNombre() {
		// remove(Object) drops only the first occurrence of the marker.
		propiedades.remove("_Nombre_");
	}

	/**
	 * Añade a la tabla la columna de icono. No se puede modificar su posición.
	 */
	public void addColumnaIcono() {
		propiedades.add("_Icono_");
	}

	/**
	 * Elimina la columna de icono
	 */
	public void delColumnaIcono() {
		propiedades.remove("_Icono_");
	}

	/**
	 * Eliminar la propiedad indicada
	 * @param propiedad
	 */
	public void delPropiedad(String propiedad) {
		propiedades.remove(propiedad);
		//los oyentes se crean y destruyen en addComponente y delComponente
	}

	/**
	 * Eliminar todas las propiedades
	 */
	public void delTodasPropiedades() {
		int nProp = propiedades.size();
		for(int i=0; i<nProp; i++)
			delPropiedad(propiedades.get(0));
	}
	
	/**
	 * Devuelve el nombre de la i-ésima propiedad
	 * @param i número de propiedad a recuperar nombre
	 * @return El nombre de la propiedad
	 */
	public String getNombrePropiedad(int i) {
		if(i>=0 && i<propiedades.size())
			return propiedades.get(i);
		else
			return null;
	}
	
	/**
	 * Recuperar el color de fondo para las celdas editables
	 * @return color de fondo
	 */
	public Color getColorFondoEditable() {
		return colorFondoEditable;
	}

	/**
	 * Establecer el color de fondo para las celdas editables
	 * @param colorFondoEditable
	 */
	public void setColorFondoEditable(Color colorFondoEditable) {
		this.colorFondoEditable=colorFondoEditable;
	}

	/**
	 * Recuperar el color de fondo para celdas no editables
	 * @return color de fondo
	 */
	public Color getColorFondoNoEditable() {
		return colorFondoNoEditable;
	}

	/**
	 * Establecer el color de fondo para celdas no editables
	 * @param colorFondoNoEditable
	 */
	public void setColorFondoNoEditable(Color colorFondoNoEditable) {
		this.colorFondoNoEditable = colorFondoNoEditable;
	}

	/**
	 * Añadir una regla para componente con propiedad modificada: color letra
	 * @param comp componente
	 * @param colorLetra color para mostrar el texto
	 */
	public void addComponenteColorLetraModificado(JeComponente comp, Color colorLetra) {
		// componenteModificado and colorLetraModificado are parallel lists sharing one index. Only
		// components already in the table are accepted, and a second rule for the same component
		// is ignored, so changing a colour means deleting the rule and adding it again.
		if (componentes.contains(comp) && !componenteModificado.contains(comp)) {
			componenteModificado.add(comp);
			colorLetraModificado.add(colorLetra);
		}
	}

	/**
	 * Elimina la regla de color de letra para el componente con propiedad modificada
	 * @param comp
	 */
	public void delComponenteColorLetraModificado(JeComponente comp) {
		if (componenteModificado.contains(comp)) {
			// Both lists are trimmed at the same index to keep them aligned.
			int indice = componenteModificado.indexOf(comp);
			componenteModificado.remove(indice);
			colorLetraModificado.remove(indice);
		}
	}

	/**
	 * Indica si se deben mostrar en negrita las propiedades que hayan sido modificadas
	 * @return true si se muestran en negrita, false en caso contrario
	 */
	public boolean getPropiedadesModificadasNegrita() {
		return propiedadesModificadasNegrita;
	}

	/**
	 * Establecer si las propiedades modificadas deben mostrarse en negrita
	 * @param propiedadesModificadasNegrita true para mostrarlo en negrita, false si no
	 */
	public void setPropiedadesModificadasNegrita(boolean propiedadesModificadasNegrita) {
		this.propiedadesModificadasNegrita=propiedadesModificadasNegrita;
	}
	
	/**
	 * Se sincronizan los campos del modelo con los del componente que se está mostrando
	 */
	@Override
	public void propiedadCambiada(JePropiedad propiedad) {
		// Any change to a watched property repaints every row, not only the affected cell.
		modelo.fireTableDataChanged();
	}
	
	/**
	 * Cuando hay un cambio de nombre de un componente actualizo modelo
	 */
	@Override
	public void nombreCambiado(JeEntidad entidad) {
		modelo.fireTableDataChanged();
	}

	@Override
	public void eliminado(JeEntidad entidad) {
		// Components that are not shown are ignored.
		int indice = componentes.indexOf(entidad);
		if(indice>=0) { //si existe el componente lo eliminamos
			componentes.remove(entidad);
			modelo.fireTableStructureChanged();
		}
	}

	/**
	 * Cuando hay un cambio de nombre de un componente actualizo modelo
	 */
	@Override
	public void nombreCambiado(JeProyecto proyecto) {
		modelo.fireTableDataChanged();
	}

	@Override
	public void eliminado(JeProyecto proyecto) {
		int indice = componentes.indexOf(proyecto);
		if(indice>=0) { //si existe el componente lo eliminamos
			componentes.remove(proyecto);
			modelo.fireTableStructureChanged();
		}
	}
	
	@Override
	public void entidadCreada(JeProyecto proyecto, JeEntidad entidad) {
		modelo.fireTableDataChanged();
	}

	@Override
	public void guardadoCambiado(JeProyecto proyecto) {
		modelo.fireTableDataChanged();
	}

	/**
	 * Si se pulsa Control+D se establece el valor por defecto a la celda.
	 * Si se pulsa 'q' se empieza a editar la celda.
	 */
	@Override
	public void keyTyped(KeyEvent e) {
		char caracter = e.getKeyChar();

		// Column 0 never reacts to these keys, and a row must be selected.
		if(getSelectedColumn()>0 && getSelectedRow()>-1) { //no se considera la primera columna y tiene que haber selección de fila
			// The selected view column is turned into its model column, which indexes propiedades.
			JePropiedad propiedad = getComponenteSeleccionado().getPropiedad(propiedades.get(convertColumnIndexToModel(getSelectedColumn())));
			// The name and icon columns hold no property, and these keys do nothing there.
			if (propiedad==null) return;
			// Ctrl+D reaches keyTyped as control character 4, not as 'd', so the character code is
			// tested together with the Control modifier.
			if( caracter==4 && e.isControlDown() && propiedad.esEditable() && propiedad.esAplicable() ) { //ctrl+d
				// Editing, if any, is stopped first so the editor commits its pending text through
				// setValueAt before the default value is applied, and cannot overwrite it
				// afterwards.
				if (isEditing()) getCellEditor().stopCellEditing();
				if(propiedad instanceof JePropiedadString || propiedad instanceof JePropiedadExpression) { //propiedades de texto
					Object[] argumentos = { propiedad, ((JePropiedadString)propiedad).getValorDefecto() };
					aplicacion.getAccion("cambiarPropiedad").ejecutar(argumentos);
				} else if(propiedad instanceof JePropiedadList) { //combo
					// The list default is an index into the translated options. The action gets
					// the same kind of label a combo selection would pass through setValueAt.
					Object[] argumentos = { propiedad, ((JePropiedadList)propiedad).getOpcionesRecursos().get(((JePropiedadList)propiedad).getValorDefecto()) };
					aplicacion.getAccion("cambiarPropiedad").ejecutar(argumentos);
				} else if(propiedad instanceof JePropiedadReferencia) { //combo
					// A reference is reset to its first option, so the option list must not be
					// empty.
					Object[] argumentos = { propiedad, ((JePropiedadReferencia)propiedad).getOpciones().get(0) };
					aplicacion.getAccion("cambiarPropiedad").ejecutar(argumentos);
				} else if(propiedad instanceof JePropiedadFloat) { //valor numérico decimal
					Object[] argumentos = { propiedad, ((JePropiedadFloat)propiedad).getValorDefectoString() };
					aplicacion.getAccion("cambiarPropiedad").ejecutar(argumentos);
				} else if(propiedad instanceof JePropiedadInt) { //valor numérico entero
					// The int default is passed as text, matching what setValueAt sends for int
					// cells.
					Object[] argumentos = { propiedad, new Integer(((JePropiedadInt)propiedad).getValorDefecto()).toString() };
					aplicacion.getAccion("cambiarPropiedad").ejecutar(argumentos);
				} else if(propiedad instanceof JePropiedadBoolean) { //checkBox
					// Booleans are passed as values rather than text, as in setValueAt.
					Object[] argumentos = { propiedad, ((JePropiedadBoolean)propiedad).getValorDefecto() };
					aplicacion.getAccion("cambiarPropiedad").ejecutar(argumentos);
				}
				modelo.fireTableDataChanged();
			} else if (caracter=='q' && propiedad.esEditable() && propiedad.esAplicable()) { //editar la celda
				editCellAt(getSelectedRow(), getSelectedColumn() );
			}
		}
	}
	
	@Override
	public void keyPressed(KeyEvent e) {}
	
	@Override
	public void keyReleased(KeyEvent e) {}

	@Override
	public void saliendo(JeAplicacion aplicacion) {}
	@Override
	public void iniciando(JeAplicacion aplicacion) {}
	@Override
	public void focoActivado(JeAplicacion aplicacion, Component compVisual) {}
	@Override
	public void focoDesactivado(JeAplicacion aplicacion, Component compVisual) {}

	/**
	 * Cuando la aplicación seleccione un componente se seleccionará la fila coincidente, si existe.
	 */
	public void componenteSeleccionado(JeAplicacion aplicacion, JeComponente componente) {
		int i = componentes.indexOf(componente);		
		if(i>=0) 
			setRowSelectionInterval(convertRowIndexToView(i), convertRowIndexToView(i));
	}

	/**
	 * La fila seleccionada me indica directamente el orden de la lista del componente seleccionado al que corresponde.
	 * Actualizamos en la aplicación el componente actual.
	 */
	public void filaSeleccionada(int fila) {
		// fila is a view index from the selection model and must be converted before indexing
		// componentes.
		Object[] argumentos = {componentes.get(convertRowIndexToModel(fila))};
		aplicacion.getAccion("seleccionarComponente").ejecutar(argumentos);
	}
	
	/**
	 * Añadir un oyente a la tabla para gestionar los cambios de filas en la tabla
	 * @param oyente
	 */
	public void addOyenteTabla(JeOyenteTabla oyente) {
		getSelectionModel().addListSelectionListener(oyente);
	}

	/**
	 * Eliminar el oyente de la tabla que gestiona los cambios de filas en la tabla
	 * @param oyente
	 */
	public void delOyenteTabla(JeOyenteTabla oyente) {
		getSelectionModel().removeListSelectionListener(oyente);
	}

	/**
	 * Especificaciones del modelo de la tabla
	 */
	private class modeloTabla extends AbstractTableModel {
		
		public int getRowCount() {
			return componentes.size();
		}
		
		public int getColumnCount() {
			return propiedades.size();
		}
		
		/**
		 * Devolver el nombre de la columna
		 */
		@Override
		public String getColumnName(int col) {
			// Column names are translated through the first component's resources, so headers stay
			// blank while the table has no rows.
			if(componentes.isEmpty()) return " ";
			if (propiedades.get(col).equals("_Nombre_")) return aplicacion.getRecurso("labelNombre");
			if (propiedades.get(col).equals("_Icono_")) return " ";
			//los nombres de las columnas se generan en base a la propiedad pero antecedidos por T_
			//registrarlo en la hoja de traducciones asociada a JeComponente
			return componentes.get(0).getRecurso("T_" + propiedades.get(col));
		}

		/**
		 * Devuelve la clase de cada columna en base a la propiedad que le corresponde (suponemos que todos los componentes serán del mismo tipo)
		 * @param c columna a consultar
		 * @return tipo de instancia que contiene cada celda de la columna
		 */
		@Override
		public Class getColumnClass(int c) {
			// With no rows there is no property to inspect, so String.class routes cells to
			// stringRenderer.
			if(componentes.isEmpty()) return String.class;
			if (propiedades.get(c).equals("_Nombre_")) return String.class;
			if (propiedades.get(c).equals("_Icono_")) return ImageIcon.class;
			JePropiedad propiedad = componentes.get(0).getPropiedad(propiedades.get(c));
			// Boolean.class makes JTable use its built-in check box renderer and editor. This is
			// why getValueAt returns a Boolean for these properties instead of the property
			// object.
			if(propiedad instanceof JePropiedadBoolean) { //las propiedades booleanas se muestran como Boolean
				return Boolean.class; 
			} else {
				// JTable looks up a default renderer by walking up the superclasses. Any concrete
				// property class without its own renderer therefore reaches the JePropiedad.class
				// renderer and editor registered in the constructor.
				return propiedad.getClass();
			}
		}
		
		public Object getValueAt(int rowIndex, int columnIndex) {
			if (propiedades.get(columnIndex).equals("_Nombre_")) return componentes.get(rowIndex).toString();
			if (propiedades.get(columnIndex).equals("_Icono_")) return componentes.get(rowIndex).getIcono();
			JePropiedad propiedad = componentes.get(rowIndex).getPropiedad(propiedades.get(columnIndex));
			if(propiedad instanceof JePropiedadBoolean) { //las propiedades booleanas devuelven su valor
				return new Boolean(((JePropiedadBoolean)propiedad).getValor());
			} else {
				// The cell value is the property object itself. The renderer and editor work out
				// its text.
				return propiedad;
			}
		}
		
		/**
		 * Indica qué celdas son editables en base a si la propiedad es editable y aplicable para el componente
		 */
		@Override
		public boolean isCellEditable(int row, int col) {
			// Editability of the name column is controlled only by the nombreEditable flag.
			if (propiedades.get(col).equals("_Nombre_")) return isNombreEditable();
			if (propiedades.get(col).equals("_Icono_")) return false;
			JePropiedad propiedad = componentes.get(row).getPropiedad(propiedades.get(col));
		    return (propiedad.esEditable() && propiedad.esAplicable());
		}
		
		/**
		 * Establecer el nuevo valor en la tabla mediante las acciones de la aplicación
		 */
		@Override
		public void setValueAt(Object value, int row, int col) {
			if (propiedades.get(col).equals("_Nombre_")) {
				// Names and properties are changed through named application actions rather than
				// directly on the component.
				Object[] argumentos = { componentes.get(row), value.toString()};
				aplicacion.getAccion("cambiarNombre").ejecutar(argumentos);
			} else {
				JePropiedad prop = componentes.get(row).getPropiedad(propiedades.get(col));
				if(prop instanceof JePropiedadString || prop instanceof JePropiedadExpression) {
					Object[] argumentos = { prop, value.toString()};
					aplicacion.getAccion("cambiarPropiedad").ejecutar(argumentos);
				} else if(prop instanceof JePropiedadList) {
					Object[] argumentos = { prop, value.toString()};
					aplicacion.getAccion("cambiarPropiedad").ejecutar(argumentos);
				} else if(prop instanceof JePropiedadReferencia) {
					Object[] argumentos = { prop, value.toString()};
					aplicacion.getAccion("cambiarPropiedad").ejecutar(argumentos);
				} else if(prop instanceof JePropiedadFloat) {
					Object[] argumentos = { prop, value.toString()};
					aplicacion.getAccion("cambiarPropiedad").ejecutar(argumentos);
				} else if(prop instanceof JePropiedadInt) {
					Object[] argumentos = { prop, value.toString()};
					aplicacion.getAccion("cambiarPropiedad").ejecutar(argumentos);
				} else if(prop instanceof JePropiedadBoolean) {
					// The check box editor supplies a Boolean, so it is passed through without
					// conversion.
					Object[] argumentos = { prop, value };
					aplicacion.getAccion("cambiarPropiedad").ejecutar(argumentos);
				}
			}
		}
	}
	
	/**
	 * Render para el estilo de la celda
	 */
	private class propiedadRenderer implements TableCellRenderer {
	    JeTabla tabla;
	    /**
	     * A single JLabel is reused for every cell. Each branch must therefore set text,
	     * alignment, font, colours and border, or values from the previously painted cell remain.
	     */
	    JLabel text = new JLabel();
	    /**
	     * The 1-pixel empty border matches the focus border's thickness, so content does not shift
	     * when a cell gains or loses focus.
	     */
	    Border sinBorde = new EmptyBorder(1,1,1,1); //definir toda celda mismo tamaño con independencia
	    	                                        //que estén seleccionadas o no (bordes de 1 píxel)
	    
	    public propiedadRenderer(JeTabla tab){
	        tabla=tab;
	        // Without opacity the label would not paint the background colours set below.
	        text.setOpaque(true); //para que se pinte el color de fondo
	    }
	    
	    public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus, int row, int column){
	    
	    	if (hasFocus) { //si es la celda con el foco se pone el borde de foco
	            Border border = null;
	             if (isSelected) {
	                  border = UIManager.getBorder("Table.focusSelectedCellHighlightBorder");
	             }
	             // Falls back to the plain focus border when the look and feel has no
	             // selected-focus variant.
	             if (border == null) {
	                  border = UIManager.getBorder("Table.focusCellHighlightBorder");
	             }
	             text.setForeground(table.getSelectionForeground());
	             // The per-component colour rule overrides the selection foreground, so a ruled
	             // row keeps its colour even when selected or focused.
	             if(componenteModificado.contains(getComponente(convertRowIndexToModel(row)))) {
	            	 int indice = componenteModificado.indexOf(getComponente(convertRowIndexToModel(row)));
	            	 text.setForeground(colorLetraModificado.get(indice));
	             }
	             text.setBorder(border);
	         } else { //si no hay foco
	        	 if(isSelected)
	        		 text.setForeground(table.getSelectionForeground());
	        	 else
	        		 text.setForeground(table.getForeground());
	             if(componenteModificado.contains(getComponente(convertRowIndexToModel(row)))) { //poner color de letra si es un componente modificado
	            	 int indice = componenteModificado.indexOf(getComponente(convertRowIndexToModel(row)));
	            	 text.setForeground(colorLetraModificado.get(indice));
	             }
	             text.setBorder(sinBorde); //para que tenga el mismo tamaño que el resto
	         }
	        
	        if (value instanceof JePropiedadList) {
	            JePropiedadList propList = (JePropiedadList) value;
	            if(propList.esAplicable())
	            	text.setText(propList.toString());
	            else
	            	text.setText(" ");
	            text.setHorizontalAlignment(SwingConstants.CENTER);
	            //negrita si el valor es diferente de valorDefecto
	            if( propList.getValor()!=propList.getValorDefecto() && propiedadesModificadasNegrita)
	               text.setFont(new Font(getFont().getFamily(),Font.BOLD,getFont().getSize()));
	            else
	               text.setFont(new Font(getFont().getFamily(),Font.PLAIN,getFont().getSize()));

	            if (isSelected)
	               text.setBackground(tabla.getSelectionBackground());
	            else if( propList.esEditable() && propList.esAplicable() )
	               text.setBackground(getColorFondoEditable());
	            else
	            	text.setBackground(getColorFondoNoEditable());
	                     
	            return text;
	            	            
	        } else if (value instanceof JePropiedadInt) {
	            JePropiedadInt propInt = (JePropiedadInt) value;
	            if(propInt.esAplicable())
	            	text.setText(propInt.toString());
	            else
	            	text.setText(" ");
	            text.setHorizontalAlignment(SwingConstants.RIGHT);
	            if (isSelected)
	               text.setBackground(tabla.getSelectionBackground());
	            else if( propInt.esEditable() && propInt.esAplicable() )
	               text.setBackground(getColorFondoEditable());
	            else
	            	text.setBackground(getColorFondoNoEditable());
	            //negrita si el valor es diferente de valorDefecto
	            if( propInt.getValor()!=propInt.getValorDefecto() && propiedadesModificadasNegrita)
	               text.setFont(new Font(getFont().getFamily(),Font.BOLD,getFont().getSize()));
	            else
	               text.setFont(new Font(getFont().getFamily(),Font.PLAIN,getFont().getSize()));
	                     
	            return text;

	        } else if(value instanceof JePropiedadReferencia) { //referencia a componente
	            JePropiedadReferencia propRef = (JePropiedadReferencia) value;
	            if(propRef.esAplicable())
	            	text.setText(propRef.toString());
	            else
	            	text.setText(" ");
	            text.setHorizontalAlignment(SwingConstants.CENTER);
	            //negrita si el valor es diferente de valorDefecto
	            if( propRef.getValor()!=propRef.getValorDefecto() && propiedadesModificadasNegrita)
	               text.setFont(new Font(getFont().getFamily(),Font.BOLD,getFont().getSize()));
	            else
	               text.setFont(new Font(getFont().getFamily(),Font.PLAIN,getFont().getSize()));

	            if (isSelected)
	            	text.setBackground(tabla.getSelectionBackground());
	            else if( propRef.esEditable() && propRef.esAplicable() )
	            	text.setBackground(getColorFondoEditable());
	            else
	            	text.setBackground(getColorFondoNoEditable());
	                     
	            return text;

	        } else if (value instanceof JePropiedadExpression) {
	            JePropiedadExpression propExp = (JePropiedadExpression) value;
	            if(propExp.esAplicable())
	            	text.setText(propExp.getValor());
	            else
	            	text.setText(" ");
	            text.setHorizontalAlignment(SwingConstants.LEFT);
	            if (isSelected)
	               text.setBackground(tabla.getSelectionBackground());
	            else if( propExp.esEditable() && propExp.esAplicable() )
	               text.setBackground(getColorFondoEditable());
	            else
	            	text.setBackground(getColorFondoNoEditable());
	            //negrita si el valor es diferente de valorDefecto
	            if( !propExp.getValor().equals(propExp.getValorDefecto()) && propiedadesModificadasNegrita)
	               text.setFont(new Font(getFont().getFamily(),Font.BOLD,getFont().getSize()));
	            else
	               text.setFont(new Font(getFont().getFamily(),Font.PLAIN,getFont().getSize()));
	            
	            // The error colour is applied last, so it overrides both the selection colour and
	            // the modified-component colour.
	            if (propExp.tieneError()) //poner en rojo si hay problemas en la expresión
	                text.setForeground(Color.red);
	            
	            return text;
	            
	        } else if (value instanceof JePropiedadString) {
	            JePropiedadString propString = (JePropiedadString) value;
	            if(propString.esAplicable())
	            	text.setText(propString.getValor());
	            else
	            	text.setText(" ");
	            text.setHorizontalAlignment(SwingConstants.LEFT);
	            if (isSelected)
	               text.setBackground(tabla.getSelectionBackground());
	            else if( propString.esEditable() && propString.esAplicable() )
	               text.setBackground(getColorFondoEditable());
	            else
	            	text.setBackground(getColorFondoNoEditable());
	            //negrita si el valor es diferente de valorDefecto
	            if( !propString.getValor().equals(propString.getValorDefecto()) && propiedadesModificadasNegrita)
	               text.setFont(new Font(getFont().getFamily(),Font.BOLD,getFont().getSize()));
	            else
	               text.setFont(new Font(getFont().getFamily(),Font.PLAIN,getFont().getSize()));
	            
	            return text;
	            
	        } else if (value instanceof JePropiedadFloat) {
	            JePropiedadFloat propFloat = (JePropiedadFloat) value;
	            if(propFloat.esAplicable())
	            	text.setText(propFloat.toString());
	            else
	            	text.setText(" ");
	            text.setHorizontalAlignment(SwingConstants.RIGHT);
	            if (isSelected)
	                text.setBackground(tabla.getSelectionBackground());
	            else if( propFloat.esEditable() && propFloat.esAplicable() )
	               text.setBackground(getColorFondoEditable());
	            else
	            	text.setBackground(getColorFondoNoEditable());
	            //negrita si el valor es diferente de valorDefecto
	            if( propFloat.getValor()!=propFloat.getValorDefecto() && propiedadesModificadasNegrita)
	                text.setFont(new Font(getFont().getFamily(),Font.BOLD,getFont().getSize()));
	            else
	                text.setFont(new Font(getFont().getFamily(),Font.PLAIN,getFont().getSize()));
	                     
	            return text;
	            
	        }else{
	            text.setText(aplicacion.getRecurso("ErrorTipoPropiedad"));
	            text.setHorizontalAlignment(SwingConstants.CENTER);
	            text.setBackground(getColorFondoNoEditable());
	            return text;
	        }
	    }
	}
	
	/**
	 * Render para strings
	 */
	private class stringRenderer implements TableCellRenderer {
	    JeTabla tabla;
	    JLabel text = new JLabel();
	    Border sinBorde = new EmptyBorder(1,1,1,1); //definir toda celda mismo tamaño con independencia
	    	                                        //que estén seleccionadas o no (bordes de 1 píxel)
	    
	    public stringRenderer(JeTabla tab){
	        tabla=tab;
	        text.setOpaque(true); //para que se pinte el color de fondo
	    }
	    
	    public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus, int row, int column){
	    
	    	if (hasFocus) { //si es la celda con el foco se pone el borde de foco
	            Border border = null;
	             if (isSelected) {
	                  border = UIManager.getBorder("Table.focusSelectedCellHighlightBorder");
	             }
	             if (border == null) {
	                  border = UIManager.getBorder("Table.focusCellHighlightBorder");
	             }
	             text.setForeground(table.getSelectionForeground());
	             if(componenteModificado.contains(getComponente(convertRowIndexToModel(row)))) {
	            	 int indice = componenteModificado.indexOf(getComponente(convertRowIndexToModel(row)));
	            	 text.setForeground(colorLetraModificado.get(indice));
	             }
	             text.setBorder(border);
	        } else { //si no hay foco
	        	if(isSelected)
	        		text.setForeground(table.getSelectionForeground());
	        	else
	        		text.setForeground(table.getForeground());
	            if(componenteModificado.contains(getComponente(convertRowIndexToModel(row)))) { //poner color de letra si es un componente modificado
	            	 int indice = componenteModificado.indexOf(getComponente(convertRowIndexToModel(row)));
	            	 text.setForeground(colorLetraModificado.get(indice));
	            }
	            text.setBorder(sinBorde); //para que tenga el mismo tamaño que el resto
	        }
	        
	        if (isSelected) //la misma forma de colorear que las celdas de JePropiedadString
	        	text.setBackground(tabla.getSelectionBackground());
	        else if ( propiedades.get(column).equals("_Nombre_") ) {
	        	if (isNombreEditable()) //columna de nombre
	        		text.setBackground(getColorFondoEditable());
	        	else
	        		text.setBackground(getColorFondoNoEditable());
	        }
	            
            text.setText(value.toString());
            
            return text;
	    }
	}
	
	/**
	 * Editor de celda.
	 * <br>- El editor selecciona el texto que contiene la celda cuando se edita.
	 */
	protected class EditorCelda extends DefaultCellEditor {
		
		public EditorCelda(final JTextField textField) {
			super(textField);
		}
		@Override
		public Component getTableCellEditorComponent(JTable table, Object value, boolean isSelected, int rowIndex, int vColIndex) {
				       
			//Get the default component first.
			JTextField comp = (JTextField)super.getTableCellEditorComponent(table, value, isSelected, rowIndex, vColIndex);
			//Now tweak the component.
			comp.selectAll(); //seleccionar todo el contenido
		
			return comp;
		}
	}
}
