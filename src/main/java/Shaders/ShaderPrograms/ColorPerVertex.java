/*
 * Triangle program that colors each vertex from its own color attribute. It sets no uniforms of
 * its own. Deserialization resolves to the registered triangle/color instance.
 */
package Shaders.ShaderPrograms;

import DataStorage.Scene;

import Shaders.ShaderProgramFileList;
import Shaders.ShaderPrograms.Materials.ColorMaterial;
import Shaders.ShaderPrograms.Materials.Material;
import Shaders.ShaderPrograms.TypeInterfaces.IColors;

import Util.StructureLink;

import java.io.ObjectStreamException;
import java.io.Serializable;

import javax.media.opengl.GL4;

public class ColorPerVertex extends ShaderProgram implements IColors, Serializable {

    public ColorPerVertex(GL4 gl, Scene scene) {
        super(gl, new ShaderProgramFileList("verColorIvVert.3", "basicWithOwner.frag", null, null, null, null),
                InputVectorArrayFormat.vertexColor, scene);
    }

    @Override
    protected void setUniformsInner() {
    }

    @Override
    public Material getDefaultMaterial() {
        return new ColorMaterial(this);
    }

    /**
     * Returns the shared registered program rather than the deserialized copy.
     */
    private Object readResolve() throws ObjectStreamException {
        return StructureLink.getDefaultStructureLink().
                getShaderControllNode().
                getShaderProgram(ShaderControllNode.ObjectType.triangle, ShaderControllNode.ShaderType.color);
    }

}
