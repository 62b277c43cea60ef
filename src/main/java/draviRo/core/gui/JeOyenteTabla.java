package draviRo.core.gui;

import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

//==============================================================================
/**
 * Oyente de la selección de filas de una JeTabla: le comunica la fila
 * seleccionada cuando termina el cambio.
 *
 */
public class JeOyenteTabla implements ListSelectionListener {

	/** Tabla escuchada. */
	private final JeTabla tabla;

	/**
	 * @param tabla Tabla a la que se comunica la fila seleccionada.
	 */
	public JeOyenteTabla(JeTabla tabla) {
		this.tabla = tabla;
	}

	public void valueChanged(ListSelectionEvent e) {
		if (!e.getValueIsAdjusting() && tabla.getSelectedRow() >= 0) {
			tabla.filaSeleccionada(tabla.getSelectedRow());
		}
	}
}
