/*
 * Starts the editor once for the class and checks the windows it opens and the shader programs it
 * links. The first test inspects the window title, the screen and the captured error output. The
 * second test walks every object and shading pair on the GL thread and reads each program's link
 * status.
 */
package EvraNia;

import Shaders.ShaderPrograms.ShaderControllNode;
import Shaders.ShaderPrograms.ShaderProgram;

import java.awt.Color;
import java.awt.Robot;
import java.util.ArrayList;
import java.util.List;

import javax.media.opengl.GL4;

import org.junit.BeforeClass;
import org.junit.Test;

import static EvraNia.EditorTestSupport.*;
import static org.junit.Assert.*;

/**
 * The editor as WindowControl.main starts it.
 */
public class EditorStartTest {

    @BeforeClass
    public static void start() throws Exception {
        startEditor();
    }

    @Test
    public void startOpensGLWindowAndControlWindowBesideItQuietly() throws Exception {
        // The title must show an FPS part and a viewport starting at 0 0, with a numeric width and
        // height.
        assertTrue(glWindow.getTitle(), glWindow.getTitle().matches("FPS: .* Viewport: 0 0 \\d+ \\d+"));
        assertTrue(primaryControll.isShowing());
        // Without a window manager AWT may keep a stale place for the control window: read the screen.
        Robot robot = new Robot();
        Color background = primaryControll.getContentPane().getBackground();
        // The test polls until the pixel just right of the GL window's edge shows the control
        // window's background. This proves the control window stands beside the GL window.
        waitFor(() -> background.equals(robot.getPixelColor(glWindow.getX() + glWindow.getWidth() + 1, glWindow.getY() + 1)) ? true : null);
        assertSame(glWindow, link.getMainGLForm());
        assertNotNull(link.getScene());
        String err = ERR.toString();
        // Shader or exception messages in the captured stderr fail the start.
        assertFalse(err, err.contains("Shader") || err.contains("Exception"));
    }

    @Test
    public void everyRegisteredProgramIsLinked() throws Exception {
        List<String> unlinked = new ArrayList<>();
        int[] count = {0};
        // invoke with true runs the lambda on the GL thread with the context current and waits for
        // it to finish.
        canvas().invoke(true, drawable -> {
            GL4 gl = drawable.getGL().getGL4();
            for (ShaderControllNode.ObjectType object : ShaderControllNode.ObjectType.values()) {
                for (ShaderControllNode.ShaderType shading : ShaderControllNode.ShaderType.values()) {
                    ShaderProgram program = link.getShaderControllNode().getShaderProgram(object, shading);
                    if (program == null) {
                        continue;
                    }
                    // An array slot lets the lambda change the count, which a captured local could
                    // not do.
                    count[0]++;
                    int[] status = new int[1];
                    gl.glGetProgramiv(program.getShaderID(), GL4.GL_LINK_STATUS, status, 0);
                    if (status[0] != GL4.GL_TRUE) {
                        unlinked.add(object + "/" + shading);
                    }
                }
            }
            return true;
        });
        // Pairs with no program are skipped, so 24 counts only the registered programs.
        assertEquals(24, count[0]);
        assertEquals(new ArrayList<String>(), unlinked);
    }
}
