/*
 * Phong triangle program lit by a single light. The material and light are set from outside, and
 * each draw loads them into the Material and Light uniforms. Deserialization resolves to the
 * registered triangle/phong instance.
 */
package Shaders.ShaderPrograms;

import DataStorage.Scene;

import Shaders.ShaderProgramFileList;
import Shaders.ShaderPrograms.Materials.BasicPhongMaterial;
import Shaders.ShaderPrograms.Materials.Material;

import Util.ILight;
import Util.Light;
import Util.MaterialDiffuse;
import Util.StructureLink;

import java.io.ObjectStreamException;
import java.io.Serializable;

import javax.media.opengl.GL4;

public class BasicPhong extends ShaderProgram implements MaterialSetter, Serializable {

    transient MaterialDiffuse material;
    /**
     * Declared as ILight but must hold a Light at draw time, or the cast throws
     * ClassCastException.
     */
    transient ILight light;
    public MaterialDiffuse getMaterial() {
        return material;
    }

    @Override
    public void setMaterial(MaterialDiffuse material) {
        this.material = material;
    }

    public ILight getLight() {
        return light;
    }

    public void setLight(ILight light) {
        this.light = light;
    }

    public BasicPhong(GL4 gl, Scene scene) {
        super(gl, new ShaderProgramFileList("ver.7", "frag.5", null, null, null, null),
                InputVectorArrayFormat.VertexNormalCoord, scene);
    }

    @Override
    public void setUniformsInner() {
        // Both material and light must be non-null here; neither has a default.
        material.loadToUniform(shaderID, "Material");
        // BasicPhongMaterial hands this program a Light.
        ((Light) light).loadToUniform(shaderID, "Light");
    }

    private Object readResolve() throws ObjectStreamException {
        return StructureLink.getDefaultStructureLink().
                getShaderControllNode().
                getShaderProgram(ShaderControllNode.ObjectType.triangle, ShaderControllNode.ShaderType.phong);
    }

    @Override
    public Material getDefaultMaterial() {
        return new BasicPhongMaterial(this);
    }

}
