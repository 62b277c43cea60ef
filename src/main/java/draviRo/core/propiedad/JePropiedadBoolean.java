package draviRo.core.propiedad;

import draviRo.core.JeComponente;
import draviRo.core.xml.JeXmlObjeto;

/**
 * Gestiona una propiedad booleana con mecanismos para avisar al ser modificada.
 * 
 */
public class JePropiedadBoolean extends JePropiedad {

    /**
     * Valor asignado a la propiedad.
     */
    private boolean valor;
    /**
     * Valor que se establecerá al restaurar la propiedad.
     */
    private boolean valorDefecto;

    /**
     * Crea la propiedad booleana con su nombre, padre y valor por defecto.
     * 
     * @param nombre nombre de la propiedad.
     * @param componente componente en el que reside.
     * @param valorDefecto valor con el que se iniciará la propiedad.
     */
    public JePropiedadBoolean(String nombre, JeComponente componente,
            boolean valorDefecto) {
        super(nombre, componente);
        this.valorDefecto = valorDefecto;
        // The starting value is set without notifying, since no listener can be registered yet.
        valor = this.valorDefecto;
    }

    /**
     * Obtiene el valor actual de la propiedad.
     * 
     * @return booleano con el estado.
     */
    public boolean getValor() {
        return valor;
    }

    /**
     * Obtiene el valor establecido por defecto al restaurar la propiedad.
     * 
     * @return valor inicial de la propiedad.
     */
    public boolean getValorDefecto() {
        return valorDefecto;
    }

    /**
     * Define el nuevo valor para la propiedad. Solo si no tiene el mismo que 
     * ya tenía. Notifica el cambio realizado.
     * 
     * @param nuevoValor valor a establecer.
     */
    public void setValor(boolean nuevoValor) {
        // An unchanged value returns early, so listeners only hear real changes.
        if (nuevoValor == getValor()) {
            return;
        }
        valor = nuevoValor;
        avisarPropiedadCambiada();
    }

    /**
     * Restaura el valor de la propiedad a su estado inicial por defecto.
     */
    @Override
    public void restaurarValorDefecto() {
        // A default changed with setValorDefecto takes effect only here; the current value is not
        // touched when the default changes.
        setValor(valorDefecto);
    }

    /**
     * Define el valor por defecto de la propiedad.
     * 
     * @param nuevoValor valor por defecto que tomará la propiedad.
     */
    public void setValorDefecto(boolean nuevoValor) {
        valorDefecto = nuevoValor;
    }

    /**
     * Genera y retorna el texto que se mostrará en el árbol de propiedades. El
     * texto depende del idioma establecido en el componente.
     * 
     * @return cadena de texto a mostrar.
     */
    @Override
    public String toString() {
        if (valor) {
            // The keys "true" and "false" are looked up in the parent component, so the text
            // follows its language.
            return getPadre().getRecurso("true");
        } else {
            return getPadre().getRecurso("false");
        }
    }

    /**
     * Lee el archivo proyecto XML y asigna el valor.
     * 
     * @param objetoXml contiene en su interior el valor guardado.
     * @throws Exception if the reading XML has an error.
     */
    @Override
    public void leerXml(JeXmlObjeto objetoXml) throws Exception {
        // Carga el valor desde el XML.
        String valorXml = objetoXml.getValor();
        // parseBoolean gives true only for "true", ignoring case. Any other text, including null,
        // reads as false without failing.
        setValor(Boolean.parseBoolean(valorXml));
    }

    /**
     * Escribe en el archivo proyecto XML el valor de la propiedad si es
     * guardable. Lo guardará como atributos "id" y "valor" del elemento
     * "propBoolean".
     * 
     * @param objetoXml elemento al que se añadirá la propiedad.
     */
    @Override
    public void escribirXml(JeXmlObjeto objetoXml) {
        if (esGuardable()) {
            JeXmlObjeto prop = new JeXmlObjeto("propBoolean");
            // Almacena como texto el valor convertido desde boolean.
            prop.setAttribute("id", getNombre());
            // Written as "true" or "false", which parseBoolean reads back unchanged.
            prop.setAttribute("valor", Boolean.toString(valor));
            objetoXml.addKid(prop);
        }
    }
}
