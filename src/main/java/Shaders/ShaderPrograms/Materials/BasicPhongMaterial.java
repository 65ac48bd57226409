/*
 * Phong material holding a MaterialDiffuse preset, Chrome by default, and a light, which it pushes
 * to its shader program when uniforms are set. The constructor picks the light from the program
 * type: a BasicPhong program gets a Light built from four arrays, any other gets a LightIP built
 * from two.
 */
package Shaders.ShaderPrograms.Materials;

import Shaders.ShaderPrograms.BasicPhong;
import Shaders.ShaderPrograms.ShaderProgram;

import Util.ILight;
import Util.Light;
import Util.LightIP;
import Util.MaterialDiffuse;

import java.io.Serializable;

public class BasicPhongMaterial extends Material implements Serializable,IPhongMaterial{
    MaterialDiffuse diffuseMaterial;
    ILight light;
    boolean twoSided=false;

    @Override
    public void setDiffuseMaterial(MaterialDiffuse diffuseMaterial) {
        this.diffuseMaterial=diffuseMaterial;
    }

    @Override
    public MaterialDiffuse getDiffuseMaterial() {
        return diffuseMaterial;
    }
    
    
    public ILight getLight() {
        return light;
    }
    
    public BasicPhongMaterial(ShaderProgram shaderProgram) {
        super(shaderProgram);
        diffuseMaterial=MaterialDiffuse.Chrome;
        if(shaderProgram instanceof BasicPhong) {
            light=new Light(new float[]{5.0f, 15.0f, 15.0f, 1.0f},new float[]{0.2f, 0.2f, 0.2f},
                    new float[]{1.0f, 1.0f, 1.0f},new float[]{1.0f, 1.0f, 1.0f});
        }else
            light=new LightIP(new float[]{5.0f, 15.0f, 15.0f, 1.0f},new float[]{1.0f, 1.0f, 1.0f});
    }

    
    @Override
    public void setMaterialUniforms() {
        // A BasicPhong program gets both light and material. Any other program must implement
        // IMaterialSetter or this cast throws ClassCastException, and it gets only the material.
        if(getShaderProgram() instanceof BasicPhong) {
            ((BasicPhong)getShaderProgram()).setLight(light);
            ((BasicPhong)getShaderProgram()).setMaterial(diffuseMaterial);
        }else {
            ((IMaterialSetter)getShaderProgram()).setMaterial(diffuseMaterial);
        
        }
    }



}
