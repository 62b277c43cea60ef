package draviRo.core.ejemplo;

import static org.junit.jupiter.api.Assertions.*;

import java.awt.Window;
import java.io.File;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ResourceBundle;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.Future;
import java.util.concurrent.TimeUnit;

import javax.swing.JButton;
import javax.swing.JOptionPane;
import javax.swing.JProgressBar;
import javax.swing.SwingUtilities;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.Timeout;

import com.sun.net.httpserver.HttpServer;

import draviRo.core.gui.JeDialogoProgreso;

@Timeout(20)
class DescargaTest {

	static final String[] PAGINAS = { "tecnologiaFrigorifica.html", "instalacionesFrioCalor.html", "masterSistemasTermicos.html" };

	@AfterEach
	void limpiar() throws Exception {
		// Sin esperar: si la acción sigue colgada, no cuelga también la limpieza.
		SwingUtilities.invokeLater(() -> { for (Window w : Window.getWindows()) w.dispose(); });
		for (String pagina : PAGINAS) Files.deleteIfExists(Path.of(pagina));
	}

	@Test
	void descargaLasTresPaginasConSuProgreso() throws Exception {
		HttpServer servidor = HttpServer.create(new InetSocketAddress("127.0.0.1", 80), 0);
		CountDownLatch servir = new CountDownLatch(1);
		servidor.createContext("/", ex -> {
			try {
				// Each response waits at most two seconds for the release, then is served anyway;
				// an interrupt is restored on the thread.
				servir.await(2, TimeUnit.SECONDS);
			} catch (InterruptedException e) {
				Thread.currentThread().interrupt();
			}
			// A request path such as "/tecnologiaFrigorifica.html" is resolved under
			// stubs/descargas.
			byte[] datos = Files.readAllBytes(Path.of("stubs/descargas", ex.getRequestURI().getPath()));
			ex.sendResponseHeaders(200, datos.length);
			ex.getResponseBody().write(datos);
			ex.close();
		});
		servidor.start();
		try {
			AplicacionEjemplo aplicacion = Prueba.aplicacion();
			Prueba.edt(() -> aplicacion.getAccion(AplicacionEjemplo.ACC_DESCARGAR_ARCHIVO).ejecutar());
			// La acción vuelve enseguida, mientras el servidor aún no ha contestado
			Window dialogo = Prueba.edt(() -> {
				for (Window w : Window.getWindows()) if (w instanceof JeDialogoProgreso && w.isShowing()) return w;
				return null;
			});
			assertNotNull(dialogo);
			JProgressBar barra = Prueba.buscar(dialogo, JProgressBar.class);
			assertEquals(0, (int) Prueba.edt(() -> barra.getValue()));
			servir.countDown();
			JButton boton = Prueba.buscar(dialogo, JButton.class);
			// The button is polled up to 200 times 25 ms, five seconds.
			for (int i = 0; i < 200 && !Prueba.edt(() -> boton.isEnabled()); i++)
				Thread.sleep(25);
			assertTrue(Prueba.edt(() -> boton.isEnabled()));
			assertEquals(3, barra.getValue());
			assertEquals(3, barra.getMaximum());
		} finally {
			servidor.stop(0);
		}
		// The pages are named as on the server and written relative to the working directory.
		for (String pagina : PAGINAS)
			assertArrayEquals(Files.readAllBytes(Path.of("stubs/descargas", pagina)), Files.readAllBytes(Path.of(pagina)), pagina);
	}

	@Test
	void sinServidorMuestraElError() throws Exception {
		AplicacionEjemplo aplicacion = Prueba.aplicacion();
		// The answer is set up before the action, and its message is awaited for at most ten
		// seconds.
		Future<String> mensaje = Prueba.contestar(JOptionPane.OK_OPTION);
		Prueba.edt(() -> aplicacion.getAccion(AplicacionEjemplo.ACC_DESCARGAR_ARCHIVO).ejecutar());
		assertEquals(ResourceBundle.getBundle("draviRo.core.ejemplo.AplicacionEjemplo").getString("msgError_descargandoArchivo"),
				mensaje.get(10, TimeUnit.SECONDS));
		for (String pagina : PAGINAS) assertFalse(new File(pagina).exists(), pagina);
	}
}
