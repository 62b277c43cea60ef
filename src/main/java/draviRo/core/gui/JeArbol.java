package draviRo.core.gui;

import draviRo.core.JeAccion;
import draviRo.core.JeAplicacion;
import draviRo.core.JeComponente;
import draviRo.core.JeEntidad;
import draviRo.core.JeOyenteAplicacion;
import draviRo.core.JeOyenteEntidad;
import draviRo.core.JeOyenteProyecto;
import draviRo.core.JePapelera;
import draviRo.core.JeProyecto;

import java.awt.Component;
import java.awt.Font;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.util.ArrayList;

import javax.swing.InputMap;
import javax.swing.JTree;
import javax.swing.KeyStroke;
import javax.swing.event.TreeSelectionEvent;
import javax.swing.event.TreeSelectionListener;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeCellRenderer;
import javax.swing.tree.DefaultTreeModel;
import javax.swing.tree.TreePath;

//==============================================================================
/**
 * Representa el panel con el arbol de proyectos de la aplicación.
 * <p>
 * Cada componente del árbol está representado por la clase {@link #NodoArbol}
 * y contiene una referencia al padre y otra al hijo, lo que facilita mucho
 * el funcionamiento de los algoritmos de búsqueda y propagación de cambios.
 * <p>
 * Al seleccionar un componente se registra su menú contextual en el árbol.
 * <p>
 * En los proyectos que no han sido guardados el nombre se pondra con otra
 * fuente de letra para distinguirlos del resto de proyectos.
 * 
 */
public class JeArbol extends JTree implements JeOyenteEntidad, JeOyenteProyecto, JeOyenteAplicacion {
	
	//--------------------------------------------------------------------------
	/* Atributos */

	// Aplicación a la que pertenece.
	private JeAplicacion aplicacion;
	
	// Nodo raiz de todo el árbol definido por el objeto aplicacion.
	private NodoArbol nodoRaiz;
	
	// Modelo usado por el árbol.
	private DefaultTreeModel modelo;

	// Fuente para el título de los proyectos no guardados.
	private Font fuenteProyectoNoGuardado = null;
	
	// Fuente por defecto.
	private Font fuenteDefecto = null;

	// accion de que se ejecuta al pulsar dos veces.
	private JeAccion accionDobleClick = null;
	
	//--------------------------------------------------------------------------
	/* Constructores */

	/**
	 * Crea un nuevo árbol de componentes y genera sus escuchadores.
	 * <p>
	 * Crea los object Font para los proyectos modificados y para restaurar sus
	 * valores después. También desactiva las teclas de acceso rápido CTRL-C,
	 * CTRL-V y F2 en el árbol.
	 * 
	 * @param aplicacion Aplicación a la que pertenece el árbol.
	 */
	public JeArbol(JeAplicacion aplicacion) {

		this.aplicacion = aplicacion;
		
		// Configura los renderer del árbol.
		setCellRenderer(new ArbolRenderer());
		// One listener object handles both selection changes and mouse clicks.
		ArbolListener arbolListener = new ArbolListener(this);
		addTreeSelectionListener(arbolListener);
		addMouseListener(arbolListener);

		// Configuración de la vista del árbol.
		setShowsRootHandles(true);
		// The root holds the application and is hidden, so projects appear as the top rows; root
		// handles let those rows expand.
		setRootVisible(false);

		// Añade un nodo raiz.
		nodoRaiz = new NodoArbol(this);
		// The search matches user objects, so passing the application as padre to addComponente
		// attaches the component under this root.
		nodoRaiz.setUserObject(aplicacion);

		// Crea y configura el árbol con el modelo del nodo raiz.
		modelo = new DefaultTreeModel(nodoRaiz);
		setModel(modelo);

		// Desactiva las teclas de acceso rapido CTRL-C, CTRL-V y F2.
		InputMap im = getInputMap();
		// Mapping these keys to "none" stops the tree's default copy, paste and F2 edit bindings
		// from acting on it.
		im.put(KeyStroke.getKeyStroke("control C"), "none");
		im.put(KeyStroke.getKeyStroke("control V"), "none");
		im.put(KeyStroke.getKeyStroke("F2"), "none");

		// Fuente para los proyectos que no han sido guardados.
		fuenteDefecto = getFont();
		// The bold font is derived from the tree font at construction. fuenteDefecto is captured
		// at the same point, so a later setFont on the tree does not change how saved projects are
		// drawn.
		fuenteProyectoNoGuardado = new Font(getFont().getFamily(), Font.BOLD, getFont().getSize());

	}
	
