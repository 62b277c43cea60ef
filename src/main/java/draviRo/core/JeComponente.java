package draviRo.core;

import draviRo.core.propiedad.JeOyentePropiedad;
import draviRo.core.propiedad.JePropiedad;
import draviRo.core.xml.JeXmlObjeto;

import java.awt.Component;
import java.util.ArrayList;
import java.util.ResourceBundle;

import javax.swing.ImageIcon;
import javax.swing.JComponent;
import javax.swing.JMenu;
import javax.swing.JMenuItem;
import javax.swing.JPopupMenu;

/**
 * Clase base de la aplicación, los proyectos y las entidades.
 * <p>
 * Un componente tiene nombre, icono, archivos de recursos (textos traducidos),
 * propiedades que escucha y un menú contextual.
 *
 */
public abstract class JeComponente extends JeObjeto implements JeOyentePropiedad
{
	/** Aplicación a la que pertenece */
	private JeAplicacion aplicacion;
	/** Nombre del componente */
	protected String nombre;
	/** Icono del componente */
	private ImageIcon icono;
	/** Archivos de recursos propios, en orden de registro */
	private ArrayList <ResourceBundle> recursos = new ArrayList <ResourceBundle> ();
	/** Propiedades del componente */
	private ArrayList <JePropiedad> propiedades = new ArrayList <JePropiedad> ();
	/** Menú contextual */
	private JPopupMenu popupMenu;

	/**
	 * Constructor de la clase JeComponente
	 *
	 * @param aplicacion La aplicación en la que se trabaja
	 */
	public JeComponente (JeAplicacion aplicacion)
	{
		this.aplicacion = aplicacion;
	}

	/** Devuelve la aplicación del componente */
	public JeAplicacion getAplicacion ()
	{ return aplicacion; }

	/** Cambia la aplicación del componente */
	public void setAplicacion (JeAplicacion aplicacion)
	{ this.aplicacion = aplicacion; }

	/** Cambia el nombre del componente
	 * @param nuevoNombre nuevo nombre */
	public void setNombre (String nuevoNombre)
	{ nombre = nuevoNombre; }

	@Override
	public String toString ()
	{ return nombre; }

	/** Cambia el icono del componente */
	public void setIcono (ImageIcon icono)
	{ this.icono = icono; }

	/** Devuelve el icono del componente */
	public ImageIcon getIcono ()
	{ return icono; }

	/** Añade un archivo de recursos, que tiene preferencia sobre los anteriores
	 * @param archivo nombre del ResourceBundle, por ejemplo "draviRo/core/JeProyecto" */
	public void addArchivoRecursos (String archivo)
	{
		recursos.add (ResourceBundle.getBundle (archivo));
	}

	/** Devuelve el texto de un recurso, buscando en los archivos propios (el último primero)
	 * y después en los de la aplicación. Si no lo encuentra devuelve el identificador.
	 * @param id identificador del recurso
	 * @return texto traducido
	 */
	public String getRecurso (String id)
	{
		for (int i=recursos.size ()-1; i>=0; i--)
			if (recursos.get (i).containsKey (id))
				return recursos.get (i).getString (id);
		if (aplicacion!=null && aplicacion!=this)
			return aplicacion.getRecurso (id);
		return id;
	}

	/** Añade una propiedad al componente, que pasa a escucharla */
	public void addPropiedad (JePropiedad propiedad)
	{
		propiedades.add (propiedad);
		propiedad.addOyentePropiedad (this);
	}

	/** Devuelve la propiedad con ese nombre o null */
	public JePropiedad getPropiedad (String nombre)
	{
		for (int i=0; i<getNumPropiedades (); i++)
			if (getPropiedad (i).getNombre ().equals (nombre))
				return getPropiedad (i);
		return null;
	}

	/** Devuelve la propiedad i-ésima */
	public JePropiedad getPropiedad (int i)
	{ return propiedades.get (i); }

	/** Devuelve el número de propiedades */
	public int getNumPropiedades ()
	{ return propiedades.size (); }

