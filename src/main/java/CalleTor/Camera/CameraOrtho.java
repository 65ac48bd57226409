/*
 * Orthographic camera: replaces the projection stack of a PMVMatrix with a box bounded by its four
 * edges and the inherited near and far planes.
 */
package CalleTor.Camera;

import com.jogamp.opengl.util.PMVMatrix;

import java.io.Serializable;

import javax.media.opengl.GL2;

@SuppressWarnings("serial")
public class CameraOrtho extends CameraSetings implements Serializable {

    float right, left, top, bottom;

    /**
     * Bounds arrive as right, left, top, bottom, and setProjection reorders them into glOrthof's
     * left, right, bottom, top order.
     */
    public CameraOrtho(float right, float left, float top, float bottom, float zNear, float zFar) {
        super(zNear, zFar);
        this.right = right;
        this.left = left;
        this.top = top;
        this.bottom = bottom;
    }

    @Override
    protected void setProjection(PMVMatrix matrix) {

        matrix.glMatrixMode(GL2.GL_PROJECTION);
        matrix.glLoadIdentity();
        matrix.glOrthof(left, right, bottom, top, zNear, zFar);

    }
}
