package draviRo.core.gui;

import draviRo.core.JeAplicacion;
import draviRo.core.propiedad.JeOyentePropiedad;
import draviRo.core.propiedad.JePropiedad;
import draviRo.core.propiedad.JePropiedadList;

import java.awt.Font;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;

import javax.swing.JComboBox;

/**
 * Conecta una propiedad list con un JComboBox.<br><br>
 * 
 * La propiedad debe estar habilitada, visible y ser aplicable.
 * La propiedad sólo se podrá modificar si es además de editable.
 * 
 */
public class JeConectorPropListJComboBox implements JeOyentePropiedad, ActionListener, KeyListener {

	/**
	 * Propiedad a la que está conectada esta caja.
	 */
	private JePropiedadList propiedad;
	
	/**
	 * Caja de texto que muestra las opciones de la propiedad.
	 */
	private JComboBox comboBox;
	
	/**
	 * Variable que controla si se está en proceso de conexión o de actualización.
	 */
	private boolean conectando=false;
	
	/**
	 * Constructor por defecto.
	 */
	public JeConectorPropListJComboBox() {
		propiedad=null;
		comboBox=null;
	}
	
	/**
	 * Constructor.<br><br>
	 * 
	 * Conecta la caja de texto a la propiedad indicada, mostrándola en el componente.
	 * 
	 * @param prop Propiedad a la que se conecta.
	 * @param combo Caja de texto donde se muestra la propiedad.
	 */
	public JeConectorPropListJComboBox(JePropiedadList prop, JComboBox combo) {
		conectar(prop,combo);
	}
	
	/**
	 * Conecta el objeto tense con la propiedad indicada desconectando la existente si la hubiera.<br>
	 * Actualiza su estado.<br><br>
	 * 
	 * @param prop Propiedad de entrada con la que se quiere conectar.
	 * @param combo Caja de texto donde se muestra la propiedad.
	 */
	public void conectar(JePropiedadList prop, JComboBox combo) {
		// This stays set while the combo is filled, so the action events fired by addItem and
		// setSelectedIndex are not sent back to the property.
		conectando=true;
		
		// Libera la propiedad anterior
		if (propiedad!=null)
			propiedad.delOyentePropiedad(this);

		// Libera el comboBox anterior
		if (comboBox!=null) {
			comboBox.removeActionListener(this);
			comboBox.removeKeyListener(this);
			// The previous combo is emptied so it keeps none of the old property's options.
			comboBox.removeAllItems();
		}
		
		// Enlaza propiedad y comboBox
		propiedad=prop;
		comboBox=combo;
		// prop and combo must be non-null, and the previous links are already released by now.
		propiedad.addOyentePropiedad(this);
		comboBox.addActionListener(this);
		comboBox.addKeyListener(this);
		
		// Rellena el comboBox con las opciones
		for (int i=0; i<propiedad.getOpcionesRecursos().size(); i++)
			comboBox.addItem(propiedad.getOpcionesRecursos().get(i));
		
		// Because the combo is not editable, only the listed options can be chosen.
		comboBox.setEditable(false);
				
		// Inicializa su información
		actualizarComboBox();
		
		conectando=false;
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
	public void actualizarComboBox() {
		// Refilling the combo fires action events that must not be sent back to the property.
		conectando=true;
		comboBox.setVisible(propiedad.esVisible());
		
		// The options are rebuilt on every update so the combo follows changes in
		// getOpcionesRecursos.
		comboBox.removeAllItems();
		for (int i=0; i<propiedad.getOpcionesRecursos().size(); i++)
			comboBox.addItem(propiedad.getOpcionesRecursos().get(i));
		
		// Enabled again when the property is editable, so a property that stops and then
		// resumes being applicable can be changed again.
		comboBox.setEnabled(propiedad.esEditable());
		if (propiedad.esAplicable()) {
			// The value is an index into the options, and JComboBox accepts only -1 up to the
			// option count minus one.
			comboBox.setSelectedIndex(propiedad.getValor());
		} else {
			comboBox.setEnabled(false);
		}
		
		// The default is compared as an index; bold marks a non-default choice. The font is a
		// fixed Sans-serif 12, not the combo's own.
		if (propiedad.getValor()!=propiedad.getValorDefecto())
			comboBox.setFont(new Font("Sans-serif",Font.BOLD,12));
		else
			comboBox.setFont(new Font("Sans-serif",Font.PLAIN,12));
			
		comboBox.setToolTipText(propiedad.getPadre().toString()+"."+propiedad.getPadre().getRecurso(propiedad.getNombre())+propiedad.getPadre().getRecurso("tooltipValorDefecto"));
		conectando=false;
	}
	
	/**
	 * Controla que CTRL-D sea lo último que se pulsa (restaurar valor por defecto).
	 * @see KeyListener
	 */
	public void keyTyped(KeyEvent e) {
		char caracter = e.getKeyChar();
		if (caracter==4) {
			if (e.isControlDown()==true) {
				// CTRL-D pulsado
				if (propiedad.esEditable()) {
					// Cambia la propiedad
					JeAplicacion apli = propiedad.getPadre().getAplicacion();
					// The default index is turned into its option text, the same form
					// actionPerformed sends.
					Object argumentos[] = { propiedad, propiedad.getOpcionesRecursos().get(propiedad.getValorDefecto()) };
					apli.getAccion("cambiarPropiedad").ejecutar(argumentos);
					// Actualiza el componente
					actualizarComboBox();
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
		actualizarComboBox();
	}

	/**
	 * Función llamada desde el jComboBox cuando cambia la opción seleccionada para almacenar el valor en la propiedad.
	 */
	public void actionPerformed(ActionEvent arg0) {
		// Index -1 occurs while the combo is empty or has no selection, and those events are
		// skipped, as is any event during conectar or a refresh.
		if ((comboBox.getSelectedIndex()>=0) && (conectando==false)) {
			// Actualiza la propiedad
			JeAplicacion apli = propiedad.getPadre().getAplicacion();
			// The option text at the selected index is sent, not the index.
			Object argumentos[] = { propiedad, propiedad.getOpcionesRecursos().get(comboBox.getSelectedIndex()) };
			apli.getAccion("cambiarPropiedad").ejecutar(argumentos);
		}
	}
	
}
