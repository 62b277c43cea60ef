/*
 * Builds a sample desktop application on the JeAplicacion base class. The constructor lays out an
 * explorer tree, a property table and a tab panel in a multi-split pane, then registers actions
 * and attaches them to menus and toolbar buttons. Every action reaches accionEjecutada, which lets
 * the base class handle it first and then matches it against the registered actions to create
 * projects or entities, open editors, refresh the table on selection or run downloads. cargarTabla
 * rebuilds the table from the selected entity's project, and main builds everything on the event
 * thread before firing an initial selection.
 */
package draviRo.core.ejemplo;

import com.jtattoo.plaf.graphite.GraphiteLookAndFeel;

import draviRo.core.JeAccion;
import draviRo.core.JeAplicacion;
import draviRo.core.JeComponente;
import draviRo.core.JeEntidad;
import draviRo.core.JePapelera;
import draviRo.core.JeProyecto;
import draviRo.core.JeTarea;
import draviRo.core.gui.JeArbol;
import draviRo.core.gui.JeDialogoProgreso;
import draviRo.core.gui.JeGestorDnD;
import draviRo.core.gui.JeMultiSplitPane;
import draviRo.core.gui.JePanelTab;
import draviRo.core.gui.JeTabla;
import draviRo.core.gui.JeUtil;

import java.awt.Dimension;
import java.awt.Toolkit;
import java.awt.event.KeyEvent;

import javax.swing.DropMode;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTabbedPane;
import javax.swing.KeyStroke;
import javax.swing.SwingUtilities;
import javax.swing.UIManager;

/**
 * Clase principal de ejemplo de uso de la librería draviRo.
 * Es un ejemplo sencillo consistente en una aplicación para
 * gestionar entidades (materiales y construcciones) y descargar
 * archivos.
 */
public class AplicacionEjemplo extends JeAplicacion {
	
	/**
	 * getAccion finds actions by these strings, so the value passed to each JeAccion constructor
	 * must match the one compared in accionEjecutada.
	 */
	public static final String ACC_CREAR_PROYECTO_EJEMPLO = "crearProyectoEjemplo";
	public static final String ACC_CREAR_MATERIAL = "crearMaterial";
	public static final String ACC_CREAR_CONSTRUCCION = "crearConstruccion";
	public static final String ACC_DESCARGAR_ARCHIVO = "descargarArchivo";
	
	protected JeAccion crearProyectoEjemplo, crearMaterial, crearConstruccion, descargarArchivo;
	
	// Componentes visuales de la interface
	private JScrollPane scrollExplorador;
	private JeArbol arbolExplorador;
	private JScrollPane scrollTabla;
	private JeTabla tabla;
	private JePanelTab panelTab;
	
