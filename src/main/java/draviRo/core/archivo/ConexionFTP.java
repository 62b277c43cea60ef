package draviRo.core.archivo;

import com.enterprisedt.net.ftp.FTPConnectMode;
import com.enterprisedt.net.ftp.FTPControlSocket;
import com.enterprisedt.net.ftp.FileTransferClient;

/**
 * Clase que gestiona una conexión vía ftp con una ruta. Sirve para bajar datos de ella.
 */
public class ConexionFTP
{
    /** Cliente ftp para la conexión */
    private FileTransferClient ftp;

    /** Construye el sujeto con el cliente ftp */
    public ConexionFTP ()
    {
        ftp = new FileTransferClient ();
    }

    /** Inicia la conexión ftp con la máquina e introduce el usuario y la clave */
    public void conectar (String dominio, String usuario, String clave) throws Exception
    {
        ftp.setRemoteHost (dominio);
        ftp.setUserName (usuario);
        ftp.setPassword (clave);
        // Uses the standard FTP control port 21 and passive mode. Both are set before connect,
        // which uses them.
        ftp.setRemotePort (FTPControlSocket.CONTROL_PORT);
        ftp.getAdvancedFTPSettings().setConnectMode (FTPConnectMode.PASV);
        ftp.connect ();
    }
    /** Descarga un archivo de la ruta de conexión ftp */
    public void descargarArchivo (String archivoLocal, String archivoRemoto) throws Exception
    {
        // Library exceptions are not caught here and pass straight to the caller.
        ftp.downloadFile (archivoLocal, archivoRemoto);
    }
    /** Cambia el directorio actual de archivos */
    public void cambiarDirectorio (String nuevoDirectorio) throws Exception
    {
        ftp.changeDirectory (nuevoDirectorio);
    }
    /** Cambia el directorio actual de archivos al directorio padre */
    public void cambiarDirectorioPadre () throws Exception
    {
        ftp.changeToParentDirectory ();
    }
    /** Indica si existe o no el archivo deseado en la ruta Remota */
    public boolean existeArchivo (String archivoRemoto) throws Exception
    {
        return ftp.exists (archivoRemoto);
    }

    /** Desconecta la conexión ftp con la máquina */
    public void desconectar () throws Exception
    {
        ftp.disconnect ();
    }

    /** Función para probar el funcionamiento de la clase */
    static public void main (String[] args)
    {
        try
        {
            ConexionFTP ftp = new ConexionFTP ();
            
            // Downloads one remote file into the working directory and prints any failure.
            ftp.conectar ("servidor-ftp.example", "usuario-bd", "CLAVE_FTP");
            ftp.descargarArchivo ("BdD.xml", "BdD/BdD.xml");
            ftp.desconectar ();
        }
        catch (Exception ex)
        {
            ex.printStackTrace ();
        }
    }
}
