package draviRo.core.gui;

import draviRo.core.JeAplicacion;
import draviRo.core.JeComponente;
import draviRo.core.JeEntidad;
import draviRo.core.JeOyenteEntidad;

import java.util.ArrayList;

import javax.swing.JPanel;
import javax.swing.JTabbedPane;

//==============================================================================
/**
 * Panel de pestañas con un editor por componente. El título y el icono de
 * cada pestaña son los del componente; la pestaña sigue los cambios de nombre
 * de su entidad y se cierra al eliminarla.
 *
 */
public class JePanelTab extends JTabbedPane implements JeOyenteEntidad {

	/** Aplicación a la que pertenece. */
	private final JeAplicacion aplicacion;

	/** Componente de cada pestaña, en el orden de las pestañas. */
	private final ArrayList<JeComponente> componentes = new ArrayList<JeComponente>();

	/**
	 * @param aplicacion Aplicación a la que pertenece el panel.
	 */
	public JePanelTab(JeAplicacion aplicacion) {
		this.aplicacion = aplicacion;
	}

	/**
	 * Añade al final una pestaña con el editor de un componente y la selecciona.
	 * 
	 * @param comp Componente editado.
	 * @param panel Editor del componente.
	 */
	public void addTab(JeComponente comp, JPanel panel) {
		componentes.add(comp);
		addTab(comp.toString(), comp.getIcono(), panel);
		setSelectedComponent(panel);
		if (comp instanceof JeEntidad) {
			((JeEntidad) comp).addOyenteEntidad(this);
		}
	}

	/**
	 * Proporciona la posición de la pestaña con ese título.
	 * 
	 * @param nombre Título de la pestaña.
	 * @return Índice de la pestaña o -1 si no existe.
	 */
	public int getIndice(String nombre) {
		return indexOfTab(nombre);
	}

	// Ver definición en JeOyenteEntidad.
	public void nombreCambiado(JeEntidad entidad) {
		int i = componentes.indexOf(entidad);
		if (i >= 0) setTitleAt(i, entidad.toString());
	}

	// Ver definición en JeOyenteEntidad.
	public void eliminado(JeEntidad entidad) {
		int i = componentes.indexOf(entidad);
		if (i >= 0) {
			componentes.remove(i);
			removeTabAt(i);
		}
	}
}
