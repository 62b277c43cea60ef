package draviRo.core.archivo;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/** Clase que modela un archivo genérico.
 *
 */

public abstract class JeArchivo
{
    /** Archivo enlazado con el JeArchivo */
    File file;

    /** Crea el archivo enlazado con un File. El path debe ser absoluto.
     * @param archivo File del FileSystem donde se lee el archivo
     */
    JeArchivo (File archivo)
    {
        file = archivo;
    }

    /** Crea el archivo enlazado con un path. El path debe ser absoluto.
    * @param archivo File del FileSystem donde se lee el archivo
    */
    JeArchivo (String archivo)
    {
        file = new File (archivo);
    }

    /** Comprueba si existe el archivo */
    public boolean existe ()
    { return file.exists (); }

    /** Devuelve el File enlazado */
    public File getFile ()
    { return file; }

    /** Cambia el File del archivo
     *
     * @param nuevoFile nuevo File
     */
    protected void setFile (File nuevoFile)
    {file = nuevoFile; }
    
    /** Devuelve el nombre del archivo con extensión, sin el path (por ejemplo 672323.aqp)
     */
    public String getNombreConExt ()
    {
        return getFile ().getName ();
    }

    /** Devuelve el nombre absoluto del archivo
     */
    public String getNombreConPath ()
    {
        return getFile ().getAbsolutePath ();
    }

    /** Devuelve la extensión del archivo
     */
    public String getExtension ()
    {
        String nombre=getNombreConExt ();
        String ext;
        // p>0 treats a leading dot as part of the name: ".config" gives "", and "a.tar.gz" gives
        // "gz".
        int p = nombre.lastIndexOf (".");
        if (p>0)
            ext = nombre.substring (p+1, nombre.length ());
        else
            ext = "";
        return ext;
    }

    /** Devuelve el path del archivo
     */
    public String getPath ()
    {
        // Works on the absolute path. A separator at index 0, as in "/x", yields "".
        int p = getNombreConPath ().lastIndexOf (File.separatorChar);
            if (p>0)
                return getNombreConPath ().substring (0,p);
            else
                return "";
    }

    /** Devuelve el nombre del archivo sin la extensión ni el path (por ejemplo 672323)
     */
    public String getNombreSinExt ()
    {
        String nombre=getNombreConExt ();
        // Same rule as getExtension: "a.tar.gz" gives "a.tar", and ".config" stays whole.
        int p = nombre.lastIndexOf (".");
        String nombreSin;
        if (p>0)
            nombreSin = nombre.substring (0, p);
        else
            nombreSin = nombre;

        return nombreSin;
    }

        /** Copia el archivo del File src al File dst.
         */
        public static final void copiar(File src, File dst) throws IOException
        {
            // FileOutputStream truncates dst if it already exists. Both streams are closed even
            // when a read or write fails.
            try (InputStream in = new FileInputStream(src);
                 OutputStream out = new FileOutputStream(dst))
            {
                byte[] buf = new byte[1024];
                int len;
                // read returns -1 at end of file, which ends the loop. Data is copied in 1024-byte
                // chunks.
                while ((len = in.read(buf)) > 0)
                {
                    out.write(buf, 0, len);
                }
            }
        }

}
