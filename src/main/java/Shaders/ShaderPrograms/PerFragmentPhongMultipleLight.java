/*
 * Phong program lit by multiple lights per fragment, compiled from the "ver.10" and "frag.6.01"
 * sources over the VertexNormalCoord layout. The base class sets the matrices and fog. Its own
 * per-draw uniforms come after that: the assigned material and the scene's light storage buffer.
 */
package Shaders.ShaderPrograms;

import DataStorage.Scene;

import Shaders.ShaderProgramFileList;
import Shaders.ShaderPrograms.Materials.BasicPhongMaterial;
import Shaders.ShaderPrograms.Materials.IMaterialSetter;
import Shaders.ShaderPrograms.Materials.Material;
import Shaders.ShaderPrograms.TypeInterfaces.IPhongColor;

import Util.MaterialDiffuse;
import Util.StructureLink;

import java.io.ObjectStreamException;
import java.io.Serializable;

import javax.media.opengl.GL4;

public class PerFragmentPhongMultipleLight extends ShaderProgram implements IMaterialSetter,
																			IPhongColor,
																			Serializable {
	transient MaterialDiffuse material;
	/**
	 * Chooses which fragment subroutine sidedModeSetter selects; starts true.
	 */
	transient boolean twoSided = true;

	public MaterialDiffuse getMaterial() {
		return material;
	}

	@Override
	public void setMaterial(MaterialDiffuse material) {
		this.material = material;
	}

	public PerFragmentPhongMultipleLight(GL4 gl, Scene scene) {
		super(gl, new ShaderProgramFileList("ver.10", "frag.6.01", null, null, null, null), InputVectorArrayFormat.VertexNormalCoord, scene);

	}

	void setLights() {
		int ssbo = scene.getLightsBufferName(this);
		gl.glBindBufferBase(GL4.GL_SHADER_STORAGE_BUFFER, 1, ssbo);
	}

	void sidedModeSetter() {
		int sidedModIndex[] = new int[1];
		if (twoSided) {
			sidedModIndex[0] = gl.glGetSubroutineIndex(shaderID, GL4.GL_FRAGMENT_SHADER, "twoSided");
		} else {
			sidedModIndex[0] = gl.glGetSubroutineIndex(shaderID, GL4.GL_FRAGMENT_SHADER, "oneSided");
		}
		gl.glUniformSubroutinesuiv(GL4.GL_FRAGMENT_SHADER, 1, sidedModIndex, 0);
		// Reads and discards the GL error flag, so a failed subroutine lookup is not reported by a
		// later error check.
		gl.glGetError();
	}

	@Override
	public void setUniformsInner() {
		// material is null until setMaterial is called, so it must be assigned before setUniforms
		// runs.
		material.loadToUniform(shaderID, "Material");
		setLights();
	}

	@Override
	public Material getDefaultMaterial() {
		return new BasicPhongMaterial(this);
	}

	/**
	 * Deserialization returns the shared triangle/phong program from the shader node instead of
	 * this copy, whose GL fields are all transient.
	 */
	private Object readResolve() throws ObjectStreamException {
		return StructureLink.getDefaultStructureLink().getShaderControllNode().getShaderProgram(ShaderControllNode.ObjectType.triangle, ShaderControllNode.ShaderType.phong);
	}
}
