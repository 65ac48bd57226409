/*
 * Common hook through which an effect pushes its uniforms into a shader program.
 */
package Shaders.Effects;

import Shaders.ShaderControll;

public interface EffectsProperties {
    public void setUniforms(ShaderControll sc, int shaderID);
}
