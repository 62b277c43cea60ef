/*
 * Builds a GridBagLayout form for a construction. For each of name, material, layer count and
 * surface it creates a Swing field, binds it to the entity with a connector, and appends a
 * labelled row through EditorMaterial.addFila. The connectors are not kept in fields.
 */
package draviRo.core.ejemplo;

import draviRo.core.gui.JeConectorNombreJTextField;
import draviRo.core.gui.JeConectorPropExpressionJTextField;
import draviRo.core.gui.JeConectorPropIntJTextField;
import draviRo.core.gui.JeConectorPropRefJComboBox;
import draviRo.core.propiedad.JePropiedadExpression;
import draviRo.core.propiedad.JePropiedadInt;
import draviRo.core.propiedad.JePropiedadReferencia;

import java.awt.GridBagLayout;

import javax.swing.JComboBox;
import javax.swing.JPanel;
import javax.swing.JTextField;

//==============================================================================
/**
 * Editor de una construcción: un campo por propiedad, enlazado por su conector.
 */
public class EditorConstruccion extends JPanel {

	/**
	 * @param construccion Construcción editada.
	 */
	public EditorConstruccion(Construccion construccion) {
		// The panel must use GridBagLayout because addFila places every row with
		// GridBagConstraints.
		super(new GridBagLayout());
		JTextField nombre = new JTextField(20);
		new JeConectorNombreJTextField(construccion, nombre);
		EditorMaterial.addFila(this, construccion.getRecurso("labelNombre"), nombre);

		JComboBox material = new JComboBox();
		// The cast relies on Construccion having added "material" as a JePropiedadReferencia; any
		// other type throws ClassCastException.
		new JeConectorPropRefJComboBox((JePropiedadReferencia) construccion.getPropiedad("material"), material);
		EditorMaterial.addFila(this, construccion.getRecurso("material"), material);

		JTextField capas = new JTextField();
		new JeConectorPropIntJTextField((JePropiedadInt) construccion.getPropiedad("capas"), capas);
		EditorMaterial.addFila(this, construccion.getRecurso("capas"), capas);

		// Keep the addFila calls in this order, because each row's position comes from how many
		// components the panel already holds.
		JTextField superficie = new JTextField();
		new JeConectorPropExpressionJTextField((JePropiedadExpression) construccion.getPropiedad("superficie"), superficie);
		EditorMaterial.addFila(this, construccion.getRecurso("superficie"), superficie);
	}
}
