/*
 * GUI tests that drive the example application through its named actions, menus, tree, table, tab
 * editors and dialogs, creating a fresh AplicacionEjemplo before each test and disposing its frame
 * afterwards. Swing work is wrapped in edt calls, and each expected dialog is set up with
 * contestar or elegirArchivo before the step that opens it, with the returned Future read
 * afterwards to get the dialog's message. Expected error texts come from the base application
 * bundle rather than literals. The drag test moves the real mouse with Robot, so the suite needs a
 * display.
 */
package draviRo.core.ejemplo;

import static draviRo.core.ejemplo.Prueba.*;
import static org.junit.jupiter.api.Assertions.*;

import draviRo.core.JeAccion;
import draviRo.core.JeComponente;
import draviRo.core.gui.JeArbol;
import draviRo.core.gui.JeBarraEstado;
import draviRo.core.gui.JeConectorPropRefJComboBox;
import draviRo.core.gui.JePanelTab;
import draviRo.core.gui.JeTabla;
import draviRo.core.gui.JeVentanaPrincipal;
import draviRo.core.propiedad.JePropiedad;
import draviRo.core.propiedad.JePropiedadBoolean;
import draviRo.core.propiedad.JePropiedadFloat;
import draviRo.core.propiedad.JePropiedadInt;
import draviRo.core.propiedad.JePropiedadList;
import draviRo.core.propiedad.JePropiedadReferencia;

import java.awt.Frame;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.Robot;
import java.awt.event.InputEvent;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.awt.event.WindowEvent;
import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.ResourceBundle;
import java.util.concurrent.Future;

import javax.swing.JCheckBoxMenuItem;
import javax.swing.JComboBox;
import javax.swing.JFileChooser;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JOptionPane;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;
import javax.swing.UIManager;
import javax.swing.text.JTextComponent;
import javax.swing.tree.DefaultMutableTreeNode;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** Trabajos de la ventana principal de la aplicación de ejemplo. */
class AplicacionEjemploTest {

	/**
	 * Bundle of the base application's texts, used to compare error and prompt messages.
	 */
	static final ResourceBundle TEXTOS = ResourceBundle.getBundle("draviRo/core/JeAplicacion");

	AplicacionEjemplo app;

	@BeforeEach
	void crearAplicacion() throws Exception {
		app = aplicacion();
	}

	@AfterEach
	void cerrarAplicacion() throws Exception {
		edt(() -> app.getFrame().dispose());
	}

	/** Escribe en un campo y lo abandona, como el usuario al cambiar de campo. */
	static void escribir(JTextComponent campo, String texto) throws Exception {
		// setText alone fires no focus listeners, so each registered listener gets a synthetic
		// FOCUS_LOST to trigger whatever the field does when left, without moving real focus.
		edt(() -> {
			campo.setText(texto);
			for (FocusListener oyente : campo.getFocusListeners())
				oyente.focusLost(new FocusEvent(campo, FocusEvent.FOCUS_LOST));
		});
	}

	@Test
	void mainAbreLaVentanaConAspectoMenusArbolPestanasTablaYBarraDeEstado() throws Exception {
		// main opens its own window apart from app; the test takes the last entry of
		// Frame.getFrames as that window and disposes it in finally.
		AplicacionEjemplo.main(new String[0]);
		JeVentanaPrincipal ventana = edt(() -> {
			Frame[] frames = Frame.getFrames();
			return (JeVentanaPrincipal) frames[frames.length - 1];
		});
		try {
			assertTrue(ventana.isShowing());
			assertEquals("Graphite", UIManager.getLookAndFeel().getName());
			JMenuBar menus = ventana.getJMenuBar();
			assertEquals(List.of("Archivo", "Editar", "Pruebas"), List.of(menus.getMenu(0).getText(), menus.getMenu(1).getText(), menus.getMenu(2).getText()));
			// The toolbar is expected to hold nine components, and the tree root's first child is
			// the Papelera.
			assertEquals(9, ventana.getBarraHerramientas().getComponentCount());
			JeArbol arbol = buscar(ventana, JeArbol.class);
			assertEquals("Papelera", arbol.getModel().getChild(arbol.getModel().getRoot(), 0).toString());
			assertNotNull(buscar(ventana, JePanelTab.class));
			assertNotNull(buscar(ventana, JeTabla.class));
			assertNotNull(buscar(ventana, JeBarraEstado.class));
		} finally {
			edt(() -> ventana.dispose());
		}
	}