	//--------------------------------------------------------------------------
	/* Métodos */

	/**
	 * Añade un nuevo componente al arbol.
	 * <p>
	 * El nuevo componente se coloca al principio de los nodos hijos de su padre
	 * o al final indicado por el parámetro al final.
	 * <p>
	 * Si el componente ya esta en el árbol o bien el padre no existe no realiza
	 * ninguna acción.
	 *
	 * @param padre Componente padre del que se coloca.
	 * @param comp Componente que se añade.
	 * @param alFinal Si true se pone al final después de los demás hijos, si
	 * es false se pone al principio.
	 */
	public void addComponente(JeComponente padre, JeComponente comp, boolean alFinal) {
		
		// Both lookups walk the whole tree, so the cost grows with the number of nodes.
		NodoArbol nodoPadre = findComponente(padre);
		NodoArbol nodoComp = findComponente(comp);

		// Si el padre existe y el componente no esta en el arbol.
		if ( (nodoPadre != null) && (nodoComp == null) ) {

			// Crea el nuevo nodo.
			NodoArbol nodoComponente = new NodoArbol(comp);

			// Inserta el nuevo nodo en el árbol.
			if (alFinal) {
				// insertNodeInto notifies the model's listeners, so the view updates. Using the
				// child count as the index appends the node after the existing children.
				modelo.insertNodeInto(nodoComponente, nodoPadre, nodoPadre.getChildCount());
			} else {
				modelo.insertNodeInto(nodoComponente, nodoPadre, 0);
			}
			// Scrolling to the new node also expands its ancestors so that it becomes visible.
			scrollPathToVisible(new TreePath(nodoComponente.getPath()));

			// Enlaza los futuros eventos del componente con este arbol.
			if (comp instanceof JeProyecto) {
				((JeProyecto) comp).addOyenteProyecto(this);
			} else if (comp instanceof JeEntidad) {
				((JeEntidad) comp).addOyenteEntidad(this);
			}
		}
	}

	/**
	 * Busca el nodo que contiene un componente en todo el árbol.
	 *
	 * @param buscado JeComponente que buscamos en nuestros nodos.
	 * @return Valor del nodo que se encontró o null si no se encontró ninguno.
	 */
	private NodoArbol findComponente(JeComponente buscado) {
		// The search starts at the hidden root, so the application itself can also be found.
		// Matching uses equals(), not identity.
		return findComponente(nodoRaiz, buscado);
	}

	/**
	 * Busca el nodo que contiene un componente en el sub-árbol representado por
	 * su padre.
	 *
	 * @param nodoPadre Sub-árbol en el que debe estar el nodo.
	 * @param buscado Componente que buscamos en nuestros nodos.
	 * @return Valor del nodo que se encontró o null si no se encontró ninguno.
	 */
	private NodoArbol findComponente(NodoArbol nodoPadre, JeComponente buscado) {

		// El padre que nos proporcionan es el que buscamos?
		if (nodoPadre.getUserObject().equals(buscado)) {
			return nodoPadre;
		}

		// Para todos los hijos del nodo proporcionado.
		for (int i=0; i<nodoPadre.getChildCount(); i++) {

			// Each child is tested before its subtree, in child order, so the first match in
			// depth-first order is returned.
			NodoArbol nodoBuscado = (NodoArbol) nodoPadre.getChildAt(i);

			// El nodo hijo es el nodo buscado?
			if (nodoBuscado.getUserObject().equals(buscado)) {
				return nodoBuscado;
			}

			// Buscamos recursivamente en los hijos de este nodo.
			if (!nodoBuscado.isLeaf()) {

				// Leaves have no subtree, so only non-leaf children are searched recursively.
				NodoArbol nodoEncontrado = findComponente(nodoBuscado, buscado);
				if (nodoEncontrado != null) return nodoEncontrado;

			}

		}

		// No se ha encontrado.
		return null;
	}
	
