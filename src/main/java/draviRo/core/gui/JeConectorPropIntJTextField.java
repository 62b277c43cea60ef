package draviRo.core.gui;

import draviRo.core.JeAplicacion;
import draviRo.core.propiedad.JeOyentePropiedad;
import draviRo.core.propiedad.JePropiedad;
import draviRo.core.propiedad.JePropiedadInt;

import java.awt.Font;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;

import javax.swing.JTextField;

/**
 * Conecta una propiedad int con un JTextField.<br><br>
 * 
 * La propiedad debe estar habilitada, visible y ser aplicable.
 * La propiedad sólo se podrá modificar si es además de editable.
 * 
 */
public class JeConectorPropIntJTextField implements JeOyentePropiedad, FocusListener, KeyListener {

	/**
	 * Propiedad a la que está conectada esta caja.
	 */
	private JePropiedadInt propiedad;
	
	/**
	 * Caja de texto que muestra el valor de la propiedad.
	 */
	private JTextField cajaTexto;
	
	/**
	 * Constructor.<br><br>
	 * 
	 * Conecta la caja de texto a la propiedad indicada, mostrándola en el componente.
	 * 
	 * @param prop Propiedad a la que se conecta.
	 * @param text Caja de texto donde se muestra la propiedad.
	 */
	public JeConectorPropIntJTextField(JePropiedadInt prop, JTextField text) {
		propiedad=prop;
		cajaTexto=text;
		// Listeners are in place before the first update, and the connector stays registered with
		// this property and box for its whole life.
		propiedad.addOyentePropiedad(this);
		cajaTexto.addFocusListener(this);
		cajaTexto.addKeyListener(this);
		actualizarCajaTexto();
	}
		
	/**
	 * Actualiza el estado del componente.<br><br>
	 * 
	 * Muestra el valor y puede cambiar su formato si no es el valor por defecto.<br><br>
	 * 
	 * Deshabilita el componente si la propiedad no está habilitada.<br><br>
	 * Lo oculta si usa espacio pero no se muestra.<br><br>
	 * 
	 * Muestra el valor por defecto al pasar el ratón por encima.
	 */
	public void actualizarCajaTexto() {
		cajaTexto.setVisible(propiedad.esVisible());
		
		// The applicability check below runs after this, so a non-applicable property stays
		// read-only even when editable.
		cajaTexto.setEditable(propiedad.esEditable());
		
		if (propiedad.esAplicable()) {
			cajaTexto.setText(propiedad.toString());
		} else {
			cajaTexto.setEditable(false);
			cajaTexto.setText(" ");
		}
		
		// Bold marks a value that differs from its default, keeping family and size.
		if (propiedad.getValor()!=propiedad.getValorDefecto())
			cajaTexto.setFont(new Font(cajaTexto.getFont().getFamily(),Font.BOLD,cajaTexto.getFont().getSize()));
		else
			cajaTexto.setFont(new Font(cajaTexto.getFont().getFamily(),Font.PLAIN,cajaTexto.getFont().getSize()));
			
		// With minimum 0 and maximum 10, the middle part of the tooltip reads ": [0, 10] ".
		cajaTexto.setToolTipText(propiedad.getPadre().toString()+"."+propiedad.getPadre().getRecurso(propiedad.getNombre())+": ["+propiedad.getMinimo()+", "+propiedad.getMaximo()+"] "+propiedad.getPadre().getRecurso("tooltipValorDefecto"));
	}
	
	/**
	 * Controla si se ha cambiado el valor de la propiedad rellenando la caja de texto.<br><br>
	 * Lo almacena en caso afirmativo.<br>
	 */
	public void focusLost(FocusEvent e) {
		// Actualiza la propiedad
		JeAplicacion apli = propiedad.getPadre().getAplicacion();
		// The raw text is sent on every focus loss, and parsing it is left to cambiarPropiedad.
		Object argumentos[] = { propiedad, cajaTexto.getText() };
		apli.getAccion("cambiarPropiedad").ejecutar(argumentos);
	}
	
	/**
	 * Controla al entrar en el componente se seleccione todo el contenido.
	 */
	public void focusGained(FocusEvent e) {
		cajaTexto.selectAll();
	}
	
	/**
	 * Controla que CTRL-D sea lo último que se pulsa (restaurar valor por defecto).
	 * @see KeyListener
	 */
	public void keyTyped(KeyEvent e) {
		char caracter = e.getKeyChar();
		// With Ctrl held, D reaches keyTyped as control character 4.
		if (caracter==4) {
			if (e.isControlDown()==true) {
				// CTRL-D pulsado
				if (propiedad.esEditable()) {
					// Cambia la propiedad
					JeAplicacion apli = propiedad.getPadre().getAplicacion();
					// The default is boxed to Integer and sent as text, so 5 becomes "5", matching
					// what focusLost sends.
					Object argumentos[] = { propiedad, ((Integer) propiedad.getValorDefecto()).toString() };
					apli.getAccion("cambiarPropiedad").ejecutar(argumentos);
					// Actualiza el componente
					actualizarCajaTexto();
				}
			}
		}
	}	
	/**
	 * DUMMY
	 * @see KeyListener
	 */
	public void keyPressed(KeyEvent e) {}
	/**
	 * DUMMY
	 * @see KeyListener
	 */
	public void keyReleased(KeyEvent e) {}

	/**
	 * Función llamada desde la propiedad que se conecta a esta caja de texto para que actualice su información si cambia.
	 */
	public void propiedadCambiada(JePropiedad propiedad) {
		actualizarCajaTexto();
	}
	
}
