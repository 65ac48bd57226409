/*
 * Material for shaders needing no per-material uniforms: setMaterialUniforms does nothing.
 */
package Shaders.ShaderPrograms.Materials;

import Shaders.ShaderPrograms.ShaderProgram;

import java.io.Serializable;

public class EmptyMaterial extends Material implements Serializable{

    public EmptyMaterial(ShaderProgram shaderProgram) {
        super(shaderProgram);
    }
    
    @Override
    public void setMaterialUniforms() {
        //nothing
    }
    
    
}