	/**
	 * Proporciona para un JeComponente la lista de componentes asociados en el
	 * nivel siguiente del jerarquía del arbol.
	 * <p>
	 * En el caso de un JeProyecto devolvería la lista de todas las entidades
	 * incluididas en el proyecto, por ejemplo.
	 *
	 * @param padre Padre del que queremos obtener sus hijos.
	 * @return Lista con los hijos del nodo o null si el nodo no está registrado
	 * en el árbol.
	 */
	public ArrayList<JeComponente> getListaHijos(JeComponente padre) {

		NodoArbol nodoPadre = findComponente(padre);
		// Returns null when padre is not in the tree. A node with no children gives an empty list
		// instead.
		if (nodoPadre==null) return null;
		
		ArrayList<JeComponente> listaHijos = new ArrayList<JeComponente>();

		for (int i=0; i<nodoPadre.getChildCount(); i++) {
			NodoArbol nodoHijo = (NodoArbol) nodoPadre.getChildAt(i);
			// The list follows display order and is built anew on each call, so changing it does
			// not affect the tree.
			listaHijos.add((JeComponente) nodoHijo.getUserObject());
		}

		return listaHijos;
	}

	/**
	 * Proporciona para un JeComponente el componente padre incluido en el
	 * árbol de componentes.
	 *
	 * @param hijo Hijo del que queremos obtener su padre.
	 * @return Componente padre o null si no tiene padre o si no está en el
	 * árbol.
	 */
	public JeComponente getPadre(JeComponente hijo) {

		NodoArbol nodoHijo = findComponente(hijo);
		// The application held by the hidden root has no parent node.
		if (nodoHijo==null || nodoHijo.getParent()==null) return null;

		// Returns the user object of the parent node; for a top-level project that is the object
		// held by the hidden root.
		return (JeComponente) ((NodoArbol)nodoHijo.getParent()).getUserObject();
	}

	/**
	 * Selecciona el componente proporcionado o ninguno, si se pasa null.
	 * <p>
	 * Si el componente no está incluido en el árbol no tiene ningún efecto.
	 * 
	 * @param comp Componente a seleccionar o null para seleccionar ninguno.
	 */
	public void seleccionarComponente(JeComponente comp) {
		if (comp==null) {
			// Clearing the selection fires valueChanged with no selected node, which the listener
			// ignores.
			setSelectionPath(null);
		} else {
			NodoArbol nodo = findComponente(comp);
			if (nodo==null) return;
			// Setting the path fires valueChanged, which runs "seleccionarComponente" and installs
			// the component's popup menu.
			setSelectionPath(new TreePath(nodo.getPath()));
		}
	}
	
	/**
	 * Proporciona el componente del árbol que hay seleccionado, si existe.
	 * 
	 * @return El componente seleccionado o null si ninguno.
	 */
	public JeComponente getComponenteSeleccionado() {
		NodoArbol nodoSeleccionado = (NodoArbol) getLastSelectedPathComponent();
		if (nodoSeleccionado==null) {
			return null;
		} else {
			return (JeComponente) nodoSeleccionado.getUserObject();
		}
	}

	/**
	 * Actualiza los nombres de todos los componentes del arbol.
	 * <p>
	 * Notifica a todos nodos que han cambiado para que se redibuje su contenido.
	 */
	public void actualizarNombres() {
		// Starts from the root's children; the hidden root itself is never refreshed.
		actualizarNombres(nodoRaiz);
	}

	/**
	 * Actualiza los nombres de todos los componentes de un sub-árbol.
	 * <p>
	 * Notifica a todos nodos del sub-arbol que han cambiado para que se redibuje
	 * su contenido.
	 * 
	 * @param nodoPadre Raíz del sub-arbol a actualizar.
	 */
	private void actualizarNombres(NodoArbol nodoPadre) {

		for (int i=0; i<nodoPadre.getChildCount(); i++) {
			// nodeChanged makes the tree ask the renderer again, which picks up the new name, icon
			// and font. The recursion covers every descendant.
			modelo.nodeChanged(nodoPadre.getChildAt(i));
			// Este nodo puede tener nodos hijos.
			actualizarNombres( (NodoArbol)  nodoPadre.getChildAt(i) );
		}
		
	}
	
