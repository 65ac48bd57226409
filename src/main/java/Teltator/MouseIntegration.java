/*
 * Draws a triangle mesh from test vertices with a material and a light, and lets the mouse steer
 * it. reshape builds the perspective camera and the viewport. init opens the light and motion
 * windows and uploads the shaders and interleaved vertex data. display combines the camera and
 * motion matrices and draws. The mouse handlers unproject the pointer into a cursor that display
 * passes to the motion as a forced move. camera, viewport, cursor and cursorEnabled are shared by
 * the handlers and display.
 */
package Teltator;

import VelteFen.LightControl;
import VelteFen.MotionControl;

import CalleTor.Camera.CameraPerspective;
import CalleTor.Camera.CameraSetings;

import Shaders.ShaderControll;
import Shaders.ShaderType;

import Util.Light;
import Util.MaterialDiffuse;
import Util.Motion;
import Util.PMVMatrixUtil;
import Util.TestingVertices;
import Util.VerticesLoader;

import com.jogamp.common.nio.Buffers;
import com.jogamp.opengl.util.PMVMatrix;

import java.awt.event.MouseEvent;
import java.awt.event.MouseMotionListener;
import java.nio.FloatBuffer;
import java.nio.IntBuffer;

import javax.media.opengl.GL;
import javax.media.opengl.GL2;
import javax.media.opengl.GL4;
import javax.media.opengl.GLAutoDrawable;
import javax.media.opengl.GLEventListener;

public class MouseIntegration implements GLEventListener, MouseMotionListener {
    final String vertex = "ver.7";
    final String fragment = "frag.4";
    /**
     * World-space cursor from the last unprojection, with z negated; display reads it only while
     * cursorEnabled is set.
     */
    float[] cursor;
    boolean cursorEnabled = false;
    int[] viewport;

    ShaderControll sc;
    /**
     * In radians; CameraPerspective turns π/2 into 90 degrees.
     */
    float fovy = (float) Math.PI / 2;
    CameraSetings camera;
    MaterialDiffuse chrome = MaterialDiffuse.Chrome;
    Motion motion;

    Light light = new Light(
            new float[]{5, 15, 15, 1},
            new float[]{0.2f, 0.2f, 0.2f},
            new float[]{1, 1, 1},
            new float[]{1, 1, 1}
    );

    int program;
    IntBuffer vbo, vao;

    /**
     * Each vertex takes 6 floats, position then normal, matching the attribute pointers set in
     * init. The VAO and VBO stay bound on return, and those pointers depend on that, so this must
     * run before them.
     */
    void createVertexArray(GL4 gl) {

        float[] verticesNormals = VerticesLoader.createVerticesArrayWithNormalIsolatedTriangles(TestingVertices.pyramid3Sided);
        FloatBuffer vertBuffer = Buffers.newDirectFloatBuffer(verticesNormals);

        vao = Buffers.newDirectIntBuffer(1);
        gl.glGenVertexArrays(1, vao);
        gl.glBindVertexArray(vao.get(0));

        vbo = Buffers.newDirectIntBuffer(1);
        gl.glGenBuffers(1, vbo);
        gl.glBindBuffer(GL.GL_ARRAY_BUFFER, vbo.get(0));
        gl.glBufferData(GL.GL_ARRAY_BUFFER, vertBuffer.limit() * Float.BYTES, vertBuffer, GL.GL_STATIC_DRAW);


    }

    @Override
    public void init(GLAutoDrawable glad) {
        GL4 gl = glad.getGL().getGL4();

        WindowControlTest.jframe.setTitle("FPS: " + WindowControlTest.animator.getFPS());

        LightControl lightControl = new LightControl(light);
        lightControl.setVisible(true);

        motion = new Motion(new float[]{0, .5f, 0}, new float[]{0, 0, 0});
        new MotionControl(motion).setVisible(true);


        sc = ShaderControll.getShaderControll(gl);
        MaterialDiffuse.setSc(sc);
        createVertexArray(gl);
        final int shaderCount = 2;
        int[] shaders = new int[shaderCount];
        shaders[0] = sc.loadResourceShader(vertex, ShaderType.vertexShader);
        shaders[1] = sc.loadResourceShader(fragment, ShaderType.fragmentShader);

        program = sc.createProgram(shaders);
        gl.glUseProgram(program);

        int positionAttribute = 0;
        // Position
        gl.glEnableVertexAttribArray(positionAttribute);
        // Stride is 6 floats, 24 bytes; positions start at offset 0.
        gl.glVertexAttribPointer(positionAttribute, 3, GL.GL_FLOAT, false, 6 * Float.BYTES, 0);
        // Normals
        positionAttribute = 1;
        // The results are discarded; each call only clears a pending GL error flag.
        gl.glGetError();
        gl.glEnableVertexAttribArray(positionAttribute);
        gl.glGetError();
        // Normals start 3 floats, 12 bytes, into each vertex.
        gl.glVertexAttribPointer(positionAttribute, 3, GL.GL_FLOAT, true, 6 * Float.BYTES, 3 * Float.BYTES);
        gl.glGetError();

    }

