/*
 * Perspective camera: keeps a vertical field of view and an aspect ratio and, on request, replaces
 * the projection stack of a PMVMatrix with the matching frustum.
 */
package CalleTor.Camera;

import com.jogamp.opengl.util.PMVMatrix;

import java.io.Serializable;

import javax.media.opengl.GL2;

@SuppressWarnings("serial")
public class CameraPerspective extends CameraSetings implements Serializable {

    float fovy;
    float aspect;

    public CameraPerspective(float fovy, float aspect, float zNear, float zFar) {
        super(zNear, zFar);
        this.fovy = fovy;
        this.aspect = aspect;
    }

    @Override
    protected void setProjection(PMVMatrix matrix) {
        // Loading the identity first makes each call replace the projection instead of multiplying
        // onto an earlier one.
        matrix.glMatrixMode(GL2.GL_PROJECTION);
        matrix.glLoadIdentity();
        // fovy is given in radians, gluPerspective expects degrees
        float fovyInD = (float) (180 / Math.PI) * fovy;
        matrix.gluPerspective(fovyInD, aspect, zNear, zFar);
    }

}
