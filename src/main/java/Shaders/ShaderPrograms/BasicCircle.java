/*
 * Circle program drawing colored vertices through the circle01 vertex, geometry and fragment
 * shaders. detailLVL is its only uniform, sent as triangleCount. Deserialization yields the
 * registered shared instance.
 */
package Shaders.ShaderPrograms;

import DataStorage.Scene;

import Shaders.ShaderProgramFileList;
import Shaders.ShaderPrograms.Materials.ColorMaterial;
import Shaders.ShaderPrograms.Materials.Material;
import Shaders.ShaderPrograms.TypeInterfaces.ICircle;
import Shaders.ShaderPrograms.TypeInterfaces.IColors;

import Util.StructureLink;

import java.io.ObjectStreamException;
import java.io.Serializable;

import javax.media.opengl.GL4;

public class BasicCircle extends ShaderProgram implements Serializable, ICircle, IColors {

    /**
     * Transient, so it is never written to a stream; readResolve replaces the read object in any
     * case.
     */
    transient int detailLVL = 8;

    public int getDetailLvl() {
        return detailLVL;
    }

    @Override
    public void setDetailLvl(int detail) {
        this.detailLVL = detail;
    }

    public BasicCircle(GL4 gl, Scene scene) {
        super(gl, new ShaderProgramFileList("circle01.vertex", "circle01.frag", "circle01.geom", null, null, null),
                InputVectorArrayFormat.vertexColor, scene);

    }

    @Override
    protected void setUniformsInner() {
        sc.setUniformi(shaderID, "triangleCount", detailLVL);
    }

    @Override
    public Material getDefaultMaterial() {
        return new ColorMaterial(this);
    }

    /**
     * Deserialization returns the circle/color program already registered in ShaderControllNode
     * instead of a fresh copy, so a single GL program serves each kind.
     */
    private Object readResolve() throws ObjectStreamException {
        return StructureLink.getDefaultStructureLink().
                getShaderControllNode().
                getShaderProgram(ShaderControllNode.ObjectType.circle, ShaderControllNode.ShaderType.color);
    }

}
