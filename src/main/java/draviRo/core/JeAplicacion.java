package draviRo.core;

import draviRo.core.archivo.FiltroArchivo;
import draviRo.core.gui.JeUtil;
import draviRo.core.gui.JeVentanaPrincipal;
import draviRo.core.propiedad.JePropiedad;
import draviRo.core.propiedad.JePropiedadBoolean;
import draviRo.core.propiedad.JePropiedadFloat;
import draviRo.core.propiedad.JePropiedadInt;
import draviRo.core.propiedad.JePropiedadList;
import draviRo.core.propiedad.JePropiedadReferencia;
import draviRo.core.propiedad.JePropiedadString;
import draviRo.core.xml.JeXmlObjeto;
import draviRo.core.xml.JeXmlReader;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.awt.Toolkit;
import java.awt.event.KeyEvent;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.function.Consumer;

import javax.swing.Icon;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JFileChooser;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.KeyStroke;

/**
 * <P> Clase que modela la aplicación: ventana principal, acciones, menús,
 * barra de herramientas, proyectos abiertos y papelera.
 * <P> Las acciones propias (abrir, guardar, cerrar, salir, cambiar nombre o
 * propiedad, deshacer, copiar, pegar, papelera...) se ejecutan en
 * {@link #accionEjecutada}, sobre el componente seleccionado.
 * <P> Es abstracta: la aplicación concreta crea sus proyectos.
 *
 */
public abstract class JeAplicacion extends JeComponente
{
	/** Versión de la aplicación, escrita en los archivos xml */
	public static float VERSION = 1.0f;

	/** Acciones propias de la aplicación */
	private static final String[] ACCIONES = { "seleccionarComponente", "abrirProyecto", "guardar", "guardarComo",
		"cerrarProyecto", "salir", "cambiarNombre", "cambiarPropiedad", "editar", "deshacer", "rehacer",
		"cortar", "copiar", "pegar", "moverPapelera", "vaciarPapelera", "restaurar" };

	/** Ventana principal */
	private JeVentanaPrincipal frame;
	private ArrayList <JeAccion> acciones = new ArrayList <JeAccion> ();
	private ArrayList <JeProyecto> proyectos = new ArrayList <JeProyecto> ();
	private ArrayList <JeOyenteAplicacion> oyentes = new ArrayList <JeOyenteAplicacion> ();
	private JePapelera papelera;
	private JeComponente componenteSeleccionado;
	private boolean ultimaAccionExitosa = true;
	private boolean comprobarProyectosAlSalir = false;
	/** Entidad copiada o cortada */
	private JeEntidad portapapeles;
	private boolean cortado;
	/** Ediciones deshacibles y rehacibles: {objetivo, valor anterior, valor nuevo} */
	private ArrayList <Object[]> deshacer = new ArrayList <Object[]> ();
	private ArrayList <Object[]> rehacer = new ArrayList <Object[]> ();

	/**
	 * Constructor de la clase JeAplicacion: crea la ventana, las acciones propias y la papelera
	 */
	public JeAplicacion ()
	{
		super (null);
		setAplicacion (this);
		nombre = getClass ().getSimpleName ();
		addArchivoRecursos ("draviRo/core/JeAplicacion");
		frame = new JeVentanaPrincipal ();
		frame.addWindowListener (new WindowAdapter ()
		{
			public void windowClosing (WindowEvent e) { getAccion ("salir").ejecutar (); }
			public void windowActivated (WindowEvent e) { avisarOyentes (o -> o.focoActivado (JeAplicacion.this, e.getWindow ())); }
			public void windowDeactivated (WindowEvent e) { avisarOyentes (o -> o.focoDesactivado (JeAplicacion.this, e.getWindow ())); }
		});
		for (int i=0; i<ACCIONES.length; i++)
			addAccion (new JeAccion (ACCIONES[i], this, null, null));
		int ctrl = Toolkit.getDefaultToolkit ().getMenuShortcutKeyMaskEx ();
		getAccion ("cambiarNombre").setAccelerator (KeyStroke.getKeyStroke (KeyEvent.VK_F2, 0));
		getAccion ("copiar").setAccelerator (KeyStroke.getKeyStroke (KeyEvent.VK_C, ctrl));
		getAccion ("pegar").setAccelerator (KeyStroke.getKeyStroke (KeyEvent.VK_V, ctrl));
		papelera = new JePapelera (this);
	}

