/*
 * Tests creating, naming, drawing, picking and moving primitives, and the camera, through the real
 * windows. add fills the kind, side and shading controls of the control window and presses Add.
 * clearScene empties the scene on the event thread with the GL context current.
 * PrimitiveEditorTest reuses both. Drawing is judged from screen pixels near the canvas centre.
 * GL-side checks run inside canvas().invoke on the GL thread.
 */
package EvraNia;

import CalleTor.Camera.CameraOrtho;
import CalleTor.Camera.CameraPerspective;

import Primitives.Line;
import Primitives.Primitive;

import Shaders.ShaderPrograms.ShaderControllNode.ShaderType;

import Util.ContextHelper;
import Util.FBOShadowMapGen;

import View.PrimitiveCreators.PrimitiveCreator;
import View.PrimitiveCreators.PrimitiveCreator.Kind;

import com.jogamp.common.nio.Buffers;

import java.awt.Color;
import java.awt.Point;
import java.awt.Robot;
import java.awt.event.InputEvent;
import java.awt.event.KeyEvent;
import java.lang.reflect.Method;
import java.nio.IntBuffer;
import java.util.ArrayList;
import java.util.List;

import javax.media.opengl.GL4;
import javax.swing.DefaultListModel;
import javax.swing.JComboBox;
import javax.swing.JList;
import javax.swing.JSpinner;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;

import static EvraNia.EditorTestSupport.*;
import static org.junit.Assert.*;

/**
 * Creating, listing, picking and moving primitives, and the camera.
 */
public class PrimitivesTest {

    @BeforeClass
    public static void start() throws Exception {
        startEditor();
    }

    /**
     * Empties the scene, as deleting every primitive would.
     */
    @Before
    public void clearScene() throws Exception {
        // The GL context is made current around getReadyToDestroy so that calls made there run
        // with the context current.
        onEdt(() -> {
            ContextHelper context = new ContextHelper();
            context.activate(link.getGL());
            for (Primitive primitive : link.getScene().getPrimitives()) {
                primitive.getReadyToDestroy();
            }
            // The list is cleared only after the loop, so the loop never iterates over a list that
            // is changing.
            link.getScene().getPrimitives().clear();
            context.deactivate(link.getGL());
            // Clearing the selection keeps stale primitives out of later lookups through
            // getSelectedItem.
            link.setSelectedItem(null);
            return null;
        });
        pause();
    }

    /**
     * Chooses kind, sides and shading in the control window and presses Add.
     */
    static Primitive add(Kind kind, int sides, ShaderType shading) throws Exception {
        JComboBox<?> kinds = field(primaryControll, "jComboBox1");
        JSpinner sidesSpinner = field(primaryControll, "jSpinner1");
        JComboBox<?> shadings = field(primaryControll, "jComboBox2");
        onEdt(() -> {
            kinds.setSelectedItem(kind);
            sidesSpinner.setValue(sides);
            shadings.setSelectedItem(shading);
            return null;
        });
        // Pressing jButton1 adds the primitive, and add returns whatever the link then has
        // selected.
        click(primaryControll, "jButton1");
        return link.getSelectedItem();
    }

    static boolean drawn(Color c) {
        // For example, (10, 10, 10) sums to 30 and counts as not drawn, while (11, 10, 10) counts
        // as drawn.
        return c.getRed() + c.getGreen() + c.getBlue() > 30;
    }

    @Test
    public void eachKindIsDrawnInEachShadingWithItsProgram() throws Exception {
        List<String> notDrawn = new ArrayList<>();
        for (Kind kind : Kind.values()) {
            for (ShaderType shading : ShaderType.values()) {
                // White is skipped because it has no program and adds nothing, as the next test
                // shows.
                if (shading == ShaderType.white) {
                    continue;
                }
                clearScene();
                Primitive primitive = add(kind, 4, shading);
                assertSame(link.getShaderControllNode().getShaderProgram(PrimitiveCreator.objectType(kind), shading), primitive.getShaderProgram());
                // Both the centre and a point 12 pixels right of it are tried, so a shape with
                // nothing at its exact centre still counts.
                if (!drawn(pixel(0, 0)) && !drawn(pixel(12, 0))) {
                    notDrawn.add(kind + "/" + shading);
                }
            }
        }
        assertEquals(new ArrayList<String>(), notDrawn);
        assertFalse(ERR.toString(), ERR.toString().contains("Exception"));
    }

