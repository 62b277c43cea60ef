package draviRo.core.propiedad;

import com.singularsys.jep.Jep;
import com.singularsys.jep.ParseException;
import com.singularsys.jep.reals.RealEvaluator;

import draviRo.core.JeComponente;
import draviRo.core.xml.JeXmlObjeto;

/**
 * Gestiona una propiedad String con un parser con variables independientes.
 * 
 */
public class JePropiedadExpression extends JePropiedadString {

    /**
     * Parser con soporte para constantes, operadores y variables.
     */
    private Jep expresion;
    /**
     * Indica si el texto no contiene una expresión reconocible.
     */
    private boolean tieneError = false;

    /**
     * Crea la propiedad de expresión con su nombre, padre y valor por defecto.
     * 
     * @param nombre nombre de la propiedad.
     * @param componente componente en el que reside.
     * @param valorDefecto valor con el que se iniciará la propiedad.
     * @throws Exception si la expresión por defecto no se puede analizar.
     */
    public JePropiedadExpression(String nombre, JeComponente componente,
            String valorDefecto) throws Exception {
        super(nombre, componente, valorDefecto);
        expresion = new Jep();
        // Standard constants such as pi and e can be used in the text.
        expresion.addStandardConstants();
        // Names that are neither constants nor added variables are parse errors. The text is
        // parsed only in the constructor and in setValor, so a variable added later does not clear
        // an error found earlier.
        expresion.setAllowUndeclared(false);
        expresion.setComponent(new RealEvaluator());
        try {
            expresion.parse(toString());
        } catch (ParseException e) {
            tieneError = true;
            // The flag is set and the exception rethrown, so construction fails on an unparsable
            // default.
            throw e;
        }
    }

    /**
     * Define la nueva expresión. Solo si no tiene el mismo que ya tenía. 
     * Notifica el cambio realizado.
     * 
     * @param nuevoValor fórmula con constantes, operadores y variables 
     * independientes.
     */
    @Override
    public void setValor(String nuevoValor) {
        // A null value fails here. Equal text is neither re-parsed nor notified.
        if (nuevoValor.equals(getValor())) {
            return;
        }
        valor = nuevoValor;
        try {
            expresion.parse(toString());
            // Parse errors are kept in the flag instead of being thrown. The new text is stored
            // either way, and listeners are notified either way.
            tieneError = false;
        } catch (ParseException e) {
            tieneError = true;
        }
        avisarPropiedadCambiada();
    }

    /**
     * Restaura el valor de la expresión a su estado inicial por defecto.
     */
    @Override
    public void restaurarValorDefecto() throws Exception {
        setValor(getValorDefecto());
    }

    /**
     * Asocia a una variable independiente un valor desde donde se evaluará.
     * 
     * @param vi nombre de la variable.
     * @param valor valor de la variable.
     */
    public void addVariableIndependiente(String vi, float valor) {
        // The float is widened to double inside the parser.
        expresion.addVariable(vi, valor);
    }

    /**
     * Evalúa la expresión con las variables independientes establecidas.
     * 
     * @return valor numérico de la expresión. Si la expresión tiene errores o
     * falla la evaluación, se devuelve NaN.
     */
    public float evaluar() {
        if (tieneError()) {
            return Float.NaN;
        }
        try {
            // The double result is narrowed to float, so magnitudes beyond the float range become
            // infinity.
            return (float) expresion.evaluateD();
        } catch (Exception e) {
            // Any evaluation failure yields NaN. Callers must test with Float.isNaN, since NaN
            // never equals itself.
            return Float.NaN;
        }
    }

    /**
     * Indica si ocurrió un error al analizar la expresión.
     * 
     * @return true si la expresión no es válida.
     */
    public boolean tieneError() {
        return tieneError;
    }

    /**
     * Escribe en el archivo proyecto XML el valor de la propiedad si es
     * guardable. Lo guardará como atributos "id" y "valor" del elemento
     * "propExpression".
     * 
     * @param objetoXml elemento al que se añadirá la propiedad.
     */
    @Override
    public void escribirXml(JeXmlObjeto objetoXml) {
        if (esGuardable()) {
            JeXmlObjeto prop = new JeXmlObjeto("propExpression");
            prop.setAttribute("id", getNombre());
            prop.setAttribute("valor", toString());
            objetoXml.addKid(prop);
        }
    }
}