	/** Devuelve la ventana principal */
	public JeVentanaPrincipal getFrame ()
	{ return frame; }

	/** Los menús de la aplicación están en la barra de menús */
	@Override
	protected JComponent getRaizMenus ()
	{ return frame.getJMenuBar (); }

	/** Añade una acción a la aplicación */
	public void addAccion (JeAccion accion)
	{ acciones.add (accion); }

	/** Devuelve la acción con ese nombre o null */
	public JeAccion getAccion (String nombre)
	{
		for (JeAccion accion : acciones)
			if (accion.getNombre ().equals (nombre))
				return accion;
		return null;
	}

	/** Añade un botón a la barra de herramientas
	 * @param accion acción del botón
	 * @param pos posición, -1 al final
	 * @param toolTip texto de ayuda */
	public void addBoton (JeAccion accion, int pos, String toolTip)
	{
		JButton boton = new JButton (accion);
		boton.setToolTipText (toolTip);
		boton.setFocusable (false);
		frame.getBarraHerramientas ().add (boton, pos);
	}

	/** Añade un separador a la barra de herramientas */
	public void addBotonSeparador ()
	{ frame.getBarraHerramientas ().addSeparator (); }

	/** Añade un oyente de la aplicación */
	public void addOyenteAplicacion (JeOyenteAplicacion oyente)
	{
		if (oyente!=null && !oyentes.contains (oyente))
			oyentes.add (oyente);
	}

	/** Avisa a cada oyente (sobre una copia de la lista, que el aviso puede cambiar) */
	private void avisarOyentes (Consumer <JeOyenteAplicacion> aviso)
	{
		for (JeOyenteAplicacion o : new ArrayList <JeOyenteAplicacion> (oyentes))
			aviso.accept (o);
	}

	/** Añade un proyecto abierto */
	public void addProyecto (JeProyecto proyecto)
	{ proyectos.add (proyecto); }

	/** Quita un proyecto de los abiertos */
	public void delProyecto (JeProyecto proyecto)
	{ proyectos.remove (proyecto); }

	/** Devuelve la papelera */
	public JePapelera getPapelera ()
	{ return papelera; }

	/** Comprueba si el nombre corresponde al de un proyecto abierto
	 * @param n nombre a comprobar
	 * @return n si no existe; n más un número si existe; null (con mensaje de error) si está vacío
	 */
	public String comprobarNombreProyecto (String n)
	{
		if (n==null || n.equals (""))
		{
			JeUtil.mostrarMensajeError (this, getRecurso ("msgError_nombreVacio"));
			return null;
		}
		String nombre = n;
		for (int i=1; getProyecto (nombre)!=null; i++)
			nombre = n+" "+i;
		return nombre;
	}

	/** Devuelve el proyecto abierto con ese nombre o null */
	private JeProyecto getProyecto (String nombre)
	{
		for (JeProyecto proyecto : proyectos)
			if (nombre.equals (proyecto.toString ()))
				return proyecto;
		return null;
	}

	/** Crea un proyecto del tipo indicado, lo añade a la aplicación y lo muestra
	 * @param tipo nombre de la clase del proyecto */
	public abstract void crearProyecto (String tipo);

	/** Indica si se puede pegar el componente origen en el destino. Por defecto no. */
	public boolean sePuedePegar (JeComponente compOrigen, JeComponente compDestino)
	{ return false; }

	/** Devuelve el componente seleccionado o null */
	public JeComponente getComponenteSeleccionado ()
	{ return componenteSeleccionado; }

	/** Indica si la última acción terminó bien (false si se canceló o falló) */
	public void setUltimaAccionExitosa (boolean exitosa)
	{ ultimaAccionExitosa = exitosa; }

	/** Indica si al salir se cierran los proyectos preguntando si guardarlos */
	public void setComprobarProyectosAlSalir (boolean comprobar)
	{ comprobarProyectosAlSalir = comprobar; }

