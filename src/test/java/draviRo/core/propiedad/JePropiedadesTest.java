/*
 * Tests the property types: float and int ranges, list options chosen by key or by translated
 * label, and expressions evaluated with variables. The anonymous JeComponente padre loads two
 * resource files, which supply the translated labels such as "Hormigón" for the key "hormigon".
 * Failures are checked by their message prefix followed by the property name.
 */
package draviRo.core.propiedad;

import static org.junit.jupiter.api.Assertions.*;

import java.util.List;

import org.junit.jupiter.api.Test;

import draviRo.core.JeComponente;

class JePropiedadesTest {

    /**
     * The property name comes right after these prefixes, so each check also confirms which
     * property failed.
     */
    private static final String MAXIMO = "Valor máximo superado en ";
    private static final String MINIMO = "Valor mínimo no alcanzado en ";

    /**
     * The instance initializer below runs for each test instance, loading the resources before any
     * property is created.
     */
    private final JeComponente padre = new JeComponente(null) {};
    {
        padre.addArchivoRecursos("draviRo/core/JeAplicacion");
        padre.addArchivoRecursos("draviRo/core/ejemplo/Material");
    }

    private static void assertEmpieza(String prefijo, Exception e) {
        assertTrue(e.getMessage().startsWith(prefijo), e.getMessage());
    }

    @Test
    void losRangosRechazanValoresFuera() throws Exception {
        JePropiedadFloat f = new JePropiedadFloat("largo", padre, 1f);
        f.setRango(0f, 10f);
        // The bound itself is accepted: 10 lies within [0, 10].
        f.setValor(10f);
        assertEmpieza(MAXIMO + "largo", assertThrows(Exception.class, () -> f.setValor(10.5f)));
        assertEmpieza(MINIMO + "largo", assertThrows(Exception.class, () -> f.setValor(-0.5f)));
        // Rejected values leave the last accepted value, 10, in place.
        assertEquals(10f, f.getValor());

        JePropiedadInt i = new JePropiedadInt("piezas", padre, 3);
        i.setRango(1, 5);
        i.setValor(1);
        assertEmpieza(MAXIMO + "piezas", assertThrows(Exception.class, () -> i.setValor(6)));
        assertEmpieza(MINIMO + "piezas", assertThrows(Exception.class, () -> i.setValor(0)));
        assertEquals(1, i.getValor());

        // Un rango nuevo que deja fuera el valor actual se rechaza y quedan los límites anteriores
        assertEmpieza(MAXIMO + "largo", assertThrows(Exception.class, () -> f.setRango(0f, 5f)));
        // The old maximum of 10 stays because the current value, 10, would fall outside [0, 5].
        assertEquals(10f, f.getMaximo());
        assertEmpieza(MINIMO + "piezas", assertThrows(Exception.class, () -> i.setRango(2, 5)));
        assertEquals(1, i.getMinimo());
    }

    @Test
    void laListaEligeOpcionesPorNombreYPorTraduccion() throws Exception {
        JePropiedadList l = new JePropiedadList("tipo", padre, 0,
                new String[] {"metal", "madera", "hormigon"});
        // getOpcionesRecursos returns the translated labels in the order of the keys.
        assertEquals(List.of("Metal", "Madera", "Hormigón"), l.getOpcionesRecursos());

        // setValorOpcionRecurso matches a translated label; "Hormigón" is index 2.
        l.setValorOpcionRecurso("Hormigón");
        assertEquals(2, l.getValor());
        assertEquals("Hormigón", l.toString());
        l.setValorOpcionRecurso("madera"); // sin traducir: no coincide
        assertEquals(2, l.getValor());

        // setValorOpcion matches the untranslated key instead, so "madera" gives index 1.
        l.setValorOpcion("madera");
        assertEquals(1, l.getValor());
        l.setValorOpcion("Metal"); // traducida o desconocida: no cambia
        l.setValorOpcion("vidrio");
        assertEquals(1, l.getValor());

        // Con tres opciones el valor 3 queda fuera; menos opciones que el valor actual se rechazan
        assertThrows(Exception.class, () -> l.setValor(3));
        // Index 2 is the last one, so shrinking the list to two options would leave it out of
        // range.
        l.setValor(2);
        assertThrows(Exception.class, () -> l.setOpciones(new String[] {"metal", "madera"}));
        assertEquals("Hormigón", l.toString());
    }

    @Test
    void laExpresionSeEvaluaConSusVariables() throws Exception {
        JePropiedadExpression e = new JePropiedadExpression("area", padre, "0");
        // x is declared before the text is set, so "x*3 + 1" with x = 2 gives 7.
        e.addVariableIndependiente("x", 2f);
        e.setValor("x*3 + 1");
        assertFalse(e.tieneError());
        assertEquals(7f, e.evaluar());
        // Adding x again updates the already parsed expression: 4*3 + 1 = 13.
        e.addVariableIndependiente("x", 4f);
        assertEquals(13f, e.evaluar());
    }

    @Test
    void unaExpresionErroneaMarcaErrorYDaNaN() throws Exception {
        JePropiedadExpression e = new JePropiedadExpression("area", padre, "2");
        // An incomplete expression sets the error flag, and evaluar then returns NaN instead of
        // throwing.
        e.setValor("2 * (");
        assertTrue(e.tieneError());
        assertTrue(Float.isNaN(e.evaluar()));
        e.setValor("y + 1"); // nombre no declarado
        assertTrue(e.tieneError());
        // The constructor throws on an invalid initial text, unlike setValor, which only sets the
        // error flag.
        assertThrows(Exception.class, () -> new JePropiedadExpression("b", padre, "1 +"));
    }
}
