package draviRo.core.propiedad;

import draviRo.core.JeComponente;
import draviRo.core.JeObjeto;
import draviRo.core.xml.JeXmlObjeto;

import java.util.ArrayList;

/**
 * Clase general abstracta que contiene funciones comunes a las propiedades.
 * 
 */
public abstract class JePropiedad extends JeObjeto {

    /**
     * Nombre de la propiedad. Será usado para su identificación.
     */
    private String nombre;
    /**
     * Indica cual es el objeto padre al que se aplica esta propiedad.
     */
    private JeComponente padre;
    /**
     * Indica si se mostrará la propiedad en la lista de propiedades.
     */
    private boolean visible = true;
    /**
     * Indica si se aplicará la propiedad al ser utilizada.
     */
    private boolean aplicable = true;
    /**
     * Indica si se permite editar la propiedad al ser utilizada.
     */
    private boolean editable = true;
    /**
     * Indica si se guardará la propiedad al escribir el proyecto.
     */
    private boolean guardable = true;
    /**
     * Registro de clases oyentes a las que informar del cambio de valor de la
     * propiedad.
     */
    private ArrayList<JeOyentePropiedad> oyentes;

    /**
     * Crea la propiedad con su nombre y padre.
     * 
     * @param nombre nombre de la propiedad.
     * @param componente componente en el que reside.
     */
    public JePropiedad(String nombre, JeComponente componente) {
        // A null name fails here with a NullPointerException.
        this.nombre = new String(nombre);
        this.padre = componente;
        oyentes = new ArrayList<JeOyentePropiedad>();
    }

    /**
     * Obtiene el componente al que pertenece este objeto.
     * Un componente tiene asociada una localización para la traducción de sus
     * textos.
     * 
     * @return componente en el que reside la propiedad.
     */
    public JeComponente getPadre() {
        return padre;
    }

    /**
     * Obtiene el nombre de la propiedad.
     * 
     * @return nombre de la propiedad.
     */
    public String getNombre() {
        return nombre;
    }

    /**
     * Establece si la propiedad se podrá ver en la lista de propiedades.
     * Notifica el cambio realizado.
     * 
     * @param valor lo más natural es que sea true para mostrar la propiedad.
     */
    public void setVisible(boolean valor) {
        // Listeners are notified even when the flag keeps its old value.
        visible = valor;
        avisarPropiedadCambiada();
    }

    /**
     * Establece si la propiedad se podrá aplicar en la lista de propiedades.
     * Notifica el cambio realizado.
     * 
     * @param valor lo más natural es que sea true para aplicar la propiedad.
     */
    public void setAplicable(boolean valor) {
        aplicable = valor;
        avisarPropiedadCambiada();
    }

    /**
     * Establece si la propiedad se podrá editar en la lista de propiedades.
     * Notifica el cambio realizado.
     * 
     * @param valor lo más natural es que sea true para editar la propiedad.
     */
    public void setEditable(boolean valor) {
        editable = valor;
        avisarPropiedadCambiada();
    }

    /**
     * Indica si la propiedad es visible.
     * 
     * @return true si se puede ver.
     */
    public boolean esVisible() {
        return visible;
    }

    /**
     * Indica si la propiedad es aplicable.
     * 
     * @return true si se puede aplicar.
     */
    public boolean esAplicable() {
        return aplicable;
    }

    /**
     * Indica si la propiedad es editable.
     * 
     * @return true si se puede editar.
     */
    public boolean esEditable() {
        return editable;
    }

    /**
     * Indica si la propiedad es guardable.
     * 
     * @return true si se guarda en el proyecto.
     */
    public boolean esGuardable() {
        return guardable;
    }

    /**
     * Define si la propiedad es guardable.
     * 
     * @param guardable si se guarda la propiedad al guardar el proyecto.
     */
    public void setGuardable(boolean guardable) {
        // Unlike the other flag setters, this one sends no notification.
        this.guardable = guardable;
    }
    
    /**
     * Obtiene el número de oyentes que se han registrado.
     * 
     * @return el número de clases oyentes.
     */
    public synchronized int getNumOyentesPropiedad() {
        return oyentes.size();
    }

    /**
     * Este método es llamado por una clase para recibir los avisos de cambio
     * de la propiedad.
     * 
     * @param oyente que recibirá las llamadas al producirse los cambios.
     */
    public synchronized void addOyentePropiedad(JeOyentePropiedad oyente) {
        // Null listeners and listeners already present (by equals) are ignored, so each listener
        // is called once per change.
        if (oyente != null && !oyentes.contains(oyente)) {
            oyentes.add(oyente);
        }
    }

    /**
     * Libera el oyente solicitado de la lista de oyentes a informar.
     * 
     * @param oyente que se eliminará.
     */
    public synchronized void delOyentePropiedad(JeOyentePropiedad oyente) {
        // Removing a listener that is not registered has no effect.
        oyentes.remove(oyente);
    }

    /**
     * Elimina todos los oyentes registrados para avisar del cambio de la
     * propiedad.
     */
    public synchronized void delTodosOyentesPropiedad() {
        oyentes.clear();
    }

    /**
     * Avisa a todos los oyentes registrados de que la propiedad ha cambiado.
     */
    public void avisarPropiedadCambiada() {
        Object[] arrLocal;

        // The list is copied under the lock, and listeners are called outside it. A listener may
        // therefore add or remove listeners, including itself, during a notification; those
        // changes apply from the next notification.
        synchronized (this) {
            arrLocal = oyentes.toArray();
        }
        // Listeners are called from the most recently registered to the first.
        for (int i = arrLocal.length - 1; i >= 0; --i) {
            ((JeOyentePropiedad) arrLocal[i]).propiedadCambiada(this);
        }
    }

    /**
     * Asigna el valor al leer el proyecto guardado en XML.
     * 
     * @param propXml contiene en su interior el valor.
     * @throws Exception si el formato del XML no es correcto o está fuera de 
     * rango.
     */
    public abstract void leerXml(JeXmlObjeto propXml) throws Exception;

    /**
     * Almacena el valor en el proyecto al escribirlo en XML.
     * 
     * @param propXml elemento al que se añadirá la propiedad.
     */
    public abstract void escribirXml(JeXmlObjeto propXml);

    /**
     * Restaura el valor de la propiedad a su estado inicial por defecto.
     * 
     * @throws Exception si el valor por defecto no está en el rango.
     */
    public abstract void restaurarValorDefecto() throws Exception;
}