	@Override
	public void propiedadCambiada (JePropiedad propiedad) {}

	/** Indica si el componente se guarda en el archivo xml */
	public boolean esGuardable ()
	{ return true; }

	/** Devuelve el elemento xml "entidad" con los atributos "id" (nombre) y "clase"
	 * y las propiedades del componente */
	public JeXmlObjeto getObjetoXml ()
	{
		JeXmlObjeto obj = new JeXmlObjeto ("entidad");
		obj.setAttribute ("id", toString ());
		obj.setAttribute ("clase", getClass ().getSimpleName ());
		escribirPropiedadesXml (obj);
		return obj;
	}

	/** Añade al elemento xml cada propiedad del componente */
	public void escribirPropiedadesXml (JeXmlObjeto objetoXml)
	{
		for (int i=0; i<getNumPropiedades (); i++)
			getPropiedad (i).escribirXml (objetoXml);
	}

	/** Lee de los hijos del elemento xml los valores de las propiedades (por su "id")
	 * @throws Exception si algún valor no es válido */
	public void leerPropiedadesXml (JeXmlObjeto objetoXml) throws Exception
	{
		for (int i=0; i<objetoXml.getNumKids (); i++)
		{
			JePropiedad prop = getPropiedad (objetoXml.getKid (i).getAttribute ("id"));
			if (prop!=null)
				prop.leerXml (objetoXml.getKid (i));
		}
	}

	/** Devuelve el menú contextual del componente */
	public JPopupMenu getPopupMenu ()
	{
		if (popupMenu==null)
			popupMenu = new JPopupMenu ();
		return popupMenu;
	}

	/** Devuelve el contenedor raíz de los menús: el menú contextual */
	protected JComponent getRaizMenus ()
	{ return getPopupMenu (); }

	/** Añade un menú
	 * @param nombre texto del menú
	 * @param padre texto del menú que lo contiene o null para la raíz
	 * @param pos posición, -1 al final */
	public void addMenu (String nombre, String padre, int pos)
	{
		getContenedor (padre, null).add (new JMenu (nombre), pos);
	}

	/** Añade una acción a un menú
	 * @param nombre texto de la entrada
	 * @param menu texto del menú o null para la raíz
	 * @param menuPadre texto del menú que contiene a menu, o null si menu está en la raíz
	 * @param accion acción a ejecutar
	 * @param pos posición, -1 al final */
	public void addMenuAccion (String nombre, String menu, String menuPadre, JeAccion accion, int pos)
	{
		JMenuItem item = new JMenuItem (accion);
		item.setText (nombre);
		getContenedor (menu, menuPadre).add (item, pos);
	}

	/** Añade un separador a un menú
	 * @param menu texto del menú o null para la raíz
	 * @param menuPadre texto del menú que contiene a menu, o null
	 * @param pos posición, -1 al final */
	public void addMenuSeparador (String menu, String menuPadre, int pos)
	{
		getContenedor (menu, menuPadre).add (new JPopupMenu.Separator (), pos);
	}

	/** Busca el menú con texto menu dentro de menuPadre (o en la raíz) */
	private JComponent getContenedor (String menu, String menuPadre)
	{
		JComponent raiz = getRaizMenus ();
		if (menuPadre!=null)
			raiz = buscarMenu (raiz, menuPadre);
		return menu==null ? raiz : buscarMenu (raiz, menu);
	}

	/** Busca un menú por su texto entre los hijos del contenedor */
	private static JMenu buscarMenu (JComponent contenedor, String texto)
	{
		Component[] hijos = contenedor instanceof JMenu ? ((JMenu) contenedor).getMenuComponents () : contenedor.getComponents ();
		for (int i=0; i<hijos.length; i++)
			if (hijos[i] instanceof JMenu && ((JMenu) hijos[i]).getText ().equals (texto))
				return (JMenu) hijos[i];
		throw new IllegalArgumentException (texto);
	}
}
