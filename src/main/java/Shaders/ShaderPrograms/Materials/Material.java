/*
 * Base for materials: holds the final shader program they configure. The transient readyForDestroy
 * flag, set by getReadyToDestroy, is false again after deserialization.
 */
package Shaders.ShaderPrograms.Materials;

import Shaders.ShaderPrograms.ShaderProgram;

import java.io.Serializable;

public abstract class Material implements Serializable{
    private final ShaderProgram shaderProgram;
    transient boolean readyForDestroy=false;

    public ShaderProgram getShaderProgram() {
        return shaderProgram;
    }    

    public Material(ShaderProgram shaderProgram) {
        this.shaderProgram = shaderProgram;
    }    
    
    public void getReadyToDestroy() {
        readyForDestroy=true;
    }
    
    public abstract void setMaterialUniforms();

}
