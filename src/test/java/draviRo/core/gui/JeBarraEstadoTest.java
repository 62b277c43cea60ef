/*
 * Tests the status bar's self-clearing message, busy animation and progress bar by reading its
 * child components directly. Every call goes through the event thread because the bar's timers act
 * there. esperar polls a condition every 20 ms until it holds or the time runs out.
 */
package draviRo.core.gui;

import static org.junit.jupiter.api.Assertions.*;

import java.awt.Component;
import java.util.concurrent.Callable;
import java.util.concurrent.FutureTask;

import javax.swing.Icon;
import javax.swing.JLabel;
import javax.swing.JProgressBar;
import javax.swing.SwingUtilities;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

class JeBarraEstadoTest {

    private JeBarraEstado barra;
    private JLabel mensaje, animacion;
    private JProgressBar progreso;

    // Los temporizadores actúan en el EDT: todo se hace desde él
    private static <T> T edt(Callable<T> c) throws Exception {
        FutureTask<T> f = new FutureTask<>(c);
        SwingUtilities.invokeAndWait(f);
        return f.get();
    }

    /**
     * The condition is evaluated once more at the end, so a timeout returns false instead of
     * throwing.
     */
    private static boolean esperar(Callable<Boolean> c, long ms) throws Exception {
        long fin = System.currentTimeMillis() + ms;
        while (!edt(c) && System.currentTimeMillis() < fin) Thread.sleep(20);
        return edt(c);
    }

    @BeforeEach
    void crear() throws Exception {
        barra = edt(JeBarraEstado::new);
        for (Component c : barra.getComponents()) {
            // Relies on child order: the first JLabel found is taken as the message and the second
            // as the animation.
            if (c instanceof JLabel l) { if (mensaje == null) mensaje = l; else animacion = l; }
            if (c instanceof JProgressBar p) progreso = p;
        }
    }

    @Test
    void elMensajeSeBorraSolo() throws Exception {
        assertEquals("Guardado", edt(() -> { barra.setMensaje("Guardado"); return mensaje.getText(); }));
        // The message clears by itself within six seconds, without any further call.
        assertTrue(esperar(() -> mensaje.getText().isEmpty(), 6000));
    }

    @Test
    void ocupadoAnimaElIconoYLaBarraProgresa() throws Exception {
        Icon reposo = edt(animacion::getIcon);
        Icon primero = edt(() -> { barra.arrancarOcupado(); return animacion.getIcon(); });
        // Starting the busy state replaces the resting icon and puts the progress bar into
        // indeterminate mode.
        assertNotSame(reposo, primero);
        assertTrue(edt(progreso::isIndeterminate));
        assertTrue(esperar(() -> animacion.getIcon() != primero, 2000), "el icono no cambia");

        // Reporting a value such as 40 takes the bar out of indeterminate mode.
        assertEquals(40, edt(() -> { barra.progresando(40); return progreso.getValue(); }));
        assertFalse(edt(progreso::isIndeterminate));

        assertEquals(0, edt(() -> { barra.pararOcupado(); return progreso.getValue(); }));
        // The pause gives a timer that was still running time to change the icon, so getting the
        // resting icon back proves the timer stopped.
        Thread.sleep(100); // el reloj del icono queda parado
        assertSame(reposo, edt(animacion::getIcon));
    }
}
