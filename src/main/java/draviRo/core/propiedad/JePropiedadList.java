package draviRo.core.propiedad;

import draviRo.core.JeComponente;
import draviRo.core.xml.JeXmlObjeto;

import java.util.ArrayList;

/**
 * Gestiona una propiedad de tipo entera con mecanismos para avisar al ser 
 * modificada. El valor entero se traduce por una cadena de una lista de
 * opciones. Las opciones son nombres de recursos que serán traducidos al ser
 * mostrados.
 * El texto y valor concuerdan por la posición en la lista.
 * 
 */
public class JePropiedadList extends JePropiedadInt {

    /**
     * Registro de cadenas en la lista. Es este texto el recurso (no el
     * traducido) que será traducido al mostrarse.
     */
    private ArrayList<String> opciones;

    /**
     * Crea la propiedad entera con su nombre, padre, valor por defecto y
     * opciones.
     * 
     * @param nombre nombre de la propiedad.
     * @param componente componente en el que reside.
     * @param valorDefecto valor con el que se iniciará la propiedad, como
     * posición en las opciones.
     * @param opciones cadenas con el nombre de las opciones, case sensitive. 
     * Cada elemento corresponde a una posición, empezando por cero. No deben
     * estar traducidas.
     * @throws Exception si el valor actual queda fuera del rango de las opciones.
     */
    public JePropiedadList(String nombre, JeComponente componente,
            int valorDefecto, String[] opciones) throws Exception {
        super(nombre, componente, valorDefecto);
        // The list must exist before setOpciones, which clears it and refills it.
        this.opciones = new ArrayList<String>();
        // The notification sent by setOpciones reaches no one here, since no listener can be
        // registered yet.
        setOpciones(opciones);
    }

    /**
     * Genera y retorna el texto que se mostrará en el árbol de propiedades. El
     * texto depende del idioma establecido en el componente.
     * 
     * @return cadena de texto a mostrar.
     */
    @Override
    public String toString() {
        // The stored integer is used as the index into the option names, and the shown text is
        // that name translated by the parent.
        return getPadre().getRecurso(opciones.get(getValor()));
    }

    /**
     * Obtiene el listado de cadenas escogibles, sin traducir.
     * 
     * @return registro con las cadenas.
     */
    public ArrayList<String> getOpciones() {
        // The internal list is returned, not a copy, so changes made by the caller alter the
        // options directly.
        return opciones;
    }

    /**
     * Obtiene una lista con las opciones traducidas.
     * 
     * @return nueva lista con los valores traducidos.
     */
    public ArrayList<String> getOpcionesRecursos() {
        ArrayList<String> opcionesString = new ArrayList<String>();
        for (int i = 0; i < opciones.size(); i++) {
            opcionesString.add(getPadre().getRecurso(opciones.get(i)));
        }
        return opcionesString;
    }

    /**
     * Obtiene el valor entero a partir de la cadena sin traducir.
     * 
     * @param opcion cadena con el nombre de la opción.
     * @return valor entero si se localiza, en caso contrario menos uno.
     */
    public int getValorOpcion(String opcion) {
        // Matching is exact and case-sensitive. With duplicate names the first position is
        // returned, and -1 when the name is absent.
        return opciones.indexOf(opcion);
    }

    /**
     * Define las opciones enteras, con nombres cortos sin traducir, en un
     * array. La primera cadena del array corresponde al valor 0, la siguiente
     * 1, etc.
     * Notifica el cambio realizado.
     * 
     * @param opc cadena con las opciones, sin traducir.
     * @throws Exception si el valor actual no está dentro del nuevo rango.
     */
    public void setOpciones(String[] opc) throws Exception {
        // The range runs from 0 to the last position, and is set first so a value outside it
        // leaves both the range and the options as they were.
        setRango(0, opc.length - 1);
        // Opciones disponibles.
        opciones.clear();
        for (int i = 0; i < opc.length; i++) {
            opciones.add(opc[i]);
        }
        // Listeners are notified after the range is set and the list is rebuilt.
        avisarPropiedadCambiada();
    }

    /**
     * Escoge la nueva cadena y ajusta el valor entero correspondiente.
     * Si la opción no figura en la lista, el valor no cambia.
     * 
     * @param opcion cadena con el nombre de la opción.
     * @throws Exception si el valor resultante es incorrecto.
     */
    public void setValorOpcion(String opcion) throws Exception {
        // The loop does not stop at a match, so with duplicate names the last position wins. Any
        // failure, including a null option or a range error from setValor, is replaced by a
        // message naming the property and the option.
        try {
            for (int i = 0; i < opciones.size(); i++) {
                if (opcion.equals(opciones.get(i))) {
                    setValor(i);
                }
            }
        } catch (Exception e) {
            // Presenta un mensaje por error en la opción indicada.
            throw new Exception(getPadre().getRecurso("errorOpcion")
                    + getNombre()
                    + ": "
                    + opcion);
        }
    }

    /**
     * Escoge la nueva cadena traducida y ajusta el valor entero 
     * correspondiente. Si la opción no figura en la lista, el valor no cambia.
     * @param opcion cadena con el nombre traducido de la opción.
     * @throws Exception si el valor resultante es incorrecto.
     */
    public void setValorOpcionRecurso(String opcion) throws Exception {
        try {
            for (int i = 0; i < opciones.size(); i++) {
                // Matching uses the text translated in the parent's current language, so the same
                // string may match under one language and not another.
                if (opcion.equals(getPadre().getRecurso(opciones.get(i)))) {
                    setValor(i);
                }
            }
        } catch (Exception e) {
            // Presenta un mensaje por error en la opción indicada.
            throw new Exception(getPadre().getRecurso("errorOpcion")
                    + getNombre()
                    + ": "
                    + opcion);
        }
    }

    /**
     * Lee el archivo proyecto XML y asigna el valor en caso de ser correcta la
     * asignación.
     * 
     * @param objetoXml contiene en su interior el valor a recoger.
     * @throws Exception if the reading XML has an error.
     */
    @Override
    public void leerXml(JeXmlObjeto objetoXml) throws Exception {
        String valorXml = objetoXml.getValor();
        // Matched by untranslated name. An unknown name leaves the value unchanged without an
        // error.
        setValorOpcion(valorXml);
    }

    /**
     * Escribe en el archivo proyecto XML el valor de la propiedad si es
     * guardable. Lo guardará como atributos "id" y "valor" del elemento
     * "propList".
     * 
     * @param objetoXml elemento al que se añadirá la propiedad.
     */
    @Override
    public void escribirXml(JeXmlObjeto objetoXml) {
        if (esGuardable()) {
            JeXmlObjeto prop = new JeXmlObjeto("propList");
            prop.setAttribute("id", getNombre());
            // The untranslated option name is written, the one leerXml matches.
            prop.setAttribute("valor", opciones.get(getValor()));
            objetoXml.addKid(prop);
        }
    }
}
