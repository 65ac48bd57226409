/*
 * Renders a Scene with OpenGL 4, drawing each frame into an offscreen colour frame buffer and then
 * copying it to the window. init builds the scene, textures, frame buffer, shaders, one light,
 * depth testing and a three-int shader storage buffer, in that order. Each display runs under
 * sceneLock, and other threads get the same lock through getSceneLock. In a frame, held keys
 * rotate the camera, the mouse picks and drags primitives by the object ID read from the frame
 * buffer, every primitive is drawn, and the updater is called. reshape rebuilds the frame buffer
 * and the camera for the new window size.
 */
package EvraNia;

import DataStorage.Scene;

import CalleTor.Camera.CameraOrtho;
import CalleTor.Camera.CameraPerspective;

import Primitives.Primitive;

import Shaders.ShaderControll;
import Shaders.ShaderPrograms.ShaderControllNode;

import Textures.TexturesControll;

import Util.FBOColorOwner;
import Util.InputListener;
import Util.InputUtil.KeyPres;
import Util.LightIP;
import Util.MaterialDiffuse;
import Util.Motion;
import Util.StructureLink;

import View.Utils.Updater;

import com.jogamp.common.nio.Buffers;
import com.jogamp.opengl.util.PMVMatrix;
import com.jogamp.opengl.util.texture.Texture;

import java.awt.Point;
import java.io.IOException;
import java.nio.IntBuffer;
import java.util.Iterator;
import java.util.concurrent.locks.ReentrantLock;

import javax.media.opengl.GL4;
import javax.media.opengl.GLAutoDrawable;
import javax.media.opengl.GLBufferStorage;
import javax.media.opengl.GLEventListener;
import javax.media.opengl.GLException;
import javax.media.opengl.fixedfunc.GLMatrixFunc;

public class Renderer implements GLEventListener, RenderClass{
    public Renderer(WindowControl drawWindow) {this.drawWindow = drawWindow;}
    /**
     * Three zero ints in a direct buffer; they give the storage buffer its first contents and are
     * used again by every clear.
     */
    IntBuffer zeroVec3 = Buffers.newDirectIntBuffer(new int[]{0,0,0});
    GLBufferStorage ssbo1vec3Storage;
    GLBufferStorage mappedBufferStorage;

    @Override public GLBufferStorage getMappedBufferStorage(){return mappedBufferStorage;}

    int ssbo1vec3;

    @Override public int getSsbo1vec3(){return ssbo1vec3;}
    
    @Override
    public void clearSSBO1vec3() {
        gl.glBindBuffer(GL4.GL_SHADER_STORAGE_BUFFER, ssbo1vec3);
        // Three ints, so this zeroes the whole 12-byte buffer.
        gl.glBufferSubData(GL4.GL_SHADER_STORAGE_BUFFER, 0, 3 * Integer.BYTES, zeroVec3);
    }

    /**
     * Creates a 12-byte storage buffer filled with zeros and maps it for read and write, keeping
     * the mapping in mappedBufferStorage. It then hands the buffer id to all shaders through the
     * node, so it needs shaderControllNode and must run after initShaders.
     */
    void initSSBO() {
        IntBuffer ssboBuffer = Buffers.newDirectIntBuffer(1);
        gl.glGenBuffers(1, ssboBuffer);
        ssbo1vec3 = ssboBuffer.get(0);
        gl.glBindBuffer(GL4.GL_SHADER_STORAGE_BUFFER, ssbo1vec3);   
        gl.glBufferData(GL4.GL_SHADER_STORAGE_BUFFER, 3 * Integer.BYTES, zeroVec3, GL4.GL_DYNAMIC_COPY);

        mappedBufferStorage =
        gl.mapBuffer(GL4.GL_SHADER_STORAGE_BUFFER, GL4.GL_READ_WRITE);
        
        shaderControllNode.setToAll(gl, 3, ssbo1vec3);
        // Reads and discards any pending GL error flag.
        gl.glGetError();
    }