	/** Muestra un panel en un diálogo modal con un botón para cerrarlo */
	public void crearDialogoModal (String titulo, Icon icono, JPanel panel)
	{
		final JDialog dialogo = new JDialog (frame, titulo, true);
		dialogo.setDefaultCloseOperation (JDialog.DISPOSE_ON_CLOSE);
		if (icono instanceof ImageIcon)
			dialogo.setIconImage (((ImageIcon) icono).getImage ());
		JButton aceptar = new JButton (getRecurso ("aceptar"));
		aceptar.addActionListener (e -> dialogo.dispose ());
		JPanel botones = new JPanel (new FlowLayout (FlowLayout.RIGHT));
		botones.add (aceptar);
		dialogo.getContentPane ().add (panel, BorderLayout.CENTER);
		dialogo.getContentPane ().add (botones, BorderLayout.SOUTH);
		dialogo.pack ();
		dialogo.setLocationRelativeTo (frame);
		dialogo.setVisible (true);
	}

	/** Muestra la ventana principal y avisa a los oyentes */
	public void arrancarInterfaz ()
	{
		frame.setLocationRelativeTo (null);
		frame.setVisible (true);
		avisarOyentes (o -> o.iniciando (this));
		actualizarAcciones ();
	}

	/**
	 * Ejecuta las acciones propias de la aplicación según su nombre, sobre el
	 * componente seleccionado. Las aplicaciones concretas la sobrecargan para
	 * sus acciones, llamando antes a ésta.
	 *
	 * @param accion acción ejecutada
	 * @param argumentos argumentos de la acción o null
	 */
	public void accionEjecutada (JeAccion accion, Object[] argumentos)
	{
		String n = accion.getNombre ();
		Object[] args = argumentos==null ? new Object[0] : argumentos;
		JeProyecto proyecto = getProyectoSeleccionado ();
		JeEntidad entidad = componenteSeleccionado instanceof JeEntidad ? (JeEntidad) componenteSeleccionado : null;
		ultimaAccionExitosa = true;
		if (n.equals ("seleccionarComponente"))
		{
			componenteSeleccionado = args.length>0 ? (JeComponente) args[0] : null;
			avisarOyentes (o -> o.componenteSeleccionado (this, componenteSeleccionado));
		}
		else if (n.equals ("abrirProyecto"))
			abrirProyecto (args.length>0 ? new File (args[0].toString ()) : null);
		else if ((n.equals ("guardar") || n.equals ("guardarComo")) && proyecto!=null)
			proyecto.escribirArchivoXml (n.equals ("guardarComo"));
		else if (n.equals ("cerrarProyecto") && proyecto!=null)
		{
			proyecto.cerrar ();
			if (!proyectos.contains (proyecto))
				getAccion ("seleccionarComponente").ejecutar ();
		}
		else if (n.equals ("salir"))
			salir ();
		else if (n.equals ("cambiarNombre"))
		{
			JeComponente comp = args.length>1 ? (JeComponente) args[0] : componenteSeleccionado;
			String nuevo = args.length>1 ? args[1].toString () : null;
			if (comp!=null && nuevo==null)
				nuevo = JOptionPane.showInputDialog (frame, getRecurso ("msg_nuevoNombre"), comp.toString ());
			if (comp!=null && nuevo!=null)
				cambiar (comp, nuevo);
		}
		else if (n.equals ("cambiarPropiedad"))
			cambiar (args[0], args[1]);
		else if (n.equals ("deshacer") && !deshacer.isEmpty ())
		{
			Object[] edicion = deshacer.remove (deshacer.size ()-1);
			aplicar (edicion[0], edicion[1]);
			rehacer.add (edicion);
		}
		else if (n.equals ("rehacer") && !rehacer.isEmpty ())
		{
			Object[] edicion = rehacer.remove (rehacer.size ()-1);
			aplicar (edicion[0], edicion[2]);
			deshacer.add (edicion);
		}
		else if ((n.equals ("copiar") || n.equals ("cortar")) && entidad!=null)
		{
			portapapeles = entidad;
			cortado = n.equals ("cortar");
		}
		else if (n.equals ("pegar"))
		{
			JeComponente origen = args.length>1 ? (JeComponente) args[0] : portapapeles;
			JeComponente destino = args.length>1 ? (JeComponente) args[1] : proyecto;
			if (origen instanceof JeEntidad && destino instanceof JeProyecto && sePuedePegar (origen, destino))
			{
				pegar ((JeEntidad) origen, (JeProyecto) destino);
				if (cortado && origen==portapapeles)
				{
					portapapeles.eliminar ();
					portapapeles = null;
				}
			}
		}
		else if (n.equals ("moverPapelera") && entidad!=null && entidad.getProyecto ()!=papelera)
		{
			papelera.moverEntidad (entidad);
			getAccion ("seleccionarComponente").ejecutar ();
		}
		else if (n.equals ("restaurar") && entidad!=null && proyectos.contains (papelera.getProyectoOrigen (entidad)))
		{
			pegar (entidad, papelera.getProyectoOrigen (entidad));
			entidad.eliminar ();
			getAccion ("seleccionarComponente").ejecutar ();
		}
		else if (n.equals ("vaciarPapelera"))
			while (papelera.getNumEntidades ()>0)
				papelera.getEntidad (0).eliminar ();
		actualizarAcciones ();
	}

