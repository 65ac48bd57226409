/*
 * Point primitive: draws its vertex array as GL_POINTS at its own size, which is set only for the
 * draw call. Its counter advances only for objects whose class is exactly Point, so subclass
 * instances leave the sequence untouched. getCopy and setFrom carry the size along with the state
 * copied by Primitive.
 */
package Primitives;

import Shaders.ShaderPrograms.ShaderControllNode;
import Shaders.ShaderPrograms.ShaderProgram;

import java.io.Serializable;

import javax.media.opengl.GL;
import javax.media.opengl.GL4;

@SuppressWarnings("serial")
public class Point extends Primitive implements Serializable {
    static int primitiveBasedIDStatic = 0;
    
    /**
     * Point size in pixels, passed to glPointSize; 4 by default.
     */
    float size = 4;
    
    /**
     * Bare instance without GL objects, filled by getCopy via setCopy.
     */
    protected Point() {
    }

    @Override
    public Primitive getCopy() {
        Point line = new Point();
        setCopy(line);
        return line;
    }

    @Override
    protected void setCopy(Primitive toPrimitive) {
        super.setCopy(toPrimitive);
        ((Point) toPrimitive).size = size;
    }

    /**
     * Any non-Point argument is rethrown as IllegalArgumentException. A null argument passes the
     * cast and fails when size is read.
     */
    @Override
    public void setFrom(Primitive primitive) throws IllegalArgumentException{
        Point line;
        try{
        line = (Point) primitive;
        }catch(ClassCastException e){
            throw new IllegalArgumentException();
        }
        size = line.size;
        setFromInner(line);
    }

    @Override
    public String toString() {
        return "Point" + primitiveBasedId;
    }

    public Point(GL4 gl, ShaderProgram shaderProgram, float[] vertices) throws IncompatibleShaderProgramExceptiom {
        super(gl, shaderProgram, vertices);
        if (getClass().equals(Point.class)) {
            primitiveBasedId = primitiveBasedIDStatic;
            primitiveBasedIDStatic++;
        }
        if (super.getObjectType() == null) {
            super.setObjectType(ShaderControllNode.ObjectType.point);
        }
    }

    public Point(GL4 gl, ShaderProgram shaderProgram, float[] vertices, float[] TextureCoordArray) throws IncompatibleShaderProgramExceptiom {
        super(gl, shaderProgram, vertices, TextureCoordArray);
        if (getClass().equals(Point.class)) {
            primitiveBasedId = primitiveBasedIDStatic;
            primitiveBasedIDStatic++;
        }
        if (super.getObjectType() == null) {
            super.setObjectType(ShaderControllNode.ObjectType.point);
        }
    }

    public float getSize() {
        return size;
    }

    public void setSize(float size) {
        this.size = size;
    }


    @Override
    protected void innerDraw() {
        gl.glPointSize(size);
        gl.glBindVertexArray(vao);
        // Each vertex becomes one point of size pixels, so verticesCount points are drawn in all.
        gl.glDrawArrays(GL.GL_POINTS, 0, verticesCount);
        // Deactivate
        gl.glPointSize(1);
        
    }

}
