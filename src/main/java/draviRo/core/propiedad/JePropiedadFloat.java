package draviRo.core.propiedad;

import draviRo.core.JeComponente;
import draviRo.core.xml.JeXmlObjeto;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;

/**
 * Gestiona una propiedad de tipo real con mecanismos para avisar al ser 
 * modificada.
 * 
 */
public class JePropiedadFloat extends JePropiedad {

    /**
     * Valor asignado a la propiedad.
     */
    private float valor;
    /**
     * Valor que se establecerá al restaurar la propiedad.
     */
    private float valorDefecto;
    /**
     * Cota inferior.
     */
    private float minimo;
    /**
     * Cota superior.
     */
    private float maximo;
    /**
     * Formato que se usará para convertir el real a una cadena.
     */
    DecimalFormat formateador;

    /**
     * Crea la propiedad real con su nombre, padre y valor por defecto.
     * 
     * @param nombre nombre de la propiedad.
     * @param componente componente en el que reside.
     * @param valorDefecto valor con el que se iniciará la propiedad.
     */
    public JePropiedadFloat(String nombre, JeComponente componente,
            float valorDefecto) {
        super(nombre, componente);
        this.valorDefecto = valorDefecto;
        valor = this.valorDefecto;
        // -MAX_VALUE is used because Float.MIN_VALUE is the smallest positive float, not the most
        // negative. The default range covers every finite float, while infinities fail the check.
        minimo = -java.lang.Float.MAX_VALUE;
        maximo = java.lang.Float.MAX_VALUE;

        // Crea el formato para presentar el valor.
        DecimalFormatSymbols cambiarSeparadores = new DecimalFormatSymbols();
        // The decimal point is fixed as '.' whatever the locale, so the text saved to XML can be
        // read back with Float.parseFloat. Example: 2.5f formats as "2.500".
        cambiarSeparadores.setDecimalSeparator('.');
        formateador = new DecimalFormat(
                "0.000",
                cambiarSeparadores);
    }

    /**
     * Obtiene el valor actual de la propiedad.
     * 
     * @return real con el estado.
     */
    public float getValor() {
        return valor;
    }

    /**
     * Obtiene la cota inferior.
     * 
     * @return valor del mínimo.
     */
    public float getMinimo() {
        return minimo;
    }

    /**
     * Obtiene la cota superior.
     * 
     * @return valor del máximo.
     */
    public float getMaximo() {
        return maximo;
    }

    /**
     * Obtiene el valor establecido por defecto al restaurar la propiedad.
     * 
     * @return valor inicial de la propiedad.
     */
    public float getValorDefecto() {
        return valorDefecto;
    }

    /**
     * Obtiene el valor establecido por defecto al restaurar la propiedad como
     * String.
     * 
     * @return cadena con el valor inicial de la propiedad.
     */
    public String getValorDefectoString() {
        return formateador.format(valorDefecto);
    }

    /**
     * Genera y retorna el texto que se mostrará en el árbol de propiedades.
     * 
     * @return cadena de texto a mostrar.
     */
    @Override
    public String toString() {
        return formateador.format(valor);
    }
    
    /**
     * Define cómo se mostrará el valor.
     * 
     * @param formato Pauta de DecimalFormat para representar el número.
     */
    public void setFormato(String formato) {
        // The pattern also decides what escribirXml stores. Example: with "0.0", 1.25 is saved as
        // "1.2" under half-even rounding. A pattern with grouping would write the locale's
        // grouping character, which parseFloat rejects.
        formateador.applyPattern(formato);
    }
    
    /**
     * Define el nuevo valor para la propiedad.
     * Solo si no tiene el mismo que ya tenía.
     * Notifica el cambio realizado.
     * 
     * @param nuevoValor real a establecer.
     * @throws Exception si el valor no está dentro de los límites del rango.
     */
    public void setValor(float nuevoValor) throws Exception {
        // An equal value returns before the range check, so reassigning the current value never
        // throws, even if it lies outside the range.
        if (nuevoValor == getValor()) {
            return;
        }
        try {
            comprobarRango(nuevoValor);
        } catch (Exception e) {
            throw e;
        }
        // The value is stored only after the check passes. On failure, neither the value nor the
        // listeners are touched.
        valor = nuevoValor;
        avisarPropiedadCambiada();
    }

