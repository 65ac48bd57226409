/*
 * Implemented by shader programs that accept a MaterialDiffuse; materials cast to it.
 */
package Shaders.ShaderPrograms.Materials;

import Util.MaterialDiffuse;

public interface IMaterialSetter {
    void setMaterial(MaterialDiffuse diffuseMaterial);
}
