/*
 * Flat-shaded triangle program with a diffuse material and many lights. setUniformsInner sends the
 * modelview and projection matrices taken from the inherited PMV. It then loads the material and
 * binds the scene's light storage buffer.
 */
package Shaders.ShaderPrograms;

import DataStorage.Scene;

import Shaders.ShaderProgramFileList;
import Shaders.ShaderPrograms.Materials.BasicPhongMaterial;
import Shaders.ShaderPrograms.Materials.IMaterialSetter;
import Shaders.ShaderPrograms.Materials.IPhongMaterial;
import Shaders.ShaderPrograms.Materials.Material;
import Shaders.ShaderPrograms.TypeInterfaces.IFlat;

import Util.MaterialDiffuse;
import Util.PMVMatrixUtil;
import Util.StructureLink;

import com.jogamp.common.nio.Buffers;

import java.io.ObjectStreamException;
import java.io.Serializable;
import java.nio.FloatBuffer;

import javax.media.opengl.GL4;

public class BasicFlatMultipleLight extends ShaderProgram implements IMaterialSetter, IPhongMaterial, IFlat, Serializable {

    /**
     * Transient and unset at construction; setMaterial or setDiffuseMaterial must supply it before
     * uniforms load, since setUniformsInner dereferences it.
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
        // Both setters write the same field, so whichever runs last wins.
        this.material = materialDiffuse;
    }

    @Override
    public void setMaterial(MaterialDiffuse material) {
        this.material = material;
    }

    public BasicFlatMultipleLight(GL4 gl, Scene scene) {
        super(gl, new ShaderProgramFileList("flat.ver", "flat.frag", null, null, null, null),
                InputVectorArrayFormat.VertexNormalCoord, scene);
    }

    void setLights() {
        // The scene maps this program to a light buffer name, bound at shader-storage binding
        // point 1, which the shader's storage block must use.
        int ssbo = scene.getLightsBufferName(this);
        gl.glBindBufferBase(GL4.GL_SHADER_STORAGE_BUFFER, 1, ssbo);
    }

    @Override
    public void setUniformsInner() {
        float[] mv = PMVMatrixUtil.getMvMatrix(PMV);
        float[] p = PMVMatrixUtil.getPMatrix(PMV);
        // New direct buffers are allocated on every call, one per matrix.
        FloatBuffer modelView = Buffers.newDirectFloatBuffer(mv);
        FloatBuffer projection = Buffers.newDirectFloatBuffer(p);
        sc.setUniformMatrix(shaderID, "modelView", modelView);
        sc.setUniformMatrix(shaderID, "projection", projection);
        material.loadToUniform(shaderID, "Material");
        setLights();

    }

    @Override
    public Material getDefaultMaterial() {
        return new BasicPhongMaterial(this);
    }

    /**
     * Deserialization resolves to the registered triangle/flat program.
     */
    private Object readResolve() throws ObjectStreamException {
        return StructureLink.getDefaultStructureLink().
                getShaderControllNode().
                getShaderProgram(ShaderControllNode.ObjectType.triangle, ShaderControllNode.ShaderType.flat);
    }
}
