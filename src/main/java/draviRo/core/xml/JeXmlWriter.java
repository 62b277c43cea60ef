package draviRo.core.xml;

import java.io.IOException;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.io.Writer;
import java.nio.charset.StandardCharsets;
import java.util.Map;

/**
 * Escribe un árbol de JeXmlObjeto como xml en UTF-8, con los textos escapados.
 *
 */
public class JeXmlWriter
{
	/** Salida del xml */
	private Writer salida;

	/** Crea el escritor sobre un flujo de salida */
	public JeXmlWriter (OutputStream flujo)
	{
		salida = new OutputStreamWriter (flujo, StandardCharsets.UTF_8);
	}

	/** Escribe la declaración xml y el elemento raíz con todos sus descendientes */
	public void writeXmlData (JeXmlObjeto raiz) throws IOException
	{
		salida.write ("<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n");
		escribir (raiz, "");
	}

	/** Escribe un elemento con la sangría dada */
	private void escribir (JeXmlObjeto objeto, String sangria) throws IOException
	{
		salida.write (sangria+"<"+objeto.getNombre ());
		for (Map.Entry <String, String> atributo : objeto.getAttributes ().entrySet ())
			salida.write (" "+atributo.getKey ()+"=\""+escapar (atributo.getValue ())+"\"");
		if (objeto.getNumKids ()==0)
		{
			salida.write ("/>\n");
			return;
		}
		salida.write (">\n");
		for (int i=0; i<objeto.getNumKids (); i++)
			escribir (objeto.getKid (i), sangria+"  ");
		salida.write (sangria+"</"+objeto.getNombre ()+">\n");
	}

	/** Escapa los caracteres especiales de xml (los saltos de línea como referencias, para que se conserven) */
	private static String escapar (String texto)
	{
		return texto.replace ("&", "&amp;").replace ("<", "&lt;").replace (">", "&gt;").replace ("\"", "&quot;")
			.replace ("\n", "&#10;").replace ("\r", "&#13;").replace ("\t", "&#9;");
	}

	/** Cierra la salida */
	public void close () throws IOException
	{ salida.close (); }
}
