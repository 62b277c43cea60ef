/*
 * Builds the edit form for a material with five rows: name, density, type, description and
 * insulating. addFila lays out one label-and-field row per call and is shared with
 * EditorConstruccion, so both editors depend on its row-numbering rule.
 */
package draviRo.core.ejemplo;

import draviRo.core.gui.JeConectorNombreJTextField;
import draviRo.core.gui.JeConectorPropBooleanJCheckBox;
import draviRo.core.gui.JeConectorPropFloatJTextField;
import draviRo.core.gui.JeConectorPropListJComboBox;
import draviRo.core.gui.JeConectorPropStringJTextArea;
import draviRo.core.propiedad.JePropiedadBoolean;
import draviRo.core.propiedad.JePropiedadFloat;
import draviRo.core.propiedad.JePropiedadList;
import draviRo.core.propiedad.JePropiedadString;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;

import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.JTextField;

//==============================================================================
/**
 * Editor de un material: un campo por propiedad, enlazado por su conector.
 */
public class EditorMaterial extends JPanel {

	/**
	 * @param material Material editado.
	 */
	public EditorMaterial(Material material) {
		super(new GridBagLayout());
		JTextField nombre = new JTextField(20);
		new JeConectorNombreJTextField(material, nombre);
		addFila(this, material.getRecurso("labelNombre"), nombre);

		JTextField densidad = new JTextField();
		new JeConectorPropFloatJTextField((JePropiedadFloat) material.getPropiedad("densidad"), densidad);
		addFila(this, material.getRecurso("densidad"), densidad);

		JComboBox tipo = new JComboBox();
		new JeConectorPropListJComboBox((JePropiedadList) material.getPropiedad("tipo"), tipo);
		addFila(this, material.getRecurso("tipo"), tipo);

		JTextArea descripcion = new JTextArea(4, 20);
		new JeConectorPropStringJTextArea((JePropiedadString) material.getPropiedad("descripcion"), descripcion);
		// The 4×20 text area is wrapped in a JScrollPane, so the row holds the scroll pane rather
		// than the area itself.
		addFila(this, material.getRecurso("descripcion"), new JScrollPane(descripcion));

		JCheckBox aislante = new JCheckBox();
		new JeConectorPropBooleanJCheckBox((JePropiedadBoolean) material.getPropiedad("aislante"), aislante);
		// Even with no text, a label is still added, which keeps the two-components-per-row count
		// that addFila depends on.
		addFila(this, "", aislante);
	}

	/**
	 * Añade al final del panel una fila con una etiqueta y su campo.
	 *
	 * @param panel Panel con GridBagLayout.
	 * @param etiqueta Texto de la etiqueta.
	 * @param campo Campo de la fila.
	 */
	static void addFila(JPanel panel, String etiqueta, JComponent campo) {
		GridBagConstraints c = new GridBagConstraints();
		// Each call adds exactly two components, so count/2 is the next free row. For example,
		// after the name and density rows the panel holds 4 components, so the type row goes at
		// gridy 2. Anything added outside addFila would break this pairing and make rows overlap.
		c.gridy = panel.getComponentCount() / 2;
		c.insets = new Insets(4, 6, 4, 6);
		c.anchor = GridBagConstraints.NORTHWEST;
		// The label is added before fill and weightx are set, so only the field stretches
		// horizontally. Reusing the constraints object works because GridBagLayout stores a copy
		// of it.
		panel.add(new JLabel(etiqueta), c);
		c.fill = GridBagConstraints.HORIZONTAL;
		c.weightx = 1.0;
		panel.add(campo, c);
	}
}
