package draviRo.core.xml;

import java.io.InputStream;

import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Element;
import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * Lee un xml (con el analizador del JDK) como árbol de JeXmlObjeto.
 *
 */
public class JeXmlReader
{
	/** Entrada del xml */
	private InputStream entrada;

	/** Crea el lector sobre un flujo de entrada */
	public JeXmlReader (InputStream flujo)
	{ entrada = flujo; }

	/** Lee el elemento raíz con todos sus descendientes
	 * @throws Exception si el xml no es correcto */
	public JeXmlObjeto readXmlData () throws Exception
	{
		return convertir (DocumentBuilderFactory.newInstance ().newDocumentBuilder ().parse (entrada).getDocumentElement ());
	}

	/** Convierte un elemento DOM y sus hijos elemento */
	private static JeXmlObjeto convertir (Element elemento)
	{
		JeXmlObjeto objeto = new JeXmlObjeto (elemento.getTagName ());
		NamedNodeMap atributos = elemento.getAttributes ();
		for (int i=0; i<atributos.getLength (); i++)
			objeto.setAttribute (atributos.item (i).getNodeName (), atributos.item (i).getNodeValue ());
		NodeList hijos = elemento.getChildNodes ();
		for (int i=0; i<hijos.getLength (); i++)
			if (hijos.item (i).getNodeType ()==Node.ELEMENT_NODE)
				objeto.addKid (convertir ((Element) hijos.item (i)));
		return objeto;
	}
}
