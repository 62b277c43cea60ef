package draviRo.core.gui;

import draviRo.core.JeAplicacion;
import draviRo.core.propiedad.JeOyentePropiedad;
import draviRo.core.propiedad.JePropiedad;
import draviRo.core.propiedad.JePropiedadExpression;

import java.awt.Color;
import java.awt.Font;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;

import javax.swing.JTextField;

/**
 * Conecta una propiedad expresión con un JTextField.
 */
public class JeConectorPropExpressionJTextField implements JeOyentePropiedad,
		FocusListener, KeyListener {

	/**
	 * Propiedad a la que está conectada esta caja.
	 */
	private JePropiedadExpression propiedad;
	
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
	public JeConectorPropExpressionJTextField(JePropiedadExpression prop, JTextField text) {
		propiedad=prop;
		cajaTexto=text;
		propiedad.addOyentePropiedad(this);
		cajaTexto.addFocusListener(this);
		cajaTexto.addKeyListener(this);
		actualizarCajaTexto();
	}
	
	/**
	 * Actualiza el estado del componente.<br><br>
	 * 
	 * Muestra el valor y puede cambiar su formato si no es el valor por defecto.<br><br>
	 * Muestra error si hay algún valor que no es correcto para la propiedad.<br><br>
	 * 
	 * Deshabilita el componente si la propiedad no está habilitada.<br><br>
	 * Lo oculta si usa espacio pero no se muestra.<br><br>
	 * 
	 * Muestra el valor por defecto al pasar el ratón por encima.
	 */
	public void actualizarCajaTexto() {
		cajaTexto.setVisible(propiedad.esVisible());
		
		cajaTexto.setEditable(propiedad.esEditable());
		
		// This runs after setEditable, so a non-applicable property ends read-only even when
		// editable, and its box shows a single space instead of the value.
		if (propiedad.esAplicable()) {
			cajaTexto.setText(propiedad.toString());
		} else {
			cajaTexto.setEditable(false);
			cajaTexto.setText(" ");
		}
		
		// Bold marks a value that differs from its default; only the style changes, not family or
		// size. getValor must not be null for this equals call.
		if (!propiedad.getValor().equals(propiedad.getValorDefecto()))
			cajaTexto.setFont(new Font(cajaTexto.getFont().getFamily(),Font.BOLD,cajaTexto.getFont().getSize()));
		else
			cajaTexto.setFont(new Font(cajaTexto.getFont().getFamily(),Font.PLAIN,cajaTexto.getFont().getSize()));
			
		// Red text marks a value the property reports as erroneous.
		if (propiedad.tieneError())
			cajaTexto.setForeground(Color.red);
		else
			cajaTexto.setForeground(Color.black);
		
		// The tooltip is the parent's text, a dot, the localised property name and the
		// "tooltipValorDefecto" resource, with no separator after the name.
		cajaTexto.setToolTipText(propiedad.getPadre().toString()+"."+propiedad.getPadre().getRecurso(propiedad.getNombre())+propiedad.getPadre().getRecurso("tooltipValorDefecto"));
	}
	
	/**
	 * Controla si se ha cambiado el valor de la propiedad rellenando la caja de texto.<br><br>
	 * Lo almacena en caso afirmativo.<br>
	 */
	public void focusLost(FocusEvent e) {
		// Actualiza la propiedad
		JeAplicacion apli = propiedad.getPadre().getAplicacion();
		// The raw text is sent on every focus loss, changed or not, and interpreting it is left to
		// the cambiarPropiedad action.
		Object argumentos[] = { propiedad, cajaTexto.getText() };
		apli.getAccion("cambiarPropiedad").ejecutar(argumentos);
	}
	
	/**
	 * Controla si se ha obtenido el foco el componente para seleccionar su contenido y facilitar la edición.
	 */
	public void focusGained(FocusEvent e) {
		// Selecting everything makes the first keystroke replace the whole value.
		cajaTexto.selectAll();
	}
	
	/**
	 * Controla que CTRL-D sea lo último que se pulsa.
	 * @see KeyListener
	 */
	public void keyTyped(KeyEvent e) {
		char caracter = e.getKeyChar();
		// With Ctrl held, D reaches keyTyped as control character 4; every other key is ignored
		// here.
		if (caracter==4) {
			if (e.isControlDown()==true) {
				// CTRL-D pulsado
				if (propiedad.esEditable()) {
					// Cambia la propiedad
					JeAplicacion apli = propiedad.getPadre().getAplicacion();
					// The default goes through the same cambiarPropiedad action as a typed value,
					// and only when the property is editable.
					Object argumentos[] = { propiedad, propiedad.getValorDefecto() };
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
	 * Función llamada desde la propiedad que se conecta a esta caja de texto
	 * para que actualice su información si cambia.
	 */
	public void propiedadCambiada(JePropiedad propiedad) {
		actualizarCajaTexto();
	}

}
