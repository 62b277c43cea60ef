// Sustituto mínimo de la clase del mismo nombre de edtFTPj (versiones con FileTransferClient),
// que no se publica en Maven Central. Código propio escrito a partir de sus llamadores; el
// trabajo real lo hace com.enterprisedt.net.ftp.FTPClient de edtFTPj 1.5.3.
package com.enterprisedt.net.ftp;

import java.io.IOException;

/**
 * Cliente ftp sencillo: guarda los datos de conexión y delega las órdenes en un {@link FTPClient}.
 */
public class FileTransferClient
{
	/** Máquina remota */
	private String maquina;
	/** Usuario de la conexión */
	private String usuario;
	/** Clave del usuario */
	private String clave;
	/** Puerto de control remoto */
	private int puerto = 21;
	/** Ajustes avanzados que se aplican al conectar */
	private AdvancedFTPSettings ajustes = new AdvancedFTPSettings ();
	/** Cliente conectado, o null si no hay conexión */
	private FTPClient cliente;

	/** Define la máquina remota */
	public void setRemoteHost (String nuevaMaquina)
	{
		maquina = nuevaMaquina;
	}

	/** Define el usuario */
	public void setUserName (String nuevoUsuario)
	{
		usuario = nuevoUsuario;
	}

	/** Define la clave del usuario */
	public void setPassword (String nuevaClave)
	{
		clave = nuevaClave;
	}

	/** Define el puerto de control remoto */
	public void setRemotePort (int nuevoPuerto)
	{
		puerto = nuevoPuerto;
	}

	/** Devuelve los ajustes avanzados, que se aplican en la próxima conexión */
	public AdvancedFTPSettings getAdvancedFTPSettings ()
	{
		return ajustes;
	}

	/**
	 * Conecta con la máquina, entra con el usuario y la clave, y fija el modo de conexión y la
	 * transferencia binaria.
	 *
	 * @throws IOException si falla la comunicación.
	 * @throws FTPException si el servidor rechaza alguna orden, por ejemplo la clave.
	 */
	public void connect () throws IOException, FTPException
	{
		FTPClient nuevo = new FTPClient ();
		nuevo.setRemoteHost (maquina);
		nuevo.setRemotePort (puerto);
		nuevo.connect ();
		try
		{
			nuevo.login (usuario, clave);
			nuevo.setConnectMode (ajustes.getConnectMode ());
			nuevo.setType (FTPTransferType.BINARY);
		}
		catch (IOException | FTPException ex)
		{
			cerrar (nuevo);
			throw ex;
		}
		cliente = nuevo;
	}

	/** Descarga el archivo remoto en el archivo local */
	public void downloadFile (String archivoLocal, String archivoRemoto) throws IOException, FTPException
	{
		conectado ().get (archivoLocal, archivoRemoto);
	}

	/** Cambia el directorio remoto actual */
	public void changeDirectory (String directorio) throws IOException, FTPException
	{
		conectado ().chdir (directorio);
	}

	/** Cambia al directorio padre del directorio remoto actual */
	public void changeToParentDirectory () throws IOException, FTPException
	{
		conectado ().cdup ();
	}

	/**
	 * Indica si existe el archivo remoto, preguntando su tamaño con la orden SIZE.
	 *
	 * @param archivoRemoto ruta del archivo.
	 * @return false si el servidor responde con un error, como con un archivo inexistente o un
	 * directorio.
	 */
	public boolean exists (String archivoRemoto) throws IOException, FTPException
	{
		FTPClient actual = conectado ();
		try
		{
			actual.size (archivoRemoto);
			return true;
		}
		catch (FTPException ex)
		{
			return false;
		}
	}

	/** Cierra la sesión y la conexión */
	public void disconnect () throws IOException, FTPException
	{
		FTPClient actual = conectado ();
		cliente = null;
		actual.quit ();
	}

	/** Devuelve el cliente conectado o lanza una excepción si no hay conexión */
	private FTPClient conectado () throws FTPException
	{
		if (cliente == null)
		{
			throw new FTPException ("No hay conexión ftp");
		}
		return cliente;
	}

	/** Cierra la sesión de un cliente que no llegó a estar listo */
	private static void cerrar (FTPClient fallido)
	{
		try
		{
			fallido.quit ();
		}
		catch (IOException | FTPException ex)
		{
			// The original failure is the one reported, so a failing QUIT is not.
		}
	}
}
