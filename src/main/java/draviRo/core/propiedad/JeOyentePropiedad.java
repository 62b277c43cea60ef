package draviRo.core.propiedad;

/**
 * Esta interfaz sirve para realizar acciones cuando cambie el valor de una 
 * propiedad.
 * 
 */
public interface JeOyentePropiedad {

    /**
     * Oyente al que avisar del cambio de valor de una propiedad.
     * 
     * @param info propiedad que ha cambiado. No indica qué cambió.
     */
    public void propiedadCambiada(JePropiedad info);
}
