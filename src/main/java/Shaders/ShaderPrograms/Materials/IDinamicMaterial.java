/*
 * Implemented by materials that change state on each update call.
 */
package Shaders.ShaderPrograms.Materials;

public interface IDinamicMaterial {
    void update();
}