    Updater updater;
    WindowControl drawWindow;
    Scene scene;

    /**
     * Holds x, y, width and height as read back from GL. It is null until the first reshape, and
     * display, setCamera and the mouse code all read it.
     */
    int[] viewport;

    @Override
    public void setUpdater(Updater updater) {
        this.updater = updater;
    }

    /**
     * Window-space depth at which the mouse is unprojected. Each wheel step moves it by 0.01, so
     * three steps from 0.5 give 0.53; it is never clamped.
     */
    float wheelAbsolute = 0.5f;
    ReentrantLock sceneLock = new ReentrantLock();
    Motion directControl;
    FBOColorOwner frame;
    ShaderControll sc;
    float fovy = (float) (Math.PI/2);
    GL4 gl;

    TexturesControll tc;
    Texture texture;

    MaterialDiffuse chrome = MaterialDiffuse.Chrome;
    ShaderControllNode shaderControllNode;
    /**
     * Button 1 state as handled on the previous frame, so directControll can tell a fresh press
     * from a held drag.
     */
    boolean mouseButton1Down = false;

    @Override public ReentrantLock getSceneLock() {return sceneLock;}
    @Override public ShaderControll getShaderControll() {return shaderControllNode.getShaderControll();}
    @Override public TexturesControll getTexturesControll() {return tc;}

    protected void initFrameBuffer(GL4 gl) {
        frame = new FBOColorOwner(gl);
    }

    protected void initShaders(GL4 gl) {
        shaderControllNode = new ShaderControllNode(gl, scene);
    }

    @Override
    public void setScene(Scene scene) {
        this.scene = scene;
    }

    /**
     * LEQUAL also passes fragments at exactly the stored depth, and clearing to 1 puts every pixel
     * at the far end of the 0 to 1 range.
     */
    protected void initDepthTest(GL4 gl) {
        gl.glEnable(GL4.GL_DEPTH_TEST);
        gl.glDepthFunc(GL4.GL_LEQUAL);
        gl.glDepthRange(0.0f, 1.0f);
        gl.glClearDepthf(1f);
        gl.glDepthMask(true);
    }
    
    protected void initControlPanels() {

    }

    /**
     * Adds one light while holding sceneLock, the same lock display holds while it reads the
     * scene.
     */
    protected void initScene(GL4 gl) {
        sceneLock.lock();
        try{
            scene.getLights().add(new LightIP(new float[]{-0,-15,15,1}, new float[]{0.1f,0.1f,0.1f}));
        }finally{
            sceneLock.unlock();
        }
    }

    @Override
    public void init(GLAutoDrawable drawable) {
        // GL context.
        gl = drawable.getGL().getGL4();

        // A fresh Scene is built here, so any scene given to setScene before init is replaced.
        scene = new Scene(gl);

        // Texture.
        tc = TexturesControll.getTexturesControll(gl);
        texture = null;
        try{
            texture = tc.loadTextureResource(TexturesControll.basicTexture);
        } catch (GLException | IOException e) {}

        // The shaders are built from the new scene, and initSSBO uses the shader node, so this
        // order has to be kept.
        initFrameBuffer(gl);
        initShaders(gl);
        initScene(gl);
        initDepthTest(gl);
        initSSBO();
    }

    
    @Override
    public void dispose(GLAutoDrawable drawable) {
        drawable.getGL().getGL4();
    }

    float[] absoluteCoord;

    /**
     * Turns the mouse position into GL window coordinates and adds any pending wheel change to
     * wheelAbsolute. It then unprojects the point at that depth with the given PMV matrices and
     * returns the world point as four floats.
     */
    protected float[] mouseWorldCoord(PMVMatrix pmv) {
        float[] output = new float[4];
        Point po;
        po = InputListener.getInputListener().getMouseCoord();
        po = InputListener.javaToGLScreenCoord(po, viewport);
        if(InputListener.getInputListener().isWheelRelativeChanged())
            wheelAbsolute += 0.01f*InputListener.getInputListener().getWheelRelative();

        pmv.gluUnProject(po.x, po.y, wheelAbsolute, viewport, 0, output, 0);
        return output;
    }