	/**
	 * Contrae un JeComponente del árbol, si el comp está al mismo nivel que sus
	 * vecinos no tiene efecto.
	 * <p>
	 * Si el componente no está registrado en el árbol lo ignora.
	 * 
	 * @param comp El componente a contraer.
	 * @see #expandirArbol
	 */
	public void contraerArbol(JeComponente comp) {

		NodoArbol nodoComp = findComponente(comp);
		if (nodoComp==null) return;
		
		collapsePath( new TreePath(nodoComp.getPath()) );
	}
	
	/**
	 * Expande la vista de un JeComponente del árbol, si el comp está al mismo
	 * nivel que sus vecinos no tiene efecto.
	 * <p>
	 * Si el componente no está registrado en el árbol lo ignora.
	 * 
	 * @param comp El componente a expandir.
	 * @see #contraerArbol
	 */
	public void expandirArbol(JeComponente comp) {

		NodoArbol nodoComp = findComponente(comp);
		if (nodoComp==null) return;
		
		expandPath( new TreePath(nodoComp.getPath()) );
	}
	
	//--------------------------------------------------------------------------
	/* Getters & Setters */

	/**
	 * Actualiza la fuente de letra de uno de los componentes del árbol.
	 * 
	 * @param comp Componente al que cambiamos la letra.
	 * @param fuente Nueva fuente de letra.
	 */
	public void setFuenteLetra(JeComponente comp, Font fuente) {

		NodoArbol nodoComp = findComponente(comp);
		if (nodoComp==null) return;

		// Only the node's stored font changes; no model event is fired here, so the row shows it
		// on its next repaint.
		nodoComp.setFuenteLetra(fuente);
	}
	
	/**
	 * Actualiza la fuente de letra con que se muestran los proyectos que no están
	 * guardadoso.
	 * 
	 * @param fuente Fuente de letra.
	 */
	public void setFuenteProyectoNoGuardado(Font fuente) {
		fuenteProyectoNoGuardado = fuente;
	}
	
	/**
	 * Proporciona la fuente de letra con que se muestran los proyectos que no están
	 * guardadoso.
	 * 
	 * @return Fuente utilizada para los proyectos no guardados.
	 */
	public Font getFuenteProyectoNoGuardado() {
		return fuenteProyectoNoGuardado;
	}

	/**
	 * Proporciona la acción que se ejecuta al hacer dos clicks
	 * consecutivos en el mismo elemento del arbol.
	 * 
	 * @return La acción actual.
	 */
	public JeAccion getAccionDobleClick() {
		return accionDobleClick;
	}

	/**
	 * Establece una acción que se ejecuta al hacer dos clicks
	 * consecutivos en el mismo elemento del arbol.
	 * 
	 * @param accionDobleClick La nueva acción asociada al doble click.
	 */
	public void setAccionDobleClick(JeAccion accionDobleClick) {
		this.accionDobleClick = accionDobleClick;
	}

	//--------------------------------------------------------------------------
	/* Funcionalidades del interfaz JeOyenteEntidad. */

	// Ver definición en JeOyenteEntidad.
	public void nombreCambiado(JeEntidad entidad) {
		// Any rename refreshes every node, not only this entity's node.
		actualizarNombres();
	}

	// Ver definición en JeOyenteEntidad.
	public void eliminado(JeEntidad entidad) {
		NodoArbol nodoBuscado = findComponente(entidad);
		// Removing the node also removes its whole subtree from the view.
		if (nodoBuscado!=null) modelo.removeNodeFromParent(nodoBuscado);
	}

	//--------------------------------------------------------------------------
	/* Funcionalidades del interfaz JeOyenteProyecto. */

	// Ver definición en JeOyenteProyecto.
	public void nombreCambiado(JeProyecto proyecto) {
		actualizarNombres();
	}

