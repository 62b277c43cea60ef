package draviRo.core.archivo;

import static org.junit.jupiter.api.Assertions.*;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;

import com.enterprisedt.net.ftp.FTPException;

import org.apache.ftpserver.FtpServer;
import org.apache.ftpserver.FtpServerFactory;
import org.apache.ftpserver.ftplet.UserManager;
import org.apache.ftpserver.listener.ListenerFactory;
import org.apache.ftpserver.usermanager.PropertiesUserManagerFactory;
import org.apache.ftpserver.usermanager.impl.BaseUser;
import org.apache.ftpserver.usermanager.impl.ConcurrentLoginPermission;
import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class ConexionFTPTest {

	static final Path XML = Path.of("stubs/ftp/BdD/BdD.xml");
	static FtpServer servidor;

	@TempDir
	static Path raiz;

	@BeforeAll
	static void arrancar() throws Exception {
		// The layout casa/BdD/BdD.xml matches the paths the test queries: "BdD/BdD.xml" from the
		// home directory and "BdD.xml" after cambiarDirectorio("BdD").
		Files.createDirectories(raiz.resolve("casa/BdD"));
		Files.copy(XML, raiz.resolve("casa/BdD/BdD.xml"));
		UserManager usuarios = new PropertiesUserManagerFactory().createUserManager();
		BaseUser usuario = new BaseUser();
		usuario.setName("usuario-bd");
		usuario.setPassword("CLAVE_FTP");
		usuario.setHomeDirectory(raiz.resolve("casa").toString());
		usuario.setAuthorities(List.of(new ConcurrentLoginPermission(0, 0)));
		usuarios.save(usuario);
		ListenerFactory escucha = new ListenerFactory();
		escucha.setServerAddress("127.0.0.1");
		escucha.setPort(21);
		FtpServerFactory fabrica = new FtpServerFactory();
		fabrica.addListener("default", escucha.createListener());
		fabrica.setUserManager(usuarios);
		servidor = fabrica.createServer();
		servidor.start();
	}

	@AfterAll
	static void parar() {
		// The guard covers an arrancar that failed before the server was assigned.
		if (servidor != null) servidor.stop();
	}

	@Test
	void descargaUnArchivoDelServidor() throws Exception {
		ConexionFTP ftp = new ConexionFTP();
		ftp.conectar("servidor-ftp.example", "usuario-bd", "CLAVE_FTP");
		assertTrue(ftp.existeArchivo("BdD/BdD.xml"));
		assertFalse(ftp.existeArchivo("BdD/no.xml"));
		ftp.cambiarDirectorio("BdD");
		assertTrue(ftp.existeArchivo("BdD.xml"));
		// Going back to the home directory makes the remote path "BdD/BdD.xml" of the download
		// resolve again.
		ftp.cambiarDirectorioPadre();
		// The local copy goes into the temporary root, outside casa, so the download cannot
		// overwrite the file being served.
		File local = raiz.resolve("BdD.xml").toFile();
		ftp.descargarArchivo(local.getPath(), "BdD/BdD.xml");
		ftp.desconectar();
		assertArrayEquals(Files.readAllBytes(XML), Files.readAllBytes(local.toPath()));
	}

	@Test
	void unaClaveErroneaImpideConectar() {
		assertThrows(FTPException.class, () -> new ConexionFTP().conectar("servidor-ftp.example", "usuario-bd", "otra"));
	}
}
