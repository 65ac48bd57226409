/*
 * Material whose uniforms come from a ColorChangeProperties built from the shader's GL.
 * setMaterialUniforms hands it getSc() and the shader ID, and update calls incrementTrurn on it.
 */
package Shaders.ShaderPrograms.Materials;

import Shaders.Effects.ColorChangeProperties;
import Shaders.ShaderPrograms.ShaderProgram;

import java.io.Serializable;

public class ColorMaterial extends Material implements Serializable,IDinamicMaterial{
    ColorChangeProperties ccp;

    public void setColorChangeProperties(ColorChangeProperties ccp) {
        this.ccp = ccp;
    }

    public ColorChangeProperties getColorChangeProperties() {
        return ccp;
    }
    
    public ColorMaterial(ShaderProgram shaderProgram) {
        super(shaderProgram);
        ccp=new ColorChangeProperties(shaderProgram.getGl(),null);
    }
    
    @Override
    public void setMaterialUniforms() {
        ccp.setUniforms(getShaderProgram().getSc(), getShaderProgram().getShaderID());
    }

    @Override
    public void update(){
        ccp.incrementTrurn();
    }

}