    @Test
    public void whiteHasNoProgramAndAddsNothing() throws Exception {
        assertNull(onEdt(() -> PrimitiveCreator.create(Kind.cube, 3, ShaderType.white, link)));
        assertTrue(link.getScene().getPrimitives().isEmpty());
    }

    @Test
    public void outlinerNamesEachNewPrimitiveAndMarksTheSelectedOne() throws Exception {
        Primitive first = add(Kind.line, 3, ShaderType.color);
        Primitive second = add(Kind.line, 3, ShaderType.phong);
        // Drops the four-letter Line prefix, so Line7 leads to an expected Line8 for the next
        // line.
        String number = first.toString().substring(4);
        assertEquals("Line" + (Integer.parseInt(number) + 1), second.toString());
        JList<Primitive> outliner = field(primaryControll, "jList1");
        DefaultListModel<Primitive> model = field(primaryControll, "outlinerModel");
        // The scene was cleared first, so the outliner lists exactly the two new lines.
        assertEquals(2, model.size());
        assertSame(second, outliner.getSelectedValue());
        onEdt(() -> {
            // Selecting in the list must change the link's selection too.
            outliner.setSelectedIndex(0);
            return null;
        });
        assertSame(first, link.getSelectedItem());
    }

    @Test
    public void pyramidVertexCountsFitDefaultVAOParameters() throws Exception {
        Primitive three = add(Kind.pyramid, 3, ShaderType.texture);
        // A three-sided pyramid has 12 vertices, and 24 texture floats are 12 vertices times 2.
        assertEquals(12, three.getVerticesCount());
        float[] uv = link.getDefaultVAOParameters().getDefaultTextureCoord(three);
        assertEquals(24, uv.length);
        // The side triangle on the second base edge has its apex outside, away from the third
        // base vertex.
        assertTrue(Math.hypot(uv[16] - uv[2], uv[17] - uv[3]) > 0.05);
        Primitive six = add(Kind.pyramid, 6, ShaderType.color);
        // Six sides give 36 vertices and so 108 colour floats.
        assertEquals(36, six.getVerticesCount());
        assertEquals(36 * 3, six.getOnlyTextureOrColorCoordArray().length);
        Primitive cube = add(Kind.cube, 3, ShaderType.texture);
        // A cube's 36 vertices carry two texture floats each.
        assertEquals(36 * 2, cube.getOnlyTextureOrColorCoordArray().length);
    }

    @Test
    public void copiesKeepTheLineWidthAndThePointSize() throws Exception {
        Line line = (Line) add(Kind.line, 3, ShaderType.color);
        line.setWidth(7);
        assertEquals(7f, ((Line) line.getCopy()).getWidth(), 0f);
        Primitives.Point point = (Primitives.Point) add(Kind.point, 3, ShaderType.color);
        point.setSize(9);
        assertEquals(9f, ((Primitives.Point) point.getCopy()).getSize(), 0f);
    }

    @Test
    public void idsOfTheDrawnPrimitivesAreCopiedToTheBlitBuffer() throws Exception {
        Primitive cube = add(Kind.cube, 3, ShaderType.flat);
        // Reads the private blitFBO from the renderer's frame, where picking ids are copied.
        int blitFBO = field(((Renderer) glWindow.glel).frame, "blitFBO");
        IntBuffer id = Buffers.newDirectIntBuffer(1);
        canvas().invoke(true, drawable -> {
            GL4 gl = drawable.getGL().getGL4();
            gl.glBindFramebuffer(GL4.GL_READ_FRAMEBUFFER, blitFBO);
            // Reads one integer from the red channel at the centre of the surface, where the cube
            // covers the screen.
            gl.glReadPixels(drawable.getSurfaceWidth() / 2, drawable.getSurfaceHeight() / 2, 1, 1, GL4.GL_RED_INTEGER, GL4.GL_INT, id);
            // Binds the default framebuffer back so later drawing reads from the usual target.
            gl.glBindFramebuffer(GL4.GL_READ_FRAMEBUFFER, 0);
            return true;
        });
        assertEquals(cube.getId(), id.get(0));
    }

