package draviRo.core;

	/**
	 * <P> Clase que modela una relación (JeEntidad dentro de un proyecto)
	 * <P> Es abstracta
	 * 
	 * @see JeEntidad
	 * 
	 *
	 */
public abstract class JeRelacion extends JeEntidad
{
 	/* Métodos */
	
	/**
	 * Constructor de la clase JeRelacion
	 * 
	 * @param proy Proyecto en el que se encuentra la relación
	 * 
	 */
	
	public JeRelacion (JeProyecto proy)
	{
		// Passes the project straight to JeEntidad. This class adds no state of its own.
		super (proy);
	}
}
