/*
 * Holds one scene's render state (clear colour, camera, fog, lights and primitives) and keeps the
 * lights packed in an OpenGL shader storage buffer for shaders to read. getLightsBufferName
 * rebuilds that buffer only while LightIP reports a change, flattening each light into eight
 * floats through lightToArray and uploading them with fillLightBuffer. The GL handle and buffer
 * fields are transient. After deserialization, readObject takes the GL context from StructureLink
 * and forces the next rebuild. getReadySceneForDestroy frees the buffer and prepares every
 * primitive for destruction.
 */
package DataStorage;

import CalleTor.Camera.CameraSetings;

import Primitives.Primitive;

import Shaders.Effects.FogProperties;
import Shaders.ShaderPrograms.ShaderProgram;

import Util.ILight;
import Util.LightIP;
import Util.StructureLink;

import com.jogamp.common.nio.Buffers;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.Serializable;
import java.nio.FloatBuffer;
import java.nio.IntBuffer;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;

import javax.media.opengl.GL4;

public class Scene implements Serializable {

    transient GL4 gl;
    transient int ssboNeededCapacity;
    /**
     * Float count last uploaded, taken from the FloatBuffer limit, not a byte size.
     */
    transient int ssboActualCapacity = 0;
    /**
     * -1 means no buffer name has been generated yet, and deleteSSBO then does nothing.
     */
    transient int ssbo = -1;
    
    float[] clearColor = new float[]{0, 0, 0, 1};
    
    CameraSetings camera;

    public CameraSetings getCamera() {
        return camera;
    }

    public void setCamera(CameraSetings camera) {
        this.camera = camera;
    }

    FogProperties fog = new FogProperties(this);

    /**
     * Returns a copy, so changing the result does not change the scene.
     */
    public float[] getClearColor() {
        return clearColor.clone();
    }

    /**
     * A 3-element array replaces RGB and keeps the current alpha, a 4-element array replaces all
     * four, and any other length leaves the colour as it is.
     */
    public boolean setClearColor(float[] clearColor) {
        if (clearColor.length == 3) {
            System.arraycopy(clearColor, 0, this.clearColor, 0, 3);
        }
        if (clearColor.length == 4) {
            System.arraycopy(clearColor, 0, this.clearColor, 0, 4);
        }
        return false;
    }

    public FogProperties getFog() {
        return fog;
    }

    List<ILight> lights = new ArrayList<>();
    List<Primitive> primitives = new LinkedList<>();

    public void getReadySceneForDestroy() {
        deleteSSBO();
        getReadyAllPrimitivesForDelete();
    }

    void getReadyAllPrimitivesForDelete() {
        for (Primitive prim : primitives) {
            prim.getReadyToDestroy();
        }
    }

    public GL4 getGl() {
        return gl;
    }

    public Scene(GL4 gl) {
        this.gl = gl;
    }

    void deleteSSBO() {
        if (ssbo != -1) {
            gl.glDeleteBuffers(1, new int[]{ssbo}, 0);
        }
    }

    /**
     * The new name is generated into a local buffer first, so deleteSSBO still sees the old name
     * in ssbo and frees that buffer before the field is overwritten.
     */
    private void clearSSBO() {
        IntBuffer ssboBuffer = Buffers.newDirectIntBuffer(1);
        gl.glGenBuffers(1, ssboBuffer);
        deleteSSBO();
        ssbo = ssboBuffer.get(0);
    }

    public List<ILight> getLights() {
        return lights;
    }

    public void setLights(List<ILight> lights) {
        this.lights = lights;
    }

    public List<Primitive> getPrimitives() {
        return primitives;
    }

    public void setPrimitives(List<Primitive> primitives) {
        this.primitives = primitives;
    }

    /**
     * Linear scan that returns the first primitive with a matching id, or null if none matches.
     */
    public Primitive getPrimitiveByID(int id) {
        for (Primitive p : primitives) {
            if (p.getId() == id) {
                return p;
            }
        }
        return null;
    }

    public int getLightsBufferName(ShaderProgram sp) {
        // The program is activated before any buffer work. The changed flag is read on the LightIP
        // class, so one flag serves every scene.
        sp.use();

        if (LightIP.isChanged()) {
            float[] lightArray = lightToArray();
            clearSSBO();
            fillLightBuffer(lightArray);

            LightIP.setChanged(false);
        }

        return ssbo;
    }

    /**
     * Each light contributes the first eight floats of getArray(), so light k starts at offset 8k.
     * For example, 3 lights give a 24-float array, and no lights give an empty one.
     */
    float[] lightToArray() {
        int size = lights.size();
        ssboNeededCapacity = size * 8;
        float[] output = new float[ssboNeededCapacity];
        int i = 0;
        for (Iterator<ILight> it = lights.iterator(); it.hasNext();) {
            ILight next = it.next();
            float[] light = next.getArray();
            System.arraycopy(light, 0, output, i, 8);
            i += 8;
        }

        return output;
    }

    void fillLightBuffer(float[] input) {
        gl.glBindBuffer(GL4.GL_SHADER_STORAGE_BUFFER, ssbo);
        FloatBuffer fb = Buffers.newDirectFloatBuffer(input);
        int length = fb.limit();
        // The size is given in bytes, so 24 floats upload as 96 bytes.
        gl.glBufferData(GL4.GL_SHADER_STORAGE_BUFFER, input.length * Float.BYTES, fb, GL4.GL_DYNAMIC_COPY);
        gl.glGetError();
        ssboActualCapacity = length;
    }

    private void readObject(ObjectInputStream in) throws IOException, ClassNotFoundException {
        // Restores the non-transient fields first. The GL context and buffer name are not
        // serialized and must be re-established here.
        in.defaultReadObject();
        gl = StructureLink.getDefaultStructureLink().getGL();
        ssbo = -1;
        // The new buffer has to be filled from these lights.
        LightIP.setChanged(true);
    }

}
