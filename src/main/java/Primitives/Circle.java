/*
 * Circle primitive: a Primitive whose detail level, triangleCount, goes to the shader when that
 * shader implements ICircle, and whose vertices are drawn as line pairs from the inherited vertex
 * array. Each circle built with GL data takes the next number from a counter shared by all
 * circles, and toString shows that number. getCopy fills a bare instance through setCopy, and
 * setFrom takes the detail level and the inherited state from another circle.
 */
package Primitives;

import Shaders.ShaderPrograms.ShaderControllNode;
import Shaders.ShaderPrograms.ShaderProgram;
import Shaders.ShaderPrograms.TypeInterfaces.ICircle;

import java.io.Serializable;

import javax.media.opengl.GL;
import javax.media.opengl.GL4;

@SuppressWarnings("serial")
public class Circle extends Primitive implements Serializable {
    int triangleCount = 8;
    static int primitiveBasedIDStatic = 0;

    
    public int getTriangleCount() {
        return triangleCount;
    }

    @Override
    protected void setCopy(Primitive toPrimitive) {
        super.setCopy(toPrimitive);
        ((Circle) toPrimitive).triangleCount = triangleCount;
    }

    /**
     * A non-circle argument is reported as IllegalArgumentException instead of ClassCastException.
     * A null argument passes the cast and then fails on the field read.
     */
    @Override
    public void setFrom(Primitive primitive) throws IllegalArgumentException {
        Circle circle;
        try {
            circle = (Circle) primitive;
        } catch (ClassCastException e) {
            throw new IllegalArgumentException();
        }
        triangleCount = circle.triangleCount;
        setFromInner(circle);
    }

    @Override
    public Primitive getCopy() {
        Circle circle = new Circle();
        setCopy(circle);
        return circle;
    }

    @Override
    public String toString() {
        return "Circle" + primitiveBasedId;
    }

    public void setTriangleCount(int triangleCount) {
        this.triangleCount = triangleCount;
    }

    public Circle() {
    }

    public Circle(GL4 gl, ShaderProgram shaderProgram, float[] vertices) throws IncompatibleShaderProgramExceptiom {
        super(gl, shaderProgram, vertices);
        primitiveBasedId = primitiveBasedIDStatic;
        primitiveBasedIDStatic++;
        if (super.getObjectType() == null) {
            super.setObjectType(ShaderControllNode.ObjectType.circle);
        }
    }

    /**
     * Sets circle unconditionally, while the other constructor keeps any object type already
     * present.
     */
    public Circle(GL4 gl, ShaderProgram shaderProgram, float[] vertices, float[] TextureCoordArray) throws IncompatibleShaderProgramExceptiom {
        super(gl, shaderProgram, vertices, TextureCoordArray);
        primitiveBasedId = primitiveBasedIDStatic;
        primitiveBasedIDStatic++;
        super.setObjectType(ShaderControllNode.ObjectType.circle);
    }

    @Override
    protected void setUniformsInner() {
        if (shaderProgram instanceof ICircle) {
            ((ICircle) shaderProgram).setDetailLvl(triangleCount);
        }
    }

    @Override
    protected void innerDraw() {
        gl.glBindVertexArray(vao);
        gl.glDrawArrays(GL.GL_LINES, 0, verticesCount);
    }
}
