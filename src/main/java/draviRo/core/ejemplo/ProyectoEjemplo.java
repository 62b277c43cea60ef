package draviRo.core.ejemplo;

import draviRo.core.JeAplicacion;
import draviRo.core.JeProyecto;
import draviRo.core.gui.JeUtil;

//==============================================================================
/**
 * Ejemplo de proyecto, incluido en la aplicación de ejemplo.
 * <p>
 * Esta clase es proporcionada tan sólo a modo de ejemplo de como crear el
 * proyecto de la aplicación. Habrá que hacer las modificaciones que se crean
 * oportunas.
 *
 */
public class ProyectoEjemplo extends JeProyecto {
	
	//--------------------------------------------------------------------------
	/* Constructores */

	/**
	 * Crea un nuevo proyecto y añade todos los menús y comportamiento necesario.
	 *
	 * @param aplicacion Aplicación a la que está asociado el proyecto.
	 */
	public ProyectoEjemplo(JeAplicacion aplicacion) {
		super(aplicacion);
		
		// Registers this project's resource file before any menu entry is built.
		addArchivoRecursos("draviRo/core/ejemplo/ProyectoEjemplo");

		// Añade las entradas del menú del proyecto.
		addMenu(getAplicacion().getRecurso("menu_crear"), null, -1);
		// Both creation entries hang under the "menu_crear" entry added just above, so that menu
		// has to be added first.
		addMenuAccion(getAplicacion().getRecurso("crearConstruccion"), getAplicacion().getRecurso("menu_crear"), null, getAplicacion().getAccion("crearConstruccion"), -1);
		addMenuAccion(getAplicacion().getRecurso("crearMaterial"), getAplicacion().getRecurso("menu_crear"), null, getAplicacion().getAccion("crearMaterial"), -1);
		// A null parent puts the separator and the entries after it at the top level of the
		// project menu.
		addMenuSeparador(null, null, -1);
		addMenuAccion(getAplicacion().getRecurso("cambiarNombre"), null, null, getAplicacion().getAccion("cambiarNombre"), -1);
		addMenuAccion(getAplicacion().getRecurso("pegar"), null, null, getAplicacion().getAccion("pegar"), -1);
		addMenuSeparador(null, null, -1);
		addMenuAccion(getAplicacion().getRecurso("guardar"), null, null, getAplicacion().getAccion("guardar"), -1);
		addMenuAccion(getAplicacion().getRecurso("guardarComo"), null, null, getAplicacion().getAccion("guardarComo"), -1);
		addMenuAccion(getAplicacion().getRecurso("cerrarProyecto"), null, null, getAplicacion().getAccion("cerrarProyecto"), -1);

	}
	
	//--------------------------------------------------------------------------
	/* Métodos */

	// Ver definicion en la clase base JeProyecto
	public void crearEntidad(String tipo) {

		// The type name must match exactly, including case; a null tipo throws
		// NullPointerException.
		if (tipo.equals("Material")) {
			Material mat = new Material(this);
			addEntidad(mat);
			// The entity is added to the project before it is shown in the tree, as this project's
			// first child (alFinal is false).
			getAplicacionEjemplo().getArbol().addComponente(this, mat, false);

		} else if (tipo.equals("Construccion")) {
			Construccion cons = new Construccion(this);
			addEntidad(cons);
			getAplicacionEjemplo().getArbol().addComponente(this, cons, false);

		} else {
			// Any other type creates nothing and shows an error with the unknown type name
			// appended.
			JeUtil.mostrarMensajeError(getAplicacion(), getRecurso("msgError_crearEntidad") + " " + tipo);
		}

	}
	
	//--------------------------------------------------------------------------
	/* Getters & Setters */

	/**
	 * Proporciona la aplicación a la que pertenece el proyecto.
	 */
	public AplicacionEjemplo getAplicacionEjemplo() {
		// This cast only works when the application is an AplicacionEjemplo; any other
		// JeAplicacion throws ClassCastException.
		return (AplicacionEjemplo) super.getAplicacion();
	}
	
}
