package draviRo.core.propiedad;

import draviRo.core.JeComponente;
import draviRo.core.JeEntidad;
import draviRo.core.xml.JeXmlObjeto;

import java.util.ArrayList;

/**
 * Gestiona una propiedad que referencia a otra entidad del proyecto del
 * componente, de una clase dada. Se guarda por el nombre de la entidad.
 * 
 */
public class JePropiedadReferencia extends JePropiedad {

    /**
     * Entidad referenciada o null.
     */
    private JeEntidad valor;
    /**
     * Valor que se establecerá al restaurar la propiedad.
     */
    private JeEntidad valorDefecto;
    /**
     * Clase de las entidades que se pueden referenciar.
     */
    private Class<? extends JeEntidad> clase;

    /**
     * Crea la propiedad referencia con su nombre, padre (una entidad) y clase
     * referenciada. Empieza sin referencia.
     * 
     * @param nombre nombre de la propiedad.
     * @param componente entidad en la que reside.
     * @param clase clase de las entidades referenciables.
     */
    public JePropiedadReferencia(String nombre, JeComponente componente,
            Class<? extends JeEntidad> clase) {
        super(nombre, componente);
        this.clase = clase;
    }

    /**
     * Obtiene las entidades que se pueden referenciar: las de la clase en el
     * proyecto de la entidad padre.
     * 
     * @return lista de entidades.
     */
    public ArrayList<JeEntidad> getOpciones() {
        return ((JeEntidad) getPadre()).getProyecto().getEntidadClase(clase);
    }

    /**
     * Obtiene la opción con ese nombre.
     * 
     * @param nombre nombre de la entidad.
     * @return la entidad o null si no hay ninguna con ese nombre.
     */
    public JeEntidad getOpcion(String nombre) {
        for (JeEntidad opcion : getOpciones()) {
            if (opcion.toString().equals(nombre)) {
                return opcion;
            }
        }
        return null;
    }

    /**
     * Obtiene la posición del valor entre las opciones.
     * 
     * @return índice, o -1 si no hay referencia o no está entre las opciones.
     */
    public int getOpcionSeleccionada() {
        return getOpciones().indexOf(valor);
    }

    /**
     * Obtiene la entidad referenciada.
     * 
     * @return entidad o null.
     */
    public JeEntidad getValor() {
        return valor;
    }

    /**
     * Obtiene el valor establecido por defecto al restaurar la propiedad.
     * 
     * @return entidad por defecto o null.
     */
    public JeEntidad getValorDefecto() {
        return valorDefecto;
    }

    /**
     * Define la entidad referenciada. Solo si no es la misma que ya tenía.
     * Notifica el cambio realizado.
     * 
     * @param nuevoValor entidad o null.
     */
    public void setValor(JeEntidad nuevoValor) {
        if (nuevoValor == valor) {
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
        setValor(valorDefecto);
    }

    /**
     * Nombre de la entidad referenciada, o cadena vacía.
     * 
     * @return cadena de texto a mostrar.
     */
    @Override
    public String toString() {
        return valor == null ? "" : valor.toString();
    }

    /**
     * Lee el archivo proyecto XML y asigna la entidad por su nombre. Las
     * entidades del proyecto deben existir ya.
     * 
     * @param objetoXml contiene en su interior el nombre guardado.
     */
    @Override
    public void leerXml(JeXmlObjeto objetoXml) throws Exception {
        setValor(getOpcion(objetoXml.getValor()));
    }

    /**
     * Escribe en el archivo proyecto XML el nombre de la entidad referenciada
     * si es guardable. Lo guardará como atributos "id" y "valor" del elemento
     * "propReferencia".
     * 
     * @param objetoXml elemento al que se añadirá la propiedad.
     */
    @Override
    public void escribirXml(JeXmlObjeto objetoXml) {
        if (esGuardable()) {
            JeXmlObjeto prop = new JeXmlObjeto("propReferencia");
            prop.setAttribute("id", getNombre());
            prop.setAttribute("valor", toString());
            objetoXml.addKid(prop);
        }
    }
}
