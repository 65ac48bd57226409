/*
 * Singleton AWT listener that turns mouse, wheel and keyboard events into state a render loop
 * polls. Events set fields, and isClicked, getNumOfClic, getWheelRelative and getMouseCoord each
 * reset their flag or counter as they read it, so each event is reported once. In relative-motion
 * mode, drags warp the pointer back to the drag's starting screen point with a Robot and add each
 * offset to a virtual coordinate, so motion is not stopped by the screen edge. Pressed keys are
 * collected as KeyPres entries, and releases only mark the matching entry.
 */
package Util;

import Util.InputUtil.KeyPres;

import java.awt.AWTException;
import java.awt.Point;
import java.awt.Robot;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.awt.event.MouseMotionListener;
import java.awt.event.MouseWheelEvent;
import java.awt.event.MouseWheelListener;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.logging.Level;
import java.util.logging.Logger;

public class InputListener implements MouseMotionListener, MouseWheelListener, MouseListener, KeyListener {

    static InputListener inputListener;
    int numOfClic;

    public static Point javaToGLScreenCoord(Point p, int[] viewport) {
        // Flips y from AWT's top-left origin to GL's bottom-left, e.g. (10, 100) with viewport
        // height 600 gives (10, 500).
        return new Point(p.x, viewport[3] - p.y);
    }

    public Iterator<KeyPres> getKeysIterator() {
        // Iterates the live list that keyPressed and keyReleased modify, not a copy.
        return keys.iterator();
    }

    List<KeyPres> keys = new LinkedList<>();
    boolean moved = false;
    Point mouseCoord = new Point();
    boolean clicked;
    boolean mouseButton1Down = false;

    public boolean isMouseButton1Down() {
        return mouseButton1Down;
    }

    boolean relativeMotionEnabled = false;
    Point absoluteCoordFromRelative;
    Point screenLoc;

    public void setRelativeMotionEnabled(boolean relativeMotionEnabled) {
        this.relativeMotionEnabled = relativeMotionEnabled;

        if (relativeMotionEnabled) {
            // Until the first drag replaces it, the virtual point is the current pointer position.
            absoluteCoordFromRelative = mouseCoord;
        } else {
            absoluteCoordFromRelative = null;
            // Clearing the anchor makes the next relative drag pick a new one.
            screenLoc = null;
        }
    }

    boolean wheelRelativeChanged = false;
    double wheelRelative;

    Robot robot;

    public boolean isMoved() {
        return moved;
    }

    public boolean isClicked() {
        // Read-and-reset, so each click is reported once.
        boolean mem = clicked;
        clicked = false;
        return mem;
    }

    public boolean isWheelRelativeChanged() {
        return wheelRelativeChanged;
    }

    public Point getMouseCoord() {
        moved = false;
        if (!relativeMotionEnabled) {
            return mouseCoord;
        } else {
            return absoluteCoordFromRelative;
        }
    }

    public double getWheelRelative() {
        wheelRelativeChanged = false;
        return wheelRelative;
    }

    public static InputListener getInputListener() {
        if (inputListener == null) {
            inputListener = new InputListener();
        }

        return inputListener;
    }

    private InputListener() {

        try {
            // Robot creation can throw, e.g. in a headless environment; the failure is only logged
            // and robot stays null.
            robot = new Robot();
        } catch (AWTException ex) {
            Logger.getLogger(InputListener.class.getName()).log(Level.SEVERE, null, ex);
        }

    }

    private void setCoord(MouseEvent me) {
        // An event at the same point leaves moved unchanged, so repeated events at one spot are
        // not counted as motion.
        if (mouseCoord.equals(me.getPoint())) {
            return;
        }

        mouseCoord = me.getPoint();
        moved = true;
    }

    @Override
    public void mouseDragged(MouseEvent me) {
        if (!relativeMotionEnabled) {
            setCoord(me);
        } else {
            // The first drag after enabling fixes the screen anchor and starts the virtual point
            // at the event's component position.
            if (screenLoc == null) {
                screenLoc = new Point(me.getXOnScreen(), me.getYOnScreen());
                absoluteCoordFromRelative = me.getPoint();
            }
            // The offset from the anchor is the motion: anchor (500, 300) and event at (510, 295)
            // give dx = -10 and dy = 5, so the virtual x grows by 10 and y shrinks by 5.
            robot.mouseMove(screenLoc.x, screenLoc.y);
            Point movedAbs = me.getLocationOnScreen();
            int dx = screenLoc.x - movedAbs.x;
            int dy = screenLoc.y - movedAbs.y;

            absoluteCoordFromRelative.x -= dx;
            absoluteCoordFromRelative.y -= dy;
            if (dx != 0 || dy != 0) {
                moved = true;
            }
        }
    }

    @Override
    public void mouseMoved(MouseEvent me) {
        setCoord(me);
    }

    @Override
    public void mouseWheelMoved(MouseWheelEvent mwe) {
        // Rotations add up between reads, and the first event after a read starts from zero, e.g.
        // two events of +1 give 2.
        if (!wheelRelativeChanged) {
            wheelRelative = 0;
        }
        wheelRelative += mwe.getPreciseWheelRotation();

        wheelRelativeChanged = true;

    }

    public int getNumOfClic() {
        int ram = numOfClic;
        numOfClic = 0;
        return ram;
    }

    @Override
    public void mouseClicked(MouseEvent me) {

        clicked = true;
        // Overwritten rather than added, so it holds the count of the last click, e.g. 2 for a
        // double-click.
        numOfClic = me.getClickCount();
    }

    @Override
    public void mousePressed(MouseEvent me) {
        // Only button 1 is tracked.
        if (me.getButton() == MouseEvent.BUTTON1) {
            mouseButton1Down = true;
        }
    }

    @Override
    public void mouseReleased(MouseEvent me) {
        if (me.getButton() == MouseEvent.BUTTON1) {
            mouseButton1Down = false;
        }
    }

    @Override
    public void mouseEntered(MouseEvent me) {

    }

    @Override
    public void mouseExited(MouseEvent me) {

    }

    @Override
    public void keyTyped(KeyEvent ke) {

    }

    @Override
    public void keyPressed(KeyEvent ke) {
        KeyPres kp = new KeyPres(ke.getExtendedKeyCode());
        // A held key repeats its press; only the first one makes an entry.
        if (!keys.contains(kp)) {
            keys.add(kp);
        }
    }

    @Override
    public void keyReleased(KeyEvent ke) {
        int i = keys.indexOf(new KeyPres(ke.getExtendedKeyCode()));

        // A release with no matching entry is ignored; a matched entry stays in the list and is
        // only marked.
        if (i > -1) {
            keys.get(i).release();
        }
    }

}