	/** Devuelve el proyecto seleccionado (o el de la entidad seleccionada), salvo la papelera */
	private JeProyecto getProyectoSeleccionado ()
	{
		JeComponente sel = componenteSeleccionado;
		if (sel instanceof JeEntidad)
			sel = ((JeEntidad) sel).getProyecto ();
		return sel instanceof JeProyecto && sel!=papelera ? (JeProyecto) sel : null;
	}

	/** Activa las acciones que se pueden ejecutar sobre la selección actual */
	private void actualizarAcciones ()
	{
		JeProyecto proyecto = getProyectoSeleccionado ();
		boolean enPapelera = componenteSeleccionado instanceof JeEntidad && ((JeEntidad) componenteSeleccionado).getProyecto ()==papelera;
		boolean entidad = componenteSeleccionado instanceof JeEntidad && !enPapelera;
		getAccion ("guardar").setEjecutable (proyecto!=null);
		getAccion ("guardarComo").setEjecutable (proyecto!=null);
		getAccion ("cerrarProyecto").setEjecutable (proyecto!=null);
		getAccion ("cambiarNombre").setEjecutable (entidad || componenteSeleccionado==proyecto && proyecto!=null);
		getAccion ("editar").setEjecutable (entidad);
		getAccion ("cortar").setEjecutable (entidad);
		getAccion ("copiar").setEjecutable (entidad);
		getAccion ("moverPapelera").setEjecutable (entidad);
		getAccion ("pegar").setEjecutable (portapapeles!=null && proyecto!=null && sePuedePegar (portapapeles, proyecto));
		getAccion ("restaurar").setEjecutable (enPapelera);
		getAccion ("vaciarPapelera").setEjecutable (papelera.getNumEntidades ()>0);
		getAccion ("deshacer").setEjecutable (!deshacer.isEmpty ());
		getAccion ("rehacer").setEjecutable (!rehacer.isEmpty ());
	}

	/** Cambia el nombre de un componente o el valor de una propiedad, registrando
	 * la edición para deshacerla si el valor ha cambiado */
	private void cambiar (Object objetivo, Object valor)
	{
		Object anterior = getValorEdicion (objetivo);
		aplicar (objetivo, valor);
		Object nuevo = getValorEdicion (objetivo);
		if (!anterior.equals (nuevo))
		{
			deshacer.add (new Object[] { objetivo, anterior, nuevo });
			rehacer.clear ();
		}
	}

	/** Devuelve el valor actual del nombre o la propiedad en la forma que acepta aplicar */
	private static Object getValorEdicion (Object objetivo)
	{
		if (objetivo instanceof JePropiedadBoolean)
			return ((JePropiedadBoolean) objetivo).getValor ();
		if (objetivo instanceof JePropiedadFloat)
			return ((JePropiedadFloat) objetivo).getValor ();
		return objetivo.toString ();
	}

	/** Asigna el nombre de un componente o el valor de una propiedad */
	private void aplicar (Object objetivo, Object valor)
	{
		if (objetivo instanceof JeComponente)
			((JeComponente) objetivo).setNombre (valor.toString ());
		else
			cambiarValor ((JePropiedad) objetivo, valor);
	}