	/**
	 * Constructor de la clase aplicación de ejemplo.
	 */
	public AplicacionEjemplo() {
		// Versión de la aplicación
		this.VERSION = 0.98f;
		// Archivo con los recursos de texto
		this.addArchivoRecursos("draviRo/core/ejemplo/AplicacionEjemplo");
		
		// Construyo la interface
		this.getFrame().setTitle("Ejemplo de de aplicación basada en draviRo");
		// Must run before setAccionDobleClick and addComponente near the end of the constructor,
		// because arbolExplorador is only created here and would still be null.
		iniciarComponentesVisuales();
		
		// Acciones
		// Archivo
		this.addAccion(crearProyectoEjemplo = new JeAccion(ACC_CREAR_PROYECTO_EJEMPLO, this, JeUtil.cargarImagen("/draviRo/core/ejemplo/addCarpeta.png"), null));
		// Uses the platform's menu shortcut modifier, so the shortcut is Ctrl+N or Cmd+N depending
		// on the system.
		crearProyectoEjemplo.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_N, Toolkit.getDefaultToolkit().getMenuShortcutKeyMask()));
		this.addAccion(crearConstruccion = new JeAccion(ACC_CREAR_CONSTRUCCION, this, JeUtil.cargarImagen("/draviRo/core/ejemplo/construccion_16.png"), null));
		this.addAccion(crearMaterial = new JeAccion(ACC_CREAR_MATERIAL, this, JeUtil.cargarImagen("/draviRo/core/ejemplo/material_16.png"), null));
		// Has no icon and no toolbar button, so this action is only reachable from the test menu.
		this.addAccion(descargarArchivo = new JeAccion(ACC_DESCARGAR_ARCHIVO, this, null, null));
		
		// Archivo
		this.addMenu(getRecurso("menu_archivo"), null, 0);
		this.addMenuAccion(getRecurso("crearProyectoEjemplo"), getRecurso("menu_archivo"), null, getAccion(ACC_CREAR_PROYECTO_EJEMPLO), -1);
		// Actions fetched by name such as abrirProyecto or guardar are not registered in this
		// class, only placed in menus and the toolbar here.
		this.addMenuAccion(getRecurso("abrirProyecto"), getRecurso("menu_archivo"), null, getAccion("abrirProyecto"), -1);
		this.addMenuAccion(getRecurso("guardar"), getRecurso("menu_archivo"), null, getAccion("guardar"), -1);
		this.addMenuAccion(getRecurso("guardarComo"), getRecurso("menu_archivo"), null, getAccion("guardarComo"), -1);
		this.addMenuAccion(getRecurso("cerrarProyecto"), getRecurso("menu_archivo"), null, getAccion("cerrarProyecto"), -1);
		this.addMenuSeparador(getRecurso("menu_archivo"), null, -1);
		this.addMenuAccion(getRecurso("salir"), getRecurso("menu_archivo"), null, getAccion("salir"), -1);
		
		// Editar
		this.addMenu(getRecurso("menu_editar"), null, 1);
		this.addMenuAccion(getRecurso("deshacer"), getRecurso("menu_editar"), null, getAccion("deshacer"), -1);
		this.addMenuAccion(getRecurso("rehacer"), getRecurso("menu_editar"), null, getAccion("rehacer"), -1);
		this.addMenuSeparador(getRecurso("menu_editar"), null, -1);

		// Nests the create submenu inside the edit menu; its entries name both the submenu label
		// and the parent label to be found.
		this.addMenu(getRecurso("menu_crear"), getRecurso("menu_editar"), -1);
		this.addMenuAccion(getRecurso("crearConstruccion"), getRecurso("menu_crear"), getRecurso("menu_editar"), getAccion(ACC_CREAR_CONSTRUCCION), -1);
		this.addMenuAccion(getRecurso("crearMaterial"), getRecurso("menu_crear"), getRecurso("menu_editar"), getAccion(ACC_CREAR_MATERIAL), -1);
		
		this.addMenuAccion(getRecurso("cambiarNombre"), getRecurso("menu_editar"), null, getAccion("cambiarNombre"), -1);
		this.addMenuAccion(getRecurso("editar"), getRecurso("menu_editar"), null, getAccion("editar"), -1);
		this.addMenuAccion(getRecurso("moverPapelera"), getRecurso("menu_editar"), null, getAccion("moverPapelera"), -1);
		this.addMenuAccion(getRecurso("cortar"), getRecurso("menu_editar"), null, getAccion("cortar"), -1);
		this.addMenuAccion(getRecurso("copiar"), getRecurso("menu_editar"), null, getAccion("copiar"), -1);
		this.addMenuAccion(getRecurso("pegar"), getRecurso("menu_editar"), null, getAccion("pegar"), -1);
		this.addMenuSeparador(getRecurso("menu_editar"), null, -1);
		
		this.addMenuAccion(getRecurso("vaciarPapelera"), getRecurso("menu_editar"), null, getAccion("vaciarPapelera"), -1);
		this.addMenuAccion(getRecurso("restaurar"), getRecurso("menu_editar"), null, getAccion("restaurar"), -1);

		// Pruebas
		this.addMenu(getRecurso("menu_pruebas"), null, -1);
		this.addMenuAccion(getRecurso("descargarArchivo"), getRecurso("menu_pruebas"), null, getAccion(ACC_DESCARGAR_ARCHIVO), -1);
				
		// Añado las acciones a la barra de herramientas
		this.addBoton(getAccion("abrirProyecto"), -1, getRecurso("toolTip_abrir"));
		this.addBoton(getAccion("guardar"), -1, getRecurso("toolTip_guardar"));
		this.addBotonSeparador();
		this.addBoton(getAccion("deshacer"), -1, getRecurso("toolTip_deshacer"));
		this.addBoton(getAccion("rehacer"), -1, getRecurso("toolTip_rehacer"));
		this.addBotonSeparador();
		this.addBoton(getAccion("cortar"), -1, getRecurso("toolTip_cortar"));
		this.addBoton(getAccion("copiar"), -1, getRecurso("toolTip_copiar"));
		this.addBoton(getAccion("pegar"), -1, getRecurso("toolTip_pegar"));
		
		// A double-click in the tree fires editar, which accionEjecutada turns into a material tab
		// or a construction dialog.
		arbolExplorador.setAccionDobleClick(getAccion("editar"));
		
		this.setComprobarProyectosAlSalir(true);
		arbolExplorador.addComponente(this, getPapelera(), true);
	}

	/**
	 * The layout string puts a row of izquierda and derecha above abajo; the names must match the
	 * constraints used in the add calls below or a panel has no slot.
	 */
	private void iniciarComponentesVisuales(){
		// Layout de los componentes
		String distribucion = "(COLUMN (ROW izquierda derecha) abajo)";
		JeMultiSplitPane multiSplitPane = new JeMultiSplitPane(distribucion);
		multiSplitPane.setDividerSize(4);

		// Panel del árbol explorador
		scrollExplorador = new JScrollPane();
		arbolExplorador = new JeArbol(this);
		arbolExplorador.setDragEnabled(true);
		arbolExplorador.setTransferHandler(new JeGestorDnD(this));
        arbolExplorador.setDropMode(DropMode.ON);
        this.addOyenteAplicacion(arbolExplorador);
		scrollExplorador.setViewportView(arbolExplorador);

		JTabbedPane panelArbol = new JTabbedPane();
		// Preferred sizes (200 by 400 for the tree, 600 by 200 for the table) decide the initial
		// split, because pack at the end sizes the frame from them.
		panelArbol.setPreferredSize(new Dimension(200, 400));
		panelArbol.addTab(getRecurso("titulo_explorador"), JeUtil.cargarImagen("/draviRo/core/ejemplo/explorador.png"), scrollExplorador, null);
		multiSplitPane.add(panelArbol, "izquierda");

		// Panel de la tabla
		scrollTabla = new JScrollPane();
		tabla = new JeTabla(this);
		tabla.setNombreEditable(true);
		this.addOyenteAplicacion(tabla);
		scrollTabla.setViewportView(tabla);
		
		JTabbedPane panelTabla = new JTabbedPane();
		panelTabla.setPreferredSize(new Dimension(600, 200));
		panelTabla.addTab(getRecurso("titulo_tabla"), JeUtil.cargarImagen("/draviRo/core/ejemplo/tabla.png"), scrollTabla, null);
		multiSplitPane.add(panelTabla, "abajo");

		panelTab = new JePanelTab(this);
		multiSplitPane.add(panelTab, "derecha");
		
		getFrame().getPanelCentral().add(multiSplitPane);
		// Packing after the split pane is added lets the frame take the combined preferred size of
		// its panels.
		this.getFrame().pack();
	}
		
	/**
	 * Obtiene el árbol explorador de la ventana.
	 * @return árbol.
	 */
	public JeArbol getArbol() {
		return arbolExplorador;
	}

	/**
	 * Obtiene la tabla de la ventana.
	 * @return tabla.
	 */
	public JeTabla getTabla() {
		return tabla;
	}
	
	@Override
	public void accionEjecutada(final JeAccion accion, Object[] argumentos){
		// The base class runs first, so shared actions such as save or undo are handled there
		// before this class's dispatch chain.
		super.accionEjecutada(accion, argumentos);
		
		// Nuevo proyecto
		if (accion.equals(this.getAccion(ACC_CREAR_PROYECTO_EJEMPLO))) {
			this.crearProyecto("ProyectoEjemplo");
		}
		// Nuevo material
		else if (accion.equals(this.getAccion(ACC_CREAR_MATERIAL))) {
			// Entities can only be created inside a selected project; with any other selection the
			// action does nothing.
			if (getComponenteSeleccionado() instanceof JeProyecto) {
				JeProyecto proyecto = (JeProyecto) getComponenteSeleccionado();
				proyecto.crearEntidad("Material");
			}
		}
		// Nueva construcción
		else if (accion.equals(this.getAccion(ACC_CREAR_CONSTRUCCION))) {
			if (getComponenteSeleccionado() instanceof JeProyecto) {
				JeProyecto proyecto = (JeProyecto) getComponenteSeleccionado();
				proyecto.crearEntidad("Construccion");
			}
		}
		// Edita la entidad
		else if (accion.equals(this.getAccion("editar"))) {
			if (getComponenteSeleccionado() instanceof Material) {
				// Creo una nueva pestaña en el panel de pestañas
				String nombreMaterial = getComponenteSeleccionado().toString();
				// Tabs are found by the entity's text, so a second editar on the same material
				// selects its tab instead of opening another.
				int i = panelTab.getIndice(nombreMaterial);
				if(i < 0) {
					JPanel panelEditor = new EditorMaterial((Material) getComponenteSeleccionado());
                    panelTab.addTab(getComponenteSeleccionado(), panelEditor);
				} else { // La pestaña ya está creada
					panelTab.setSelectedIndex(i);
				}
			} 
			else if (getComponenteSeleccionado() instanceof Construccion) {
				// Constructions are edited in a modal dialog rather than a tab, so no tab lookup
				// is needed.
				crearDialogoModal(getComponenteSeleccionado().toString(), getComponenteSeleccionado().getIcono(), new EditorConstruccion((Construccion) getComponenteSeleccionado()));	
			}
		}
		// Selección de un componente
		else if(accion.equals(this.getAccion("seleccionarComponente"))) {
			JeComponente seleccion = getComponenteSeleccionado();
			// A null selection or the trash falls to the last branch, which disables entity
			// creation and empties the table.
			if (seleccion != null && seleccion instanceof JePapelera == false) {
				if (seleccion instanceof JeProyecto) {
					// Activo sólo las acciones para crear nuevas entidades
					getAccion(ACC_CREAR_MATERIAL).setEjecutable(true);
					getAccion(ACC_CREAR_CONSTRUCCION).setEjecutable(true);
					// Vaciamos la tabla
					this.cargarTabla(null);
				}
				else if (seleccion instanceof JeEntidad) {
					// Desactivo las acciones para crear nuevas entidades
					getAccion(ACC_CREAR_MATERIAL).setEjecutable(false);
					getAccion(ACC_CREAR_CONSTRUCCION).setEjecutable(false);
					getAccion("editar").setEjecutable(true);

					JeEntidad entidad = (JeEntidad) seleccion;
					// An empty table is detected by a null first row.
					JeEntidad primeraEntidad = (JeEntidad) this.tabla.getComponente(0);
					// Si no hay ninguna entidad en la tabla, cargo ésta
					if(primeraEntidad == null) {
						this.cargarTabla(entidad);
					} else {
						// Cargo la nueva entidad sólo si el proyecto
						// o el tipo son diferentes
						if(entidad.getProyecto().equals(primeraEntidad.getProyecto()) &&
								entidad.getClass().getSimpleName().equals(primeraEntidad.getClass().getSimpleName())) {
							arbolExplorador.seleccionarComponente(seleccion);
						} else {
							this.cargarTabla(entidad);
						}
					}
				}
			} else {
				// Desactivo las acciones para crear nuevas entidades
				getAccion(ACC_CREAR_MATERIAL).setEjecutable(false);
				getAccion(ACC_CREAR_CONSTRUCCION).setEjecutable(false);
				// Vacio la tabla
				this.cargarTabla(null);
			}
		}
		
		else if (accion.equals(getAccion(ACC_DESCARGAR_ARCHIVO))) {
			// The progress range 0 to 3 gives one step per downloaded file.
			final JeDialogoProgreso dialogo = new JeDialogoProgreso(getFrame(), "Descarga de archivos", getIcono(), "Aceptar", "Descargando ...", 0, 3);
			dialogo.setVisible(true);
			// The downloads run in a background task so the interface keeps responding and the
			// dialog repaints; the dialog and the message are updated on the event thread.
			new JeTarea() {
				public void ejecutar() {
					try{
						JeUtil.descargarArchivo("http://descargas.example/tecnologiaFrigorifica.html", "tecnologiaFrigorifica.html");
						// Progress updates are posted to the event thread because ejecutar runs in
						// the background task.
						SwingUtilities.invokeLater(() -> dialogo.setValor(1));
						JeUtil.descargarArchivo("http://descargas.example/instalacionesFrioCalor.html", "instalacionesFrioCalor.html");
						SwingUtilities.invokeLater(() -> dialogo.setValor(2));
						JeUtil.descargarArchivo("http://descargas.example/masterSistemasTermicos.html", "masterSistemasTermicos.html");
						// Only after the third file is the Aceptar button enabled, so the user
						// closes the dialog once every download finished.
						SwingUtilities.invokeLater(() -> {
							dialogo.setValor(3);
							dialogo.setBoton(true, "Aceptar");
						});
					} catch (Exception ex) {
						// Any failure skips the remaining downloads; the dialog keeps the last
						// value reached and an error message is shown.
						SwingUtilities.invokeLater(() -> JeUtil.mostrarMensajeError(AplicacionEjemplo.this, getRecurso("msgError_descargandoArchivo")));
					}
				}
			}.arrancar();
		}
	}
	
	@Override
	public boolean sePuedePegar(JeComponente compOrigen, JeComponente compDestino) {
		// Componentes que podemos copiar/pegar
		if (compOrigen instanceof JeEntidad && compDestino instanceof ProyectoEjemplo) {
			return true;
		}
		
		return false;
	}
	
	/**
	 * Clears rows and property columns first, so each call rebuilds the table from scratch; a null
	 * entity leaves an empty but refreshed table.
	 */
	public void cargarTabla(JeEntidad seleccionado) {
		// Elimino todo el contenido de la tabla
		getTabla().delTodosComponentes();
		getTabla().delTodasPropiedades();
		
		if (seleccionado == null) {
			getTabla().actualizar();
			return;
		}
		
		// Añado las propiedades de la entidad como columnas
		getTabla().addColumnaIcono();
		getTabla().addColumnaNombre();
		// Columns come from the selected entity alone: icon, name, then one per property in its
		// order.
		for (int i=0; i<seleccionado.getNumPropiedades(); i++) {
			getTabla().addPropiedad(seleccionado.getPropiedad(i));
		}
		// Añado los componentes al listado
		for (int i=0; i<seleccionado.getProyecto().getNumEntidades(); i++) {
			// Rows are the project's entities whose class is exactly the selected one's, so a
			// subclass instance would not be listed.
			if (seleccionado.getProyecto().getEntidad(i).getClass() == seleccionado.getClass()) {
				getTabla().addComponente(seleccionado.getProyecto().getEntidad(i));
			}
		}
		getTabla().actualizar();
		getTabla().ajustarColumnas();
	}
	
	/**
	 * Only the ProyectoEjemplo type is known; any other type shows an error message with the type
	 * name appended.
	 */
	@Override
	public void crearProyecto(String tipo){
		// Proyecto de ejemplo
		if (tipo.equals("ProyectoEjemplo")) {
			ProyectoEjemplo proy = new ProyectoEjemplo(this);
			this.addProyecto(proy);
			arbolExplorador.addComponente(this, proy, false);
		}
		else JeUtil.mostrarMensajeError(this, getRecurso("msgError_crearProyecto") + " " + tipo);
	}
	
	/**
	 * Función main para ejecución de la aplicación de ejemplo.
	 * @param args Array de cadenas de texto con los argumentos de entrada.
	 */
	public static void main(String[] args)
	{
		// Swing components are built on the event dispatch thread.
		SwingUtilities.invokeLater(new Runnable() {
			public void run() {
				try{
					// If the theme or look and feel cannot be set, the error is printed and the
					// application starts with the current look and feel.
					GraphiteLookAndFeel.setTheme("Blue-Small-Font", "LICENSE-KEY-PLACEHOLDER", " "); 
				    UIManager.setLookAndFeel(new GraphiteLookAndFeel());
				} catch (Exception e) { e.printStackTrace(); }
	 			AplicacionEjemplo aplicacion = new AplicacionEjemplo();
				aplicacion.arrancarInterfaz();
				// Firing the selection action once sets the creation actions and the table from
				// the current selection before the user acts.
				aplicacion.getAccion("seleccionarComponente").ejecutar();
				
				if (args.length > 0) {
					// Command-line arguments are forwarded unchanged as the action's arguments.
					aplicacion.getAccion("abrirProyecto").ejecutar(args);
				}
			}
		});		
	}

}
