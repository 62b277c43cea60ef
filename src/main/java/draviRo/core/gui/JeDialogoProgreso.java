package draviRo.core.gui;

import java.awt.BorderLayout;
import java.awt.FlowLayout;

import javax.swing.BorderFactory;
import javax.swing.Icon;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JProgressBar;

//==============================================================================
/**
 * Diálogo no modal con un mensaje, una barra de progreso y un botón que lo
 * cierra (inhabilitado hasta que se indique con setBoton).
 *
 */
public class JeDialogoProgreso extends JDialog {

	private final JProgressBar barra;
	private final JButton boton;

	/**
	 * @param frame Ventana propietaria.
	 * @param titulo Título del diálogo.
	 * @param icono Icono del mensaje o null.
	 * @param textoBoton Texto del botón.
	 * @param mensaje Mensaje mostrado.
	 * @param min Valor mínimo del progreso.
	 * @param max Valor máximo del progreso.
	 */
	public JeDialogoProgreso(JFrame frame, String titulo, Icon icono, String textoBoton, String mensaje, int min, int max) {
		super(frame, titulo, false);
		barra = new JProgressBar(min, max);
		barra.setStringPainted(true);
		boton = new JButton(textoBoton);
		boton.setEnabled(false);
		boton.addActionListener(e -> dispose());
		JPanel panel = new JPanel(new BorderLayout(5, 5));
		panel.setBorder(BorderFactory.createEmptyBorder(10, 10, 10, 10));
		panel.add(new JLabel(mensaje, icono, JLabel.LEFT), BorderLayout.NORTH);
		panel.add(barra, BorderLayout.CENTER);
		JPanel botones = new JPanel(new FlowLayout(FlowLayout.RIGHT));
		botones.add(boton);
		panel.add(botones, BorderLayout.SOUTH);
		getContentPane().add(panel);
		setValor(min);
		pack();
		setLocationRelativeTo(frame);
	}

	/**
	 * Actualiza el progreso, mostrado como "valor / máximo".
	 * 
	 * @param valor Valor del progreso.
	 */
	public void setValor(int valor) {
		barra.setValue(valor);
		barra.setString(valor + " / " + barra.getMaximum());
	}

	/**
	 * Habilita o no el botón y cambia su texto.
	 * 
	 * @param habilitado Si el botón se puede pulsar.
	 * @param texto Texto del botón.
	 */
	public void setBoton(boolean habilitado, String texto) {
		boton.setEnabled(habilitado);
		boton.setText(texto);
	}
}
