package draviRo.core;

import java.util.ArrayList;

import javax.swing.SwingUtilities;

	/**
	 * Clase que modela tareas lanzables como threads con su política de oyentes
	 *
	 *
	 */
public abstract class JeTarea
{
         private ArrayList <JeOyenteTarea> oyentes = new ArrayList <JeOyenteTarea> ();

         /**
          * Guards the thread reference, since the worker thread clears it while callers read it.
          */
         private static class ThreadVar
         {
            private Thread thread;
            ThreadVar (Thread t) { thread = t; }
            synchronized Thread get () { return thread; }
            synchronized void clear () { thread = null; }
         }
         private ThreadVar threadVar;



    /**
	 * Constructor de la clase JeTarea
	 *
	 */

	public JeTarea ()
        {
            final Runnable doFinished = new Runnable ()
            {
                public void run () { terminado (); }
            };

            Runnable doConstruct = new Runnable ()
            {
                public void run ()
                {
                    // Clearing in finally makes getThread return null once ejecutar ends, even if
                    // it throws.
                    try
                    {
                        ejecutar ();
                    }
                    finally
                    {
                        threadVar.clear ();
                    }

                    // Reached only when ejecutar returns normally, so terminado runs on the Swing
                    // event thread.
                    SwingUtilities.invokeLater (doFinished);
                }
            };
            // The thread is created here but starts only in arrancar.
            Thread t = new Thread (doConstruct);
            threadVar = new ThreadVar (t);
	}

        /** Devuelve el Thread asociado a la tarea */
        public Thread getThread ()
        {return threadVar.get (); }

        /** Función a sobrecargar con la tarea a realizar */
        public abstract void ejecutar ();

        /**
         * Notifica a los oyentes que la tarea ha terminado.
         */
        public void terminado ()
        { notificarOyentes ("terminada", null); }

        /**
         * Interrumpe el thread de la tarea.
         */
        public void interrunpir ()
        {
            Thread t = threadVar.get ();
            if (t != null)
            {
                // "interrumpida" is sent only if the thread is still set. Clearing afterwards
                // makes a later arrancar do nothing.
                t.interrupt ();
                notificarOyentes ("interrumpida", null);
            }
            threadVar.clear ();
        }

        /**
         * Arranca el thread de la tarea asociada
         */
        public void arrancar ()
        {
            Thread t = threadVar.get ();
            if (t != null)
            {
                // Once ejecutar finishes the reference is null and this is a no-op. Starting the
                // same running Thread twice throws IllegalThreadStateException.
                t.start ();
                notificarOyentes ("arrancando", null);
            }
        }

	/** Añade un oyente al tarea. No admite duplicados.
         *
         * @param o El oyente a añadir */

	public synchronized void addOyente (JeOyenteTarea o)
	{
            if (o == null)
                throw new NullPointerException();
		if (!oyentes.contains (o))
                    oyentes.add(o);
	}

        /**
         * Quita un oyente del tarea.
         */
	public synchronized void delOyente (JeOyenteTarea o)
	{
	    oyentes.remove (o);
	}

        /**
         * Notifica de un comentario a los oyentes
         * @param estado Comentario
         * @param arg Argumento asociado
         */
        public void notificarOyentes (String estado, Object arg)
        {
		Object[] arrLocal;
		// Works on a snapshot taken under the lock, so listeners may add or remove listeners while
		// being notified.
		synchronized (this) { arrLocal = oyentes.toArray (); }
                // Notifies from last to first, so the most recently added listener hears first.
                for (int i = arrLocal.length - 1; i>=0; i--)
                    ((JeOyenteTarea) arrLocal[i]).tareaHablando (this, estado, arg);
        }

        /**
         * Quita todos los oyentes del tarea.
         */
	public synchronized void delTodosOyentes ()
		{
	    oyentes.clear ();
		}

        /**
         * Devuelve el número de oyentes del tarea.
         * @return Número de oyentes del tarea
         */

	public synchronized int getNumOyentes ()
	{
		return oyentes.size ();
	}
}
