package draviRo.core;

import draviRo.core.archivo.FiltroArchivo;
import draviRo.core.gui.JeUtil;
import draviRo.core.propiedad.JePropiedad;
import draviRo.core.xml.JeXmlObjeto;
import draviRo.core.xml.JeXmlWriter;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;

import javax.swing.ImageIcon;
import javax.swing.JFileChooser;
import javax.swing.JOptionPane;

/**
 * <P> Clase que modela un proyecto de la aplicación (se almacena en un archivo xml)
 * <P> El proyecto es capaz de almacenar objetos del tipo jEntidad y de generar el XMLData asociado
 * <P> Es abstracta
 *
 * @see JeEntidad
 *
 */
public abstract class JeProyecto extends JeComponente
{
	/* Datos */
	/** Array con todos las entidades que componen el proyecto */
	private ArrayList <JeEntidad> entidades= new ArrayList <JeEntidad> ();
       /** Array con todos los oyentes del proyecto */
        private ArrayList <JeOyenteProyecto> oyentesProyecto = new ArrayList <JeOyenteProyecto> ();
	/** Archivo XML del proyecto */
	File archivoXml= null;

        /** Icono de 16 pixeles identificativo de los Proyectos */
        private static final ImageIcon ICON_16_PROYECTO = JeUtil.cargarImagen ("/draviRo/core/imagenes/proyecto16.png");

        /** Contador para el nombre por defecto de los proyectos a crear */
	static int contadorNombre= 0;
        /** Contador para el nombre de las entidades a crear	*/
	private static int contadorNombreEntidad= 0;
        /** Si el proyecto comprueba si ha sido guardado */
        private boolean comprobarGuardado = true;
        /** Si el proyecto ha sido guardado */
        private boolean guardado = false;
	
	
	/* Métodos */

	/**
	 * Constructor de la clase JeProyecto
	 * 
	 * @param aplicacion La aplicación en la que se trabaja
	 */

	public JeProyecto (JeAplicacion aplicacion)
	{
		super (aplicacion);
                setIcono (ICON_16_PROYECTO);
                addArchivoRecursos ("draviRo/core/JeProyecto");
		// The default name is the simple class name plus a running count, passed through setNombre
		// so the application still vets it.
		setNombre (getClass ().getSimpleName ()+" "+contadorNombre);
		contadorNombre++;
	}

        @Override
        public void setNombre (String nuevoNombre)
        {
            // Setting the current name again does nothing: the saved flag and the listeners are
            // left alone.
            if (nuevoNombre.equals (this.toString ()))
                return;
            else
            {
                // The application checks the name first. A null result leaves the name unchanged
                // and notifies nobody.
                String comprobar = getAplicacion ().comprobarNombreProyecto (nuevoNombre);
                if (comprobar!=null)
                {
                    // The name is stored and the project marked unsaved before listeners hear of
                    // the rename.
                    nombre = comprobar;
                    setGuardado (false);
                    for (int i=0; i<oyentesProyecto.size (); i++)
                        oyentesProyecto.get (i).nombreCambiado (this);
                }
            }
        }

	/**
	 * Añade una entidad al proyecto
	 *
	 * @param entidad nueva entidad a insertar en el proyecto
	 * 
	 */
	public void addEntidad (JeEntidad entidad)
	{
		// Duplicates are not checked, so the same entity can be added twice.
		entidades.add (entidad);
                // The project is marked unsaved before listeners are told, so they see the new
                // state.
                setGuardado (false);
                for (int i=0; i<oyentesProyecto.size (); i++)
                    oyentesProyecto.get (i).entidadCreada (this, entidad);
	}

	/**
	 * Elimina una entidad del proyecto
	 *
	 * @param entidad la entidad a eliminar del proyecto
         *
         * @see #eliminar ()
	 * 
	 */
	public void delEntidad (JeEntidad entidad)
	{
		// Unlike addEntidad, this neither marks the project unsaved nor notifies listeners. Only
		// the first equal entry is removed.
		entidades.remove (entidad);
	}
	
