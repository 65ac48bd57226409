/*
 * Line primitive: draws its vertex array as GL_LINES at its own line width, which is set only for
 * the draw call. Its counter advances only for objects whose class is exactly Line. getCopy and
 * setFrom carry the width along with the state copied by Primitive.
 */
package Primitives;

import Shaders.ShaderPrograms.ShaderControllNode;
import Shaders.ShaderPrograms.ShaderProgram;

import java.io.Serializable;

import javax.media.opengl.GL;
import javax.media.opengl.GL4;

@SuppressWarnings("serial")
public class Line extends Primitive implements Serializable {
    static int primitiveBasedIDStatic = 0;
    
    /**
     * Width in pixels, passed to glLineWidth; 4 unless changed.
     */
    float width = 4;

    public float getWidth() {
        return width;
    }

    public void setWidth(float width) {
        this.width = width;
    }

    /**
     * Builds a bare instance with no GL objects, which getCopy fills through setCopy.
     */
    protected Line() {
    }

    @Override
    public Primitive getCopy() {
        Line line = new Line();
        setCopy(line);
        return line;
    }

    @Override
    protected void setCopy(Primitive toPrimitive) {
        super.setCopy(toPrimitive);
        ((Line) toPrimitive).width = width;
    }

    /**
     * A non-Line argument becomes IllegalArgumentException. A null argument passes the cast and
     * fails when width is read.
     */
    @Override
    public void setFrom(Primitive primitive) throws IllegalArgumentException{
        Line line;
        try{
        line = (Line) primitive;
        }catch(ClassCastException e){
            throw new IllegalArgumentException();
        }
        width = line.width;
        setFromInner(line);
    }

    @Override
    public String toString() {
        return "Line" + primitiveBasedId;
    }

    public Line(GL4 gl, ShaderProgram shaderProgram, float[] vertices) throws IncompatibleShaderProgramExceptiom {
        super(gl, shaderProgram, vertices);
        // A subclass built through this constructor takes no number from Line's counter, so only
        // direct Line objects advance the count.
        if (getClass().equals(Line.class)) {
            primitiveBasedId = primitiveBasedIDStatic;
            primitiveBasedIDStatic++;
        }
        if (super.getObjectType() == null) {
            super.setObjectType(ShaderControllNode.ObjectType.line);
        }
    }

    public Line(GL4 gl, ShaderProgram shaderProgram, float[] vertices, float[] TextureCoordArray) throws IncompatibleShaderProgramExceptiom {
        super(gl, shaderProgram, vertices, TextureCoordArray);
        if (getClass().equals(Line.class)) {
            primitiveBasedId = primitiveBasedIDStatic;
            primitiveBasedIDStatic++;
        }
        if (super.getObjectType() == null) {
            super.setObjectType(ShaderControllNode.ObjectType.line);
        }
    }

    @Override
    protected void innerDraw() {
        gl.glLineWidth(width);
        gl.glBindVertexArray(vao);
        // Vertices are taken in pairs: 4 vertices give two separate segments, and an odd last
        // vertex is dropped.
        gl.glDrawArrays(GL.GL_LINES, 0, verticesCount);
        // Deactivate
        gl.glLineWidth(1);
        
    }

}