    /**
     * Rotates the camera by held keys: w/s on rotation[0], a/d on [1], q/e on [2]; other keys turn
     * nothing and leave the key list like these once released.
     */
    protected void cameraMovent() {
        InputListener input = InputListener.getInputListener();
        Iterator<KeyPres> iterator = input.getKeysIterator();
        while(iterator.hasNext()){
            KeyPres next = iterator.next();
            char ch = Character.toLowerCase(next.getChar());
            float x = 0,y = 0,z = 0;
            // Time in ms since this key was last read; 16 ms gives a turn of 16 * 0.05 = 0.8 degrees.
            int  change = (int) (System.currentTimeMillis()-next.getLastReadTimeAnSetToActual());
            switch(ch){
                case 'w':
                    x += change*-.05f;
                    break;
                case 'a':
                    y += change*-.05f;
                    break;
                case 's':
                    x += change*.05f;
                    break;
                case 'd':
                    y += change*.05f;
                    break;
                case 'e':
                    z += change*.05f;
                    break;
                case 'q':
                    z += change*-.05f;
                    break;
            default : break;
            }

            // A released key is dropped only after this last read, so the time it was held up to
            // its release still turns the camera.
            if(next.getReleaseTime() != 0){
                iterator.remove();
            }
            
            // The rotation array is changed in place and set back, once for every key in the list,
            // including keys that add nothing.
            float[] rot = scene.getCamera().getRotation();
            rot[0] += x;
            rot[1] += y;
            rot[2] += z;
            scene.getCamera().setRotation(rot);
        }

        
    }

    /**
     * Handles mouse picking and dragging; a double click on a primitive opens its editor. Pressing
     * over a nonzero ID grabs that primitive, later frames move it while the button stays down,
     * and releasing the button hands control back.
     */
    public void directControll(PMVMatrix pmv) {
        InputListener il = InputListener.getInputListener();
        Point p = InputListener.getInputListener().getMouseCoord();
        p = InputListener.javaToGLScreenCoord(p, viewport);
        int id = frame.getObjectID(p.x, p.y );
        Primitive prim = scene.getPrimitiveByID(id);
        if(il.getNumOfClic() == 2 && prim != null) drawWindow.openPrimitiveEditorFor(prim);
        float[] output = mouseWorldCoord(pmv);
        boolean actualButton1Down = InputListener.getInputListener().isMouseButton1Down();
        if(actualButton1Down){
            if(!mouseButton1Down){
                // ID 0 means nothing is under the cursor, so nothing is grabbed. mouseButton1Down
                // stays false, so the next frame checks the press again.
                if(id == 0) return;
                StructureLink.getDefaultStructureLink().setSelectedItem(prim);
                mouseButton1Down = true;
                float depth = frame.getPixelDepth(p.x, p.y );
                float screenDepth = scene.getCamera().glDepthToScreenDepth(depth);
                drawWindow.setTitle(""+screenDepth);
                // The drag starts at the depth saved on the primitive, so the world point is
                // computed again at that depth instead of using the earlier output.
                wheelAbsolute = prim.getMotion().getWheelAbsoluteLokal();
                output = mouseWorldCoord(pmv);
                absoluteCoord = output.clone(); 
                directControl = prim.getMotion().assumingDirectControl(output);
                drawWindow.hideMouseCursor();
                // The cursor is hidden and relative mouse motion is turned on until the button is
                // released.
                InputListener.getInputListener().setRelativeMotionEnabled(true);
            }else{
                directControl.moveManipulator(output);
            }
        }else if(directControl != null){
            mouseButton1Down = false;
            directControl.moveManipulator(output);
            directControl.setWheelAbsoluteLokal(wheelAbsolute);
            directControl.returnDirectControl();
            directControl = null;
            drawWindow.unhideMouseCursor();
            InputListener.getInputListener().setRelativeMotionEnabled(false);
        }
    }