	/**
	 * Devuelve la entidad situada en el índice correspondiente
	 * 
	 * @param i Índice de dentro del array en el que se quere la entidad
	 * @return La entidad deseada
	 */
	public JeEntidad getEntidad (int i)
	{
		return entidades.get (i);
	}

	/**
         * Devuelve la entidad deseada
         *
         * @param nombre nombre de la entidad deseada
         * @return Entidad
         *
	 */
	
	public JeEntidad getEntidad (String nombre)
	{
		// Matches on toString and returns the first entity with that name, or null if none
		// matches. A null nombre throws NullPointerException.
		for (int i=0; i<getNumEntidades (); i++)
			if (nombre.equals (getEntidad (i).toString ()))
				return getEntidad (i);
		return null;
	}

        /** Devuelve un arrayList de las entidades del tipo pedido.
         *
         * @param clase clase de la que deben ser las entidades a devolver
         * @return Array con todas las entidades de la clase pedida
         */
        public ArrayList <JeEntidad> getEntidadClase (Class clase)
        {
            ArrayList <JeEntidad> lista = new ArrayList <JeEntidad>();
            // Uses isInstance, so subclasses of clase are included. When nothing matches, an empty
            // list comes back, never null.
            for (int i=0; i<getNumEntidades (); i++)
                if (clase.isInstance (getEntidad (i)))
                    lista.add (getEntidad (i));

            return lista;
        }

	/**
	 * Devuelve la última entidad introducida en el proyecto
	 *
	 * @return Última entidad introducida en el proyecto
	 * 
	 */
	
	public JeEntidad getUltimaEntidad ()
	{
		// With no entities this asks for index -1, and ArrayList throws IndexOutOfBoundsException.
		return getEntidad (getNumEntidades ()-1);
	}

	/**
	 * Devuelve el número de entidades del proyecto
	 * 
	 * @return Número de entidades del proyecto
	 */
	public int getNumEntidades ()
	{
		return entidades.size ();
	}
	
	/** Indica si se contiene la entidad especificada
	 *
	 * @param entidad Entidad a ver si está contenida
	 * @return True si se contiene la entidad
	 */
	
	public boolean contieneEstaEntidad (JeEntidad entidad)
	{
		// Compares with equals, so the result depends on how JeEntidad defines equality.
		for (int i=0; i<getNumEntidades (); i++)
			if (getEntidad (i).equals (entidad))
				return true;
		return false;
	}
	
	/** Comprueba si el nombre introducido corresponde o no al de una entidad del proyecto
	 * 
	 * @param n 	- Nombre a comprobar
	 * @return n	- Si el nombre no existe se devuelve n
	 * @return n'	- Si el nombre existe ya, se devuelve la cadena original más un número, para que sea equivalente uno sin repetición
	 * 
	 */

	public String comprobarNombreEntidad (String n)
	{
		// A null or empty name is refused with an error message and a null result, and the counter
		// is left untouched.
		if (n==null || n.equals (""))
		{
			JeUtil.mostrarMensajeError (getAplicacion (), getAplicacion ().getRecurso ("msgError_nombreVacio"));
			return null;
		}
		// The counter is static, so every project shares it. It counts the retries of the current
		// check and returns to 0 only once a unique name is found.
		contadorNombreEntidad++;
		for (int i=0; i<getNumEntidades (); i++)
			if (n.equals (getEntidad (i).toString ()))
			{
				// The first clash appends the counter, so "Tubo" becomes "Tubo 1".
				if (contadorNombreEntidad==1)
				{
					return comprobarNombreEntidad (n+" "+contadorNombreEntidad);
				}
				// Later clashes strip the previous two-character suffix before appending the next
				// one: "Tubo 1" with counter 2 becomes "Tubo 2", and at counter 10 "Tubo 9"
				// becomes "Tubo 10".
				if (contadorNombreEntidad<11)
				{
					n= n.substring (0, n.length ()-2);
					return comprobarNombreEntidad (n+" "+contadorNombreEntidad);
				}
				// From counter 11 the previous suffix has two digits, so three characters go:
				// "Tubo 10" becomes "Tubo 11".
				n= n.substring (0, n.length ()-3);
				return comprobarNombreEntidad (n+" "+contadorNombreEntidad);
			}
		contadorNombreEntidad= 0;	// El nombre es único, por lo que no hay que comprobarlo más ni contar

		return n;
	}

