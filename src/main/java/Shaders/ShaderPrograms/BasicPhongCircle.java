/*
 * Phong circle program built from circle03 vertex and geometry shaders and a many-light fragment
 * shader. Per draw it sends triangleCount and the material, binds the scene's light buffer and
 * selects the sided subroutine. Deserialization resolves to the registered circle/phong instance.
 */
package Shaders.ShaderPrograms;

import DataStorage.Scene;

import Shaders.ShaderProgramFileList;
import Shaders.ShaderPrograms.Materials.BasicPhongMaterial;
import Shaders.ShaderPrograms.Materials.IMaterialSetter;
import Shaders.ShaderPrograms.Materials.Material;
import Shaders.ShaderPrograms.TypeInterfaces.ICircle;
import Shaders.ShaderPrograms.TypeInterfaces.IPhongColor;

import Util.MaterialDiffuse;
import Util.StructureLink;

import java.io.ObjectStreamException;
import java.io.Serializable;

import javax.media.opengl.GL4;

public class BasicPhongCircle extends ShaderProgram implements IMaterialSetter, IPhongColor, Serializable, ICircle {

    /**
     * No initializer, so triangleCount is 0 until setDetailLvl is called.
     */
    transient int detailLVL;

    /**
     * Not transient, but readResolve swaps the read object for the registered one, so a stored
     * value is not carried over.
     */
    boolean twoSided = true;
    transient MaterialDiffuse material;

    public MaterialDiffuse getMaterial() {
        return material;
    }

    @Override
    public void setMaterial(MaterialDiffuse material) {
        this.material = material;
    }

    /**
     * Selects the twoSided or oneSided fragment subroutine of the bound program.
     */
    void sidedModeSetter() {
        int[] sidedModIndex = new int[1];
        if (twoSided) {
            sidedModIndex[0] = gl.glGetSubroutineIndex(shaderID, GL4.GL_FRAGMENT_SHADER, "twoSided");
        } else {
            sidedModIndex[0] = gl.glGetSubroutineIndex(shaderID, GL4.GL_FRAGMENT_SHADER, "oneSided");
        }
        gl.glUniformSubroutinesuiv(GL4.GL_FRAGMENT_SHADER, 1, sidedModIndex, 0);
    }

    public int getDetailLvl() {
        return detailLVL;
    }

    @Override
    public void setDetailLvl(int detail) {
        this.detailLVL = detail;
    }

    public BasicPhongCircle(GL4 gl, Scene scene) {
        super(gl, new ShaderProgramFileList("circle03.vertex", "frag.6.01", "circle03.geom", null, null, null),
                InputVectorArrayFormat.VertexCoord, scene);
    }

    void setLights() {
        int ssbo = scene.getLightsBufferName(this);
        gl.glBindBufferBase(GL4.GL_SHADER_STORAGE_BUFFER, 1, ssbo);
    }

    @Override
    protected void setUniformsInner() {
        sc.setUniformi(shaderID, "triangleCount", detailLVL);
        material.loadToUniform(shaderID, "Material");
        setLights();
        // GL resets subroutine choices on glUseProgram, so this runs on every draw along with the
        // uniforms.
        sidedModeSetter();
    }

    @Override
    public Material getDefaultMaterial() {
        return new BasicPhongMaterial(this);
    }

    private Object readResolve() throws ObjectStreamException {
        return StructureLink.getDefaultStructureLink().
                getShaderControllNode().
                getShaderProgram(ShaderControllNode.ObjectType.circle, ShaderControllNode.ShaderType.phong);
    }

}