    @Override
    public void display(GLAutoDrawable drawable) {
        // The whole frame runs under sceneLock, so code that takes getSceneLock cannot change the
        // scene while it is being drawn.
        sceneLock.lock();
        try{
            drawWindow.setTitle("FPS: " + drawWindow.getAnimator().getLastFPS() + " Viewport: " + viewport[0]+" "+ viewport[1]+" "+ viewport[2]+" "+ viewport[3]);
            frame.bindThis();    
            // Camera rotation and mouse handling run before the clear and the draw, so this frame
            // already shows their changes.
            cameraMovent();
            PMVMatrix pmv = scene.getCamera().getPMVMatrix();
            pmv.glMatrixMode(GLMatrixFunc.GL_MODELVIEW);
            directControll(pmv);

            gl.glGetError();
            float[] clearColor = scene.getClearColor();
            frame.clear(clearColor);
            gl.glGetError();
            for(Primitive p : scene.getPrimitives()){
                p.draw(gl, pmv, this);
            }        
            // Primitives draw into the bound offscreen frame, and the finished image is copied to
            // the default frame buffer.
            frame.copyToDefault();
            gl.glGetError();
            updater.update();
        }finally{
            sceneLock.unlock();
        }
    } 

    @Override
    public Scene getScene() {
        return scene;
    }

    @Override
    public void setCamera(boolean perspective, Scene scene) {
        sceneLock.lock();
        try{
            // A height of 0 counts as 1; a 640 by 480 viewport gives an aspect of about 1.333.
            final float aspect = (float) viewport[2]/(float)Math.max(viewport[3], 1);
            gl.glViewport( 0, 0, viewport[2], viewport[3] );
            // Reads the viewport back from GL into the same array.
            gl.glGetIntegerv (GL4.GL_VIEWPORT,viewport,0);
            if(perspective){
                // The vertical field of view is pi/2, that is 90 degrees, with planes at 1 and 15,
                // and the camera is moved by -2 on z.
                scene.setCamera(new CameraPerspective(fovy, aspect, 1f, 15f));
                scene.getCamera().setMove(0, 0, -2);
            }else{
                scene.setCamera(new CameraOrtho(-2f, 2f, 2f, -2f,  1f, 15f));
                scene.getCamera().setMove(0, 0, -2);
            }
        }finally{
            sceneLock.unlock();
        }
    }
    @Override
    public void setCamera(boolean perspective) {
        setCamera(perspective, scene);
    }

    /**
     * Rebuilds the frame buffer for the new size and replaces the camera with one of the same
     * kind, so its rotation and movement return to the start. A height of 0 counts as 1 in the
     * aspect.
     */
    @Override
    public void reshape(GLAutoDrawable drawable, int x, int y, int width, int height) {
        final float aspect = width/(float)Math.max(height, 1);
        // The viewport is stored before the camera and frame buffer are rebuilt, because both
        // depend on its size.
        viewport = new int[]{ 0, 0, width, height};
        gl.glViewport( 0, 0, width, height );
        gl.glGetIntegerv (GL4.GL_VIEWPORT,viewport,0);
        // A new frame buffer owner is made for every resize, and frame.reshape at the end gets the
        // final viewport.
        initFrameBuffer(gl);
        if(scene.getCamera() instanceof CameraPerspective){
            scene.setCamera(new CameraPerspective(fovy, aspect, 1f, 15f));
            scene.getCamera().setMove(0, 0, -2);
        }else{
            scene.setCamera(new CameraOrtho(-2f, 2f, 2f, -2f,  1f, 15f));
            scene.getCamera().setMove(0, 0, -2);
        }
        

        frame.reshape(viewport);
    }
    
    @Override public ShaderControllNode getShaderControllNode() {return shaderControllNode;}
}
