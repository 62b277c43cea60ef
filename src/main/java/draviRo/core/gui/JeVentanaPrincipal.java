package draviRo.core.gui;

import java.awt.BorderLayout;

import javax.swing.JFrame;
import javax.swing.JMenuBar;
import javax.swing.JPanel;
import javax.swing.JToolBar;

//==============================================================================
/**
 * Ventana principal de la aplicación: barra de menús, barra de herramientas,
 * panel central y barra de estado al pie.
 * <p>
 * Al cerrarla no hace nada por sí misma: la aplicación ejecuta su acción salir.
 *
 */
public class JeVentanaPrincipal extends JFrame {

	/** Panel donde la aplicación coloca su interfaz. */
	private final JPanel panelCentral = new JPanel(new BorderLayout());

	/** Barra de herramientas. */
	private final JToolBar barraHerramientas = new JToolBar();

	/** Barra de estado. */
	private final JeBarraEstado barraEstado = new JeBarraEstado();

	/**
	 * Crea la ventana con sus barras y el panel central vacío.
	 */
	public JeVentanaPrincipal() {
		setDefaultCloseOperation(DO_NOTHING_ON_CLOSE);
		setJMenuBar(new JMenuBar());
		barraHerramientas.setFloatable(false);
		getContentPane().add(barraHerramientas, BorderLayout.NORTH);
		getContentPane().add(panelCentral, BorderLayout.CENTER);
		getContentPane().add(barraEstado, BorderLayout.SOUTH);
	}

	public JPanel getPanelCentral() {
		return panelCentral;
	}

	public JToolBar getBarraHerramientas() {
		return barraHerramientas;
	}

	public JeBarraEstado getBarraEstado() {
		return barraEstado;
	}
}