	@Test
	void crearProyectoLosMuestraNumeradosYSinGuardar() throws Exception {
		ProyectoEjemplo primero = crearProyecto(app);
		ProyectoEjemplo segundo = crearProyecto(app);
		// The number is parsed from the first name, so the check holds however many projects
		// earlier tests made: for "ProyectoEjemplo 4", n is 4 and the second must be
		// "ProyectoEjemplo 5".
		int n = Integer.parseInt(primero.toString().substring("ProyectoEjemplo ".length()));
		assertEquals("ProyectoEjemplo " + (n + 1), segundo.toString());
		// Newer projects come first among the root's children, with the Papelera last; the
		// application itself has no parent in the tree.
		assertEquals(List.of(segundo, primero, app.getPapelera()), app.getArbol().getListaHijos(app));
		assertFalse(primero.getGuardado());
		assertFalse(segundo.getGuardado());
		assertSame(app, app.getArbol().getPadre(primero));
		assertNull(app.getArbol().getPadre(app));
	}

	@Test
	void crearEntidadesSoloConUnProyectoSeleccionado() throws Exception {
		ProyectoEjemplo proyecto = crearProyecto(app);
		// With seleccionarComponente run without a component, both creation actions must be
		// disabled.
		ejecutar(app, "seleccionarComponente");
		assertFalse(app.getAccion(AplicacionEjemplo.ACC_CREAR_MATERIAL).getEjecutable());
		assertFalse(app.getAccion(AplicacionEjemplo.ACC_CREAR_CONSTRUCCION).getEjecutable());
		crear(app, proyecto, AplicacionEjemplo.ACC_CREAR_MATERIAL);
		crear(app, proyecto, AplicacionEjemplo.ACC_CREAR_CONSTRUCCION);
		// Desde el menú contextual del proyecto: Crear > Material
		JMenu menuCrear = (JMenu) proyecto.getPopupMenu().getComponent(0);
		edt(() -> menuCrear.getItem(1).doClick());
		assertEquals(List.of("Material", "Construccion", "Material 1"), List.of(proyecto.getEntidad(0).toString(), proyecto.getEntidad(1).toString(), proyecto.getEntidad(2).toString()));
		assertEquals(3, app.getArbol().getListaHijos(proyecto).size());
	}

	@Test
	void losNombresRepetidosRecibenElSiguienteNumero() throws Exception {
		ProyectoEjemplo proyecto = crearProyecto(app);
		// Thirteen materials are named "Material", then "Material 1" up to "Material 12", so index
		// 11 holds "Material 11".
		for (int i = 0; i < 13; i++)
			crear(app, proyecto, AplicacionEjemplo.ACC_CREAR_MATERIAL);
		assertEquals("Material 12", proyecto.getUltimaEntidad().toString());
		assertEquals("Material 11", proyecto.getEntidad(11).toString());
		Future<String> error = contestar(JOptionPane.OK_OPTION);
		// An empty project name gives null and shows msgError_nombreVacio, which the Future
		// returns.
		assertNull(edt(() -> app.comprobarNombreProyecto("")));
		assertEquals(TEXTOS.getString("msgError_nombreVacio"), error.get());
	}

