package draviRo.core.gui;

import draviRo.core.JeAplicacion;
import draviRo.core.propiedad.JeOyentePropiedad;
import draviRo.core.propiedad.JePropiedad;
import draviRo.core.propiedad.JePropiedadBoolean;

import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

import javax.swing.JCheckBoxMenuItem;

/**
 * Conecta una propiedad booleana con un JCheckBoxMenuItem.<br><br>
 * 
 * La propiedad debe estar habilitada, visible y ser aplicable.
 * La propiedad sólo se podrá modificar si es además de editable.
 * 
 */
public class JeConectorPropBooleanJCheckBoxMenuItem implements JeOyentePropiedad, ItemListener {

	/**
	 * Propiedad a la que está conectado este menú.
	 */
	private JePropiedadBoolean propiedad;
	
	/**
	 * Elemento de menú que muestra el valor de la propiedad.
	 */
	private JCheckBoxMenuItem menu;
	
	/**
	 * Constructor.<br><br>
	 * 
	 * Conecta el elemento de menú a la propiedad indicada, mostrándola en el componente.
	 * 
	 * @param prop Propiedad a la que se conecta.
	 * @param check Menu check donde se muestra la propiedad.
	 */
	public JeConectorPropBooleanJCheckBoxMenuItem(JePropiedadBoolean prop, JCheckBoxMenuItem check) {
		propiedad=prop;
		menu=check;
		// Listeners are registered before the first update. The setSelected call in actualizarCaja
		// reaches itemStateChanged when it changes the check state, which then finds the property
		// already holding that state.
		propiedad.addOyentePropiedad(this);
		menu.addItemListener(this);
		actualizarCaja();
	}
	
	/**
	 * Actualiza el estado del componente.<br><br>
	 * 
	 * Muestra el valor de la propiedad.<br><br>
	 * 
	 * Deshabilita el componente si la propiedad no es editable o no es aplicable.<br><br>
	 * Lo oculta si la propiedad no es visible.
	 */
	public void actualizarCaja() {
		menu.setVisible(propiedad.esVisible());
		
		// This runs before the applicability check, so a non-applicable property ends disabled
		// even when it is editable.
		menu.setEnabled(propiedad.esEditable());
		
		if (propiedad.esAplicable()) {
			menu.setSelected(propiedad.getValor());
		} else {
			menu.setEnabled(false);
		}
	}
	
	/**
	 * Almacena en la propiedad el nuevo estado del elemento de menú.
	 */
	public void itemStateChanged(ItemEvent e) {
		// A state that the property already holds comes from actualizarCaja, not from the user,
		// and is not sent again.
		if (menu.isSelected() == propiedad.getValor()) return;
		// Actualiza la propiedad
		JeAplicacion apli = propiedad.getPadre().getAplicacion();
		// The checked state is passed boxed as a Boolean, and storing it is left to the
		// cambiarPropiedad action.
		Object argumentos[] = { propiedad, new Boolean(menu.isSelected()) };
		apli.getAccion("cambiarPropiedad").ejecutar(argumentos);
	}
	
	/**
	 * Función llamada desde la propiedad que se conecta a este menú para que actualice su información si cambia.
	 */
	public void propiedadCambiada(JePropiedad propiedad) {
		actualizarCaja();
	}
	
}
