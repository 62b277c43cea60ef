package draviRo.core;

import draviRo.core.gui.JeUtil;

import java.util.HashMap;

/**
 * Papelera de la aplicación: proyecto que guarda las entidades eliminadas de
 * otros proyectos, recordando su proyecto de origen para poder restaurarlas.
 * Nunca se guarda ni pregunta al cerrar.
 *
 */
public class JePapelera extends JeProyecto
{
	/** Proyecto de origen de cada entidad de la papelera */
	private HashMap <JeEntidad, JeProyecto> origenes = new HashMap <JeEntidad, JeProyecto> ();

	/**
	 * Constructor de la papelera
	 *
	 * @param aplicacion La aplicación en la que se trabaja
	 */
	public JePapelera (JeAplicacion aplicacion)
	{
		super (aplicacion);
		// La papelera no consume número en el nombre por defecto de los proyectos
		contadorNombre--;
		nombre = getRecurso ("papelera");
		setComprobarGuardado (false);
	}

	/** Mueve una entidad de su proyecto a la papelera */
	public void moverEntidad (JeEntidad entidad)
	{
		JeProyecto origen = entidad.getProyecto ();
		entidad.eliminar ();
		origenes.put (entidad, origen);
		entidad.setProyecto (this);
		addEntidad (entidad);
	}

	/** Devuelve el proyecto del que procede una entidad de la papelera */
	public JeProyecto getProyectoOrigen (JeEntidad entidad)
	{ return origenes.get (entidad); }

	@Override
	public void delEntidad (JeEntidad entidad)
	{
		super.delEntidad (entidad);
		origenes.remove (entidad);
	}

	@Override
	public boolean esGuardable ()
	{ return false; }

	/** En la papelera no se crean entidades */
	@Override
	public void crearEntidad (String clase)
	{
		JeUtil.mostrarMensajeError (getAplicacion (), getRecurso ("msgError_crearEntidad") + " " + clase);
	}
}