	// Ver definición en JeOyenteProyecto.
	public void eliminado(JeProyecto proyecto) {

		NodoArbol nodoBuscado = findComponente(proyecto);
		if (nodoBuscado!=null) {
			modelo.removeNodeFromParent(nodoBuscado);
			// The project stops notifying this tree; addComponente registers it again if it is
			// re-added.
			proyecto.delOyenteProyecto(this);
		}
	}

	// Ver definición en JeOyenteProyecto.
	public void entidadCreada(JeProyecto proyecto, JeEntidad entidad) {
		if (proyecto instanceof JePapelera) {
			// Only entities created in a JePapelera are added here. Other projects rely on their
			// own code to add the entity, as crearEntidad in ProyectoEjemplo does.
			addComponente(proyecto, entidad, false);
		}
	}

	// Ver definición en JeOyenteProyecto.
	public void guardadoCambiado(JeProyecto proyecto) {
		// The saved state decides between the bold and default fonts, so all rows are redrawn.
		actualizarNombres();
	}

	//--------------------------------------------------------------------------
	/* Funcionalidades del interfaz JeOyenteAplicacion. */

	// Ver definición en JeOyenteAplicacion.
	public void saliendo(JeAplicacion aplicacion) {}

	// Ver definición en JeOyenteAplicacion.
	public void iniciando(JeAplicacion aplicacion) {}

	// Ver definición en JeOyenteAplicacion.
	public void focoActivado(JeAplicacion aplicacion, Component compVisual) {}

	// Ver definición en JeOyenteAplicacion.
	public void focoDesactivado(JeAplicacion aplicacion, Component compVisual) {}

	// Ver definición en JeOyenteAplicacion
	public void componenteSeleccionado(JeAplicacion aplicacion, JeComponente componente) {}

	//==========================================================================
	/**
	 * Implementación específica del renderer utilizado para mostrar los componentes
	 * del árbol.
	 *
	 */
	private class ArbolRenderer extends DefaultTreeCellRenderer {

		/**
		 * Genera un nuevo renderer para mostrar los componentes del árbol.
		 */
		public ArbolRenderer() { }

		/**
		 * Sobrecarga del método que devuelve el JComponent que se utiliza para
		 * representar el nodo en el árbol.
		 * <p>
		 * Se cambia el icono y fuente de letra del componente en función
		 * de los parámetros del componente que representa.
		 * 
		 * @param tree Árbol en el que se pinta.
		 * @param value Valor que contiene el nodo.
		 * @param sel ¿Se ha seleccionado?
		 * @param expanded ¿Está expandido?
		 * @param leaf ¿Es el nodo una hoja?
		 * @param row Índice de la línea.
		 * @param hasFocus ¿Tiene el foco?
		 * @return Devuelve el componente visual.
		 */
		public Component getTreeCellRendererComponent(JTree tree, Object value, boolean sel, boolean expanded, boolean leaf, int row, boolean hasFocus) {

			// The base call sets the text from the user object's toString and the selection
			// colours; icon and font are overridden below.
			super.getTreeCellRendererComponent(tree, value, sel, expanded, leaf, row, hasFocus);

			if (value instanceof NodoArbol) {

				NodoArbol nodo = (NodoArbol) value;
		
				// Every node in the tree is expected to hold a JeComponente; any other user object
				// throws ClassCastException.
				JeComponente comp = (JeComponente) nodo.getUserObject();

				// Asigna el icono que se muestra.
				setIcon( comp.getIcono() );

				// Asigna la fuente de letra al objeto.
				setFont(nodo.getFuenteLetra());

				// Projects other than JePapelera use the bold font while unsaved and fuenteDefecto
				// once saved; either font replaces the node's own font.
				if (!(nodo.getUserObject() instanceof JePapelera) && nodo.getUserObject() instanceof JeProyecto) {
					if ( !((JeProyecto)nodo.getUserObject()).getGuardado() ) {
						// If the unsaved-project font has been set to null, the node's own font
						// stays in use.
						if (getFuenteProyectoNoGuardado()!=null) {
							setFont(getFuenteProyectoNoGuardado());
						}
					} else {
						setFont(fuenteDefecto);
					}
				}
		
			}

			// Necesario para que el color de fondo de las lineas sin seleccionar sea el del árbol.
			setBackgroundNonSelectionColor(tree.getBackground());

			// One renderer component is reused for every row, which is why the icon and font are
			// set on each call.
			return this;
		}

	}

