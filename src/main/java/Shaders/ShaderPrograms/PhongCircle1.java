/*
 * Textured Phong program for circles, compiled from the "circle02.vertex", "frag.6.01" and
 * "circle02.geom" sources over the vertexTextureCoord layout. Each draw first sends the detail
 * level as triangleCount and loads the material. It then binds the scene's light buffer at storage
 * binding point 0 and sends the texture unit.
 */
package Shaders.ShaderPrograms;

import DataStorage.Scene;

import Shaders.ShaderProgramFileList;
import Shaders.ShaderPrograms.Materials.IMaterialSetter;
import Shaders.ShaderPrograms.Materials.Material;
import Shaders.ShaderPrograms.Materials.TexturePhongMaterial;
import Shaders.ShaderPrograms.TypeInterfaces.ICircle;
import Shaders.ShaderPrograms.TypeInterfaces.IPhongTexture;

import Util.MaterialDiffuse;
import Util.StructureLink;

import java.io.ObjectStreamException;
import java.io.Serializable;

import javax.media.opengl.GL4;

public class PhongCircle1 extends ShaderProgram implements	IMaterialSetter,
																			TextureUnitSupp,
																			IPhongTexture,
																			Serializable,
																			ICircle {
	/**
	 * Sent as triangleCount; stays 0 until setDetailLvl is called.
	 */
	transient int detailLVL;

	transient int textureUnit;
	transient MaterialDiffuse material;

	@Override
	public int getTextureUnit() {
		return textureUnit;
	}

	@Override
	public void setTextureUnit(int textureUnit) {
		this.textureUnit = textureUnit;
	}

	public int getDetailLvl() {
		return detailLVL;
	}

	@Override
	public void setDetailLvl(int detail) {
		detailLVL = detail;
	}

	public PhongCircle1(GL4 gl, Scene scene) {
		super(gl, new ShaderProgramFileList("circle02.vertex", "frag.6.01", "circle02.geom", null, null, null), InputVectorArrayFormat.vertexTextureCoord, scene);
	}

	void setLights() {
		int ssbo = scene.getLightsBufferName(this);
		gl.glBindBufferBase(GL4.GL_SHADER_STORAGE_BUFFER, 0, ssbo);
	}

	@Override
	protected void setUniformsInner() {
		sc.setUniformi(shaderID, "triangleCount", detailLVL);
		// Throws NullPointerException if no material was set, since the field starts null.
		material.loadToUniform(shaderID, "Material");
		setLights();
		sc.setUniformi(shaderID, "texUnit", textureUnit);
	}

	@Override
	public Material getDefaultMaterial() {
		return new TexturePhongMaterial(this);
	}

	public MaterialDiffuse getMaterial() {
		return material;
	}

	@Override
	public void setMaterial(MaterialDiffuse material) {
		this.material = material;
	}
	/**
	 * Deserialization returns the node's circle/phongTexture entry, which the node constructor
	 * fills with a TexturePhongCircle, so a deserialized PhongCircle1 comes back as that type.
	 */
	private Object readResolve() throws ObjectStreamException {
		return StructureLink.getDefaultStructureLink().getShaderControllNode().getShaderProgram(ShaderControllNode.ObjectType.circle, ShaderControllNode.ShaderType.phongTexture);
      }

}
