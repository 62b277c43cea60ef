package draviRo.core.propiedad;

import draviRo.core.JeComponente;
import draviRo.core.xml.JeXmlObjeto;

/**
 * Gestiona una propiedad de tipo texto con mecanismos para avisar al ser
 * modificada.
 * 
 */
public class JePropiedadString extends JePropiedad {

    /**
     * Valor asignado a la propiedad.
     */
    protected String valor;
    /**
     * Valor que se establecerá al restaurar la propiedad.
     */
    private String valorDefecto;

    /**
     * Crea la propiedad de texto con su nombre, padre y valor por defecto.
     * 
     * @param nombre nombre de la propiedad.
     * @param componente componente en el que reside.
     * @param valorDefecto valor con el que se iniciará la propiedad.
     */
    public JePropiedadString(String nombre, JeComponente componente,
            String valorDefecto) {
        super(nombre, componente);
        this.valorDefecto = valorDefecto;
        valor = valorDefecto;
    }

    /**
     * Obtiene el valor actual de la propiedad.
     * 
     * @return texto de la propiedad.
     */
    public String getValor() {
        return valor;
    }

    /**
     * Obtiene el valor establecido por defecto al restaurar la propiedad.
     * 
     * @return valor inicial de la propiedad.
     */
    public String getValorDefecto() {
        return valorDefecto;
    }

    /**
     * Define el nuevo valor para la propiedad. Solo si no tiene el mismo que 
     * ya tenía. Notifica el cambio realizado.
     * 
     * @param nuevoValor texto a establecer.
     */
    public void setValor(String nuevoValor) {
        if (nuevoValor.equals(getValor())) {
            return;
        }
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
     * Texto que se mostrará: el propio valor.
     * 
     * @return cadena de texto a mostrar.
     */
    @Override
    public String toString() {
        return valor;
    }

    /**
     * Lee el archivo proyecto XML y asigna el valor.
     * 
     * @param objetoXml contiene en su interior el valor guardado.
     */
    @Override
    public void leerXml(JeXmlObjeto objetoXml) throws Exception {
        setValor(objetoXml.getValor());
    }

    /**
     * Escribe en el archivo proyecto XML el valor de la propiedad si es
     * guardable. Lo guardará como atributos "id" y "valor" del elemento
     * "propString".
     * 
     * @param objetoXml elemento al que se añadirá la propiedad.
     */
    @Override
    public void escribirXml(JeXmlObjeto objetoXml) {
        if (esGuardable()) {
            JeXmlObjeto prop = new JeXmlObjeto("propString");
            prop.setAttribute("id", getNombre());
            prop.setAttribute("valor", valor);
            objetoXml.addKid(prop);
        }
    }
}
