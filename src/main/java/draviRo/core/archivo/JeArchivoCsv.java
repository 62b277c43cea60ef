package draviRo.core.archivo;

import java.io.File;
import java.util.ArrayList;
import java.util.regex.Pattern;

/** Clase que modela un archivo Csv (comma separated values)
 *
 */
public class JeArchivoCsv extends JeArchivoTxt
{
    /** separador de campos */
    String separador = new String (",");


    /** Crea el archivo enlazado con un File. El path debe ser absoluto.
     * @param archivo File del FileSystem donde se lee el archivo
     */
    public JeArchivoCsv (File archivo)
    { super (archivo); }

    /** Crea el archivo enlazado con un File. El path debe ser absoluto.
     * 
     * @param archivo File del FileSystem donde se lee el archivo
     * @param cod código del archivo
     */
    public JeArchivoCsv (File archivo, String cod)
    { super (archivo, cod); }

    /** Crea el archivo enlazado con un path. El path debe ser absoluto.
     * @param archivo File del FileSystem donde se lee el archivo
     */
    public JeArchivoCsv (String archivo)
    { super (archivo); }

    /** Crea el archivo enlazado con un path. El path debe ser absoluto.
     * 
     * @param archivo File del FileSystem donde se lee el archivo
     * @param cod código del archivo
     */
    public JeArchivoCsv (String archivo, String cod)
    { super (archivo, cod); }

    /** Devuelve el separador de campos */
    public String getSeparador ()
    { return separador; }

    /** Cambia el separador de campos */
    public void setSeparador (String separador)
    { this.separador = separador; }

    /** Devuelve el campo correspondiente
     * @param nLinea numero de la línea (Cabe recordar que empiezan en 0)
     * @param nColumna número de columna (Cabe recordar que empiezan en 0)
     * @return campo
     */
    public String getCampo (int nLinea, int nColumna)
    {
        // Primero comprueba que exista esa linea
        if (nLinea>=0 && nLinea<getNumeroLineas ())
        {
            String linea = getLinea (nLinea);
            // The separator is quoted so it is split on literally, "|" or "." included. The limit -1
            // keeps trailing empty fields, so "a,b,," has 4 fields.
            String [] campos = linea.split (Pattern.quote (separador), -1);
            // A missing line or column gives null. The returned field has surrounding spaces
            // trimmed.
            if (nColumna>=0 && nColumna<campos.length)
                return campos [nColumna].trim ();
        }
        return null;
    }

    /** Devuelve el número de campos correspondiente
     * 
     * @param nLinea número de la línea a comprobar
     * @return número de campos
     */
    public int getNumeroCampos (int nLinea)
    {
        // Primero comprueba que exista esa linea
        if (nLinea>=0 && nLinea<getNumeroLineas ())
        {
            String linea = getLinea (nLinea);
            String [] campos = linea.split (Pattern.quote (separador), -1);
            return campos.length;
        }
            // -1 marks a line that does not exist, unlike 0, which split never returns for an
            // existing line.
            return -1;
    }

    /** Modifica el campo indicado
     * 
     * @param nLinea numero de la línea a cambiar el campo (Cabe recordar que empiezan en 0)
     * @param nColumna numero de la columna de la línea a cambiar el campo (Cabe recordar que empiezan en 0)
     * @param campo nuevo campo de la línea
     */
    public void setCampo (int nLinea, int nColumna, String campo)
    {
        // Primero comprueba que exista esa linea
        if (nLinea>=0 && nLinea<getNumeroLineas ())
        {
            String linea = getLinea (nLinea);
            String [] campos = linea.split (Pattern.quote (separador), -1);
            // Luego que exista esa columna de campo
            if (nColumna>=0 && nColumna<campos.length)
            {
                // The other fields are rejoined untrimmed, with the separator as a literal string,
                // so their spacing is kept.
                String nuevaLinea = new String ();
                for (int i=0; i<nColumna; i++)
                    nuevaLinea = nuevaLinea.concat (campos [i]+separador);
                nuevaLinea = nuevaLinea.concat (campo);
                for (int i=nColumna+1; i<campos.length; i++)
                    nuevaLinea = nuevaLinea.concat (separador+campos [i]);
                // Borro la línea antigua e inserto la nueva
                delLineas (nLinea, nLinea+1);
                addLinea (nuevaLinea, nLinea);
            }
        }

    }

    /** Devuelve los números de las líneas cuyo campo en la posición indicada coincide con la cadena buscada */
    public ArrayList <Integer> findCampo (String buscado, int pos)
    {
        ArrayList <Integer> lista = new ArrayList <Integer>();
        for (int i=0; i<getNumeroLineas (); i++)
        {
            // Lines with too few fields are skipped. The match is exact and case-sensitive against
            // the trimmed field.
            if (pos<getNumeroCampos (i) && buscado.equals (getCampo (i,pos)))
                lista.add (i);
        }
        return lista;
    }

    static public void main (String[] args)
    {
        try
    {
            JeArchivoCsv archivo = new JeArchivoCsv ("ArchivoCsv de prueba.csv");
            archivo.cargarTxt ();
            // Each field of the input becomes its own line in the output file.
            JeArchivoTxt archivoSalida = new JeArchivoCsv (new File ("ArchivoCsv de prueba.txt"));
            for (int i=0; i<archivo.getNumeroLineas (); i++)
            {
                for (int j=0; j<archivo.getNumeroCampos (i); j++)
                    archivoSalida.addLinea (archivo.getCampo (i, j));
            }
            archivoSalida.salvarTxt ();
    }

    
    catch (Exception E)
    {
        E.printStackTrace ();
    }
}
    
}
