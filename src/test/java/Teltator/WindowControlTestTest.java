/*
 * Starts the standalone test window through its main method and drives it with a screen robot. The
 * checks cover the lit pyramid, the light and motion dialogs, the pyramid following the mouse, and
 * the light buttons. Setup waits until the shader program and camera exist. Every test then begins
 * with the self-running motion paused, and the motion test restores it when done. Pictures come
 * from screen captures around the canvas centre and are compared as raw pixel arrays.
 */
package Teltator;

import VelteFen.Float3Spinner;
import VelteFen.LightControl;
import VelteFen.MotionControl;

import java.awt.Color;
import java.awt.Point;
import java.awt.Robot;
import java.awt.Window;
import java.awt.event.InputEvent;
import java.util.Arrays;

import javax.media.opengl.awt.GLCanvas;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;

import static EvraNia.EditorTestSupport.*;
import static EvraNia.PrimitiveEditorTest.set;
import static org.junit.Assert.*;

/**
 * The test window as its main method starts it.
 */
public class WindowControlTestTest {

    static MouseIntegration scene;

    @BeforeClass
    public static void start() throws Exception {
        assumeGL();
        captureErr();
        WindowControlTest.main(new String[0]);
        scene = (MouseIntegration) WindowControlTest.glel;
        // The program id and camera are set during GL setup, so waiting for both means the first
        // frame can be drawn.
        waitFor(() -> scene.program != 0 && scene.camera != null ? scene : null);
        pause();
    }

    /**
     * The pyramid turns by itself; the tests that compare pictures stop it first.
     */
    @Before
    public void stopTheMotion() {
        scene.motion.pause(true);
    }

    /**
     * Turns an offset from the canvas centre into a screen point, for the robot's pixel reads and
     * mouse moves.
     */
    static Point at(int dx, int dy) {
        GLCanvas canvas = find(WindowControlTest.jframe.getContentPane(), GLCanvas.class);
        Point origin = canvas.getLocationOnScreen();
        return new Point(origin.x + canvas.getWidth() / 2 + dx, origin.y + canvas.getHeight() / 2 + dy);
    }

    static Color pixelAt(Point p) throws Exception {
        pause();
        return new Robot().getPixelColor(p.x, p.y);
    }

    /**
     * Captures the 200 by 200 square centred on the canvas as packed RGB values, so two pictures
     * compare with Arrays.equals.
     */
    static int[] picture() throws Exception {
        pause();
        Point corner = at(-100, -100);
        return new Robot().createScreenCapture(new java.awt.Rectangle(corner.x, corner.y, 200, 200)).getRGB(0, 0, 200, 200, null, 0, 200);
    }

    /**
     * Returns the first showing window of the given type, or null when none is open.
     */
    static <T> T dialog(Class<T> type) {
        for (Window window : Window.getWindows()) {
            if (type.isInstance(window) && window.isShowing()) {
                return type.cast(window);
            }
        }
        return null;
    }

    @Test
    public void startDrawsTheLitPyramidAndOpensBothDialogs() throws Exception {
        Color face = pixelAt(at(10, 10));
        // The face just off centre must be lit clearly above black, while the far corner stays
        // black. Standard error must hold no exception or shader message.
        assertTrue(face.toString(), face.getRed() + face.getGreen() + face.getBlue() > 60);
        assertEquals(Color.BLACK, pixelAt(at(200, 150)));
        assertNotNull(dialog(LightControl.class));
        assertNotNull(dialog(MotionControl.class));
        assertFalse(ERR.toString(), ERR.toString().contains("Exception") || ERR.toString().contains("Shader"));
    }

