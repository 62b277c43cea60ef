// Sustituto mínimo de la clase del mismo nombre de Jep 3 (com.singularsys), que no se publica
// en Maven Central. Código propio escrito a partir de sus llamadores.
package com.singularsys.jep;

/**
 * Excepción que indica que un texto no es una expresión válida o que no se ha podido evaluar.
 */
public class ParseException extends Exception
{
	/** Versión de serialización */
	private static final long serialVersionUID = 1L;

	/** Construye la excepción con su mensaje */
	public ParseException (String mensaje)
	{
		super (mensaje);
	}

	/** Construye la excepción con su mensaje y la causa que la originó */
	public ParseException (String mensaje, Throwable causa)
	{
		super (mensaje, causa);
	}
}