    @Test
    public void shadowMapGeneratorKeepsTheTexturesItMakes() throws Exception {
        // The private createTexture(int) is called through reflection to test the list of textures
        // it fills.
        Method createTexture = FBOShadowMapGen.class.getDeclaredMethod("createTexture", int.class);
        createTexture.setAccessible(true);
        FBOShadowMapGen[] generator = new FBOShadowMapGen[1];
        canvas().invoke(true, drawable -> {
            generator[0] = new FBOShadowMapGen(drawable.getGL().getGL4(), link.getScene());
            try {
                createTexture.invoke(generator[0], 2);
            } catch (ReflectiveOperationException ex) {
                throw new AssertionError(ex);
            }
            return true;
        });
        List<Integer> maps = field(generator[0], "shadowMaps");
        assertEquals(2, maps.size());
        // Both names must be valid, meaning positive, and different from each other.
        assertTrue(maps.get(0) > 0 && maps.get(1) > 0 && !maps.get(0).equals(maps.get(1)));
    }

    @Test
    public void draggingMovesThePickedPrimitive() throws Exception {
        Primitive cube = add(Kind.cube, 3, ShaderType.flat);
        onEdt(() -> {
            // Clearing the selection means only the pick at the canvas centre can select the cube
            // again.
            link.setSelectedItem(null);
            return null;
        });
        Robot robot = new Robot();
        Point start = canvasPoint(0, 0);
        robot.mouseMove(start.x, start.y);
        pause();
        // The button is pressed only after a pause, so the pick sees a still mouse over the cube.
        robot.mousePress(InputEvent.BUTTON1_DOWN_MASK);
        pause();
        for (int i = 1; i <= 10; i++) {
            // Ten steps of 6 pixels drag 60 pixels to the right, with 30 ms between moves.
            robot.mouseMove(start.x + 6 * i, start.y);
            Thread.sleep(30);
        }
        robot.mouseRelease(InputEvent.BUTTON1_DOWN_MASK);
        pause();
        assertSame(cube, link.getSelectedItem());
        // assertNotEquals with a delta of 0.05 requires the x movement to be more than 0.05 away
        // from 0.
        assertNotEquals(0f, cube.getMotion().getMovement()[0], 0.05f);
        JList<Primitive> outliner = field(primaryControll, "jList1");
        assertSame(cube, outliner.getSelectedValue());
    }

    @Test
    public void cameraKeysTurnWhileHeldAlsoAfterAnotherKey() throws Exception {
        Robot robot = new Robot();
        // Clicking 5 pixels inside the top-left corner gives the canvas focus.
        Point corner = canvasPoint(-canvas().getWidth() / 2 + 5, -canvas().getHeight() / 2 + 5);
        robot.mouseMove(corner.x, corner.y);
        robot.mousePress(InputEvent.BUTTON1_DOWN_MASK);
        robot.mouseRelease(InputEvent.BUTTON1_DOWN_MASK);
        pause();
        // A separate key is pressed and released before D, so the turn must still work after
        // another key.
        robot.keyPress(KeyEvent.VK_SHIFT);
        robot.keyRelease(KeyEvent.VK_SHIFT);
        pause();
        float before = link.getScene().getCamera().getRotation()[1];
        robot.keyPress(KeyEvent.VK_D);
        Thread.sleep(1500);
        robot.keyRelease(KeyEvent.VK_D);
        pause();
        float released = link.getScene().getCamera().getRotation()[1];
        // The test expects a turn of 75 degrees, give or take 15, over 1.5 seconds of holding D,
        // about 50 per second.
        assertEquals(75f, released - before, 15f);
        pause();
        // The turn stops on release: a further pause leaves the rotation unchanged.
        assertEquals(released, link.getScene().getCamera().getRotation()[1], 0f);
    }

    @Test
    public void cameraSwitchChangesProjection() throws Exception {
        // Each click on jCheckBox1 toggles the camera between perspective and orthographic
        // projection.
        click(primaryControll, "jCheckBox1");
        assertTrue(link.getScene().getCamera() instanceof CameraPerspective);
        click(primaryControll, "jCheckBox1");
        assertTrue(link.getScene().getCamera() instanceof CameraOrtho);
    }
}
