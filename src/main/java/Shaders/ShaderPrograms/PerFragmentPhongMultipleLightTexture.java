/*
 * Textured variant of the multi-light Phong program, compiled from the "ver.11" and "frag.7"
 * sources over the VertexNormalTextureCoord layout. Each draw loads the material and binds the
 * scene's light buffer. It also sends the texture unit chosen through setTextureUnit.
 */
package Shaders.ShaderPrograms;

import DataStorage.Scene;

import Shaders.ShaderProgramFileList;
import Shaders.ShaderPrograms.Materials.IMaterialSetter;
import Shaders.ShaderPrograms.Materials.Material;
import Shaders.ShaderPrograms.Materials.TexturePhongMaterial;
import Shaders.ShaderPrograms.TypeInterfaces.IPhongTexture;

import Util.MaterialDiffuse;
import Util.StructureLink;

import java.io.ObjectStreamException;
import java.io.Serializable;

import javax.media.opengl.GL4;

public class PerFragmentPhongMultipleLightTexture extends ShaderProgram implements IMaterialSetter,
																					TextureUnitSupp,
																					IPhongTexture,
																					Serializable {
	transient MaterialDiffuse material;

	/**
	 * Sent as texUnit; 0 until setTextureUnit is called.
	 */
	transient int textureUnit;

	public MaterialDiffuse getMaterial() {
		return material;
	}

	@Override
	public int getTextureUnit() {
		return textureUnit;
	}

	@Override
	public void setTextureUnit(int textureUnit) {
		this.textureUnit = textureUnit;
	}

	@Override
	public void setMaterial(MaterialDiffuse material) {
		this.material = material;
	}

	void setLights() {
		int ssbo = scene.getLightsBufferName(this);
		// Binds the light buffer to the generic storage target and then to indexed binding point
		// 0; shader storage blocks read only indexed bindings.
		gl.glBindBuffer(GL4.GL_SHADER_STORAGE_BUFFER, ssbo);
		gl.glBindBufferBase(GL4.GL_SHADER_STORAGE_BUFFER, 0, ssbo);
	}

	public PerFragmentPhongMultipleLightTexture(GL4 gl, Scene scene) {
		super(gl, new ShaderProgramFileList("ver.11", "frag.7", null, null, null, null), InputVectorArrayFormat.VertexNormalTextureCoord, scene);
	}

	@Override
	public void setUniformsInner() {
		// material starts null, so it must have been set beforehand.
		material.loadToUniform(shaderID, "Material");
		setLights();
		sc.setUniformi(shaderID, "texUnit", textureUnit);
	}

	@Override
	public Material getDefaultMaterial() {
		return new TexturePhongMaterial(this);
	}
	
	/**
	 * Deserialization hands back the triangle/phongTexture program held by the shader node.
	 */
	private Object readResolve() throws ObjectStreamException {
		return StructureLink.getDefaultStructureLink().getShaderControllNode().getShaderProgram(ShaderControllNode.ObjectType.triangle, ShaderControllNode.ShaderType.phongTexture);
      }
}
