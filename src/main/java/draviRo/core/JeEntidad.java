package draviRo.core;

import draviRo.core.propiedad.JePropiedad;

import java.util.ArrayList;

/**
 * <P> Clase que modela una entidad dentro de un proyecto
 * <P> Es abstracta
 *
 * @see JeProyecto
 *
 */
public abstract class JeEntidad extends JeComponente
{
	/** Proyecto en el que se encuentra la entidad */
	private JeProyecto proyecto;
	/** Oyentes de la entidad */
	private ArrayList <JeOyenteEntidad> oyentesEntidad = new ArrayList <JeOyenteEntidad> ();

	/**
	 * Constructor de la clase JeEntidad. La entidad toma el nombre de su clase,
	 * hecho único dentro del proyecto.
	 *
	 * @param proy Proyecto en el que se encuentra la entidad
	 */
	public JeEntidad (JeProyecto proy)
	{
		super (proy.getAplicacion ());
		proyecto = proy;
		nombre = proy.comprobarNombreEntidad (getClass ().getSimpleName ());
	}

	/** Devuelve el proyecto de la entidad */
	public JeProyecto getProyecto ()
	{ return proyecto; }

	/** Cambia el proyecto de la entidad (al moverla a la papelera) */
	void setProyecto (JeProyecto proy)
	{ proyecto = proy; }

	/** Cambia el nombre de la entidad, comprobando que sea único en su proyecto */
	@Override
	public void setNombre (String nuevoNombre)
	{
		if (nuevoNombre.equals (toString ()))
			return;
		// Sin nombre durante la comprobación, para que la entidad no choque consigo misma
		String anterior = nombre;
		if (!nuevoNombre.equals (""))
			nombre = null;
		String comprobar = getProyecto ().comprobarNombreEntidad (nuevoNombre);
		nombre = anterior;
		if (comprobar!=null)
		{
			nombre = comprobar;
			getProyecto ().setGuardado (false);
			for (JeOyenteEntidad oyente : new ArrayList <JeOyenteEntidad> (oyentesEntidad))
				oyente.nombreCambiado (this);
		}
	}

	/** Añade un oyente a la entidad */
	public synchronized void addOyenteEntidad (JeOyenteEntidad oyente)
	{
		if (oyente!=null && !oyentesEntidad.contains (oyente))
			oyentesEntidad.add (oyente);
	}

	/** Elimina un oyente de la entidad */
	public synchronized void delOyenteEntidad (JeOyenteEntidad oyente)
	{ oyentesEntidad.remove (oyente); }

	/** Elimina la entidad de su proyecto, avisando a sus oyentes, que se liberan */
	public void eliminar ()
	{
		for (JeOyenteEntidad oyente : new ArrayList <JeOyenteEntidad> (oyentesEntidad))
			oyente.eliminado (this);
		oyentesEntidad.clear ();
		getProyecto ().delEntidad (this);
		getProyecto ().setGuardado (false);
	}

	/** Un cambio en una propiedad deja el proyecto sin guardar */
	@Override
	public void propiedadCambiada (JePropiedad propiedad)
	{
		getProyecto ().setGuardado (false);
	}
}
