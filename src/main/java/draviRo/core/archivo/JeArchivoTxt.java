package draviRo.core.archivo;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.EOFException;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.io.Writer;
import java.util.ArrayList;
import java.util.ResourceBundle;

/**
 * Contiene los métodos que permiten cargar y salvar un archivo de texto plano.
 * Permite carga un archivo de texto por completo en el {@linkplain ArrayList} lineas.
 * También se pueden añadir, cambiar o eliminar líneas de texto.
 * Igualmente permite incluir en la lista de lineas cadenas de caracteres binarios.
 */
public class JeArchivoTxt
	extends JeArchivo
{
	/**
	 * Contiene las líneas de texto del archivo.
	 */
	public ArrayList<String> lineas = new ArrayList<String>();
	
	// Codificación usada para leer y escribir el archivo de texto
	private String codificacion;

	/**
	 * Constructor básico.
	 * @param archivo archivo de texto.
	 */
	public JeArchivoTxt(File archivo) {
		super(archivo);
		// With ISO-8859-1 every byte decodes to one character, so loading never fails on content.
		// On save, characters outside that set are written as the charset's replacement.
		codificacion = "ISO-8859-1";
	}

	/**
	 * Constructor básico.
	 * @param archivo archivo de texto.
	 * @param cod String con la descripción de la codificación del texto.
	 */
	public JeArchivoTxt(File archivo, String cod) {
		super(archivo);
		// The name is not checked here. An unknown encoding only fails later, as a read or write
		// error in cargarTxt or salvarTxt.
		codificacion = cod;
	}
	
	/**
	 * Constructor básico.
	 * @param archivo archivo de texto.
	 */
	public JeArchivoTxt(String archivo) {
		super(archivo);
		codificacion = "ISO-8859-1";
	}

	/**
	 * Constructor básico.
	 * @param archivo archivo de texto.
	 * @param cod String con la descripción de la codificación del texto.
	 */
	public JeArchivoTxt(String archivo, String cod) {
		super(archivo);
		codificacion = cod;
	}
	
	private String getRecurso(String id) {
		try {
			ResourceBundle recursos = ResourceBundle.getBundle("draviRo/core/archivo/JeArchivoTxt");
			return recursos.getString(id);
		} catch (Exception e) {
			// Falls back to the key itself when the bundle or the key is missing, so building an
			// error message never throws.
			return id;
		}
	}

	/**
	 * Carga el texto del archivo en forma de líneas.
	 * @throws IOException 
	 */
	public void cargarTxt() throws IOException
	{
		// Vacio lineas y comienzo a cargar el texto
		if (this.existe()) {
			// Cleared only after the existence check, so a missing file leaves the previous lines
			// untouched. A read error part way leaves only the lines read before it.
			lineas.clear();
			// The file stream is its own resource so it is closed even when the encoding is unknown.
			try (FileInputStream flujo = new FileInputStream(this.getNombreConPath());
					BufferedReader entrada = new BufferedReader(new InputStreamReader(flujo, codificacion))) {
				String s;
				// readLine strips "\n", "\r\n" or "\r", and salvarTxt always writes "\n". A file
				// loaded and saved again therefore ends up with "\n" line endings and a final
				// newline.
				while ((s = entrada.readLine()) != null){
					lineas.add(s);
				}
			} catch (Exception e) {
				throw new IOException(getRecurso("errorLecturaArchivo") +" " + this.getNombreConPath());
			}
		} else {
			throw new IOException(getRecurso("archivoNoEncontrado") + " " + getNombreConPath());
		}
	}
	
	/**
	 * Carga el texto binario del archivo en forma de líneas.
	 * @throws IOException 
	 */
	public void cargarBin() throws IOException
	{
		// Vacio lineas y comienzo a cargar el texto
		if (this.existe()) {
			lineas.clear();
			try (DataInputStream entrada = new DataInputStream (new FileInputStream (this.getNombreConPath ()))) {
				String s;
				// readUTF never returns null, so this loop only ends through the EOFException
				// caught below, after the stream is closed. Reaching end of file is the normal way
				// a load finishes, and lineas keeps every record read before it.
				while ((s = entrada.readUTF()) != null){
					lineas.add(s);
				}
			} catch (EOFException eofException) { // Esperado: marca el final de la lectura del archivo
			} catch (Exception e) {
				throw new IOException(getRecurso("errorLecturaArchivo") +" " + this.getNombreConPath());
			}
		} else {
			throw new IOException(getRecurso("archivoNoEncontrado") + " " + getNombreConPath());
		}
	}

	/**
	 * Guarda en un archivo binario las líneas de texto.
	 * @throws IOException 
	 */
	public void salvarBin() throws IOException {
		try (DataOutputStream salida = new DataOutputStream (new FileOutputStream (this.getNombreConPath ()))) {
			for (int i = 0; i < lineas.size(); i++){
				// Each line is stored as a two-byte length followed by modified UTF-8, the format
				// cargarBin reads back. A line whose encoded form exceeds 65535 bytes makes
				// writeUTF throw, which surfaces as the write error below.
				salida.writeUTF(lineas.get(i));
			}
		} catch (Exception e) {
			throw new IOException(getRecurso("errorEscrituraArchivo") +" " + this.getNombreConPath());
		}
	}

	/**
	 * Salva el contenido en lineas en un archivo de texto con el nombre dado.
	 * @param nombreArchivo nombre de archivo.
	 * @throws IOException 
	 */
	public void salvarTxt(String nombreArchivo) throws IOException {
		// Replaces the file this object points at, so later calls without a name also write there.
		this.setFile(new File(nombreArchivo));
		this.salvarTxt();
	}
	
	/**
	 * Salva el contenido en lineas en un archivo binario con el nombre dado.
	 * @param nombreArchivo nombre de archivo.
	 * @throws IOException 
	 */
	public void salvarBin(String nombreArchivo) throws IOException {
		this.setFile(new File(nombreArchivo));
		this.salvarBin();
	}

	/**
	 * Salva el contenido en lineas en un archivo de texto.
	 * @throws IOException 
	 */
	public void salvarTxt() throws IOException {
		// The file stream is its own resource so it is closed even when the encoding is unknown.
		try (FileOutputStream flujo = new FileOutputStream(this.getNombreConPath());
				Writer fSalida = new BufferedWriter(new OutputStreamWriter(flujo, codificacion))) {
			for (int i = 0; i < lineas.size(); i++){
				fSalida.write (lineas.get(i) + "\n");
			}
		} catch (Exception e) {
			throw new IOException(getRecurso("errorEscrituraArchivo") +" " + this.getNombreConPath());
		}
	}
	
	/**
	 * Añade una nueva línea al final de todas las anteriores.
	 * @param nuevaLinea cadena de texto con el contenido de la línea.
	 */
	public void addLinea(String nuevaLinea) {
		lineas.add(nuevaLinea);
	}

	/**
	 * Añade una nueva línea en la posición dada.
	 * @param nuevaLinea cadena de texto con el contenido de la línea.
	 * @param pos posición ocupada por la línea.
	 */
	public void addLinea(String nuevaLinea, int pos) {
		// Accepts 0..size inclusive, and pos == size appends. Any other position is ignored
		// without error.
		if (pos > -1 && pos <= lineas.size()) {
			lineas.add(pos, nuevaLinea);
		}
	}
	
	/**
	 * Obtiene el número de líneas del archivo de texto.
	 * @return número de líneas.
	 */
	public int getNumeroLineas(){
		return lineas.size();
	}

	/**
	 * Obtiene la línea de texto de la posición dada.
	 * @param i índice de posición de la línea de texto.
	 * @return cadena de texto con el contenido de la línea.
	 */
	public String getLinea(int i){
		if (i >= 0 && i < lineas.size()) {
			return lineas.get(i);
		}
		// Out-of-range indices return null rather than throwing.
		return null;
	}
	
	/**
	 * Cambia la información de la línea indicada.
	 * @param i índice de posición de la línea de texto.
	 * @param nuevaLinea cadena de texto con el nuevo contenido de la línea.
	 */
	public void changeLinea(int i, String nuevaLinea){
		if (i >= 0 && i < this.getNumeroLineas()) {
			lineas.set(i, nuevaLinea);
		}
	}

	/**
	 * Elimina las líneas desde la primera dada hasta la anterior a la segunda dada.
	 * @param i1 índice de posición de la primera línea a eliminar
	 * @param i2 índice de posición siguiente a la última línea a eliminar.
	 */
	public void delLineas(int i1, int i2) {
		for (int i = i1; i < i2; i++) {
			// Always removes at i1 because each removal shifts the later lines left, and it
			// removes i2 - i1 lines. For example, (2, 5) drops the old lines 2, 3 and 4. Nothing
			// is removed when i2 <= i1, and an end past the list throws IndexOutOfBoundsException.
			lineas.remove(i1);
		}
	}

	/**
	 * Elimina todas las líneas.
	 */
	public void delTodasLineas() {
		lineas.clear();
	}

	/**
	 * Encuentra la posición de una línea dada.
	 * @param linea cadena con el texto de la línea a encontrar
	 * @return <dd><code>posición</code>: ...índice de posición de la línea, si la linea fue encontrado
	 *             <br><code>-1</code> ...otro caso
	 *             </dd>
	 */
	public int findLinea(String linea){
		int i;
		for (i=0; i<this.getNumeroLineas(); i++){
			// linea must not be null, and only the first match is returned.
			if (linea.equals(this.getLinea(i))) {
				return i;
			}
		}
		return -1;
	}
	
	/**
	 * Encuentra la primera línea de texto del archivo que contiene
	 * la subcadena.
	 * @param subcadena cadena a buscar
	 * @return <dd><code>posición</code>: ...índice de posición de la línea, si la linea fue encontrado
	 *             <br><code>-1</code> ...otro caso
	 */
	public int findLineaContiene(String subcadena){
		int i;
		for (i=0; i<this.getNumeroLineas(); i++){
			// Every stored line and subcadena must be non-null. An empty subcadena matches line 0
			// whenever there are lines.
			if (this.getLinea(i).contains(subcadena)) {
				return i;
			}
		}
		return -1;
	}
	
	
	/**
	 * Función para hacer pruebas de clase.
	 */
	public static void main(String[] args)
	{
		try {
			// Relative names, so both test files are created in the working directory and read
			// back by the second block.
			String nombre = "Archivo de texto.txt";
			JeArchivoTxt archivo = new JeArchivoTxt(nombre);
			archivo.addLinea("Esta es la primera línea");
			archivo.addLinea("");
			archivo.addLinea("Esta es la tercera, la segunda está vacia");
			archivo.addLinea("cuarta\tlínea;");
			archivo.addLinea("Un número: 5.67");
			archivo.addLinea("Nombre sin extensión de archivo: " + archivo.getNombreSinExt());
			archivo.addLinea("Path: " + archivo.getPath());
			archivo.addLinea("Extensión: " + archivo.getExtension());
			archivo.addLinea("Nombre sin path de archivo: " + archivo.getNombreConExt());
			archivo.addLinea("Nombre completo de archivo: " + archivo.getNombreConPath());
			archivo.salvarTxt();
			JeArchivoTxt archivoBin = new JeArchivoTxt("Archivo de texto.bin");
			archivoBin.addLinea("Esta es la primera línea");
			archivoBin.addLinea("");
			archivoBin.addLinea("Esta es la tercera, la segunda está vacia");
			archivoBin.addLinea("cuarta\tlínea;");
			archivoBin.addLinea("Un número: 5.67");
			archivoBin.addLinea("Nombre sin extensión de archivoBin: " + archivoBin.getNombreSinExt());
			archivoBin.addLinea("Path: " + archivoBin.getPath());
			archivoBin.addLinea("Extensión: " + archivoBin.getExtension());
			archivoBin.addLinea("Nombre sin path de archivoBin: " + archivoBin.getNombreConExt());
			archivoBin.addLinea("Nombre completo de archivoBin: " + archivoBin.getNombreConPath());
			archivoBin.salvarBin();
		} catch (Exception E) {
			E.printStackTrace();
		}
		
		try {
			JeArchivoTxt archivo2 = new JeArchivoTxt("Archivo de texto.txt");
			archivo2.cargarTxt();
			for (int i=0; i < archivo2.getNumeroLineas(); i++){
				System.out.println(archivo2.getLinea(i));
			}
			JeArchivoTxt archivo2Bin = new JeArchivoTxt("Archivo de texto.bin");
			archivo2Bin.cargarBin();
			for (int i=0; i < archivo2Bin.getNumeroLineas(); i++){
				System.out.println(archivo2Bin.getLinea(i));
			}
		} catch(IOException e1){
	    	System.err.println(e1.getMessage());
	    } catch(Exception e2){
	    	System.err.println(e2.getMessage());
	    }
	}
}
