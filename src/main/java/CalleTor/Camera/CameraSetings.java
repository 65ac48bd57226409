/*
 * Camera state shared by the projection subclasses: near and far planes, position and rotation.
 * getPMVMatrix builds a fresh PMVMatrix, lets the subclass fill its projection, copies that
 * projection into lastProjection, then appends the view transform built from rotation and
 * position.
 */
package CalleTor.Camera;

import com.jogamp.opengl.util.PMVMatrix;

import java.io.Serializable;
import java.nio.FloatBuffer;

import javax.media.opengl.GL2;

@SuppressWarnings("serial")
public abstract class CameraSetings implements Serializable {

    float zNear, zFar;
    float[] rotation = new float[3], position = new float[3];
    boolean changed = true;
    float[] lastProjection = new float[16];
    float cameraDepth;
    float[] up = new float[3];

    public float getCameraDepth() {
        return cameraDepth;
    }


    public float[] getMove() {
        return position.clone();
    }

    public void setMove(float[] move) {
        position = move.clone();
        changed = true;
    }

    /**
     * Returns the stored array itself, so a caller's changes reach the camera directly, unlike
     * getMove, which hands out a copy.
     */
    public float[] getRotation() {
        return rotation;
    }

    public void setRotation(float[] rotation) {
        this.rotation = rotation;
    }

    protected abstract void setProjection(PMVMatrix matrix);

    protected void setModelView(PMVMatrix matrix) {

        matrix.glMatrixMode(GL2.GL_MODELVIEW);

        // Angles are in degrees, as glRotatef takes them. The rotations are multiplied before the
        // translation, so vertices are first shifted by the negated position and then turned. A y
        // rotation of 0 still turns the scene by 180 degrees.
        matrix.glRotatef(-rotation[0], 1, 0, 0);
        matrix.glRotatef(+rotation[1] - 180, 0, 1, 0);
        matrix.glRotatef(-rotation[2], 0, 0, 1);
        matrix.glTranslatef(-position[0], -position[1], -position[2]);

    }

    public PMVMatrix getPMVMatrix() {
        PMVMatrix mpvMatrix = new PMVMatrix();
        setProjection(mpvMatrix);
        FloatBuffer fb = mpvMatrix.glGetPMatrixf();
        for (int j = 0; j < 16; j++) {
            lastProjection[j] = fb.get(j);
        }
        setModelView(mpvMatrix);
        return mpvMatrix;
    }

    public void setMove(float x, float y, float z) {
        position[0] = x;
        position[1] = y;
        position[2] = z;
        changed = true;
    }

    public CameraSetings(float zNear, float zFar) {
        this.zNear = zNear;
        this.zFar = zFar;
        // With near 1 and far 100 this is 99.
        cameraDepth = zFar - zNear;
    }

    public float glDepthToScreenDepth(float z) {

        // Example with zNear 1 and zFar 100: z 0.5 gives zr 0 and a distance of 200 / 101, about
        // 1.98.
        float zr = z * 2 - 1;

        // Maps a depth-buffer value back to a distance: z = 0 returns zNear, and z = 1 returns
        // zFar.
        z = (2 * zFar * zNear) / ((zFar + zNear) - zr * (zFar - zNear));

        return z;
    }

}
