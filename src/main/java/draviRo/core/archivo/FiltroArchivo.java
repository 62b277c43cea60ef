package draviRo.core.archivo;

import java.io.File;

import javax.swing.filechooser.FileFilter;

/**
 * Filtro de los diálogos de archivo que muestra las carpetas y los archivos
 * con una extensión.
 */
public class FiltroArchivo extends FileFilter
{
	/** Extensión aceptada, sin punto */
	private String extension;
	/** Descripción del tipo de archivo */
	private String descripcion;

	/** Crea el filtro
	 * @param extension extensión sin punto, por ejemplo "xml"
	 * @param descripcion descripción del tipo de archivo */
	public FiltroArchivo (String extension, String descripcion)
	{
		this.extension = extension;
		this.descripcion = descripcion;
	}

	@Override
	public boolean accept (File archivo)
	{
		return archivo.isDirectory () || archivo.getName ().toLowerCase ().endsWith ("."+extension.toLowerCase ());
	}

	@Override
	public String getDescription ()
	{
		return descripcion+" (*."+extension+")";
	}
}
