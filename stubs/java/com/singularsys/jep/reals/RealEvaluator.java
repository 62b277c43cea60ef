// Sustituto mínimo de la clase del mismo nombre de Jep 3 (com.singularsys), que no se publica
// en Maven Central. Código propio escrito a partir de sus llamadores; la evaluación la hace
// org.nfunk.jep.JEP (org.scijava:jep).
package com.singularsys.jep.reals;

import org.nfunk.jep.JEP;
import org.nfunk.jep.Node;

import com.singularsys.jep.ParseException;

/**
 * Evaluador que solo admite resultados reales. Un resultado complejo, de texto o nulo es un error.
 */
public class RealEvaluator
{
	/**
	 * Evalúa el nodo con el analizador indicado y devuelve su valor real.
	 *
	 * @param analizador analizador que creó el nodo y guarda sus variables.
	 * @param nodo raíz de la expresión analizada.
	 * @return valor real de la expresión.
	 * @throws ParseException si la evaluación falla o el resultado no es un número real.
	 */
	public double evaluar (JEP analizador, Node nodo) throws ParseException
	{
		Object resultado;
		try
		{
			resultado = analizador.evaluate (nodo);
		}
		catch (org.nfunk.jep.ParseException ex)
		{
			throw new ParseException (ex.getMessage (), ex);
		}
		if (!(resultado instanceof Number))
		{
			// Complex values (e.g. sqrt(-1)) and strings are not real numbers.
			throw new ParseException ("El resultado no es un número real: " + resultado);
		}
		return ((Number) resultado).doubleValue ();
	}
}
