// Sustituto mínimo de la clase del mismo nombre de Jep 3 (com.singularsys), que no se publica
// en Maven Central. Código propio escrito a partir de sus llamadores; el análisis y la evaluación
// los hace org.nfunk.jep.JEP (org.scijava:jep).
package com.singularsys.jep;

import org.nfunk.jep.JEP;
import org.nfunk.jep.Node;

import com.singularsys.jep.reals.RealEvaluator;

/**
 * Analizador de expresiones matemáticas con constantes, funciones estándar y variables. Guarda la
 * última expresión analizada para evaluarla después con los valores actuales de las variables.
 */
public class Jep
{
	/** Analizador que hace el trabajo */
	private JEP analizador;
	/** Evaluador de la expresión */
	private RealEvaluator evaluador;
	/** Raíz de la última expresión analizada con éxito, o null si el último análisis falló */
	private Node nodo;

	/** Construye el analizador con las funciones estándar (sin, cos, sqrt...) */
	public Jep ()
	{
		analizador = new JEP ();
		analizador.addStandardFunctions ();
		evaluador = new RealEvaluator ();
	}

	/** Añade las constantes estándar (pi, e) */
	public void addStandardConstants ()
	{
		analizador.addStandardConstants ();
	}

	/** Indica si se admiten nombres no declarados como variables o constantes */
	public void setAllowUndeclared (boolean permitir)
	{
		analizador.setAllowUndeclared (permitir);
	}

	/** Define el evaluador de las expresiones */
	public void setComponent (RealEvaluator nuevoEvaluador)
	{
		evaluador = nuevoEvaluador;
	}

	/**
	 * Analiza el texto y lo guarda como la expresión que se evaluará.
	 *
	 * @param expresion texto de la expresión.
	 * @throws ParseException si el texto no es una expresión válida o usa nombres desconocidos.
	 */
	public void parse (String expresion) throws ParseException
	{
		nodo = null;
		try
		{
			nodo = analizador.parse (expresion);
		}
		catch (org.nfunk.jep.ParseException ex)
		{
			throw new ParseException (ex.getMessage (), ex);
		}
	}

	/**
	 * Añade una variable o cambia su valor. La expresión ya analizada usa el nuevo valor.
	 *
	 * @param nombre nombre de la variable.
	 * @param valor valor de la variable.
	 */
	public void addVariable (String nombre, double valor)
	{
		// The parsed tree refers to the same Variable object, whose value is updated in place.
		analizador.addVariable (nombre, valor);
	}

	/**
	 * Evalúa la última expresión analizada con los valores actuales de las variables.
	 *
	 * @return valor real de la expresión.
	 * @throws ParseException si no hay expresión válida o el resultado no es un número real.
	 */
	public double evaluateD () throws ParseException
	{
		if (nodo == null)
		{
			throw new ParseException ("No hay ninguna expresión analizada");
		}
		return evaluador.evaluar (analizador, nodo);
	}
}
