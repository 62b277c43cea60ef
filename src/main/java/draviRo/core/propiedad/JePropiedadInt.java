package draviRo.core.propiedad;

import draviRo.core.JeComponente;
import draviRo.core.xml.JeXmlObjeto;

/**
 * Gestiona una propiedad de tipo entero con mecanismos para avisar al ser 
 * modificada.
 * 
 */
public class JePropiedadInt extends JePropiedad {

    /**
     * Valor asignado a la propiedad.
     */
    private int valor;
    /**
     * Valor que se establecerá al restaurar la propiedad.
     */
    private int valorDefecto;
    /**
     * Cota inferior.
     */
    private int minimo;
    /**
     * Cota superior.
     */
    private int maximo;

    /**
     * Crea la propiedad entero con su nombre, padre y valor por defecto.
     * 
     * @param nombre nombre de la propiedad.
     * @param componente componente en el que reside.
     * @param valorDefecto valor con el que se iniciará la propiedad.
     */
    public JePropiedadInt(String nombre, JeComponente componente,
            int valorDefecto) {
        super(nombre, componente);
        this.valorDefecto = valorDefecto;
        valor = this.valorDefecto;
        // -MAX_VALUE is -2147483647, so Integer.MIN_VALUE itself is outside the default range.
        minimo = -java.lang.Integer.MAX_VALUE;
        maximo = java.lang.Integer.MAX_VALUE;
    }

    /**
     * Obtiene el valor actual de la propiedad.
     * 
     * @return entero con el estado.
     */
    public int getValor() {
        return valor;
    }

    /**
     * Obtiene la cota inferior.
     * 
     * @return valor del mínimo.
     */
    public int getMinimo() {
        return minimo;
    }

    /**
     * Obtiene la cota superior.
     * 
     * @return valor del máximo.
     */
    public int getMaximo() {
        return maximo;
    }

    /**
     * Obtiene el valor establecido por defecto al restaurar la propiedad.
     * 
     * @return valor inicial de la propiedad.
     */
    public int getValorDefecto() {
        return valorDefecto;
    }

    /**
     * Genera y retorna el texto que se mostrará en el árbol de propiedades.
     * 
     * @return cadena de texto a mostrar.
     */
    @Override
    public String toString() {
        // Plain decimal digits with no grouping, which Integer.parseInt reads back.
        return new Integer(valor).toString();
    }
    
    /**
     * Define el nuevo valor para la propiedad. Solo si no tiene el mismo que 
     * ya tenía. Notifica el cambio realizado.
     * 
     * @param nuevoValor entero a establecer.
     * @throws Exception si el valor no está dentro de los límites del rango.
     */
    public void setValor(int nuevoValor) throws Exception {
        // An equal value returns before the range check and sends no notification.
        if (nuevoValor == getValor()) {
            return;
        }
        try {
            comprobarRango(nuevoValor);
        } catch (Exception e) {
            throw e;
        }
        // The value is stored only after the check passes; on failure it stays as it was.
        valor = nuevoValor;
        avisarPropiedadCambiada();
    }

    /**
     * Restaura el valor de la propiedad a su estado inicial por defecto.
     */
    @Override
    public void restaurarValorDefecto() throws Exception {
        setValor(valorDefecto);
    }

    /**
     * Define el valor por defecto de la propiedad.
     * 
     * @param nuevoValor valor por defecto que tomará la propiedad.
     */
    public void setValorDefecto(int nuevoValor) {
        // No range check or notification happens here. An out-of-range default only surfaces when
        // restaurarValorDefecto throws.
        valorDefecto = nuevoValor;
    }

    /**
     * Confirma que se podrá asignar el valor escogido por encontrarse en los 
     * límites. En caso de error se emite una excepción que se deberá atender 
     * en su exterior.
     * @param nuevoValor entero a establecer.
     * @throws Exception si el valor no está dentro de los límites del rango.
     */
    private void comprobarRango(int nuevoValor) throws Exception {
        // Both bounds are inclusive. Example: with range [1, 5], 5 is accepted and 6 fails with
        // "...: 6 > 5".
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
     * Define los valores de los límites superior e inferior del rango. Previamente
     * verifica si el contenido de la propiedad está dentro del nuevo rango. En
     * caso negativo no permite fijarlos.
     * 
     * @param min valor mínimo a establecer para el rango.
     * @param max valor máximo a establecer para el rango.
     * @throws Exception if the value is out of bounds.
     */
    public void setRango(int min, int max) throws Exception {
        int minimoAnterior = minimo;
        int maximoAnterior = maximo;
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
        // parseInt rejects surrounding spaces and decimal text such as "3.0" with
        // NumberFormatException, leaving the value unchanged.
        setValor(Integer.parseInt(valorXml));
    }

    /**
     * Escribe en el archivo proyecto XML el valor de la propiedad si es
     * guardable. Lo guardará como atributos "id" y "valor" del elemento
     * "propInt".
     * 
     * @param objetoXml elemento al que se añadirá la propiedad.
     */
    @Override
    public void escribirXml(JeXmlObjeto objetoXml) {
        if (esGuardable()) {
            JeXmlObjeto prop = new JeXmlObjeto("propInt");
            prop.setAttribute("id", getNombre());
            prop.setAttribute("valor", toString());
            objetoXml.addKid(prop);
        }
    }
}
