package draviRo.core.gui;

import draviRo.core.JeAplicacion;

import java.awt.Desktop;
import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.FileOutputStream;
import java.net.URI;
import java.net.URL;
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;

import javax.swing.ImageIcon;
import javax.swing.JOptionPane;

/*
 * Agrupa funciones de utilidad que se suelen necesitar durante el desarrollo
 * de una aplicación.
 * 
 *          Funciones agrupadas
 * 
 * Origen de datos:
 *  cargarImagen: carga un icono desde el jar.
 * Información al usuario:
 *  mostrarMensajeError: muestra un mensaje de error con su título y tipo.
 *  mostrarMensajeInfo: muestra un mensaje de información al usuario.
 *  mostrarMensajeConf: muestra un mensaje que requiere de la confirmación por
 *      el usuario. El valor devuelto informa de la acción acordada.
 *  mostrarUrl: muestra una página Web. Si no puede, muestra un error.
 * Formateo de datos:
 *  formatear: transforma un número en texto con formato.
 *  reemplazarSubstring: sustituye todas las apariciones de una subcadena por
 *      otra en una cadena.
 * Acciones:
 *  descargarArchivo: copia desde la dirección especificada al archivo local.
 */
public class JeUtil {
    
    /**
     * Carga una imagen desde un recurso accesible por esta clase.
     * 
     * @param archivo Archivo con la ruta completa pero sin su jar. Debe
     * empezar con /.
     * @return ImageIcon con la imagen
     */
    public static ImageIcon cargarImagen(String archivo) {
        // A leading "/" makes the path absolute on the classpath; without it, getResource would
        // look for the file relative to this class's package, draviRo/core/gui.
        return new ImageIcon(JeUtil.class.getResource(archivo));
    }

    /**
     * Muestra un mensaje de error generado por la aplicación con el estilo de
     * error.
     * 
     * @param aplicacion referencia a la aplicación principal.
     * Necesario para el cuadro de diálogo, el título del mensaje y sus
     * traducciones.
     * @param mensaje texto que se mostrará describiendo el error.
     */
    public static void mostrarMensajeError(
            JeAplicacion aplicacion,
            String mensaje) {
        // The main frame is the parent, so the modal dialog is placed over it. The title is a
        // resource, so it follows the application's language.
        JOptionPane.showMessageDialog(
                aplicacion.getFrame(),
                mensaje,
                aplicacion.getRecurso("msgError_titulo"),
                JOptionPane.ERROR_MESSAGE);
    }

    /**
     * Muestra un mensaje informativo generado por la aplicación. Utiliza el 
     * estilo correcto e incluye su título en la cabecera de la ventana.
     * 
     * @param aplicacion referencia a la aplicación principal.
     * Necesario para el cuadro de diálogo, el título del mensaje y sus
     * traducciones.
     * @param mensaje texto que se mostrará como información.
     */
    public static void mostrarMensajeInfo(
            JeAplicacion aplicacion,
            String mensaje) {
        JOptionPane.showMessageDialog(
                aplicacion.getFrame(),
                mensaje,
                aplicacion.getRecurso("msgInfo_titulo"),
                JOptionPane.INFORMATION_MESSAGE);
    }

    /**
     * Muestra un mensaje en el que se pide una confirmación por parte del 
     * usuario. La acción acordada se devuelve como un entero.
     * 
     * @param aplicacion referencia a la aplicación principal.
     * Necesario para el cuadro de diálogo, el título del mensaje y sus
     * traducciones.
     * @param mensaje texto que se mostrará describiendo la acción a realizar.
     * @param tipoMensaje JOptionPane para definir los botones a mostrar.
     * Poner YES_NO_OPTION o YES_NO_CANCEL_OPTION.
     * @return JOptionPane: YES_OPTION, NO_OPTION, CANCEL_OPTION. Además de otro 
     * código si se ha cerrado de otro modo, por ejemplo -1.
     */
    public static int mostrarMensajeConf(
            JeAplicacion aplicacion,
            String mensaje,
            int tipoMensaje) {
        // Returns whatever JOptionPane reports. Closing the window without pressing a button gives
        // CLOSED_OPTION (-1), which callers must tell apart from NO_OPTION.
        return JOptionPane.showConfirmDialog(
            aplicacion.getFrame(),
            mensaje,
            aplicacion.getRecurso("msgConf_titulo"),
            tipoMensaje);
    }

