/*
 * Exercises JeArchivoTxt saving and loading as text with an explicit or default charset and in
 * binary form, editing and searching lines in memory, and the error on a missing file. Each test
 * gets its own temporary directory. abiertos counts this process's descriptors under /proc/self/fd
 * whose symbolic link points at the file, so a binary load that leaves its stream open shows up as
 * a count above zero; it therefore needs a Linux-style /proc.
 */
package draviRo.core.archivo;

import static org.junit.jupiter.api.Assertions.*;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;
import java.util.stream.Stream;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.function.Executable;
import org.junit.jupiter.api.io.TempDir;

class JeArchivoTxtTest {

    @TempDir
    File dir;

    @Test
    void salvaYCargaTextoConSuCodificacion() throws Exception {
        File f = new File(dir, "utf8.txt");
        JeArchivoTxt utf8 = new JeArchivoTxt(f, "UTF-8");
        utf8.addLinea("línea");
        utf8.salvarTxt();
        // Each saved line ends in "\n", and í takes two bytes in UTF-8.
        assertArrayEquals("línea\n".getBytes(StandardCharsets.UTF_8), Files.readAllBytes(f.toPath()));

        JeArchivoTxt leido = new JeArchivoTxt(f, "UTF-8");
        leido.cargarTxt();
        assertEquals(List.of("línea"), leido.lineas);
        // Leído como ISO-8859-1 (por defecto), cada byte es un carácter
        JeArchivoTxt iso = new JeArchivoTxt(f);
        iso.cargarTxt();
        // Read as ISO-8859-1, the two bytes of í become two separate characters, so the line
        // differs from the one saved.
        assertEquals(List.of("lÃ­nea"), iso.lineas);
    }

    @Test
    void salvaYCargaBinario() throws Exception {
        File f = new File(dir, "a.bin");
        JeArchivoTxt a = new JeArchivoTxt(f);
        a.addLinea("línea");
        // The empty line checks that the binary round trip keeps blank lines.
        a.addLinea("");
        a.salvarBin();
        JeArchivoTxt b = new JeArchivoTxt(f);
        b.cargarBin();
        assertEquals(a.lineas, b.lineas);
        assertEquals(0, abiertos(f), "la carga deja el archivo abierto");
    }

    /** Descriptores de este proceso abiertos sobre el archivo. */
    private static long abiertos(File f) throws IOException {
        // The real path is used because the descriptor links point at absolute resolved paths;
        // this throws if the file no longer exists.
        Path real = f.toPath().toRealPath();
        try (Stream<Path> fds = Files.list(Path.of("/proc/self/fd"))) {
            return fds.filter(fd -> {
                try {
                    return Files.readSymbolicLink(fd).equals(real);
                } catch (IOException e) {
                    return false;
                }
            }).count();
        }
    }

    @Test
    void editaYBuscaLineas() {
        JeArchivoTxt a = new JeArchivoTxt(new File(dir, "x.txt"));
        a.lineas.addAll(List.of("0", "1", "2", "3", "4"));
        a.addLinea("ini", 0);
        a.addLinea("fin", a.getNumeroLineas());
        // Positions 99 and -1 are out of range and ignored, while a position equal to
        // getNumeroLineas appends at the end.
        a.addLinea("no", 99);
        a.addLinea("no", -1);
        a.changeLinea(1, "cero");
        a.changeLinea(7, "no");
        assertEquals(List.of("ini", "cero", "1", "2", "3", "4", "fin"), a.lineas);
        a.delLineas(2, 4); // quita 2 y 3, el índice final es exclusivo
        // With the end index exclusive, equal start and end remove nothing.
        a.delLineas(3, 3);
        assertEquals(List.of("ini", "cero", "3", "4", "fin"), a.lineas);

        a.addLinea("4");
        // findLinea needs the whole line to match and gives -1 for a prefix like "ce";
        // findLineaContiene accepts a substring and gives the first matching index.
        assertEquals(3, a.findLinea("4"));
        assertEquals(-1, a.findLinea("ce"));
        assertEquals(1, a.findLineaContiene("er"));
        assertEquals(-1, a.findLineaContiene("x"));
    }

    @Test
    void archivoInexistenteDaErrorYConservaLineas() {
        JeArchivoTxt a = new JeArchivoTxt(new File(dir, "no existe.txt"));
        a.addLinea("previa");
        // Both loading methods must report the missing file with the same message prefix and leave
        // previously added lines untouched.
        for (Executable carga : new Executable[] {a::cargarTxt, a::cargarBin}) {
            String msg = assertThrows(IOException.class, carga).getMessage();
            assertTrue(msg.startsWith("No se encuentra el archivo"), msg);
        }
        assertEquals(List.of("previa"), a.lineas);
    }
}
