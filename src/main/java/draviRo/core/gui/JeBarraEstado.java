package draviRo.core.gui;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.Icon;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JProgressBar;
import javax.swing.JSeparator;
import javax.swing.Timer;
import javax.swing.border.EmptyBorder;

//==============================================================================
/**
 * Representa la barra de estado de la aplicación.
 * <p>
 * Contiene un mensaje y una barra de progreso. Se utiliza la clase JeBarraEstado
 * con dos objetos tipo Timer para crear las animaciones necesarias.
 * <ul>
 *   <li>setMensaje</li>
 *   <li>arrancarOcupado y pararOcupado</li>
 *   <li>progresando.</li>
 * </ul>
 *
 */
public class JeBarraEstado extends JPanel {
	
	//--------------------------------------------------------------------------
	/* Constantes */

	private final Insets borde;
	private final JLabel mensaje;
	private final JProgressBar barraProgreso;
	private final JLabel etiquetaAnimacion;

	/** Tiempo en milisegundos que se muestra un mensaje. */
	private final int tiempoMensaje;

	/** Temporizador que borra el mensaje. */
	private final Timer relojMensaje;
	
	/** Temporizador que gestiona el icono que indica el proceso. */
	private final Timer relojIcono;
	
	/** Icono que indica que está liberado. */
	private final Icon iconoReposo;
	
	/** Iconos para mostrar aplicación ocupada. */
	private final Icon[] iconosOcupado = new Icon[15];
	
	/** Cambio en ms de cada frame. */
	private final int animacionIconos;
	
	//--------------------------------------------------------------------------
	/* Atributos */
	
	/** Índice del icono que se muestra. */
	private int indiceIconoOcupado = 0;

	//--------------------------------------------------------------------------
	/* Constructores */
	
	/**
	 * Crea un nueva barra de estado para la aplicación  y crea los manejadores
	 * necesarios para las animaciones.
	 */
	public JeBarraEstado() {
		
		super(new GridBagLayout());
		setBorder(new EmptyBorder(2, 0, 3, 0));
		
		borde = new Insets(0, 0, 0, 0);
		mensaje = new JLabel();
		barraProgreso = new JProgressBar(0, 100);
		etiquetaAnimacion = new JLabel();

		// Inicializa el temporizador para el mensaje en la barra de estado.
		tiempoMensaje = 5000;
		// The timer fires once. setMensaje restarts it, so each new message stays for the full
		// 5000 ms.
		relojMensaje = new Timer(tiempoMensaje, new ClearOldMessage());
		relojMensaje.setRepeats(false);

		// Inicializa el temporizador para las animaciones en la barra de estado
		// y los frames de la animación.
		animacionIconos = 30;
		iconoReposo = JeUtil.cargarImagen("/draviRo/core/imagenes/iconoReposo.png");
		for (int i=0; i<iconosOcupado.length; i++) {
			// Frame files are numbered 0 to 14, matching the 15-slot array.
			iconosOcupado[i] = JeUtil.cargarImagen("/draviRo/core/imagenes/iconoOcupado" + i + ".png");
		}
		// The timer repeats every 30 ms, so 15 frames make one cycle of about 450 ms.
		relojIcono = new Timer(animacionIconos, new UpdateBusyIcon());

		// Inicializa la progress bar.
		barraProgreso.setEnabled(false);
		etiquetaAnimacion.setIcon(iconoReposo);

		// Prepara las restricciones del layout y añade los elementos.
		GridBagConstraints c = new GridBagConstraints();
		initGridBagConstraints(c);
		// REMAINDER makes the separator fill the first row, which pushes the message, bar and icon
		// onto the next row.
		c.gridwidth = GridBagConstraints.REMAINDER;
		c.fill = GridBagConstraints.HORIZONTAL;
		c.weightx = 1.0;
		add(new JSeparator(), c);

		initGridBagConstraints(c);
		c.insets = new Insets(3, 6, 0, 3);
		// Only the message has horizontal weight, so it takes all spare width while the bar and
		// icon keep their preferred sizes.
		c.weightx = 1.0;
		c.fill = GridBagConstraints.HORIZONTAL;
		add(mensaje, c);

		initGridBagConstraints(c);
		c.insets = new Insets(3, 3, 0, 3);
		add(barraProgreso, c);

		initGridBagConstraints(c);
		c.insets = new Insets(3, 3, 0, 6);
		add(etiquetaAnimacion, c);
		
	}
	
