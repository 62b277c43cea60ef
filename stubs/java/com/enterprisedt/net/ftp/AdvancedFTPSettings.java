// Sustituto mínimo de la clase del mismo nombre de edtFTPj (versiones con FileTransferClient),
// que no se publica en Maven Central. Código propio escrito a partir de sus llamadores; el
// trabajo real lo hace com.enterprisedt.net.ftp.FTPClient de edtFTPj 1.5.3.
package com.enterprisedt.net.ftp;

/**
 * Ajustes avanzados de un {@link FileTransferClient}. Se aplican al conectar.
 */
public class AdvancedFTPSettings
{
	/** Modo de conexión de datos: pasivo o activo */
	private FTPConnectMode modoConexion = FTPConnectMode.PASV;

	/** Define el modo de conexión de datos */
	public void setConnectMode (FTPConnectMode modo)
	{
		modoConexion = modo;
	}

	/** Devuelve el modo de conexión de datos */
	public FTPConnectMode getConnectMode ()
	{
		return modoConexion;
	}
}