    /**
     * Restaura el valor por defecto de la propiedad.
     */
    @Override
    public void restaurarValorDefecto() throws Exception {
        setValor(valorDefecto);
    }

    /**
     * Define el valor por defecto de la propiedad.
     * Previamente deberá haber definido el rango de validez del valor por 
     * defecto.
     * 
     * @param nuevoValor valor por defecto que tomará la propiedad.
     */
    public void setValorDefecto(float nuevoValor) {
        // No range check or notification happens here. An out-of-range default only surfaces when
        // restaurarValorDefecto throws.
        valorDefecto = nuevoValor;
    }

    /**
     * Confirma que se podrá asignar el valor escogido por encontrarse en los 
     * límites.
     * 
     * @param nuevoValor real a establecer.
     * @throws Exception si el valor no está dentro de los límites del rango.
     */
    private void comprobarRango(float nuevoValor) throws Exception {
        // Both bounds are inclusive. Example: with range [0, 10], 10 is accepted and 10.5 fails
        // with "...: 10.5 > 10.0".
        if (nuevoValor > maximo) {
            throw new Exception(
                    getPadre().getRecurso("errorMaximoSuperado")
                    + getNombre()
                    + ": "
                    + nuevoValor
                    + " > " + maximo);
        }
        if (nuevoValor < minimo) {
            throw new Exception(
                    getPadre().getRecurso("errorMinimoSuperado")
                    + getNombre()
                    + ": "
                    + nuevoValor
                    + " < " + minimo);
        }
    }

    /**
     * Define los valores de los límites superior e inferior del rango.
     * Previamente verifica si el contenido de la propiedad está dentro del 
     * nuevo rango. En caso negativo no permite fijarlos.
     * 
     * @param min valor mínimo a establecer para el rango.
     * @param max valor máximo a establecer para el rango.
     * @throws Exception si el valor no está dentro de los límites del rango.
     */
    public void setRango(float min, float max) throws Exception {
        float minimoAnterior = minimo;
        float maximoAnterior = maximo;
        minimo = min;
        maximo = max;
        try {
            // The value is checked against the new bounds. If the check fails, the previous
            // bounds are put back.
            comprobarRango(valor);
        } catch (Exception e) {
            minimo = minimoAnterior;
            maximo = maximoAnterior;
            throw e;
        }
    }
    
    /**
     * Lee el archivo proyecto XML y asigna el valor en caso de ser correcta la
     * asignación.
     * 
     * @param objetoXml contiene en su interior el valor guardado.
     * @throws Exception if the reading XML has an error.
     */
    @Override
    public void leerXml(JeXmlObjeto objetoXml) throws Exception {
        // Carga el valor desde el XML.
        String valorXml = objetoXml.getValor();
        // Malformed text throws NumberFormatException, and an out-of-range value throws from
        // setValor. In both cases the value is unchanged.
        setValor(Float.parseFloat(valorXml));
    }

    /**
     * Escribe en el archivo proyecto XML el valor de la propiedad si es
     * guardable. Lo guardará como atributos "id" y "valor" del elemento
     * "propFloat".
     * 
     * @param objetoXml elemento al que se añadirá la propiedad.
     */
    @Override
    public void escribirXml(JeXmlObjeto objetoXml) {
        if (esGuardable()) {
            JeXmlObjeto prop = new JeXmlObjeto("propFloat");
            prop.setAttribute("id", getNombre());
            // The formatted text is what gets stored, so only the pattern's decimals survive.
            // Example: with the default pattern, 0.1234 is saved as "0.123".
            prop.setAttribute("valor", toString());
            objetoXml.addKid(prop);
        }
    }
}
