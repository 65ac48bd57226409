/*
 * Flat-shaded circle program: circle01 vertex and circleFlat geometry and fragment shaders over
 * vertexColor input. Per draw it sends triangleCount, loads the diffuse material, and binds the
 * scene's light buffer at storage binding point 1. Deserialization resolves to the registered
 * circle/flat instance.
 */
package Shaders.ShaderPrograms;

import DataStorage.Scene;

import Shaders.ShaderProgramFileList;
import Shaders.ShaderPrograms.Materials.BasicPhongMaterial;
import Shaders.ShaderPrograms.Materials.IMaterialSetter;
import Shaders.ShaderPrograms.Materials.IPhongMaterial;
import Shaders.ShaderPrograms.Materials.Material;
import Shaders.ShaderPrograms.TypeInterfaces.ICircle;
import Shaders.ShaderPrograms.TypeInterfaces.IGourand;

import Util.MaterialDiffuse;
import Util.StructureLink;

import java.io.ObjectStreamException;
import java.io.Serializable;

import javax.media.opengl.GL4;

public class FlatCircle extends ShaderProgram implements IMaterialSetter, IPhongMaterial, IGourand, Serializable, ICircle {

    /**
     * Defaults to 12 triangles per circle and is sent as triangleCount.
     */
    transient int detailLVL = 12;
    /**
     * Transient and unset at construction; it must be set before a draw, since setUniformsInner
     * dereferences it.
     */
    transient MaterialDiffuse material;

    public int getDetailLvl() {
        return detailLVL;
    }

    @Override
    public void setDetailLvl(int detail) {
        this.detailLVL = detail;
    }

    @Override
    public MaterialDiffuse getDiffuseMaterial() {
        return this.material;
    }

    @Override
    public void setDiffuseMaterial(MaterialDiffuse materialDiffuse) {
        this.material = materialDiffuse;
    }

    @Override
    public void setMaterial(MaterialDiffuse material) {
        this.material = material;
    }

    public FlatCircle(GL4 gl, Scene scene) {
        super(gl, new ShaderProgramFileList("circle01.vertex", "circleFlat.frag", "circleFlat.geom", null, null, null),
                InputVectorArrayFormat.vertexColor, scene);

    }

    @Override
    protected void setUniformsInner() {
        sc.setUniformi(shaderID, "triangleCount", detailLVL);
        // Material is loaded before the light buffer is bound; both are redone on every draw.
        material.loadToUniform(shaderID, "Material");
        setLights();
    }

    @Override
    public Material getDefaultMaterial() {
        return new BasicPhongMaterial(this);
    }

    void setLights() {
        int ssbo = scene.getLightsBufferName(this);
        gl.glBindBufferBase(GL4.GL_SHADER_STORAGE_BUFFER, 1, ssbo);
    }

    /**
     * Replaces the deserialized copy with the registered circle/flat program.
     */
    private Object readResolve() throws ObjectStreamException {
        return StructureLink.getDefaultStructureLink().
                getShaderControllNode().
                getShaderProgram(ShaderControllNode.ObjectType.circle, ShaderControllNode.ShaderType.flat);
    }
}