    /**
     * Muestra una página Web con el navegador por defecto de la plataforma.
     * Si no es posible, muestra un mensaje de error.
     * 
     * @param aplicacion referencia a la aplicación principal.
     * Necesario solo en el caso de mostrar un mensaje de error y sus 
     * traducciones.
     * @param direccion Dirección de la Web a abrir.
     */
    public static void mostrarUrl(JeAplicacion aplicacion, URI direccion) {
        try {
            // getDesktop fails on platforms without desktop support, and browse fails if no
            // browser can be launched. Either failure ends in the error dialog instead of reaching
            // the caller.
            Desktop.getDesktop().browse(direccion);
        } catch (Exception ex) {
            JeUtil.mostrarMensajeError(
                aplicacion,
                aplicacion.getRecurso("msgError_mostrandoUrl"));
        }
    }

    /**
     * Formatea un número real de forma que se vea de la manera adecuada. 
     * Puede usar como separador decimal tanto el punto como la coma.
     * 
     * @param valor valor numérico a representar.
     * @param formatoDecimal pauta para representar el número.
     * @param separadorDecimal define si es un punto o una coma.
     * @return cadena con el número formateado adecuadamente.
     */
    public static String formatear(
            float valor,
            String formatoDecimal,
            char separadorDecimal) {
        // A new DecimalFormatSymbols starts from the default locale, and only the decimal
        // separator is replaced. In the pattern "." still marks the decimal point; the character
        // chosen here only changes the output. Example: formatear(3.14159f, "0.00", ',') gives
        // "3,14".
        DecimalFormatSymbols cambiarSeparadores = new DecimalFormatSymbols();
        cambiarSeparadores.setDecimalSeparator(separadorDecimal);
        DecimalFormat formateador = new DecimalFormat(
                formatoDecimal,
                cambiarSeparadores);
        return formateador.format(valor);
    }

    /**
     * Sustituye todas las apariciones de una subcadena por otra.
     * 
     * @param str dónde buscar y sustituir.
     * @param sub subcadena a buscar.
     * @param with nueva subcadena.
     * @return cadena con las sustituciones realizadas.
     */
    public static String reemplazarSubstring(
            String str,
            String sub,
            String with) {
        // An empty search string would match at every position without advancing, so the input is
        // returned unchanged.
        int length = sub.length();
        if (length == 0) {
            return str;
        }
        int i = str.indexOf(sub);
        while (i != -1) {
            // Each replacement copies the whole string. Example: replacing "a" with "aa" in "aba"
            // resumes at index 2 after the first swap and ends with "aabaa".
            str = new StringBuffer(str).replace(i, i + length, with).toString();
            // Continúa tras el texto insertado para no volver a sustituirlo.
            i = str.indexOf(sub, i + with.length());
        }
        return str;
    }

    /**
     * Descarga desde su dirección Web a un archivo local.
     * 
     * @param archivoRemoto URL desde la que se descargará el archivo.
     * @param archivoLocal dónde se guardará el archivo descargado.
     * El directorio padre deberá existir o no podrá crear el archivo.
     * @throws Exception si no puede acceder a la URL o crear el archivo.
     */
    public static void descargarArchivo(
            String archivoRemoto,
            String archivoLocal)
            throws Exception {
        // An invalid address fails here, and an unreachable one fails at openStream. Both happen
        // before the local file is created or truncated.
        URL url = new URL(archivoRemoto);
        // An existing file at this path is overwritten from the start. The streams are closed
        // even when the file cannot be created or a read or write fails; closing the buffered
        // stream flushes the last block (up to 1023 bytes).
        try (BufferedInputStream in = new BufferedInputStream(url.openStream());
                FileOutputStream fos = new FileOutputStream(archivoLocal);
                BufferedOutputStream bout = new BufferedOutputStream(fos, 1024)) {
            byte data[] = new byte[1024];
            int count = 0;
            // read returns -1 at the end of the stream, which ends the loop. With a length of 1024
            // it never returns 0.
            while ((count = in.read(data, 0, 1024)) > 0) {
                bout.write(data, 0, count);
            }
        }
    }
}
