package draviRo.core.gui;

import draviRo.core.JeAplicacion;
import draviRo.core.JeComponente;
import draviRo.core.JeEntidad;
import draviRo.core.JeOyenteEntidad;
import draviRo.core.JeOyenteProyecto;
import draviRo.core.JeProyecto;

import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;

import javax.swing.JTextField;

//==============================================================================
/**
 * Representa la conexión entre el nombre de un componente (entidad o
 * proyecto) y una caja de texto. El conector se añade como oyente del
 * componente y de la caja de texto.
 * <ul>
 *   <li>Nombre cambiado y entidad eliminada.</li>
 * </ul>
 *
 */
public class JeConectorNombreJTextField implements JeOyenteEntidad, JeOyenteProyecto, FocusListener, KeyListener {

	//--------------------------------------------------------------------------
	/* Atributos */

	/** Componente cuyo nombre se muestra. */
	private JeComponente componente;

	/** Caja de texto asociada al nombre. */
	private JTextField cajaTexto;

	//--------------------------------------------------------------------------
	/* Constructores */

	/**
	 * Constructor por defecto.
	 * Se utiliza en los casos que el JeComponente destino cambia en el
	 * tiempo.
	 */
	public JeConectorNombreJTextField() {
		// Until conectar is called, focus events on a field would fail because there is no
		// component or field.
		componente = null;
		cajaTexto = null;
	}

	/**
	 * Constructor específico si no se va a sustituir el componente en el tiempo
	 * de funcionamiento de la aplicación.
	 * 
	 * @param comp Componente con el nombre.
	 * @param text Caja de texto que muestra el nombre del componente.
	 */
	public JeConectorNombreJTextField(JeComponente comp, JTextField text) {
		conectar(comp, text);
	}

	//--------------------------------------------------------------------------
	/* Métodos. */

	/**
	 * Se registra como oyente del componente y de la caja de texto, dejando
	 * de escuchar a los anteriores.
	 * 
	 * @param comp Componente con el nombre.
	 * @param text Caja de texto que muestra el nombre del componente.
	 */
	public void conectar(JeComponente comp, JTextField text) {

		// The previous component and field are detached first, so they stop driving this connector
		// once it is reconnected.
		if (componente!=null) {
			if (componente instanceof JeEntidad) {
				((JeEntidad) componente).delOyenteEntidad(this);
			} else if (componente instanceof JeProyecto) {
				((JeProyecto) componente).delOyenteProyecto(this);
			}
		}
		if (cajaTexto!=null) {
			cajaTexto.removeFocusListener(this);
			cajaTexto.removeKeyListener(this);
		}

		componente = comp;
		cajaTexto = text;
		
		// A component that is neither an entity nor a project is not listened to, so later renames
		// do not reach the field.
		if (componente instanceof JeEntidad) {
			((JeEntidad) componente).addOyenteEntidad(this);
		} else if (componente instanceof JeProyecto) {
			((JeProyecto) componente).addOyenteProyecto(this);
		}

		// text must not be null. comp must not be null either, because its toString fills the
		// field just below.
		cajaTexto.addFocusListener(this);
		cajaTexto.addKeyListener(this);
		actualizarCajaTexto();
	}

	/**
	 * Actualiza la caja de texto con el nombre de la entidad.
	 */
	public void actualizarCajaTexto() {
		if (cajaTexto!=null) {
			// The field shows the component's toString as its name.
			cajaTexto.setText(componente.toString());
		}
	}

	/**
	 * Al perder el foco ejecuta la acción de cambiar nombre.
	 */
	public void focusLost(FocusEvent e) {
		// Unchanged text skips the action, so leaving the field without editing does not trigger a
		// rename. A rename goes through "cambiarNombre" with {component, new text}.
		if (componente.toString().equals(cajaTexto.getText())) return;
		JeAplicacion apli = componente.getAplicacion();
		Object[] argumentos = new Object[2];
		argumentos[0] = componente;
		argumentos[1] = cajaTexto.getText();
		apli.getAccion("cambiarNombre").ejecutar(argumentos);
	}
	
	/**
	 * Al ganar el foco selecciona todo el texto de la caja de texto.
	 */
	public void focusGained(FocusEvent e) {
		// Selecting all the text on focus means typing replaces the name instead of appending to
		// it.
		cajaTexto.selectAll();
	}

	public void keyTyped(KeyEvent e) {}
	public void keyPressed(KeyEvent e) {}
	public void keyReleased(KeyEvent e) {}

	//--------------------------------------------------------------------------
	/* Funcionalidades del interfaz JeOyenteEntidad. */

	// Ver definición en JeOyenteEntidad.
	public void nombreCambiado(JeEntidad entidad) {
		// Keeps the field in step with renames made elsewhere.
		actualizarCajaTexto();
	}

	// Ver definición en JeOyenteEntidad.
	public void eliminado(JeEntidad entidad) {}

	//--------------------------------------------------------------------------
	/* Funcionalidades del interfaz JeOyenteProyecto. */

	// Ver definición en JeOyenteProyecto.
	public void nombreCambiado(JeProyecto proyecto) {
		actualizarCajaTexto();
	}

	// Ver definición en JeOyenteProyecto.
	public void eliminado(JeProyecto proyecto) {}

	// Ver definición en JeOyenteProyecto.
	public void entidadCreada(JeProyecto proyecto, JeEntidad entidad) {}

	// Ver definición en JeOyenteProyecto.
	public void guardadoCambiado(JeProyecto proyecto) {}

}
