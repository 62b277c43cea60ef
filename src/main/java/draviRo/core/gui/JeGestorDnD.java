package draviRo.core.gui;

import draviRo.core.JeAplicacion;
import draviRo.core.JeComponente;

import java.awt.datatransfer.StringSelection;
import java.awt.datatransfer.Transferable;

import javax.swing.JComponent;
import javax.swing.JTree;
import javax.swing.TransferHandler;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.TreePath;

//==============================================================================
/**
 * Gestor de arrastrar y soltar del árbol: soltar un componente sobre otro pega
 * allí una copia, si la aplicación lo permite (sePuedePegar), igual que copiar
 * y pegar.
 *
 */
public class JeGestorDnD extends TransferHandler {

	/** Aplicación que pega. */
	private final JeAplicacion aplicacion;

	/** Componente que se está arrastrando. */
	private JeComponente origen;

	/**
	 * @param aplicacion Aplicación que realiza el pegado.
	 */
	public JeGestorDnD(JeAplicacion aplicacion) {
		this.aplicacion = aplicacion;
	}

	@Override
	public int getSourceActions(JComponent c) {
		return COPY;
	}

	@Override
	protected Transferable createTransferable(JComponent c) {
		origen = ((JeArbol) c).getComponenteSeleccionado();
		return origen == null ? null : new StringSelection(origen.toString());
	}

	@Override
	protected void exportDone(JComponent source, Transferable data, int action) {
		origen = null;
	}

	@Override
	public boolean canImport(TransferSupport soporte) {
		JeComponente destino = getDestino(soporte);
		return origen != null && destino != null && aplicacion.sePuedePegar(origen, destino);
	}

	@Override
	public boolean importData(TransferSupport soporte) {
		if (!canImport(soporte)) return false;
		Object[] argumentos = { origen, getDestino(soporte) };
		aplicacion.getAccion("pegar").ejecutar(argumentos);
		return true;
	}

	/** Componente del nodo sobre el que se suelta, o null. */
	private JeComponente getDestino(TransferSupport soporte) {
		if (!soporte.isDrop()) return null;
		TreePath ruta = ((JTree.DropLocation) soporte.getDropLocation()).getPath();
		if (ruta == null) return null;
		Object valor = ((DefaultMutableTreeNode) ruta.getLastPathComponent()).getUserObject();
		return valor instanceof JeComponente ? (JeComponente) valor : null;
	}
}