    @Override
    public void dispose(GLAutoDrawable glad) {
        GL4 gl = glad.getGL().getGL4();
        // The shaders stay, since ShaderControll keeps them for every program.
        gl.glDeleteVertexArrays(1, vao);
        gl.glDeleteBuffers(1, vbo);
        gl.glDeleteProgram(program);

    }

    @Override
    public void display(GLAutoDrawable glad) {
        GL4 gl = glad.getGL().getGL4();

        // The camera comes from reshape. Each frame gets a new PMVMatrix, and the later steps
        // multiply onto its modelview.
        PMVMatrix pmv = camera.getPMVMatrix();
        pmv.glMatrixMode(GL2.GL_MODELVIEW);
        pmv.glTranslatef(0, 0, 0);
        // The forced move toward the cursor is applied before the motion advances a step and adds
        // its own matrix.
        if (cursorEnabled) {
            motion.forcedMove(pmv, cursor);
        }
        motion.nextStep();
        motion.getMatrix(pmv);
        float[] mv = PMVMatrixUtil.getMvMatrix(pmv);
        float[] p = PMVMatrixUtil.getPMatrix(pmv);

        FloatBuffer modelView = Buffers.newDirectFloatBuffer(mv);
        FloatBuffer projection = Buffers.newDirectFloatBuffer(p);

        gl.glClearColor(0, 0, 0, 1);
        gl.glClear(GL.GL_COLOR_BUFFER_BIT);

        sc.setUniformMatrix(program, "modelView", modelView);
        sc.setUniformMatrix(program, "projection", projection);

        // Material and light are loaded into the uniforms named Material and Light of the same
        // program.
        chrome.loadToUniform(program, "Material");
        light.loadToUniform(program, "Light");

        // Draws 12 vertices from the start of the bound VAO, that is, four triangles.
        gl.glDrawArrays(GL.GL_TRIANGLES, 0, 3 * 4);

    }

    @Override
    public void reshape(GLAutoDrawable glad, int x, int y, int width, int height) {
        // A height of 0 counts as 1, so the aspect stays finite.
        float aspect = (float) width / Math.max(height, 1);
        // Example: a 640 by 480 window gives an aspect of about 1.33. Each resize replaces the
        // camera, so its position goes back to (0, 0, -2).
        camera = new CameraPerspective(fovy, aspect, 1, 100);
        camera.setMove(0, 0, -2);

        // gluUnProject reads the viewport as {x, y, width, height}.
        viewport = new int[]{0, 0, width, height};

    }

    /**
     * Returns early until reshape has built the camera. Unprojects the pointer at window depth 2
     * through a fresh camera matrix. On success it enables the cursor and negates z. If
     * gluUnProject fails, it disables the cursor and display stops forcing moves.
     */
    @Override
    public void mouseDragged(MouseEvent e) {
        if (camera == null) {
            return;
        }
        int x = e.getX();
        int y = e.getY();
        int z = 2;
        float[] cursorCoord;
        cursorCoord = new float[3];
        PMVMatrix m = camera.getPMVMatrix();
        if (m.gluUnProject(x, y, z, viewport, 0, cursorCoord, 0)) {
            cursorEnabled = true;
            cursor = cursorCoord;
            cursor[2] = -cursor[2];
        } else {
            cursorEnabled = false;
        }
    }

    /**
     * Same unprojection as mouseDragged, so the cursor follows the pointer whether or not a button
     * is held.
     */
    @Override
    public void mouseMoved(MouseEvent e) {
        if (camera == null) {
            return;
        }
        int x = e.getX();
        int y = e.getY();
        int z = 2;
        float[] cursorCoord;
        cursorCoord = new float[4];
        PMVMatrix m = camera.getPMVMatrix();
        if (m.gluUnProject(x, y, z, viewport, 0, cursorCoord, 0)) {
            cursorEnabled = true;
            cursor = cursorCoord;
            cursor[2] = -cursor[2];
        } else {
            cursorEnabled = false;
        }
    }
}
