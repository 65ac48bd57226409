/*
 * Textured triangle program. Per draw it sends the modelview and projection matrices split from
 * the inherited PMV. It also sends the texture unit index as texUnit. Deserialization resolves to
 * the registered triangle/texture instance.
 */
package Shaders.ShaderPrograms;

import DataStorage.Scene;

import Shaders.ShaderProgramFileList;
import Shaders.ShaderPrograms.Materials.BasicTextureMaterial;
import Shaders.ShaderPrograms.Materials.Material;
import Shaders.ShaderPrograms.TypeInterfaces.ITexture;

import Util.PMVMatrixUtil;
import Util.StructureLink;

import com.jogamp.common.nio.Buffers;

import java.io.ObjectStreamException;
import java.io.Serializable;
import java.nio.FloatBuffer;

import javax.media.opengl.GL4;

public class BasicTexture extends ShaderProgram implements TextureUnitSupp, ITexture, Serializable {

    /**
     * Transient and 0 by default; it is the texture unit number, not a texture name, and must
     * match the unit the texture is bound to.
     */
    transient int textureUnit;

    @Override
    public int getTextureUnit() {
        return textureUnit;
    }

    @Override
    public void setTextureUnit(int textureUnit) {
        this.textureUnit = textureUnit;
    }

    public BasicTexture(GL4 gl, Scene scene) {
        super(gl, new ShaderProgramFileList("verTex.1", "fragTex.2", null, null, null, null),
                InputVectorArrayFormat.VertexNormalTextureCoord, scene);
    }

    @Override
    protected void setUniformsInner() {
        float[] mv = PMVMatrixUtil.getMvMatrix(PMV);
        float[] p = PMVMatrixUtil.getPMatrix(PMV);
        // Each call wraps the matrices in newly allocated direct buffers.
        FloatBuffer modelView = Buffers.newDirectFloatBuffer(mv);
        FloatBuffer projection = Buffers.newDirectFloatBuffer(p);
        sc.setUniformMatrix(shaderID, "modelView", modelView);
        sc.setUniformMatrix(shaderID, "projection", projection);
        // Sends the unit index as an int, as GL expects for a sampler uniform.
        sc.setUniformi(shaderID, "texUnit", textureUnit);
    }

    @Override
    public Material getDefaultMaterial() {
        return new BasicTextureMaterial(this);
    }

    private Object readResolve() throws ObjectStreamException {
        return StructureLink.getDefaultStructureLink().
                getShaderControllNode().
                getShaderProgram(ShaderControllNode.ObjectType.triangle, ShaderControllNode.ShaderType.texture);
    }

}