	@Test
	void seleccionarUnaEntidadLlenaLaTablaYUnaFilaSeleccionaEnElArbol() throws Exception {
		ProyectoEjemplo proyecto = crearProyecto(app);
		Material material = crear(app, proyecto, AplicacionEjemplo.ACC_CREAR_MATERIAL);
		Material otro = crear(app, proyecto, AplicacionEjemplo.ACC_CREAR_MATERIAL);
		crear(app, proyecto, AplicacionEjemplo.ACC_CREAR_CONSTRUCCION);
		seleccionar(app, otro);
		JeTabla tabla = app.getTabla();
		// Only the two materials fill the table, not the construction, with six columns and the
		// density at column 2; their row order is not fixed, so the row whose column 1 reads
		// "Material" is looked up.
		assertEquals(2, tabla.getRowCount());
		assertEquals(6, tabla.getColumnCount());
		assertEquals("Densidad", tabla.getColumnName(2));
		int fila = edt(() -> tabla.getValueAt(0, 1).equals("Material") ? 0 : 1);
		edt(() -> tabla.setRowSelectionInterval(fila, fila));
		// Selecting a table row must select the same component in both the tree and the
		// application.
		assertSame(material, app.getArbol().getComponenteSeleccionado());
		assertSame(material, app.getComponenteSeleccionado());
	}

	@Test
	void editarAbreLosEditoresYSusCamposCambianLasPropiedades() throws Exception {
		ProyectoEjemplo proyecto = crearProyecto(app);
		Material material = crear(app, proyecto, AplicacionEjemplo.ACC_CREAR_MATERIAL);
		seleccionar(app, material);
		ejecutar(app, "editar");
		JePanelTab pestanas = buscar(app.getFrame(), JePanelTab.class);
		assertEquals("Material", pestanas.getTitleAt(0));
		// Child 3 of the material editor is taken as the density field, so this depends on the
		// editor's layout.
		JTextField densidad = (JTextField) ((EditorMaterial) pestanas.getComponentAt(0)).getComponent(3);
		JePropiedadFloat propiedad = (JePropiedadFloat) material.getPropiedad("densidad");
		escribir(densidad, "2500");
		assertEquals(2500f, propiedad.getValor());
		// The table shows the float with three decimals.
		assertEquals("2500.000", app.getTabla().getValueAt(0, 2).toString());

		Future<String> error = contestar(JOptionPane.OK_OPTION);
		// Non-numeric text gives an error ending in that text, and 60000 one starting with
		// errorMaximoSuperado; in both cases the property keeps 2500 and the field goes back to
		// its formatted value.
		escribir(densidad, "abc");
		assertTrue(error.get().endsWith("abc"));
		error = contestar(JOptionPane.OK_OPTION);
		escribir(densidad, "60000");
		assertTrue(error.get().startsWith(TEXTOS.getString("errorMaximoSuperado")));
		assertEquals(2500f, propiedad.getValor());
		assertEquals("2500.000", densidad.getText());

		Material otro = crear(app, proyecto, AplicacionEjemplo.ACC_CREAR_MATERIAL);
		Construccion construccion = crear(app, proyecto, AplicacionEjemplo.ACC_CREAR_CONSTRUCCION);
		seleccionar(app, construccion);
		// Editing a construction shows its editor in a window of its own: the answer picks the
		// other material in combo 3, writes 3 into field 5, and disposes that window, and
		// dialogo.get waits for this to finish.
		Future<String> dialogo = contestar(EditorConstruccion.class, editor -> {
			try {
				((JComboBox<?>) editor.getComponent(3)).setSelectedItem(otro);
				escribir((JTextField) editor.getComponent(5), "3");
			} catch (Exception e) {
				throw new IllegalStateException(e);
			}
			SwingUtilities.getWindowAncestor(editor).dispose();
			return "";
		});
		ejecutar(app, "editar");
		dialogo.get();
		assertEquals(3, ((JePropiedadInt) construccion.getPropiedad("capas")).getValor());
		assertSame(otro, ((JePropiedadReferencia) construccion.getPropiedad("material")).getValor());
	}

