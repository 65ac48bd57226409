/*
 * Read and replace the MaterialDiffuse preset of Phong-style materials.
 */
package Shaders.ShaderPrograms.Materials;

import Util.MaterialDiffuse;

public interface IPhongMaterial {
    MaterialDiffuse getDiffuseMaterial();
    void setDiffuseMaterial(MaterialDiffuse diffuseMaterial);
}
