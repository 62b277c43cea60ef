package draviRo.core;

/**
 * Clase base de todos los objetos de la librería draviRo: componentes
 * (aplicación, proyectos y entidades) y propiedades.
 *
 */
public abstract class JeObjeto
{
}