    @Test
    public void pyramidTurnsByItselfAndTheMotionDialogTurnsAndMovesIt() throws Exception {
        // The mouse goes to the centre first because the pyramid follows the cursor; this keeps it
        // inside the captured square.
        Point centre = at(0, 0);
        new Robot().mouseMove(centre.x, centre.y);
        MotionControl control = dialog(MotionControl.class);
        Float3Spinner rotace = (Float3Spinner) control.getContentPane().getComponent(0);
        Float3Spinner posun = (Float3Spinner) control.getContentPane().getComponent(1);
        // The two spinner panels are the dialog's first and second components, and both must be
        // laid out.
        assertTrue(rotace.getWidth() > 0 && posun.getWidth() > 0);
        float[] rotation = scene.motion.getRotation().clone();
        scene.motion.pause(false);
        try {
            // With the motion running, two pictures in a row differ. With jSpinner2 of the first
            // panel at 0 they are equal, and the pyramid still shows. With jSpinner1 of the second
            // panel at 0.5 the square is all black, so the pyramid has moved out.
            assertFalse(Arrays.equals(picture(), picture()));
            set(rotace, "jSpinner2", 0.0);
            assertArrayEquals(picture(), picture());
            assertTrue(Arrays.stream(picture()).anyMatch(rgb -> (rgb & 0xffffff) != 0));
            set(posun, "jSpinner1", 0.5);
            assertTrue(Arrays.stream(picture()).allMatch(rgb -> (rgb & 0xffffff) == 0));
        } finally {
            set(rotace, "jSpinner2", 0.5);
            set(posun, "jSpinner1", 0.0);
            // Puts back the spinner values, pause state, movement and rotation, so later tests
            // find the pyramid where they expect it.
            scene.motion.pause(true);
            scene.motion.setMovement(new float[3]);
            scene.motion.setRotation(rotation, true);
        }
    }

    @Test
    public void pyramidFollowsTheMouse() throws Exception {
        Robot robot = new Robot();
        Point centre = at(0, 0);
        robot.mouseMove(centre.x, centre.y);
        pause();
        // At the canvas centre the cursor's scene coordinates are near zero; at the offset point
        // both lie between the bounds, with a black centre left behind.
        assertArrayEquals(new float[]{0, 0}, new float[]{scene.cursor[0], scene.cursor[1]}, 0.05f);
        Point aside = at(150, -100);
        robot.mouseMove(aside.x, aside.y);
        pause();
        assertTrue(Math.abs(scene.cursor[0]) > 0.5f && Math.abs(scene.cursor[0]) < 5f);
        assertTrue(Math.abs(scene.cursor[1]) > 0.3f && Math.abs(scene.cursor[1]) < 5f);
        assertEquals(Color.BLACK, pixelAt(centre));
        // Dragging to the same point puts the pyramid where moving did.
        float[] moved = Arrays.copyOf(scene.cursor, 3);
        // Pressing, moving five pixels away and back, then pausing before release, makes the
        // cursor come from the drag path; it must equal the value reached by plain moving.
        robot.mousePress(InputEvent.BUTTON1_DOWN_MASK);
        robot.mouseMove(aside.x + 5, aside.y);
        robot.mouseMove(aside.x, aside.y);
        pause();
        robot.mouseRelease(InputEvent.BUTTON1_DOWN_MASK);
        assertArrayEquals(moved, scene.cursor, 1e-4f);
    }

    @Test
    public void eachLightButtonChangesThePicture() throws Exception {
        Robot robot = new Robot();
        Point centre = at(0, 0);
        robot.mouseMove(centre.x, centre.y);
        LightControl control = dialog(LightControl.class);
        String[] buttons = {"jButton1", "jButton2"};
        Color[] colours = {Color.BLUE, Color.RED};
        // Each of the first two buttons, answered with its own colour, must change the captured
        // picture.
        for (int i = 0; i < 2; i++) {
            int[] before = picture();
            answerColorChooser(colours[i]);
            click(control, buttons[i]);
            assertFalse(buttons[i], java.util.Arrays.equals(before, picture()));
        }
        // No face of this pyramid reflects the light into the eye, so the specular colour shows
        // in the program's uniform only.
        answerColorChooser(Color.GREEN);
        click(control, "jButton3");
        float[] specular = new float[3];
        GLCanvas canvas = find(WindowControlTest.jframe.getContentPane(), GLCanvas.class);
        // Reading a uniform needs the GL context current, so the read runs inside the canvas's
        // invoke and fills the array there.
        canvas.invoke(true, drawable -> {
            javax.media.opengl.GL4 gl = drawable.getGL().getGL4();
            gl.glGetUniformfv(scene.program, gl.glGetUniformLocation(scene.program, "Light.specular"), specular, 0);
            return true;
        });
        assertArrayEquals(new float[]{0, 1, 0}, specular, 0f);
    }
}