	/** Asigna a la propiedad el valor recibido de los conectores o la tabla.
	 * Un valor incorrecto muestra el error y deja el anterior. */
	private void cambiarValor (JePropiedad prop, Object valor)
	{
		String texto = valor.toString ();
		try
		{
			if (prop instanceof JePropiedadBoolean)
				((JePropiedadBoolean) prop).setValor (Boolean.parseBoolean (texto));
			else if (prop instanceof JePropiedadList)
				((JePropiedadList) prop).setValorOpcionRecurso (texto);
			else if (prop instanceof JePropiedadInt)
				((JePropiedadInt) prop).setValor (Integer.parseInt (texto.trim ()));
			else if (prop instanceof JePropiedadFloat)
				((JePropiedadFloat) prop).setValor (Float.parseFloat (texto.trim ()));
			else if (prop instanceof JePropiedadReferencia)
				((JePropiedadReferencia) prop).setValor (valor instanceof JeEntidad ? (JeEntidad) valor : ((JePropiedadReferencia) prop).getOpcion (texto));
			else if (prop instanceof JePropiedadString)
				((JePropiedadString) prop).setValor (texto);
		}
		catch (Exception e)
		{
			ultimaAccionExitosa = false;
			prop.avisarPropiedadCambiada ();
			JeUtil.mostrarMensajeError (this, e instanceof NumberFormatException ? getRecurso ("msgError_valorNoNumerico")+" "+texto : e.getMessage ());
		}
	}

	/** Pega en el proyecto destino una copia de la entidad: misma clase, nombre (hecho único) y valores */
	private void pegar (JeEntidad origen, JeProyecto destino)
	{
		int n = destino.getNumEntidades ();
		destino.crearEntidad (origen.getClass ().getSimpleName ());
		if (destino.getNumEntidades ()==n)
			return;
		JeEntidad copia = destino.getUltimaEntidad ();
		copia.setNombre (origen.toString ());
		try
		{
			copia.leerPropiedadesXml (origen.getObjetoXml ());
		}
		catch (Exception e)
		{
			JeUtil.mostrarMensajeError (this, e.getMessage ());
		}
	}

	/** Abre un proyecto de un archivo xml; sin archivo pregunta cuál */
	private void abrirProyecto (File archivo)
	{
		if (archivo==null)
		{
			JFileChooser dialogoArchivo = new JFileChooser (new File ("."));
			dialogoArchivo.addChoosableFileFilter (new FiltroArchivo (getRecurso ("extensionArchivoXml"), getRecurso ("descripcionArchivoXml")));
			if (dialogoArchivo.showOpenDialog (frame)!=JFileChooser.APPROVE_OPTION)
			{
				ultimaAccionExitosa = false;
				return;
			}
			archivo = dialogoArchivo.getSelectedFile ();
		}
		try (InputStream entrada = new FileInputStream (archivo))
		{
			JeXmlObjeto pro = new JeXmlReader (entrada).readXmlData ().getKid (0);
			int n = proyectos.size ();
			crearProyecto (pro.getAttribute ("clase"));
			if (proyectos.size ()==n)
				return;
			JeProyecto proyecto = proyectos.get (n);
			proyecto.setNombre (pro.getAttribute ("id"));
			// Primero se crean todas las entidades, para que las referencias se resuelvan al leer las propiedades
			ArrayList <JeXmlObjeto> xmlEntidades = new ArrayList <JeXmlObjeto> ();
			ArrayList <JeEntidad> entidades = new ArrayList <JeEntidad> ();
			for (int i=0; i<pro.getNumKids (); i++)
			{
				JeXmlObjeto ent = pro.getKid (i);
				int m = proyecto.getNumEntidades ();
				if (ent.getNombre ().equals ("entidad"))
					proyecto.crearEntidad (ent.getAttribute ("clase"));
				if (proyecto.getNumEntidades ()>m)
				{
					proyecto.getUltimaEntidad ().setNombre (ent.getAttribute ("id"));
					xmlEntidades.add (ent);
					entidades.add (proyecto.getUltimaEntidad ());
				}
			}
			proyecto.leerPropiedadesXml (pro);
			for (int i=0; i<entidades.size (); i++)
				entidades.get (i).leerPropiedadesXml (xmlEntidades.get (i));
			proyecto.setArchivoXml (archivo);
			proyecto.setGuardado (true);
		}
		catch (Exception e)
		{
			ultimaAccionExitosa = false;
			JeUtil.mostrarMensajeError (this, getRecurso ("msgError_leerArchivo")+" "+archivo);
		}
	}

	/** Cierra los proyectos (si se comprueban) y la ventana; una cancelación mantiene la aplicación */
	private void salir ()
	{
		if (comprobarProyectosAlSalir)
			for (JeProyecto proyecto : new ArrayList <JeProyecto> (proyectos))
			{
				proyecto.cerrar ();
				if (!ultimaAccionExitosa || proyectos.contains (proyecto))
					return;
			}
		avisarOyentes (o -> o.saliendo (this));
		frame.dispose ();
	}
}
