/*
 * Checks that a JeTarea runs its ejecutar body on the thread that getThread returned before
 * arrancar, that its listeners hear "arrancando" and then "terminada", and that interrunpir
 * interrupts a running body. The helper tarea builds a task whose body waits up to five seconds on
 * the arrancada latch, which the listener counts down on hearing "arrancando", so the start notice
 * is recorded before the body can end. The fin latch lets the test thread wait for the end notice,
 * and a "terminada" heard off the event dispatch thread is recorded under a different text so the
 * list comparisons catch it.
 */
package draviRo.core;

import static java.util.concurrent.TimeUnit.SECONDS;
import static org.junit.jupiter.api.Assertions.*;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.CountDownLatch;

import javax.swing.SwingUtilities;

import org.junit.jupiter.api.Test;

class JeTareaTest {

    private final List<String> oido = new CopyOnWriteArrayList<>();
    private final CountDownLatch arrancada = new CountDownLatch(1);
    private final CountDownLatch fin = new CountDownLatch(1);
    private volatile Thread hiloEjecutar;
    private volatile boolean interrumpido;

    private JeTarea tarea(boolean esperarInterrupcion) {
        JeTarea t = new JeTarea() {
            public void ejecutar() {
                hiloEjecutar = Thread.currentThread();
                try {
                    // Espera a "arrancando"; si se interrumpe, lo anota
                    arrancada.await(5, SECONDS);
                    // The fresh latch is never counted down, so this body ends early only through
                    // interruption, which sets interrumpido; otherwise it ends after the
                    // five-second timeout.
                    if (esperarInterrupcion) new CountDownLatch(1).await(5, SECONDS);
                } catch (InterruptedException e) {
                    interrumpido = true;
                }
            }
        };
        t.addOyente((tarea, estado, arg) -> {
            // A "terminada" delivered outside the EDT is renamed, so the equality assertions below
            // fail unless the end notice arrives on that thread.
            if (estado.equals("terminada") && !SwingUtilities.isEventDispatchThread())
                estado = "terminada fuera del EDT";
            oido.add(estado);
            if (estado.equals("arrancando")) arrancada.countDown();
            if (estado.startsWith("terminada")) fin.countDown();
        });
        return t;
    }

    @Test
    void arrancarEjecutaEnSuHiloYAvisa() throws Exception {
        JeTarea t = tarea(false);
        // The thread is taken before arrancar so the assertion below can show ejecutar ran on the
        // task's own thread.
        Thread hilo = t.getThread();
        t.arrancar();
        assertTrue(fin.await(5, SECONDS));
        assertSame(hilo, hiloEjecutar); // el hilo propio, no el llamante
        assertEquals(List.of("arrancando", "terminada"), oido);
        // Once the task has finished, getThread must give null.
        assertNull(t.getThread());
    }

    @Test
    void interrunpirInterrumpeElHiloYAvisa() throws Exception {
        JeTarea t = tarea(true);
        t.arrancar();
        t.interrunpir();
        assertTrue(fin.await(5, SECONDS));
        assertTrue(interrumpido);
        // "interrumpida" (hilo llamante) y "terminada" (EDT) pueden llegar en cualquier orden
        assertTrue(oido.equals(List.of("arrancando", "interrumpida", "terminada"))
                || oido.equals(List.of("arrancando", "terminada", "interrumpida")), oido.toString());
    }
}
