package View.Utils;

import View.General.PrimaryControll;
import View.PrimitiveEditors.TransformationEditors.MotionEditorPanel;

import java.lang.reflect.InvocationTargetException;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.swing.SwingUtilities;

/**
 * Thread that refreshes the Swing side after the renderer's frames: the registered motion editors
 * every time, the outliner after a selection and after the first frame. Both are refreshed on the
 * event thread, at most every REFRESH_PERIOD milliseconds.
 */
public class Updater extends Thread {

    static final long REFRESH_PERIOD = 40;

    final List<MotionEditorPanel> motionEditors = new CopyOnWriteArrayList<>();
    PrimaryControll outliner;
    boolean frameDrawn;
    boolean outlinerChanged = true;

    public Updater() {
        super("Updater");
        setDaemon(true);
    }

    public void setOutliner(PrimaryControll outliner) {
        this.outliner = outliner;
    }

    public void register(MotionEditorPanel panel) {
        motionEditors.add(panel);
    }

    public void unregister(MotionEditorPanel panel) {
        motionEditors.remove(panel);
    }

    /**
     * Called by the renderer after every frame.
     */
    public synchronized void update() {
        frameDrawn = true;
        notifyAll();
    }

    public synchronized void notifyOutliner() {
        outlinerChanged = true;
    }

    /**
     * Shows the current values, the global pause included, in every registered motion editor.
     */
    public void notifyMoutionEditors() {
        for (MotionEditorPanel panel : motionEditors) {
            panel.update();
        }
    }

    @Override
    public void run() {
        while (true) {
            final boolean selection;
            synchronized (this) {
                try {
                    while (!frameDrawn) {
                        wait();
                    }
                } catch (InterruptedException ex) {
                    return;
                }
                selection = outlinerChanged && outliner != null;
                frameDrawn = false;
                outlinerChanged &= !selection;
            }
            try {
                SwingUtilities.invokeAndWait(() -> {
                    if (selection) {
                        outliner.updateOutliner();
                    }
                    notifyMoutionEditors();
                });
                Thread.sleep(REFRESH_PERIOD);
            } catch (InterruptedException ex) {
                return;
            } catch (InvocationTargetException ex) {
                Logger.getLogger(Updater.class.getName()).log(Level.SEVERE, null, ex);
            }
        }
    }
}