	//--------------------------------------------------------------------------
	/* Métodos */

	/**
	 * Muestra el mensaje proporcionado y activa el temporizador de borrado del
	 * mensaje, borrándolo al finalizar su cuenta atrás.
	 * 
	 * @param texto Texto a mostrar.
	 */
	public void setMensaje(String texto) {
		// A null text is shown as empty and still restarts the clear timer.
		mensaje.setText(texto==null ? "" : texto);
		relojMensaje.restart();
	}
	
	/**
	 * Inicializa los valores por defecto de cada uno de los campos del manejador
	 * 
	 * @param c Objeto con los valores que definen la posición del elemento.
	 */
	private void initGridBagConstraints(GridBagConstraints c) {
		c.anchor = GridBagConstraints.CENTER;
		c.fill = GridBagConstraints.NONE;
		c.gridwidth = 1;
		c.gridheight = 1;
		c.gridx = GridBagConstraints.RELATIVE;
		c.gridy = GridBagConstraints.RELATIVE;
		// All components share this one zero Insets instance unless they are given their own.
		c.insets = borde;
		c.ipadx = 0;
		c.ipady = 0;
		c.weightx = 0;
		c.weighty = 0;
	}
	
	//--------------------------------------------------------------------------
	/* Listener que controla el tiempo que se muestra un mensaje. */
	private class ClearOldMessage implements ActionListener {
		
		// Borra el mensaje actual.
		public void actionPerformed(ActionEvent e) {
			mensaje.setText("");
		}
		
	}

	//--------------------------------------------------------------------------
	/* Listener que controla qué fotograma del icono se muestra. */
	private class UpdateBusyIcon implements ActionListener {
		
		public void actionPerformed(ActionEvent e) {
			++indiceIconoOcupado;
			// Wraps from the last frame back to 0; for example, 14 + 1 becomes 15 % 15 = 0.
			indiceIconoOcupado = indiceIconoOcupado % iconosOcupado.length;
			etiquetaAnimacion.setIcon(iconosOcupado[indiceIconoOcupado]);
		}
		
	}
	
	//==========================================================================

	/**
	 * Arranca el reloj del icono y la animación de la barra.
	 */
	public void arrancarOcupado() {
		// Calling this while already busy does not restart the animation from frame 0.
		if (!relojIcono.isRunning()) {
			etiquetaAnimacion.setIcon(iconosOcupado[0]);
			indiceIconoOcupado = 0;
			relojIcono.start();
		}
		barraProgreso.setEnabled(true);
		// The bar stays indeterminate until pararOcupado or progresando is called.
		barraProgreso.setIndeterminate(true);
	}
	
	/**
	 * Para el reloj del icono y la animación de la barra.
	 */
	public void pararOcupado() {
		relojIcono.stop();
		etiquetaAnimacion.setIcon(iconoReposo);
		barraProgreso.setIndeterminate(false);
		barraProgreso.setEnabled(false);
		// The value returns to 0, so the next progress starts empty.
		barraProgreso.setValue(0);
	}
	
	/**
	 * Actualiza la barra de progreso con el valor actual de 0 a 100.
	 *  
	 * @param valor Valor de la barra de progreso.
	 */
	public void progresando(int valor) {
		barraProgreso.setEnabled(true);
		barraProgreso.setIndeterminate(false);
		// The bar's model clamps values outside 0 to 100.
		barraProgreso.setValue(valor);
	}

}
