package draviRo.core.ejemplo;

import draviRo.core.JeEntidad;
import draviRo.core.gui.JeConectorPropBooleanJCheckBoxMenuItem;
import draviRo.core.gui.JeUtil;
import draviRo.core.propiedad.JePropiedadBoolean;
import draviRo.core.propiedad.JePropiedadFloat;
import draviRo.core.propiedad.JePropiedadList;
import draviRo.core.propiedad.JePropiedadString;

import javax.swing.ImageIcon;
import javax.swing.JCheckBoxMenuItem;

//==============================================================================
/**
 * Material de la aplicación de ejemplo: densidad, tipo, descripción y si es
 * aislante.
 */
public class Material extends JeEntidad {

	private static final ImageIcon ICON_16_MATERIAL = JeUtil.cargarImagen("/draviRo/core/ejemplo/material_16.png");

	/**
	 * Crea un material con sus propiedades por defecto y su menú contextual.
	 *
	 * @param proyecto Proyecto al que pertenece.
	 */
	public Material(ProyectoEjemplo proyecto) {
		super(proyecto);
		setIcono(ICON_16_MATERIAL);
		addArchivoRecursos("draviRo/core/ejemplo/Material");
		try {
			JePropiedadFloat densidad = new JePropiedadFloat("densidad", this, 1000f);
			densidad.setRango(0f, 50000f);
			addPropiedad(densidad);
			addPropiedad(new JePropiedadList("tipo", this, 0, new String[] { "metal", "madera", "hormigon" }));
		} catch (Exception e) {
			// Los valores por defecto están dentro de su rango
			throw new IllegalStateException(e);
		}
		addPropiedad(new JePropiedadString("descripcion", this, ""));
		JePropiedadBoolean aislante = new JePropiedadBoolean("aislante", this, false);
		addPropiedad(aislante);

		crearMenuEntidad(this);
		JCheckBoxMenuItem menuAislante = new JCheckBoxMenuItem(getRecurso("aislante"));
		getPopupMenu().addSeparator();
		getPopupMenu().add(menuAislante);
		new JeConectorPropBooleanJCheckBoxMenuItem(aislante, menuAislante);
	}

	/**
	 * Añade al menú contextual de una entidad del ejemplo las acciones editar,
	 * cambiar nombre, cortar, copiar y mover a la papelera.
	 *
	 * @param entidad Entidad del menú.
	 */
	static void crearMenuEntidad(JeEntidad entidad) {
		String[] acciones = { "editar", "cambiarNombre", "cortar", "copiar", "moverPapelera" };
		for (String accion : acciones) {
			entidad.addMenuAccion(entidad.getAplicacion().getRecurso(accion), null, null, entidad.getAplicacion().getAccion(accion), -1);
		}
	}
}
