package draviRo.core.xml;

import java.util.ArrayList;
import java.util.LinkedHashMap;

/**
 * Elemento xml: nombre, atributos (en el orden en que se añaden) e hijos.
 *
 */
public class JeXmlObjeto
{
	/** Nombre del elemento */
	private String nombre;
	/** Atributos del elemento */
	private LinkedHashMap <String, String> atributos = new LinkedHashMap <String, String> ();
	/** Elementos hijos */
	private ArrayList <JeXmlObjeto> hijos = new ArrayList <JeXmlObjeto> ();

	/** Crea el elemento con su nombre */
	public JeXmlObjeto (String nombre)
	{ this.nombre = nombre; }

	/** Devuelve el nombre del elemento */
	public String getNombre ()
	{ return nombre; }

	/** Asigna un atributo */
	public void setAttribute (String nombre, String valor)
	{ atributos.put (nombre, valor); }

	/** Devuelve el valor de un atributo o null */
	public String getAttribute (String nombre)
	{ return atributos.get (nombre); }

	/** Devuelve los atributos */
	public LinkedHashMap <String, String> getAttributes ()
	{ return atributos; }

	/** Devuelve el atributo "valor", donde las propiedades guardan su valor */
	public String getValor ()
	{ return getAttribute ("valor"); }

	/** Añade un elemento hijo */
	public void addKid (JeXmlObjeto hijo)
	{ hijos.add (hijo); }

	/** Devuelve el hijo i-ésimo */
	public JeXmlObjeto getKid (int i)
	{ return hijos.get (i); }

	/** Devuelve el número de hijos */
	public int getNumKids ()
	{ return hijos.size (); }
}