	@Test
	void losCamposDelEditorSiguenAUnaPropiedadQueDejaDeSerAplicableYVuelve() throws Exception {
		ProyectoEjemplo proyecto = crearProyecto(app);
		Material material = crear(app, proyecto, AplicacionEjemplo.ACC_CREAR_MATERIAL);
		seleccionar(app, material);
		ejecutar(app, "editar");
		EditorMaterial editor = (EditorMaterial) buscar(app.getFrame(), JePanelTab.class).getComponentAt(0);
		JComboBox<?> tipo = (JComboBox<?>) editor.getComponent(5);
		JTextArea descripcion = (JTextArea) ((JScrollPane) editor.getComponent(7)).getViewport().getView();
		JePropiedad propDescripcion = material.getPropiedad("descripcion");
		JePropiedadList propTipo = (JePropiedadList) material.getPropiedad("tipo");
		ejecutar(app, "cambiarPropiedad", propDescripcion, "abc");
		// With both properties marked not applicable, the type combo must be disabled.
		edt(() -> { propDescripcion.setAplicable(false); propTipo.setAplicable(false); });
		assertFalse(tipo.isEnabled());
		// El área muestra un espacio en lugar del valor, y al abandonarla no se guarda
		escribir(descripcion, descripcion.getText());
		assertEquals("abc", propDescripcion.toString());
		edt(() -> propTipo.setAplicable(true));
		assertTrue(tipo.isEnabled());

		// Ctrl+D en el combo vuelve al valor por defecto, aunque no sea la primera opción
		propTipo.setValorDefecto(1);
		ejecutar(app, "cambiarPropiedad", propTipo, "Hormigón");
		teclear(tipo, (char) 4, true);
		assertEquals("Madera", propTipo.toString());

		// El combo de una referencia también vuelve a habilitarse
		JePropiedadReferencia referencia = (JePropiedadReferencia) crear(app, proyecto, AplicacionEjemplo.ACC_CREAR_CONSTRUCCION).getPropiedad("material");
		// A standalone combo wired straight to a construction's reference checks that toggling
		// aplicable off and on enables it again.
		JComboBox<Object> combo = new JComboBox<>();
		edt(() -> {
			new JeConectorPropRefJComboBox(referencia, combo);
			referencia.setAplicable(false);
			referencia.setAplicable(true);
		});
		assertTrue(combo.isEnabled());
	}

	@Test
	void ctrlDEnUnaCeldaDeLaTablaDevuelveSuValorPorDefecto() throws Exception {
		ProyectoEjemplo proyecto = crearProyecto(app);
		Material material = crear(app, proyecto, AplicacionEjemplo.ACC_CREAR_MATERIAL);
		ejecutar(app, "cambiarPropiedad", material.getPropiedad("densidad"), "2500");
		ejecutar(app, "cambiarPropiedad", material.getPropiedad("tipo"), "Madera");
		seleccionar(app, material);
		JeTabla tabla = app.getTabla();
		// Celda de la densidad seleccionada, sin editarla
		edt(() -> tabla.changeSelection(0, 2, false, false));
		teclear(tabla, (char) 4, true);
		assertEquals("1000.000", material.getPropiedad("densidad").toString());
		// La columna del nombre no tiene propiedad: 'q' y Ctrl+D no hacen nada
		edt(() -> tabla.changeSelection(0, 1, false, false));
		teclear(tabla, 'q', false);
		teclear(tabla, (char) 4, true);
		// Con la columna del tipo arrastrada delante de la densidad, Ctrl+D cambia el tipo
		ejecutar(app, "cambiarPropiedad", material.getPropiedad("densidad"), "2500");
		edt(() -> {
			// moveColumn(3, 2) puts the type column at view index 2, so Ctrl+D there must reset
			// the type to "Metal" and leave the density at 2500.
			tabla.moveColumn(3, 2);
			tabla.changeSelection(0, 2, false, false);
		});
		teclear(tabla, (char) 4, true);
		assertEquals("Metal", material.getPropiedad("tipo").toString());
		assertEquals("2500.000", material.getPropiedad("densidad").toString());
	}

