package draviRo.core;

/**
 * Interfaz para los objetos que deben conocer los cambios de una entidad.
 *
 */
public interface JeOyenteEntidad
{
	/** La entidad ha cambiado de nombre
	 * @param entidad entidad renombrada */
	public void nombreCambiado (JeEntidad entidad);

	/** La entidad se ha eliminado de su proyecto
	 * @param entidad entidad eliminada */
	public void eliminado (JeEntidad entidad);
}
