package draviRo.core;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;
import javax.swing.ImageIcon;
import javax.swing.KeyStroke;

/**
 * Acción de la aplicación, utilizable en menús y en la barra de herramientas.
 * <p>
 * Al ejecutarse avisa a la aplicación (accionEjecutada), que realiza el
 * trabajo según su nombre. Su texto es el recurso de la aplicación con su nombre.
 *
 */
public class JeAccion extends AbstractAction
{
	/** Nombre (identificador) de la acción */
	private String nombre;
	/** Aplicación que ejecuta la acción */
	private JeAplicacion aplicacion;

	/**
	 * Constructor de la clase JeAccion
	 *
	 * @param nombre identificador de la acción
	 * @param aplicacion aplicación que la ejecuta
	 * @param icono icono de la acción o null
	 * @param descripcion texto de ayuda o null
	 */
	public JeAccion (String nombre, JeAplicacion aplicacion, ImageIcon icono, String descripcion)
	{
		super (aplicacion.getRecurso (nombre), icono);
		this.nombre = nombre;
		this.aplicacion = aplicacion;
		putValue (SHORT_DESCRIPTION, descripcion);
	}

	/** Devuelve el identificador de la acción */
	public String getNombre ()
	{ return nombre; }

	/** Ejecuta la acción sin argumentos */
	public void ejecutar ()
	{ ejecutar (null); }

	/** Ejecuta la acción con argumentos
	 * @param argumentos argumentos de la acción o null */
	public void ejecutar (Object[] argumentos)
	{
		aplicacion.accionEjecutada (this, argumentos);
	}

	/** Activa o desactiva la acción */
	public void setEjecutable (boolean ejecutable)
	{ setEnabled (ejecutable); }

	/** Indica si la acción está activa */
	public boolean getEjecutable ()
	{ return isEnabled (); }

	/** Asigna la combinación de teclas de la acción */
	public void setAccelerator (KeyStroke tecla)
	{ putValue (ACCELERATOR_KEY, tecla); }

	public void actionPerformed (ActionEvent e)
	{ ejecutar (); }
}