	@Test
	void elMenuAislanteCambiaLaPropiedadYAlDeshacerNoVuelveACambiarla() throws Exception {
		List<Object> cambios = new ArrayList<>();
		// The subclass records the new value of each cambiarPropiedad action; it is built and
		// started on the EDT and disposed in finally, because the per-test cleanup only disposes
		// app.
		AplicacionEjemplo contada = edt(() -> {
			AplicacionEjemplo aplicacion = new AplicacionEjemplo() {
				@Override
				public void accionEjecutada(JeAccion accion, Object[] argumentos) {
					if (accion.getNombre().equals("cambiarPropiedad")) cambios.add(argumentos[1]);
					super.accionEjecutada(accion, argumentos);
				}
			};
			aplicacion.arrancarInterfaz();
			return aplicacion;
		});
		try {
			Material material = crear(contada, crearProyecto(contada), AplicacionEjemplo.ACC_CREAR_MATERIAL);
			// The aislante check item is the last entry of the material's popup.
			JCheckBoxMenuItem aislante = (JCheckBoxMenuItem) material.getPopupMenu().getComponent(material.getPopupMenu().getComponentCount() - 1);
			edt(() -> aislante.doClick());
			assertTrue(((JePropiedadBoolean) material.getPropiedad("aislante")).getValor());
			ejecutar(contada, "deshacer");
			assertFalse(((JePropiedadBoolean) material.getPropiedad("aislante")).getValor());
			assertFalse(aislante.isSelected());
			// Undo restores false and unticks the item without running cambiarPropiedad again, so
			// only the click's true was recorded.
			assertEquals(List.of(true), cambios);
		} finally {
			edt(() -> contada.getFrame().dispose());
		}
	}

	@Test
	void cambiarNombreHaceUnicoElNombreYRechazaElVacio() throws Exception {
		ProyectoEjemplo proyecto = crearProyecto(app);
		Material material = crear(app, proyecto, AplicacionEjemplo.ACC_CREAR_MATERIAL);
		Material otro = crear(app, proyecto, AplicacionEjemplo.ACC_CREAR_MATERIAL);
		ejecutar(app, "cambiarNombre", material, "Acero");
		ejecutar(app, "cambiarNombre", otro, "Acero");
		// Renaming the second material to an existing name adds the next number.
		assertEquals("Acero 1", otro.toString());
		Future<String> error = contestar(JOptionPane.OK_OPTION);
		// An empty name shows msgError_nombreVacio and keeps "Acero".
		ejecutar(app, "cambiarNombre", material, "");
		assertEquals(TEXTOS.getString("msgError_nombreVacio"), error.get());
		assertEquals("Acero", material.toString());
		// Desde el menú (F2): pide el nombre
		seleccionar(app, material);
		// Without a name argument cambiarNombre asks for one; the answer "Hierro" is typed in and
		// the Future returns the prompt.
		Future<String> pregunta = contestar("Hierro");
		ejecutar(app, "cambiarNombre");
		assertEquals(TEXTOS.getString("msg_nuevoNombre"), pregunta.get());
		assertEquals("Hierro", material.toString());
		// The table row order is not fixed, so either row may hold the new name.
		assertTrue(List.of(app.getTabla().getValueAt(0, 1), app.getTabla().getValueAt(1, 1)).contains("Hierro"));
	}

	@Test
	void guardarComoEscribeElProyectoYLoMarcaGuardado(@TempDir File carpeta) throws Exception {
		ProyectoEjemplo proyecto = crearProyecto(app);
		Material material = crear(app, proyecto, AplicacionEjemplo.ACC_CREAR_MATERIAL);
		ejecutar(app, "cambiarPropiedad", material.getPropiedad("tipo"), "Madera");
		File archivo = new File(carpeta, "proyecto.xml");
		// The chooser is answered with archivo, and the Future returns the name proposed to it,
		// the project name plus ".xml".
		Future<String> propuesto = elegirArchivo(archivo);
		seleccionar(app, proyecto);
		ejecutar(app, "guardarComo");
		assertEquals(proyecto + ".xml", propuesto.get());
		assertTrue(proyecto.getGuardado());
		String xml = Files.readString(archivo.toPath());
		assertTrue(xml.contains("<entidad id=\"Material\" clase=\"Material\">"));
		// The list value is stored in lowercase, "madera", though shown as "Madera".
		assertTrue(xml.contains("<propList id=\"tipo\" valor=\"madera\"/>"));
	}