        /** Devuelve si se ha guardado o no el proyecto
         *
         * @return Si se ha guardado o no en algún archivo xml el proyecto
         */
        public boolean getGuardado ()
        {
            return guardado;
        }

        /** Cambia si se ha guardado o no el proyecto
         *
         * @param guardado si se ha guardado o no
         */
        public void setGuardado (boolean guardado)
        {
            // Listeners are told only on a real change, so repeated calls with the same value stay
            // silent.
            if (getGuardado ()!= guardado)
            {
                this.guardado = guardado;
                for (int i=0; i<oyentesProyecto.size (); i++)
                    oyentesProyecto.get (i).guardadoCambiado (this);
            }
        }

        /** Indica si al cerrar o eliminar el proyecto comprobar si se ha guardado.
         *
         * @return True si se comprueba
         */
        public boolean getComprobarGuardado ()
        {
            return comprobarGuardado;
        }

        /** Cambia si el proyecto debe o no comprobar si se ha guardado.
         *
         * @param valor si se debe o no comprobar
         */
        public void setComprobarGuardado (boolean valor)
        {
            comprobarGuardado = valor;
        }

        /** Devuelve el archivo xml donde se guarda/leer el proyecto si existe
         *
         * @return Archivo xml del proyecto
         */
        public File getArchivoXml ()
        {
            return archivoXml;
        }

        /** Cambia el archivo del proyecto
         *
         * @param archivo archivo xml donde leer/almacenar el Proyecto
         */
        public void setArchivoXml (File archivo)
        {
            archivoXml = archivo;
        }

        @Override
        public JeXmlObjeto getObjetoXml ()
	{
		JeXmlObjeto pro = new JeXmlObjeto ("proyecto");
		// The project name is written as the id attribute and the simple class name as clase, in
		// that order.
		pro.setAttribute ("id", toString ());
                pro.setAttribute ("clase", getClass ().getSimpleName ());
                escribirPropiedadesXml (pro);

		/* Guardado de las entidades */
		for (int i=0; i<getNumEntidades (); i++)
                    if (getEntidad (i).esGuardable ())
                    {
			// Only entities whose esGuardable returns true are written, in their list order.
			JeXmlObjeto comp = getEntidad (i).getObjetoXml ();
			pro.addKid (comp);
                    }

                return pro;
	}

        /** Elimina el proyecto preguntando antes si se quiere guardar en algún archivo xml
         *
         */
        public void cerrar ()
        {
            // Skips the prompt when checking is turned off or when nothing has changed since the
            // last save.
            if (getComprobarGuardado ()==false || getGuardado ())
                eliminar ();
            else
            {
                int opcion = JeUtil.mostrarMensajeConf (getAplicacion (), getAplicacion ().getRecurso ("msg_guardar")+toString ()+ " ?", JOptionPane.YES_NO_CANCEL_OPTION);
                // 0: guardar y cerrar, 1: cerrar sin guardar, 2: cancelar
                if (opcion== JOptionPane.YES_OPTION)
                {
                    // Cancelling the file dialog or a failed write leaves the project unsaved, and
                    // then it stays open.
                    escribirArchivoXml (false);
                    if (getGuardado ())
                        eliminar ();
                }
                else if (opcion== JOptionPane.NO_OPTION)
                    eliminar ();
                else if (opcion== JOptionPane.CANCEL_OPTION)
                    getAplicacion ().setUltimaAccionExitosa (false);
            }
        }

