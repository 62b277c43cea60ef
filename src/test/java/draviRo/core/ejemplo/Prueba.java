package draviRo.core.ejemplo;

import java.awt.Component;
import java.awt.Container;
import java.awt.Window;
import java.awt.event.InputEvent;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.util.concurrent.Callable;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.Future;
import java.util.concurrent.atomic.AtomicReference;
import java.util.function.Function;

import javax.swing.JDialog;
import javax.swing.JFileChooser;
import javax.swing.JOptionPane;
import javax.swing.SwingUtilities;

/** Ayudas de las pruebas: ejecutar en el hilo de eventos y contestar los diálogos modales. */
final class Prueba {

	interface Bloque { void run() throws Exception; }

	/** Ejecuta en el hilo de eventos, esperando su fin, y devuelve el resultado. */
	static <T> T edt(Callable<T> bloque) throws Exception {
		if (SwingUtilities.isEventDispatchThread()) return bloque.call();
		AtomicReference<T> resultado = new AtomicReference<>();
		AtomicReference<Exception> error = new AtomicReference<>();
		SwingUtilities.invokeAndWait(() -> {
			try {
				resultado.set(bloque.call());
			} catch (Exception e) {
				error.set(e);
			}
		});
		if (error.get() != null) throw error.get();
		return resultado.get();
	}

	static void edt(Bloque bloque) throws Exception {
		edt(() -> { bloque.run(); return null; });
	}

	/** Crea la aplicación de ejemplo como su main, sin aspecto ni argumentos. */
	static AplicacionEjemplo aplicacion() throws Exception {
		return edt(() -> {
			AplicacionEjemplo aplicacion = new AplicacionEjemplo();
			aplicacion.arrancarInterfaz();
			aplicacion.getAccion("seleccionarComponente").ejecutar();
			return aplicacion;
		});
	}

	/** Ejecuta una acción de la aplicación, con argumentos o sin ellos, en el hilo de eventos. */
	static void ejecutar(AplicacionEjemplo aplicacion, String accion, Object... argumentos) throws Exception {
		edt(() -> aplicacion.getAccion(accion).ejecutar(argumentos.length == 0 ? null : argumentos));
	}

	/** Selecciona el componente en el árbol, como un clic. */
	static void seleccionar(AplicacionEjemplo aplicacion, draviRo.core.JeComponente componente) throws Exception {
		edt(() -> {
			aplicacion.getArbol().seleccionarComponente(null);
			aplicacion.getArbol().seleccionarComponente(componente);
		});
	}

	/** Teclea un carácter en el componente (con Control o sin él), avisando a sus oyentes de teclado, en el hilo de eventos. */
	static void teclear(Component componente, char caracter, boolean control) throws Exception {
		edt(() -> {
			KeyEvent tecla = new KeyEvent(componente, KeyEvent.KEY_TYPED, 0, control ? InputEvent.CTRL_DOWN_MASK : 0, KeyEvent.VK_UNDEFINED, caracter);
			for (KeyListener oyente : componente.getKeyListeners())
				oyente.keyTyped(tecla);
		});
	}

	/** Crea un proyecto con la acción del menú; queda el primero del árbol. */
	static ProyectoEjemplo crearProyecto(AplicacionEjemplo aplicacion) throws Exception {
		ejecutar(aplicacion, AplicacionEjemplo.ACC_CREAR_PROYECTO_EJEMPLO);
		return (ProyectoEjemplo) aplicacion.getArbol().getListaHijos(aplicacion).get(0);
	}

	/** Crea una entidad en el proyecto con la acción del menú y la devuelve. */
	static <E extends draviRo.core.JeEntidad> E crear(AplicacionEjemplo aplicacion, ProyectoEjemplo proyecto, String accion) throws Exception {
		seleccionar(aplicacion, proyecto);
		ejecutar(aplicacion, accion);
		@SuppressWarnings("unchecked")
		E entidad = (E) proyecto.getUltimaEntidad();
		return entidad;
	}

	/** Espera al próximo diálogo modal que contenga un componente de la clase y le aplica la respuesta (en el hilo de eventos). */
	static <C extends Component, R> Future<R> contestar(Class<C> clase, Function<C, R> respuesta) {
		return CompletableFuture.supplyAsync(() -> {
			for (int i = 0; i < 400; i++) {
				for (Window ventana : Window.getWindows()) {
					C componente = buscar(ventana, clase);
					if (ventana instanceof JDialog && ventana.isShowing() && componente != null) {
						AtomicReference<R> r = new AtomicReference<>();
						try {
							SwingUtilities.invokeAndWait(() -> {
								try {
									r.set(respuesta.apply(componente));
								} finally {
									// Un diálogo sin contestar bloquearía el hilo de eventos
									if (ventana.isShowing()) ventana.dispose();
								}
							});
						} catch (Exception e) {
							throw new IllegalStateException(e);
						}
						return r.get();
					}
				}
				try { Thread.sleep(25); } catch (InterruptedException e) { break; }
			}
			throw new IllegalStateException("No aparece el diálogo con " + clase.getSimpleName());
		});
	}

	/** Contesta el próximo JOptionPane con la opción y devuelve su mensaje. */
	static Future<String> contestar(Object opcion) {
		return contestar(JOptionPane.class, panel -> {
			String mensaje = String.valueOf(panel.getMessage());
			panel.setInputValue(opcion);
			panel.setValue(opcion instanceof String ? JOptionPane.OK_OPTION : opcion);
			return mensaje;
		});
	}

	/** Elige el archivo en el próximo JFileChooser y devuelve el nombre que proponía. */
	static Future<String> elegirArchivo(java.io.File archivo) {
		return contestar(JFileChooser.class, dialogo -> {
			String propuesto = dialogo.getSelectedFile() == null ? null : dialogo.getSelectedFile().getName();
			dialogo.setSelectedFile(archivo);
			dialogo.approveSelection();
			return propuesto;
		});
	}

	/** Busca en profundidad el primer componente de la clase. */
	static <C extends Component> C buscar(Component raiz, Class<C> clase) {
		if (clase.isInstance(raiz)) return clase.cast(raiz);
		if (raiz instanceof Container) {
			for (Component hijo : ((Container) raiz).getComponents()) {
				C encontrado = buscar(hijo, clase);
				if (encontrado != null) return encontrado;
			}
		}
		return null;
	}
}