	@Test
	void abrirProyectoDevuelveEntidadesNombresYValores(@TempDir File carpeta) throws Exception {
		ProyectoEjemplo proyecto = crearProyecto(app);
		Material material = crear(app, proyecto, AplicacionEjemplo.ACC_CREAR_MATERIAL);
		Construccion construccion = crear(app, proyecto, AplicacionEjemplo.ACC_CREAR_CONSTRUCCION);
		ejecutar(app, "cambiarNombre", material, "Acero");
		ejecutar(app, "cambiarPropiedad", material.getPropiedad("densidad"), "7850.5");
		ejecutar(app, "cambiarPropiedad", material.getPropiedad("tipo"), "Hormigón");
		// Markup characters and a line break check that the description survives writing and
		// reading the XML.
		ejecutar(app, "cambiarPropiedad", material.getPropiedad("descripcion"), "<a & \"b\">\nc");
		ejecutar(app, "cambiarPropiedad", material.getPropiedad("aislante"), true);
		// The reference is set by entity name; after reopening it must point to the reopened
		// Acero, not the old instance.
		ejecutar(app, "cambiarPropiedad", construccion.getPropiedad("material"), "Acero");
		ejecutar(app, "cambiarPropiedad", construccion.getPropiedad("capas"), "4");
		ejecutar(app, "cambiarPropiedad", construccion.getPropiedad("superficie"), "2*pi");
		File archivo = new File(carpeta, "p.xml");
		// No chooser answer is set up before guardar, so the project is given its file here.
		proyecto.setArchivoXml(archivo);
		seleccionar(app, proyecto);
		ejecutar(app, "guardar");
		ejecutar(app, "cerrarProyecto");

		ejecutar(app, "abrirProyecto", archivo.getPath());
		// The reopened project is the root's first child, as newly added projects go first.
		ProyectoEjemplo abierto = (ProyectoEjemplo) app.getArbol().getListaHijos(app).get(0);
		assertNotSame(proyecto, abierto);
		assertEquals(proyecto.toString(), abierto.toString());
		assertTrue(abierto.getGuardado());
		assertEquals(archivo, abierto.getArchivoXml());
		JeComponente acero = abierto.getEntidad("Acero");
		JeComponente cons = abierto.getEntidad("Construccion");
		for (String nombre : List.of("densidad", "tipo", "descripcion", "aislante"))
			assertEquals(material.getPropiedad(nombre).toString(), acero.getPropiedad(nombre).toString(), nombre);
		assertSame(acero, ((JePropiedadReferencia) cons.getPropiedad("material")).getValor());
		assertEquals("4", cons.getPropiedad("capas").toString());
		assertEquals("2*pi", cons.getPropiedad("superficie").toString());
		assertEquals(2, app.getArbol().getListaHijos(abierto).size());
	}

	@Test
	void cerrarProyectoPreguntaSiGuardarYCancelarLoMantiene() throws Exception {
		ProyectoEjemplo proyecto = crearProyecto(app);
		seleccionar(app, proyecto);
		// Cancel keeps the project open, and the question names it.
		Future<String> pregunta = contestar(JOptionPane.CANCEL_OPTION);
		ejecutar(app, "cerrarProyecto");
		assertTrue(pregunta.get().contains(proyecto.toString()));
		assertTrue(app.getArbol().getListaHijos(app).contains(proyecto));
		// Guardar y cerrar, pero sin elegir archivo: no se guarda y sigue abierto
		contestar(JOptionPane.YES_OPTION);
		Future<Object> sinArchivo = contestar(JFileChooser.class, dialogo -> { dialogo.cancelSelection(); return null; });
		ejecutar(app, "cerrarProyecto");
		sinArchivo.get();
		assertTrue(app.getArbol().getListaHijos(app).contains(proyecto));
		contestar(JOptionPane.NO_OPTION);
		ejecutar(app, "cerrarProyecto");
		assertFalse(app.getArbol().getListaHijos(app).contains(proyecto));
		assertNull(app.getComponenteSeleccionado());
	}

