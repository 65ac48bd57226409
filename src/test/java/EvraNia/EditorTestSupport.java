/*
 * Test helpers shared by the editor tests. startEditor runs the real main, tees System.err into
 * ERR and polls until both windows show and frames have been drawn. It then stores the windows and
 * the StructureLink in static fields that every other helper reads. The other helpers reach
 * private components by field name and click them on the event thread. Modal dialogs are answered
 * from a background thread that waits for them to appear. Screen pixels relative to the canvas
 * centre are read with Robot.
 */
package EvraNia;

import Util.StructureLink;

import View.General.PrimaryControll;

import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.awt.Frame;
import java.awt.Point;
import java.awt.Robot;
import java.awt.Window;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.PrintStream;
import java.lang.reflect.Field;
import java.util.concurrent.Callable;
import java.util.concurrent.atomic.AtomicReference;
import java.util.function.Consumer;
import java.util.function.Supplier;

import javax.media.opengl.awt.GLCanvas;
import javax.swing.AbstractButton;
import javax.swing.JColorChooser;
import javax.swing.JDialog;
import javax.swing.JFileChooser;
import javax.swing.SwingUtilities;

import static org.junit.Assume.assumeFalse;

/**
 * Starts the programs as their main methods do and drives their windows as a user would.
 */
public class EditorTestSupport {

    /**
     * Everything written to System.err since startEditor.
     */
    public static final ByteArrayOutputStream ERR = new ByteArrayOutputStream();

    public static WindowControl glWindow;
    public static PrimaryControll primaryControll;
    public static StructureLink link;

    public static void assumeGL() {
        // A failed assumption makes JUnit skip the tests instead of failing them.
        assumeFalse("JOGL 2.2.4 has no natives for linux-aarch64", "aarch64".equals(System.getProperty("os.arch")));
    }

    public static void captureErr() {
        PrintStream original = System.err;
        // Every byte goes both to ERR and to the stream that was in place before, so output stays
        // visible. The true argument flushes on println.
        System.setErr(new PrintStream(new java.io.OutputStream() {
            @Override
            public void write(int b) {
                ERR.write(b);
                original.write(b);
            }
        }, true));
    }

    /**
     * Runs WindowControl.main and waits until the renderer has drawn frames.
     */
    public static void startEditor() throws Exception {
        assumeGL();
        captureErr();
        // main returns before the windows are showing, so the frames are found by polling.
        WindowControl.main(new String[0]);
        glWindow = waitFor(() -> (WindowControl) findFrame(WindowControl.class));
        primaryControll = waitFor(() -> (PrimaryControll) findFrame(PrimaryControll.class));
        // The title gains its Viewport part only once the renderer has drawn, so this waits for
        // the first frames.
        waitFor(() -> glWindow.getTitle().contains("Viewport") ? glWindow : null);
        link = StructureLink.getDefaultStructureLink();
        pause();
    }

    /**
     * Returns the first showing frame of the type, or null, which makes waitFor try again.
     */
    static Frame findFrame(Class<?> type) {
        for (Frame frame : Frame.getFrames()) {
            if (type.isInstance(frame) && frame.isShowing()) {
                return frame;
            }
        }
        return null;
    }

    /**
     * Polls up to 200 times at 50 ms intervals, about 10 seconds, and returns the first non-null
     * value.
     */
    public static <T> T waitFor(Supplier<T> condition) throws InterruptedException {
        for (int i = 0; i < 200; i++) {
            T value = condition.get();
            if (value != null) {
                return value;
            }
            Thread.sleep(50);
        }
        throw new AssertionError("timed out");
    }

    /**
     * Lets the renderer draw some frames and the updater refresh the windows.
     */
    public static void pause() throws InterruptedException {
        Thread.sleep(400);
    }

    /**
     * Runs the job on the event thread and rethrows its exception on the caller's thread, so test
     * code sees the failure directly.
     */
    public static <T> T onEdt(Callable<T> job) throws Exception {
        AtomicReference<T> result = new AtomicReference<>();
        AtomicReference<Exception> failure = new AtomicReference<>();
        SwingUtilities.invokeAndWait(() -> {
            try {
                result.set(job.call());
            } catch (Exception ex) {
                failure.set(ex);
            }
        });
        if (failure.get() != null) {
            throw failure.get();
        }
        return result.get();
    }

