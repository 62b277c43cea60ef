package draviRo.core.gui;

import draviRo.core.JeAplicacion;
import draviRo.core.propiedad.JeOyentePropiedad;
import draviRo.core.propiedad.JePropiedad;
import draviRo.core.propiedad.JePropiedadFloat;

import java.awt.Font;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;

import javax.swing.JTextField;

/**
 * Conecta una propiedad float con un JTextField.<br><br>
 * 
 * La propiedad debe estar habilitada, visible y ser aplicable.
 * La propiedad sólo se podrá modificar si es además de editable.
 * 
 */
public class JeConectorPropFloatJTextField implements JeOyentePropiedad, FocusListener, KeyListener {

	/**
	 * Propiedad a la que está conectada esta caja.
	 */
	private JePropiedadFloat propiedad;
	
	/**
	 * Caja de texto que muestra el valor de la propiedad.
	 */
	private JTextField cajaTexto;
	
	/**
	 * Constructor por defecto.
	 */
	public JeConectorPropFloatJTextField() {
		// Nothing is registered yet, so actualizarCajaTexto must not be called until conectar has
		// run.
		propiedad=null;
		cajaTexto=null;
	}
	
	/**
	 * Constructor.<br><br>
	 * 
	 * Conecta la caja de texto a la propiedad indicada, mostrándola en el componente.
	 * 
	 * @param prop Propiedad a la que se conecta.
	 * @param text Caja de texto donde se muestra la propiedad.
	 */
	public JeConectorPropFloatJTextField(JePropiedadFloat prop, JTextField text) {
		conectar(prop,text);
	}
	
	/**
	 * Conecta la caja de texto con la propiedad indicada desconectando la existente si la hubiera.<br>
	 * Actualiza su estado.<br><br>
	 * 
	 * @param prop Propiedad de entrada con la que se quiere conectar.
	 * @param text Caja de texto donde se muestra la propiedad.
	 */
	public void conectar(JePropiedadFloat prop, JTextField text) {
		// Libera la propiedad anterior
		if (propiedad!=null)
			propiedad.delOyentePropiedad(this);

		// Libera el cuadro de texto anterior
		if (cajaTexto!=null) {
			// The old listeners are removed first so the previous box stops sending focus and key
			// events to this connector.
			cajaTexto.removeFocusListener(this);
			cajaTexto.removeKeyListener(this);
		}
		
		// Enlaza propiedad y cuadro de texto
		propiedad=prop;
		cajaTexto=text;
		// prop and text must be non-null, and by this point the previous links are already
		// released.
		propiedad.addOyentePropiedad(this);
		cajaTexto.addFocusListener(this);
		cajaTexto.addKeyListener(this);
		
		// Inicializa su información
		actualizarCajaTexto();
	}
	
	/**
	 * Actualiza la información de la caja de texto.<br><br>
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
		// read-only whatever esEditable returns.
		cajaTexto.setEditable(propiedad.esEditable());
		
		if (propiedad.esAplicable()) {
			cajaTexto.setText(propiedad.toString());
		} else {
			cajaTexto.setEditable(false);
			cajaTexto.setText(" ");
		}
		
		// Bold marks a value that differs from its default, keeping the current font family and
		// size.
		if (propiedad.getValor()!=propiedad.getValorDefecto())
			cajaTexto.setFont(new Font(cajaTexto.getFont().getFamily(),Font.BOLD,cajaTexto.getFont().getSize()));
		else
			cajaTexto.setFont(new Font(cajaTexto.getFont().getFamily(),Font.PLAIN,cajaTexto.getFont().getSize()));
			
		// The tooltip includes the allowed range; with minimum 0.0 and maximum 1.0 the middle part
		// reads ": [0.0, 1.0] ".
		cajaTexto.setToolTipText(propiedad.getPadre().toString()+"."+propiedad.getPadre().getRecurso(propiedad.getNombre())+": ["+propiedad.getMinimo()+", "+propiedad.getMaximo()+"] "+propiedad.getPadre().getRecurso("tooltipValorDefecto"));
	}
	
	/**
	 * Controla si se ha cambiado el valor de la propiedad rellenando la caja de texto.<br><br>
	 * 
	 * Lo almacena en caso afirmativo.<br>
	 */
	public void focusLost(FocusEvent e) {
		// Actualiza la propiedad
		JeAplicacion apli = propiedad.getPadre().getAplicacion();
		// The raw text is sent on every focus loss, changed or not, and turning it into a number
		// is left to cambiarPropiedad.
		Object argumentos[] = { propiedad, cajaTexto.getText() };
		apli.getAccion("cambiarPropiedad").ejecutar(argumentos);
	}
	
	/**
	 * Controla que al entrar en el componente se seleccione todo el contenido.
	 */
	public void focusGained(FocusEvent e) {
		cajaTexto.selectAll();
	}
	
	/**
	 * Controla el uso de CTRL+D para restaurar el valor por defecto.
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
					// The default is sent as a string, the same form focusLost uses for typed
					// text.
					Object argumentos[] = { propiedad, propiedad.getValorDefectoString() };
					apli.getAccion("cambiarPropiedad").ejecutar(argumentos);
					// Actualiza el componente
					actualizarCajaTexto();
				}
			}
		}
	}
	
	/**
	 * DUMMY
	 */
	public void keyPressed(KeyEvent e) {}
	/**
	 * DUMMY
	 */
	public void keyReleased(KeyEvent e) {}

	/**
	 * Función llamada desde la propiedad que se conecta a esta caja de texto para que actualice su información si cambia.
	 */
	public void propiedadCambiada(JePropiedad propiedad) {
		actualizarCajaTexto();
	}
	
}
