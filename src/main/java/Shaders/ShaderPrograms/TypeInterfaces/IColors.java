/*
 * Empty marker interface: it declares no methods.
 */
package Shaders.ShaderPrograms.TypeInterfaces;

public interface IColors {
}
