package draviRo.core.gui;

import draviRo.core.JeAplicacion;
import draviRo.core.propiedad.JeOyentePropiedad;
import draviRo.core.propiedad.JePropiedad;
import draviRo.core.propiedad.JePropiedadString;

import java.awt.Font;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;

import javax.swing.JTextArea;

/**
 * Conecta una propiedad String con un JTextArea.<br><br>
 * 
 * La propiedad debe estar habilitada, visible y ser aplicable.
 * La propiedad sólo se podrá modificar si es además de editable.
 * 
 */
public class JeConectorPropStringJTextArea implements JeOyentePropiedad, FocusListener, KeyListener {

	/**
	 * Propiedad a la que está conectada esta caja.
	 */
	private JePropiedadString propiedad;
	
	/**
	 * Caja de texto que muestra el valor de la propiedad.
	 */
	private JTextArea cajaTexto;
	
	/**
	 * Constructor por defecto.
	 */
	public JeConectorPropStringJTextArea() {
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
	public JeConectorPropStringJTextArea(JePropiedadString prop, JTextArea text) {
		conectar(prop,text);
	}
	
	/**
	 * Conecta el objeto tense con la propiedad indicada desconectando la existente si la hubiera.<br>
	 * Actualiza su estado.<br><br>
	 * 
	 * @param prop Propiedad de entrada con la que se quiere conectar.
	 * @param text Caja de texto donde se muestra la propiedad.
	 */
	public void conectar(JePropiedadString prop, JTextArea text) {
		// Libera la propiedad anterior
		if (propiedad!=null)
			propiedad.delOyentePropiedad(this);

		// Libera el cuadro de texto anterior
		if (cajaTexto!=null) {
			// The old listeners are removed first so the previous area stops sending focus and key
			// events to this connector.
			cajaTexto.removeFocusListener(this);
			cajaTexto.removeKeyListener(this);
		}
		
		// Enlaza propiedad y cuadro de texto
		propiedad=prop;
		cajaTexto=text;
		// prop and text must be non-null, and the previous links are already released by now.
		propiedad.addOyentePropiedad(this);
		cajaTexto.addFocusListener(this);
		cajaTexto.addKeyListener(this);
		
		// Inicializa su información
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
			// Clearing and then appending puts the value in as plain text; getValor must not be
			// null here.
			cajaTexto.setText("");
			cajaTexto.append(propiedad.getValor());
		} else {
			cajaTexto.setEditable(false);
			cajaTexto.setText(" ");
		}
		
		// Bold marks a value that differs from its default, keeping family and size; getValor must
		// not be null for equals.
		if (!propiedad.getValor().equals(propiedad.getValorDefecto()))
			cajaTexto.setFont(new Font(cajaTexto.getFont().getFamily(),Font.BOLD,cajaTexto.getFont().getSize()));
		else
			cajaTexto.setFont(new Font(cajaTexto.getFont().getFamily(),Font.PLAIN,cajaTexto.getFont().getSize()));
			
		// The tooltip is the parent's text, a dot, the localised property name and the
		// "tooltipValorDefecto" resource, with no separator.
		cajaTexto.setToolTipText(propiedad.getPadre().toString()+"."+propiedad.getPadre().getRecurso(propiedad.getNombre())+propiedad.getPadre().getRecurso("tooltipValorDefecto"));
	}
	
	/**
	 *  Controla si se ha cambiado el valor de la propiedad rellenando la caja de texto.<br><br>
	 *  
	 *  Lo almacena en caso afirmativo.<br>
	 */
	public void focusLost(FocusEvent e) {
		// A non-applicable property shows a placeholder, not its value, and unchanged text has
		// nothing to store; neither is sent.
		if (!propiedad.esAplicable() || cajaTexto.getText().equals(propiedad.getValor())) return;
		// Actualiza la propiedad
		JeAplicacion apli = propiedad.getPadre().getAplicacion();
		// The whole area text is sent.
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
		// With Ctrl held, D reaches keyTyped as control character 4.
		if (caracter==4) {
			if (e.isControlDown()==true) {
				// CTRL-D pulsado
				if (propiedad.esEditable()) {
					// Cambia la propiedad
					JeAplicacion apli = propiedad.getPadre().getAplicacion();
					// The default is a String, sent the same way as text typed into the area.
					Object argumentos[] = { propiedad, propiedad.getValorDefecto() };
					apli.getAccion("cambiarPropiedad").ejecutar(argumentos);
					// Actualiza el cuadro de texto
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
