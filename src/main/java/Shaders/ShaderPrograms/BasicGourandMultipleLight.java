/*
 * Gouraud-shaded triangle program with a diffuse material and many lights. Per draw it loads the
 * material into the Material uniform, then binds the scene's light storage buffer at binding point
 * 1. Deserialization resolves to the registered triangle/gourand instance.
 */
package Shaders.ShaderPrograms;

import DataStorage.Scene;

import Shaders.ShaderProgramFileList;
import Shaders.ShaderPrograms.Materials.BasicPhongMaterial;
import Shaders.ShaderPrograms.Materials.IMaterialSetter;
import Shaders.ShaderPrograms.Materials.IPhongMaterial;
import Shaders.ShaderPrograms.Materials.Material;
import Shaders.ShaderPrograms.TypeInterfaces.IGourand;

import Util.MaterialDiffuse;
import Util.StructureLink;

import java.io.ObjectStreamException;
import java.io.Serializable;

import javax.media.opengl.GL4;

public class BasicGourandMultipleLight extends ShaderProgram implements IMaterialSetter, IPhongMaterial, IGourand, Serializable {

    /**
     * Must be set through setMaterial or setDiffuseMaterial before uniforms load; it is transient
     * and null otherwise.
     */
    transient MaterialDiffuse material;

    public MaterialDiffuse getMaterialDiffuse() {
        return material;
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

    public BasicGourandMultipleLight(GL4 gl, Scene scene) {
        super(gl, new ShaderProgramFileList("ver.9", "frag.5", null, null, null, null),
                InputVectorArrayFormat.VertexNormalCoord, scene);
    }

    void setLights() {
        // The buffer name comes from the scene per program, so each draw rebinds the current one.
        int ssbo = scene.getLightsBufferName(this);
        gl.glBindBufferBase(GL4.GL_SHADER_STORAGE_BUFFER, 1, ssbo);
    }

    @Override
    public void setUniformsInner() {
        // Unlike the flat variant, no modelView or projection uniforms are set here.
        material.loadToUniform(shaderID, "Material");
        setLights();

    }

    @Override
    public Material getDefaultMaterial() {
        return new BasicPhongMaterial(this);
    }

    private Object readResolve() throws ObjectStreamException {
        return StructureLink.getDefaultStructureLink().
                getShaderControllNode().
                getShaderProgram(ShaderControllNode.ObjectType.triangle, ShaderControllNode.ShaderType.gourand);
    }
}