	@Test
	void copiarCortarYPegarLlevanLaEntidadConSusValoresAOtroProyecto() throws Exception {
		ProyectoEjemplo origen = crearProyecto(app);
		ProyectoEjemplo destino = crearProyecto(app);
		Material material = crear(app, origen, AplicacionEjemplo.ACC_CREAR_MATERIAL);
		ejecutar(app, "cambiarPropiedad", material.getPropiedad("densidad"), "2500");
		seleccionar(app, material);
		ejecutar(app, "copiar");
		seleccionar(app, destino);
		assertTrue(app.getAccion("pegar").getEjecutable());
		ejecutar(app, "pegar");
		assertEquals("2500.000", destino.getEntidad("Material").getPropiedad("densidad").toString());
		// Copy and paste leave the original in place; cut and paste then yields "Material 1" in
		// destino, since "Material" is already there, and empties origen both in the model and in
		// the tree.
		assertSame(material, origen.getEntidad("Material"));

		seleccionar(app, material);
		ejecutar(app, "cortar");
		seleccionar(app, destino);
		ejecutar(app, "pegar");
		assertEquals("2500.000", destino.getEntidad("Material 1").getPropiedad("densidad").toString());
		assertEquals(0, origen.getNumEntidades());
		assertEquals(0, app.getArbol().getListaHijos(origen).size());
		assertEquals(2, app.getArbol().getListaHijos(destino).size());
	}

	/** Punto de la pantalla sobre la fila del árbol que muestra el componente. */
	static Point fila(JeArbol arbol, JeComponente componente) {
		// Returns a screen point 10 pixels inside the left edge and halfway down the component's
		// row, for Robot to aim at; it throws if no visible row shows the component.
		for (int i = 0; i < arbol.getRowCount(); i++) {
			if (((DefaultMutableTreeNode) arbol.getPathForRow(i).getLastPathComponent()).getUserObject() == componente) {
				Rectangle fila = arbol.getRowBounds(i);
				Point punto = new Point(fila.x + 10, fila.y + fila.height / 2);
				SwingUtilities.convertPointToScreen(punto, arbol);
				return punto;
			}
		}
		throw new IllegalArgumentException(componente.toString());
	}

	@Test
	void arrastrarUnaEntidadSobreOtroProyectoPegaUnaCopia() throws Exception {
		ProyectoEjemplo destino = crearProyecto(app);
		ProyectoEjemplo origen = crearProyecto(app);
		Material material = crear(app, origen, AplicacionEjemplo.ACC_CREAR_MATERIAL);
		Point desde = edt(() -> fila(app.getArbol(), material));
		Point hasta = edt(() -> fila(app.getArbol(), destino));
		// A real drag: press on the material, move in ten steps to the destination row with a 40
		// ms pause per Robot event, release, then poll up to 50 times 40 ms, two seconds, for the
		// copy to appear.
		Robot robot = new Robot();
		robot.setAutoDelay(40);
		robot.mouseMove(desde.x, desde.y);
		robot.mousePress(InputEvent.BUTTON1_DOWN_MASK);
		for (int i = 1; i <= 10; i++)
			robot.mouseMove(hasta.x, desde.y + (hasta.y - desde.y) * i / 10);
		robot.mouseRelease(InputEvent.BUTTON1_DOWN_MASK);
		for (int i = 0; i < 50 && destino.getNumEntidades() == 0; i++)
			robot.delay(40);
		assertEquals("Material", edt(() -> destino.getEntidad(0).toString()));
		assertSame(material, origen.getEntidad(0));
	}

	@Test
	void salirPreguntaPorCadaProyectoYCancelarSigueAbierto() throws Exception {
		crearProyecto(app);
		Future<String> pregunta = contestar(JOptionPane.CANCEL_OPTION);
		// Closing the window like its close button asks about the open project; cancel keeps the
		// frame displayable, while salir answered with no disposes it.
		edt(() -> app.getFrame().dispatchEvent(new WindowEvent(app.getFrame(), WindowEvent.WINDOW_CLOSING)));
		pregunta.get();
		assertTrue(app.getFrame().isDisplayable());
		contestar(JOptionPane.NO_OPTION);
		ejecutar(app, "salir");
		assertFalse(app.getFrame().isDisplayable());
	}
}
