package draviRo.core.gui;

import draviRo.core.JeAplicacion;
import draviRo.core.propiedad.JeOyentePropiedad;
import draviRo.core.propiedad.JePropiedad;
import draviRo.core.propiedad.JePropiedadBoolean;

import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;

import javax.swing.JCheckBox;

//==============================================================================
/**
 * Representa la conexión entre una casilla de verificación y una propiedad
 * booleana (JePropiedadBoolean).
 * <p>
 * La casilla se sincroniza con los cambios en la propiedad: su valor,
 * visibilidad y si es editable.
 * <p>
 * El conector se registra como oyente de la propiedad y de la casilla
 * (cambios de estado y teclas pulsadas).
 * <ul>
 *   <li>Actualizar contenido de la casilla</li>
 * </ul>
 *
 */
public class JeConectorPropBooleanJCheckBox implements JeOyentePropiedad, ItemListener, KeyListener {

	//--------------------------------------------------------------------------
	/* Atributos */

	/** Propiedad booleana conectada. */
	private JePropiedadBoolean propiedad;
	
	/** Casilla que muestra el valor de la propiedad. */
	private JCheckBox caja;

	//--------------------------------------------------------------------------
	/* Métodos */

	/**
	 * Se registra como oyente de la propiedad y de la casilla.
	 * <p>
	 * Asigna a la casilla el texto del nombre de la propiedad y actualiza
	 * su estado.
	 * 
	 * @param prop Propiedad en la que se basa.
	 * @param check Casilla que muestra el valor de la propiedad.
	 */
	public JeConectorPropBooleanJCheckBox(JePropiedadBoolean prop, JCheckBox check) {
		propiedad = prop;
		caja = check;
		
		propiedad.addOyentePropiedad(this);
		// setSelected in actualizarCaja also fires itemStateChanged when it changes the box, which
		// then finds the property already holding that value and sends nothing.
		caja.addItemListener(this);
		caja.addKeyListener(this);
		
		// The label is the parent's resource text keyed by the property name.
		caja.setText(propiedad.getPadre().getRecurso(propiedad.getNombre()));
		
		actualizarCaja();
	}
	
	/**
	 * Actualiza la casilla con el valor y el estado de la propiedad.
	 */
	public void actualizarCaja() {
		// A property that is not applicable is shown disabled even if editable, and its tick is
		// left as it was.
		caja.setVisible(propiedad.esVisible());
		caja.setEnabled(propiedad.esEditable());
		if ( propiedad.esAplicable() ) {
			caja.setSelected(propiedad.getValor());
		} else {
			caja.setEnabled(false);
		}
		// The tooltip is the parent's name, a dot, the property label, then the default-value
		// hint.
		caja.setToolTipText(propiedad.getPadre().toString() + "."
				+ propiedad.getPadre().getRecurso(propiedad.getNombre())
				+ propiedad.getPadre().getRecurso("tooltipValorDefecto"));
	}
	
	/**
	 * Al pulsar Control-D se devuelve la propiedad a su valor por defecto.
	 */
	public void keyTyped(KeyEvent e) {
		
		char caracter = e.getKeyChar();

		// Control+D
		if (caracter==4 && e.isControlDown()) {
			if (propiedad.esEditable()) {
				JeAplicacion apli = propiedad.getPadre().getAplicacion();
				Object[] argumentos = new Object[2];
				argumentos[0] = propiedad;
				// The default value goes through the same action as a click, wrapped as a Boolean.
				argumentos[1] = new Boolean(propiedad.getValorDefecto());
				apli.getAccion("cambiarPropiedad").ejecutar(argumentos);
				// Refreshes the box to show the restored default.
				actualizarCaja();
			}
		}
	}
	public void keyPressed(KeyEvent e) {}
	public void keyReleased(KeyEvent e) {}

	/**
	 * Al cambiar el estado ejecuta la acción de cambiar propiedad.
	 * 
	 * @param e El evento.
	 */
	public void itemStateChanged(ItemEvent e) {
		// Runs on both selection and deselection, sending the box's current state unless the
		// property already holds it.
		if (caja.isSelected() == propiedad.getValor()) return;
		JeAplicacion apli = propiedad.getPadre().getAplicacion();
		Object[] argumentos = new Object[2];
		argumentos[0] = propiedad;
		argumentos[1] = new Boolean(caja.isSelected());
		apli.getAccion("cambiarPropiedad").ejecutar(argumentos);
	}

	/**
	 * Si se actualiza el objeto propiedad volvemos a actualizar el contenido
	 * de la casilla.
	 * 
	 * @param p Propiedad cambiada.
	 */
	public void propiedadCambiada(JePropiedad p) {
		actualizarCaja();
	}

}