    public static void click(Object form, String button) throws Exception {
        // getDeclaredField looks only at the runtime class of form, not at its superclasses, so
        // the name must be declared there.
        AbstractButton b = field(form, button);
        onEdt(() -> {
            b.doClick();
            return null;
        });
        // Gives the renderer and the updater time to reflect the click.
        pause();
    }

    @SuppressWarnings("unchecked")
    public static <T> T field(Object owner, String name) throws Exception {
        Field field = owner.getClass().getDeclaredField(name);
        // Makes private fields readable; the unchecked cast fails only where the caller uses the
        // result as the wrong type.
        field.setAccessible(true);
        return (T) field.get(owner);
    }

    /**
     * Depth-first search that returns the first match, including inside nested containers, or null
     * when there is none.
     */
    public static <T extends Component> T find(Container container, Class<T> type) {
        for (Component child : container.getComponents()) {
            if (type.isInstance(child)) {
                return type.cast(child);
            }
            if (child instanceof Container) {
                T found = find((Container) child, type);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /**
     * Only showing JDialogs are searched, and the search is retried through waitFor until one
     * holds the type.
     */
    static <T extends Component> T findInDialog(Class<T> type) throws InterruptedException {
        return waitFor(() -> {
            for (Window window : Window.getWindows()) {
                if (window instanceof JDialog && window.isShowing()) {
                    T found = find((JDialog) window, type);
                    if (found != null) {
                        return found;
                    }
                }
            }
            return null;
        });
    }

    /**
     * Runs the action on the EDT with the component of the type in the next showing dialog.
     */
    public static <T extends Component> void answer(Class<T> type, Consumer<T> action) {
        // A separate thread is needed because the click that opens a modal dialog blocks the event
        // thread until the dialog closes. answer must therefore be called before that click.
        // invokeLater then runs the action inside the dialog's own event loop.
        new Thread(() -> {
            try {
                T found = findInDialog(type);
                SwingUtilities.invokeLater(() -> action.accept(found));
            } catch (InterruptedException ex) {
            }
        }).start();
    }

    /**
     * Answers the next file chooser with the file, or cancels it when file is null.
     */
    public static void answerFileChooser(File file) {
        answer(JFileChooser.class, chooser -> {
            if (file == null) {
                chooser.cancelSelection();
            } else {
                chooser.setSelectedFile(file);
                chooser.approveSelection();
            }
        });
    }

    /**
     * Answers the next colour chooser with the colour, or cancels it when color is null.
     */
    public static void answerColorChooser(Color color) {
        answer(JColorChooser.class, chooser -> {
            Window dialog = SwingUtilities.getWindowAncestor(chooser);
            // Dialog buttons are matched by their text, so this depends on the chooser's buttons
            // being labelled OK and Cancel.
            String text = color == null ? "Cancel" : "OK";
            if (color != null) {
                chooser.setColor(color);
            }
            for (AbstractButton button : buttons(dialog)) {
                if (text.equals(button.getText())) {
                    button.doClick();
                    return;
                }
            }
        });
    }

    static java.util.List<AbstractButton> buttons(Container container) {
        java.util.List<AbstractButton> out = new java.util.ArrayList<>();
        for (Component child : container.getComponents()) {
            if (child instanceof AbstractButton) {
                out.add((AbstractButton) child);
            }
            if (child instanceof Container) {
                out.addAll(buttons((Container) child));
            }
        }
        return out;
    }

    public static GLCanvas canvas() {
        return find(glWindow.getContentPane(), GLCanvas.class);
    }

    /**
     * A point of the canvas on the screen, dx and dy from its centre.
     */
    public static Point canvasPoint(int dx, int dy) {
        GLCanvas canvas = canvas();
        Point origin = canvas.getLocationOnScreen();
        // For example, a 400x300 canvas at (100, 50) gives canvasPoint(12, 0) = (312, 200).
        return new Point(origin.x + canvas.getWidth() / 2 + dx, origin.y + canvas.getHeight() / 2 + dy);
    }

    public static Color pixel(int dx, int dy) throws Exception {
        Point p = canvasPoint(dx, dy);
        // Reads the screen itself, so the canvas must be visible and uncovered.
        return new Robot().getPixelColor(p.x, p.y);
    }

    public static File tempFile(String name) {
        // All test files share one directory under the system temp directory.
        File dir = new File(System.getProperty("java.io.tmpdir"), "scene-editor-test");
        dir.mkdirs();
        File file = new File(dir, name);
        // Deleting any leftover file means an existence check afterwards sees only a fresh write.
        file.delete();
        return file;
    }
}
