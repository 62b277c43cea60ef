/*
 * Exercises the example application's trash and its undo and redo, always through named actions
 * that the Prueba helpers run on the event thread. Before each test a new application gets one
 * project holding two materials, and after each test its frame is disposed. Actions that work on
 * the selection, such as moving to the trash, restoring or opening the editor, need the entity to
 * be selected in the tree first. editarTresVeces is the shared setup for both undo tests.
 */
package draviRo.core.ejemplo;

import static draviRo.core.ejemplo.Prueba.*;
import static org.junit.jupiter.api.Assertions.*;

import draviRo.core.JeEntidad;
import draviRo.core.JePapelera;
import draviRo.core.gui.JePanelTab;

import java.util.List;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

/** Papelera (mover, restaurar, vaciar) y deshacer / rehacer de la aplicación de ejemplo. */
class PapeleraDeshacerTest {

	/**
	 * Rebuilt by crearMateriales before every test. material is the one the tests act on; otro
	 * stays behind to show that the project keeps its other children.
	 */
	AplicacionEjemplo app;
	ProyectoEjemplo proyecto;
	Material material;
	Material otro;

	@BeforeEach
	void crearMateriales() throws Exception {
		app = aplicacion();
		proyecto = crearProyecto(app);
		material = crear(app, proyecto, AplicacionEjemplo.ACC_CREAR_MATERIAL);
		otro = crear(app, proyecto, AplicacionEjemplo.ACC_CREAR_MATERIAL);
	}

	@AfterEach
	void cerrarAplicacion() throws Exception {
		edt(() -> app.getFrame().dispose());
	}

	/**
	 * Selecting first is required because moverPapelera acts on the tree's current selection, not
	 * on an argument.
	 */
	void moverPapelera(JeEntidad entidad) throws Exception {
		seleccionar(app, entidad);
		ejecutar(app, "moverPapelera");
	}

	@Test
	void moverPapeleraSacaLaEntidadDeSuProyectoYDeSuPestana() throws Exception {
		seleccionar(app, material);
		ejecutar(app, "editar");
		// Marking the project as saved lets the last assertions show that moving to the trash
		// flags it as unsaved again.
		proyecto.setGuardado(true);
		moverPapelera(material);
		JePapelera papelera = app.getPapelera();
		assertEquals(List.of(otro), app.getArbol().getListaHijos(proyecto));
		assertEquals(List.of(material), app.getArbol().getListaHijos(papelera));
		assertFalse(proyecto.contieneEstaEntidad(material));
		assertSame(material, papelera.getEntidad(0));
		// The editor tab opened by "editar" closes when its entity goes to the trash, so no tabs
		// remain.
		assertEquals(0, buscar(app.getFrame(), JePanelTab.class).getTabCount());
		assertFalse(proyecto.getGuardado());
		// Lo que está en la papelera no se guarda con el proyecto
		assertEquals(1, proyecto.getObjetoXml().getNumKids());
	}

	@Test
	void restaurarDevuelveLaEntidadASuProyectoConNombreYValores() throws Exception {
		// The name and density are changed before trashing so the restore can be shown to keep
		// both. The restored entity is then looked up by its new name, "Acero".
		ejecutar(app, "cambiarNombre", material, "Acero");
		ejecutar(app, "cambiarPropiedad", material.getPropiedad("densidad"), "7850");
		moverPapelera(material);
		seleccionar(app, material);
		ejecutar(app, "restaurar");
		JeEntidad restaurada = proyecto.getEntidad("Acero");
		// Density is shown with three decimals, so the input "7850" reads back as "7850.000".
		assertEquals("7850.000", restaurada.getPropiedad("densidad").toString());
		assertTrue(app.getArbol().getListaHijos(proyecto).contains(restaurada));
		assertEquals(0, app.getPapelera().getNumEntidades());
		assertEquals(List.of(), app.getArbol().getListaHijos(app.getPapelera()));
	}

	@Test
	void vaciarPapeleraEliminaDefinitivamenteSusEntidades() throws Exception {
		moverPapelera(material);
		moverPapelera(otro);
		// vaciarPapelera is executable only while the trash has entries, so it is checked before
		// and after emptying.
		assertTrue(app.getAccion("vaciarPapelera").getEjecutable());
		ejecutar(app, "vaciarPapelera");
		assertEquals(0, app.getPapelera().getNumEntidades());
		assertEquals(List.of(), app.getArbol().getListaHijos(app.getPapelera()));
		// Both materials went to the trash, so once it is emptied the project has none left.
		assertEquals(0, proyecto.getNumEntidades());
		assertFalse(app.getAccion("vaciarPapelera").getEjecutable());
	}

	/** Con el editor abierto, renombra y cambia densidad y tipo; el envío de un valor sin cambios no cuenta. */
	void editarTresVeces() throws Exception {
		seleccionar(app, material);
		ejecutar(app, "editar");
		ejecutar(app, "cambiarNombre", material, "Acero");
		ejecutar(app, "cambiarPropiedad", material.getPropiedad("densidad"), "2500");
		// "2500.000" equals the stored 2500 once formatted, so it adds no undo step. That leaves
		// three undoable edits: the name, the density and the type.
		ejecutar(app, "cambiarPropiedad", material.getPropiedad("densidad"), "2500.000");
		ejecutar(app, "cambiarPropiedad", material.getPropiedad("tipo"), "Madera");
		assertEquals("Madera", material.getPropiedad("tipo").toString());
	}

	@Test
	void deshacerVuelveAtrasCadaEdicionHastaQueNoQuedanMas() throws Exception {
		// A fresh application has nothing to undo.
		assertFalse(app.getAccion("deshacer").getEjecutable());
		editarTresVeces();
		// Undo runs in reverse order: type back to "Metal", then density to "1000.000", then the
		// name to "Material".
		ejecutar(app, "deshacer");
		assertEquals("Metal", material.getPropiedad("tipo").toString());
		ejecutar(app, "deshacer");
		assertEquals("1000.000", material.getPropiedad("densidad").toString());
		ejecutar(app, "deshacer");
		assertEquals("Material", material.toString());
		assertFalse(app.getAccion("deshacer").getEjecutable());
	}

	@Test
	void rehacerVuelveAAplicarYUnaEdicionNuevaLoAnula() throws Exception {
		editarTresVeces();
		// All three edits are undone, so the first rehacer reapplies only the oldest edit, the
		// rename, and leaves density at its default.
		for (int i = 0; i < 3; i++)
			ejecutar(app, "deshacer");
		ejecutar(app, "rehacer");
		assertEquals("Acero", material.toString());
		assertEquals("1000.000", material.getPropiedad("densidad").toString());
		// Two redo steps still remain after the first one.
		assertTrue(app.getAccion("rehacer").getEjecutable());
		// A new edit after undoing discards the pending redo steps, which disables rehacer.
		ejecutar(app, "cambiarPropiedad", material.getPropiedad("densidad"), "3000");
		assertFalse(app.getAccion("rehacer").getEjecutable());
	}
}