	/** Introduce el proyecto en el archivo XML especificado. Si no se ha guardado se crea si se pasa
         * 
         * @param guardarComo Si se quiere guardar, pero cambiando el nombre del archivo xml.
         */
	public void escribirArchivoXml (boolean guardarComo)
	{
            // Paso 0.  Selección del archivo si se selecciona guardar como o no tiene archivo xml
            if (guardarComo || getArchivoXml ()==null)
            {
		JFileChooser dialogoArchivo = new JFileChooser ();
		dialogoArchivo.setCurrentDirectory ( new File ( "." ) );
		// Proposes the project name plus the configured extension, starting in the working
		// directory.
		dialogoArchivo.setSelectedFile (new File (toString ()+"."+getAplicacion ().getRecurso ("extensionArchivoXml")));
                dialogoArchivo.addChoosableFileFilter (new FiltroArchivo (getAplicacion ().getRecurso ("extensionArchivoXml"),getAplicacion ().getRecurso ("descripcionArchivoXml")));
		int returnVal = dialogoArchivo.showSaveDialog (getAplicacion ().getFrame ());
		// Cancelling or closing the dialog marks the last action as failed and writes nothing. Any
		// previous file stays set.
		if (returnVal != JFileChooser.APPROVE_OPTION)
		{
                    getAplicacion ().setUltimaAccionExitosa (false);
                    return;
		}
		setArchivoXml (new File (dialogoArchivo.getSelectedFile ().toString ()));
            }
            try
            {
                // Paso 1. Crear raíz del XML
		JeXmlObjeto raiz = new JeXmlObjeto ("archivoXmljEner");
		raiz.setAttribute ("aplicacion", this.getAplicacion ().getClass ().getSimpleName ());
                // The version is written with the "0.000" pattern and '.' as the decimal
                // separator.
                raiz.setAttribute ("version", JeUtil.formatear (JeAplicacion.VERSION, "0.000", '.'));

                // Paso 3. Introducir el proyecto en la raíz
                if (esGuardable ())
                {
                    // A project that is not guardable still produces a file, holding only the root
                    // element.
                    JeXmlObjeto proy = getObjetoXml ();
                    raiz.addKid (proy);
                }
                // Paso 4. Escribir en el archivo
		JeXmlWriter escritor = new JeXmlWriter (new FileOutputStream (getArchivoXml ()));
		try
		{
		    escritor.writeXmlData (raiz);
		}
		finally
		{
		    // Closed even when writing fails, so the file is not left open.
		    escritor.close ();
		}
                // The project counts as saved only after the writer has been closed without an
                // IOException.
                setGuardado (true);
            }
            catch (IOException ex)
            {
                // On failure the chosen file stays set and the saved flag keeps its previous
                // value.
                getAplicacion ().setUltimaAccionExitosa (false);
                JeUtil.mostrarMensajeError (getAplicacion (), getAplicacion ().getRecurso ("msgError_escribirArchivo")+" "+getArchivoXml ().toString ());
            }
        }

        /** Devuelve el número de oyentes del proyecto  */
        public synchronized int getNumOyentesProyecto ()
        {
            return oyentesProyecto.size ();
        }
        /** Añade un oyente al proyecto */
        public synchronized void addOyenteProyecto (JeOyenteProyecto oyente )
        {
            // Null and duplicate listeners are ignored.
            if (oyente != null && !oyentesProyecto.contains (oyente))
                oyentesProyecto.add (oyente);
        }
        /** Elimina un oyente del proyecto */
        public synchronized void delOyenteProyecto (JeOyenteProyecto oyente )
        {
            oyentesProyecto.remove (oyente);
        }

        /** Elimina todos los oyentes del proyecto */
        public synchronized void delTodosOyentesProyecto ()
        {
            oyentesProyecto.clear ();
        }

        /**
         * Elimina el proyecto de la aplicación sin preguntar al usuario.
         *
         * CUIDADO!!
         * NO GUARDA EN ARCHIVOS XML
         *
         */
        public void eliminar ()
        {
            // Listeners hear eliminado before they are cleared, and the application is used to
            // drop the project before it is set to null.
            for (int i=0; i<oyentesProyecto.size (); i++)
                oyentesProyecto.get (i).eliminado (this);
            delTodosOyentesProyecto ();
            getAplicacion ().delProyecto (this);
            setAplicacion (null);
        }

        @Override
        public void propiedadCambiada (JePropiedad propiedad)
        {
            // Any property change marks the project unsaved.
            setGuardado (false);
        }


        /** Crea una entidad de la clase deseada
         *
         * @param clase Clase de la entidad que se desea crear
         */
        public abstract void crearEntidad (String clase);

}
