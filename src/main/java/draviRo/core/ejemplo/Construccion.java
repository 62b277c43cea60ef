package draviRo.core.ejemplo;

import draviRo.core.JeEntidad;
import draviRo.core.gui.JeUtil;
import draviRo.core.propiedad.JePropiedadExpression;
import draviRo.core.propiedad.JePropiedadInt;
import draviRo.core.propiedad.JePropiedadReferencia;

import javax.swing.ImageIcon;

//==============================================================================
/**
 * Construcción de la aplicación de ejemplo: material del proyecto, número de
 * capas y superficie (expresión).
 */
public class Construccion extends JeEntidad {

	private static final ImageIcon ICON_16_CONSTRUCCION = JeUtil.cargarImagen("/draviRo/core/ejemplo/construccion_16.png");

	/**
	 * Crea una construcción con sus propiedades por defecto y su menú contextual.
	 *
	 * @param proyecto Proyecto al que pertenece.
	 */
	public Construccion(ProyectoEjemplo proyecto) {
		super(proyecto);
		setIcono(ICON_16_CONSTRUCCION);
		addArchivoRecursos("draviRo/core/ejemplo/Construccion");
		addPropiedad(new JePropiedadReferencia("material", this, Material.class));
		try {
			JePropiedadInt capas = new JePropiedadInt("capas", this, 1);
			capas.setRango(1, 10);
			addPropiedad(capas);
			addPropiedad(new JePropiedadExpression("superficie", this, "1"));
		} catch (Exception e) {
			// Los valores por defecto están dentro de su rango y la expresión es correcta
			throw new IllegalStateException(e);
		}
		Material.crearMenuEntidad(this);
	}
}
