package Util;

import javax.media.opengl.GL4;

/**
 *
 * Helper class for setting context
 */
public class ContextHelper {

    /**
     * Whether context is automaticly activated
     */
    boolean activated = false;

    /**
     * Activates context if it's not current context
     * @param gl GL4
     */
    public void activate(GL4 gl) {
        if (!gl.getContext().isCurrent()) {
            gl.getContext().makeCurrent();
            activated = true;
        }
    }

    /**
     * Deactivates context if context was activated
     * @param gl
     */
    public void deactivate(GL4 gl) {
        // Only releases a context that activate() made current, so a context that was already
        // current before activate stays current.
        if (activated) {
            gl.getContext().release();
            activated = false;
        }
    }
}
