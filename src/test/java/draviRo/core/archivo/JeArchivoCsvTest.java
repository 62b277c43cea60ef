/*
 * Checks JeArchivoCsv field reading, replacement and search on lines added in memory with
 * addLinea; the file given to the constructor is never read or written.
 */
package draviRo.core.archivo;

import static org.junit.jupiter.api.Assertions.*;

import java.io.File;
import java.util.List;

import org.junit.jupiter.api.Test;

class JeArchivoCsvTest {

    private static JeArchivoCsv csv(String... lineas) {
        JeArchivoCsv c = new JeArchivoCsv(new File("no-se-usa.csv"));
        for (String l : lineas) c.addLinea(l);
        return c;
    }

    @Test
    void leeCampos() {
        JeArchivoCsv c = csv(" a , b ,c", "x");
        assertEquals("b", c.getCampo(0, 1));
        // A field or line past the end gives null, and getNumeroCampos gives -1 for a missing
        // line; fields come back trimmed, so field 1 of " a , b ,c" is "b".
        assertNull(c.getCampo(0, 3));
        assertNull(c.getCampo(2, 0));
        assertEquals(3, c.getNumeroCampos(0));
        assertEquals(1, c.getNumeroCampos(1));
        assertEquals(-1, c.getNumeroCampos(2));
    }

    @Test
    void setCampoSustituyeLaLinea() {
        JeArchivoCsv c = csv("a, b ,c", "x,y", "1,,");
        c.setCampo(0, 1, "B");
        // Index 5 is past the end of "x,y", so that line stays as it is; a replaced line is
        // rejoined with bare commas, turning "a, b ,c" into "a,B,c".
        c.setCampo(1, 5, "no");
        c.setCampo(2, 0, "uno"); // los campos vacíos del final se conservan
        assertEquals(List.of("a,B,c", "x,y", "uno,,"), c.lineas);
    }

    @Test
    void findCampoDevuelveLasLineasCoincidentes() {
        JeArchivoCsv c = csv("1, rojo", "2", "3,rojo ", "4,Rojo");
        // Matching trims the field but respects case: " rojo" and "rojo " match, while "Rojo" and
        // the line with no field 1 do not.
        assertEquals(List.of(0, 2), c.findCampo("rojo", 1));
    }
}
