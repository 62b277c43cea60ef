package draviRo.core;

import java.awt.Component;

/**
 * Interfaz para los objetos que deben conocer los sucesos de la aplicación.
 *
 */
public interface JeOyenteAplicacion
{
	/** La aplicación va a terminar
	 * @param aplicacion aplicación que sale */
	public void saliendo (JeAplicacion aplicacion);

	/** La aplicación muestra su interfaz
	 * @param aplicacion aplicación que arranca */
	public void iniciando (JeAplicacion aplicacion);

	/** La ventana de la aplicación ha ganado el foco
	 * @param aplicacion aplicación
	 * @param compVisual ventana activada */
	public void focoActivado (JeAplicacion aplicacion, Component compVisual);

	/** La ventana de la aplicación ha perdido el foco
	 * @param aplicacion aplicación
	 * @param compVisual ventana desactivada */
	public void focoDesactivado (JeAplicacion aplicacion, Component compVisual);

	/** Se ha seleccionado un componente (o ninguno)
	 * @param aplicacion aplicación
	 * @param componente componente seleccionado o null */
	public void componenteSeleccionado (JeAplicacion aplicacion, JeComponente componente);
}
