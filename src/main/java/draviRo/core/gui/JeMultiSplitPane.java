package draviRo.core.gui;

import org.jdesktop.swingx.JXMultiSplitPane;
import org.jdesktop.swingx.MultiSplitLayout;

//==============================================================================
/**
 * Panel dividido en varias zonas según un modelo de MultiSplitLayout, por
 * ejemplo "(COLUMN (ROW izquierda derecha) abajo)". Cada componente se añade
 * con el nombre de su zona: add(componente, "izquierda").
 *
 */
public class JeMultiSplitPane extends JXMultiSplitPane {

	/**
	 * @param modelo Distribución de las zonas en la sintaxis de MultiSplitLayout.
	 */
	public JeMultiSplitPane(String modelo) {
		getMultiSplitLayout().setModel(MultiSplitLayout.parseModel(modelo));
	}
}
