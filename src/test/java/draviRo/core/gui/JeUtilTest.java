/*
 * Tests JeUtil's number formatting with a chosen decimal separator, substring replacement, and
 * HTTP download, both from a loopback server and against a port where nothing listens. Downloaded
 * files go into a JUnit temporary directory.
 */
package draviRo.core.gui;

import static org.junit.jupiter.api.Assertions.*;

import java.io.File;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.nio.file.Files;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import com.sun.net.httpserver.HttpServer;

class JeUtilTest {

    @TempDir
    File dir;

    @Test
    void formateaConElSeparadorPedido() {
        assertEquals("3,14", JeUtil.formatear(3.14159f, "0.00", ','));
        assertEquals("3.142", JeUtil.formatear(3.14159f, "0.000", '.'));
    }

    @Test
    void reemplazaTodasLasApariciones() {
        assertEquals("aabaa", JeUtil.reemplazarSubstring("aba", "a", "aa"));
        // An empty search string leaves the text unchanged instead of inserting the replacement
        // between characters.
        assertEquals("aba", JeUtil.reemplazarSubstring("aba", "", "z"));
    }

    @Test
    void descargaUnArchivo() throws Exception {
        // The 3000 bytes span several 1024-byte blocks, so the download has to loop over more than
        // one read.
        byte[] datos = "0123456789".repeat(300).getBytes(); // más de un bloque de 1024
        // Port 0 picks a free loopback port, which getAddress reads back to build the URL.
        HttpServer servidor = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        servidor.createContext("/dato.txt", ex -> {
            ex.sendResponseHeaders(200, datos.length);
            ex.getResponseBody().write(datos);
            ex.close();
        });
        servidor.start();
        try {
            File local = new File(dir, "dato.txt");
            JeUtil.descargarArchivo("http://localhost:" + servidor.getAddress().getPort() + "/dato.txt", local.getPath());
            assertArrayEquals(datos, Files.readAllBytes(local.toPath()));
        } finally {
            // stop(0) shuts the server down at once, and the finally block does so even when the
            // assertion fails.
            servidor.stop(0);
        }
    }

    @Test
    void unaDireccionInalcanzableFallaSinTocarElArchivo() throws Exception {
        int puerto;
        try (ServerSocket s = new ServerSocket(0, 1, InetAddress.getLoopbackAddress())) {
            // The port comes from a socket that is closed right away, so a connection to it is
            // refused.
            puerto = s.getLocalPort(); // cerrado al salir: nadie escucha
        }
        File local = new File(dir, "previo.txt");
        Files.writeString(local.toPath(), "previo");
        assertThrows(Exception.class,
                () -> JeUtil.descargarArchivo("http://localhost:" + puerto + "/x", local.getPath()));
        // A failed download leaves the existing file's contents untouched.
        assertEquals("previo", Files.readString(local.toPath()));
    }
}
