package draviRo.core;

/**
 * Interfaz para los objetos que escuchan a una tarea (JeTarea).
 *
 */
public interface JeOyenteTarea
{
	/** La tarea comunica un estado: "arrancando", "terminada", "interrumpida" u otro propio
	 * @param tarea tarea que habla
	 * @param estado estado comunicado
	 * @param arg argumento asociado */
	public void tareaHablando (JeTarea tarea, String estado, Object arg);
}
