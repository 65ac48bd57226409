/*
 * Dialog showing two Float3Spinner panels bound to a Motion's per-step rotation and movement
 * arrays, so spinner edits write straight into those arrays.
 */
package VelteFen;

import Util.Motion;

public class MotionControl extends javax.swing.JDialog {

    Motion motion;
    public MotionControl(Motion motion) {
        initComponents();
        this.motion = motion;
        add(new Float3Spinner("Rotace", motion.getRotationInStep()));
        add(new Float3Spinner("Posun", motion.getMovementInStep()));
        // Repacks after adding the panels, which the FlowLayout places side by side.
        pack();
    }

    /**
     * This method is called from within the constructor to initialize the form.
     */
    @SuppressWarnings("unchecked")
    private void initComponents() {

        setDefaultCloseOperation(javax.swing.WindowConstants.DISPOSE_ON_CLOSE);
        getContentPane().setLayout(new java.awt.FlowLayout());

        pack();
    }
}
