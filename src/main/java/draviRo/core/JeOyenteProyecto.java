package draviRo.core;

/**
 * Interfaz para los objetos que deben conocer los cambios de un proyecto.
 *
 */
public interface JeOyenteProyecto
{
	/** El proyecto ha cambiado de nombre
	 * @param proyecto proyecto renombrado */
	public void nombreCambiado (JeProyecto proyecto);

	/** El proyecto se ha eliminado de la aplicación
	 * @param proyecto proyecto eliminado */
	public void eliminado (JeProyecto proyecto);

	/** Se ha añadido una entidad al proyecto
	 * @param proyecto proyecto que la contiene
	 * @param entidad entidad añadida */
	public void entidadCreada (JeProyecto proyecto, JeEntidad entidad);

	/** Ha cambiado el estado de guardado del proyecto
	 * @param proyecto proyecto guardado o modificado */
	public void guardadoCambiado (JeProyecto proyecto);
}