	//==========================================================================
	/**
	 * Listener para los eventos de representación en el árbol.
	 * <p>
	 * Se gestionan los eventos de seleccion de un componente y los clicks
	 * de ratón sobre el árbol.
	 * 
	 */
	private class ArbolListener implements TreeSelectionListener, MouseListener  {

		private JeArbol arbol;
		
		/**
		 * Constructor para el escuchador del árbol.
		 * 
		 * @param arbol Vista del árbol que va a capturar las acciones del usuario.
		 */
		public ArbolListener(JeArbol arbol) {
			this.arbol = arbol;
		}
		
		/**
		 * Lanza la acción de componente seleccionado.
		 * 
		 * @param e Lugar pulsado.
		 */
		public void valueChanged(TreeSelectionEvent e) {
			
			// The value is null when the selection has just been cleared.
			NodoArbol nodoSeleccionado = (NodoArbol) arbol.getLastSelectedPathComponent();
			if (nodoSeleccionado==null) return;

			JeComponente compSeleccionado = (JeComponente) nodoSeleccionado.getUserObject();

			// Ejecuta la acción de selección de componente.
			Object[] arg = {compSeleccionado};
			// The action receives the selected component as its only argument.
			arbol.aplicacion.getAccion("seleccionarComponente").ejecutar(arg);

			// Registra el menú contextual del componente seleccionado.
			arbol.setComponentPopupMenu(compSeleccionado.getPopupMenu());
		}

		/**
		 * Un click selecciona el componente y dos clicks seguidos ejecutan la
		 * accion de doble click.
		 * @param e Lugar pulsado.
		 */
		public void mouseClicked(MouseEvent e) {
			// valueChanged only fires when the selection changes, so a single click on the
			// selected row re-runs the action here. A click that changes the selection runs it
			// from both places.
			if (e.getClickCount()==1) {
				NodoArbol nodoSeleccionado = (NodoArbol) arbol.getLastSelectedPathComponent();
				if (nodoSeleccionado==null) return;
	
				JeComponente compSeleccionado = (JeComponente) nodoSeleccionado.getUserObject();
	
				// Ejecuta la acción de selección de componente.
				Object[] arg = {compSeleccionado};
				arbol.aplicacion.getAccion("seleccionarComponente").ejecutar(arg);
			} else if (e.getClickCount()==2) {
				// The double-click action runs only when one is set and getEjecutable() is true.
				// It is called with no arguments, so it does not receive the clicked row.
				if (getAccionDobleClick()!=null) {
					if(getAccionDobleClick().getEjecutable()) {
						getAccionDobleClick().ejecutar();
					}
				}
			}
		}
		
		public void mousePressed(MouseEvent e) {}
		public void mouseReleased(MouseEvent e) {}
		public void mouseEntered(MouseEvent e) {}
		public void mouseExited(MouseEvent e) {}
		
	}

	//==========================================================================
	/**
	 * Implementación específica del nodo utilizado para mostrar los componentes
	 * del árbol.
	 *
	 */
	private class NodoArbol extends DefaultMutableTreeNode {

		private JeArbol arbol;
		
		Font fuenteLetra;
		
		/**
		 * Crea un nodo a partir del árbol, copiando la fuente del árbol
		 * para inicializarla.
		 * 
		 * @param ar Árbol al que pertenece el nodo.
		 */
		public NodoArbol(JeArbol ar) {
			arbol = ar;
			// Only the root is built this way; it takes the tree's font at that moment.
			fuenteLetra = arbol.getFont();
		}

		/**
		 * Constructor que crea un nodo a partir de su valor (JeComponente).
		 * 
		 * @param obj Valor del nodo.
		 */
		public NodoArbol(Object obj) {
			// Component nodes start with a null fuenteLetra until setFuenteLetra is called, and
			// the renderer passes that value to setFont as is.
			super(obj);
		}
		
		public Font getFuenteLetra() {
			return fuenteLetra;
		}

		public void setFuenteLetra(Font fuenteLetra) {
			this.fuenteLetra = fuenteLetra;
		}
		
	}

}
