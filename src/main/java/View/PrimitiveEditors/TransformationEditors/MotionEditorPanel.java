/*
 * A Swing panel that shows and edits one Motion through four three-value editors and three
 * checkboxes. setMotion stores the motion and copies its movement, per-step movement, rotation and
 * per-step rotation into the editors. applyChanges, run by the Use button, writes the editor
 * values back in the same pairing. The realtime checkbox registers or unregisters the panel with
 * the updater obtained from the StructureLink, and the global checkbox flips Motion's static pause
 * flag. setStructurLink and setMotion must be called before those controls are used, because the
 * handlers dereference both fields without null checks.
 */
package View.PrimitiveEditors.TransformationEditors;

import Util.Motion;
import Util.StructureLink;

import java.awt.LayoutManager;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.GroupLayout;
import javax.swing.GroupLayout.Alignment;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.LayoutStyle.ComponentPlacement;

public class MotionEditorPanel extends JPanel{
    
    /**
     * The motion being edited; it is null until setMotion, and every load and apply method
     * dereferences it.
     */
    Motion motion;
    /**
     * Mirrors the realtime checkbox and is changed only by that checkbox's handler.
     */
    boolean realtimeUpdate;
    /**
     * Source of the updater used by the realtime and global checkboxes; it is null until
     * setStructurLink is called.
     */
    StructureLink structurLink;

    /**
     * StructureLink asociated to this panel
     * @param structurLink
     */
    public void setStructurLink(StructureLink structurLink) {
        this.structurLink = structurLink;
    }
    
    /**
     * updates this element to match current motion value in component
     */
    public void update(){
        // Only reloads the editors and checkboxes from the motion; it never writes editor values
        // back.
        updateValuesFromMotion();
    }

    public static Motion getDefaultMotion() {
        // Each call builds a new Motion from two fresh three-element arrays, so panels given the
        // default never share one instance.
        return new Motion(new float[]{0.1f, 0.5f,0},
                new float[]{0,0,0});
    }
    
    /**
     * Load and display position
     */
    void loadPosition(){
        // The editor titled Position shows the motion's getMovement value, and applyChanges writes
        // it back with setMovement.
        coord3DEditor5.setValues(motion.getMovement());
    }
    
    /**
     * Loads and displays movement
     */
    void loadMovment(){
        coord3DEditor6.setValues(motion.getMovementInStep());
    }
    
    /**
     * Loads and displays rotation
     */
    void loadRotation() {
        coord3DEditor7.setValues(motion.getRotation());
    }

    /**
     * Loads and displays rotation in steps.
     */
    void loadRotationInSteps(){
        coord3DEditor8.setValues(motion.getRotationInStep());
    }

    public void updateValuesFromMotion() {
        loadPosition();
        loadMovment();
        loadRotation();
        loadRotationInSteps();
        // The global checkbox means running, so it is checked when the static global pause is off.
        jCheckBox3.setSelected(!Motion.isGlobalPaused());
        jCheckBox2.setSelected(motion.isPaused());
    }

    public Motion getMotion() {
        return motion;
    }

    public void setMotion(Motion motion) {
        this.motion = motion;
        updateValuesFromMotion();
    }
    
    
    /**
     * Declared final because the constructors call it, so a subclass override cannot run on a
     * half-built panel. Each editor receives the new basic step before its spinner steps are
     * reset.
     */
    public final void setAllSteps(float minStep){
        coord3DEditor5.setBasicStep(minStep);
        coord3DEditor6.setBasicStep(minStep);
        coord3DEditor7.setBasicStep(minStep);
        coord3DEditor8.setBasicStep(minStep);
        
        coord3DEditor5.resetSpinnersSteps();
        coord3DEditor6.resetSpinnersSteps();
        coord3DEditor7.resetSpinnersSteps();
        coord3DEditor8.resetSpinnersSteps();
    }
    
    /**
     * Creates new form MotionEditorPanel
     */
    public MotionEditorPanel() {
        // initComponents must run first, because the editor fields stay null until it creates them
        // and the title and step calls would otherwise throw.
        initComponents();
        coord3DEditor5.setTitle("Position");
        coord3DEditor6.setTitle("Movement");
        coord3DEditor7.setTitle("Rotation");
        coord3DEditor8.setTitle("Rotation speed");
        setAllSteps(0.01f);
    }    
    
    /**
     * Same setup as the no-argument constructor after passing the arguments to JPanel. Note that
     * initComponents then replaces any given layout with a GroupLayout.
     */
    public MotionEditorPanel(LayoutManager layout, boolean isDoubleBuffered) {
        super(layout, isDoubleBuffered);
        initComponents();
        coord3DEditor5.setTitle("Position");
        coord3DEditor6.setTitle("Movement");
        coord3DEditor7.setTitle("Rotation");
        coord3DEditor8.setTitle("Rotation speed");
        setAllSteps(0.01f);
    }

    public MotionEditorPanel(LayoutManager layout) {
        super(layout);
        initComponents();
        coord3DEditor5.setTitle("Position");
        coord3DEditor6.setTitle("Movement");
        coord3DEditor7.setTitle("Rotation");
        coord3DEditor8.setTitle("Rotation speed");
        setAllSteps(0.01f);
    }

    public MotionEditorPanel(boolean isDoubleBuffered) {
        super(isDoubleBuffered);
        initComponents();
        coord3DEditor5.setTitle("Position");
        coord3DEditor6.setTitle("Movement");
        coord3DEditor7.setTitle("Rotation");
        coord3DEditor8.setTitle("Rotation speed");
        setAllSteps(0.01f);
    }
    
    
    public boolean isRealtimeUpdateEnabled(){
        return realtimeUpdate;
    }
    

    // Variables declaration
    private Coord3DEditor coord3DEditor5;
    private Coord3DEditor coord3DEditor6;
    private Coord3DEditor coord3DEditor7;
    private Coord3DEditor coord3DEditor8;
    private JButton jButton1;
    private JCheckBox jCheckBox1;
    private JCheckBox jCheckBox2;
    private JCheckBox jCheckBox3;
    private JLabel jLabel1;
    // End of variables declaration                   

    private void initComponents() {

        jCheckBox1 = new JCheckBox();
        jLabel1 = new JLabel();
        coord3DEditor5 = new Coord3DEditor();
        coord3DEditor6 = new Coord3DEditor();
        coord3DEditor7 = new Coord3DEditor();
        coord3DEditor8 = new Coord3DEditor();
        jButton1 = new JButton();
        jCheckBox2 = new JCheckBox();
        jCheckBox3 = new JCheckBox();

        jCheckBox1.setText("realtime update");
        // Each listener forwards to a private handler below, so the behaviour lives in those
        // methods.
        jCheckBox1.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                jCheckBox1ActionPerformed(evt);
            }
        });

        jLabel1.setText("Motion:");

        jButton1.setText("Use");
        jButton1.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                jButton1ActionPerformed(evt);
            }
        });

        jCheckBox2.setText("Motion pause");
        jCheckBox2.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                jCheckBox2ActionPerformed(evt);
            }
        });

        jCheckBox3.setText("Global motion");
        jCheckBox3.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                jCheckBox3ActionPerformed(evt);
            }
        });

        // Rows from top: the label with the global checkbox pushed to the right, then Position
        // beside Movement, then Rotation beside Rotation speed, then the realtime checkbox, pause
        // checkbox and Use button. The realtime checkbox gets a preferred width of 140.
        GroupLayout layout = new GroupLayout(this);
        this.setLayout(layout);
        layout.setHorizontalGroup(
            layout.createParallelGroup(Alignment.LEADING)
            .addGroup(Alignment.TRAILING, layout.createSequentialGroup()
                .addGroup(layout.createParallelGroup(Alignment.TRAILING)
                    .addGroup(layout.createSequentialGroup()
                        .addComponent(jLabel1)
                        .addPreferredGap(ComponentPlacement.RELATED, -1, Short.MAX_VALUE)
                        .addComponent(jCheckBox3))
                    .addGroup(Alignment.LEADING, layout.createSequentialGroup()
                        .addComponent(coord3DEditor5, GroupLayout.PREFERRED_SIZE, -1, GroupLayout.PREFERRED_SIZE)
                        .addPreferredGap(ComponentPlacement.RELATED, -1, Short.MAX_VALUE)
                        .addComponent(coord3DEditor6, GroupLayout.PREFERRED_SIZE, -1, GroupLayout.PREFERRED_SIZE))
                    .addGroup(Alignment.LEADING, layout.createSequentialGroup()
                        .addGroup(layout.createParallelGroup(Alignment.LEADING)
                            .addComponent(coord3DEditor7, GroupLayout.PREFERRED_SIZE, -1, GroupLayout.PREFERRED_SIZE)
                            .addComponent(jCheckBox1, -1, 140, Short.MAX_VALUE))
                        .addPreferredGap(ComponentPlacement.RELATED)
                        .addGroup(layout.createParallelGroup(Alignment.LEADING)
                            .addGroup(layout.createSequentialGroup()
                                .addComponent(jCheckBox2)
                                .addPreferredGap(ComponentPlacement.UNRELATED)
                                .addComponent(jButton1))
                            .addComponent(coord3DEditor8, Alignment.TRAILING, GroupLayout.PREFERRED_SIZE, -1, GroupLayout.PREFERRED_SIZE))))
                .addContainerGap())
        );
        layout.setVerticalGroup(
            layout.createParallelGroup(Alignment.LEADING)
            .addGroup(layout.createSequentialGroup()
                .addGroup(layout.createParallelGroup(Alignment.BASELINE)
                    .addComponent(jLabel1)
                    .addComponent(jCheckBox3))
                .addPreferredGap(ComponentPlacement.RELATED)
                .addGroup(layout.createParallelGroup(Alignment.LEADING)
                    .addComponent(coord3DEditor5, GroupLayout.PREFERRED_SIZE, -1, GroupLayout.PREFERRED_SIZE)
                    .addComponent(coord3DEditor6, GroupLayout.PREFERRED_SIZE, -1, GroupLayout.PREFERRED_SIZE))
                .addPreferredGap(ComponentPlacement.RELATED)
                .addGroup(layout.createParallelGroup(Alignment.TRAILING)
                    .addComponent(coord3DEditor7, GroupLayout.PREFERRED_SIZE, -1, GroupLayout.PREFERRED_SIZE)
                    .addComponent(coord3DEditor8, GroupLayout.PREFERRED_SIZE, -1, GroupLayout.PREFERRED_SIZE))
                .addPreferredGap(ComponentPlacement.RELATED)
                .addGroup(layout.createParallelGroup(Alignment.BASELINE)
                    .addComponent(jCheckBox1)
                    .addComponent(jButton1)
                    .addComponent(jCheckBox2))
        ));
    }

    private void jCheckBox1ActionPerformed(ActionEvent evt) {                                           
        // Registration follows the checkbox: checking registers this panel with the updater and
        // unchecking unregisters it, so flag and registration stay in step while only this handler
        // changes them.
        realtimeUpdate = jCheckBox1.isSelected();
        if (realtimeUpdate) {
            structurLink.getUpdater().register(this);
        } else {
            structurLink.getUpdater().unregister(this);
        }
    }     
    
    /**
     * Takes values from editors and use them in motion
     * Use basically the same as button "use"
     */
    public void applyChanges(){
        // Reads each editor in the same pairing the load methods use. setRotation is the only
        // setter here given an extra argument, passed as true.
        motion.setMovement(coord3DEditor5.getValues());
        motion.setMovementInStep(coord3DEditor6.getValues());
        motion.setRotation(coord3DEditor7.getValues(), true);
        motion.setRotationInStep(coord3DEditor8.getValues());
    }

    private void jButton1ActionPerformed(ActionEvent evt) {                                         
        applyChanges();
    }                                        

    private void jCheckBox2ActionPerformed(ActionEvent evt) {                                           
        // Pauses or resumes only this panel's motion, unlike the global checkbox.
        motion.pause(jCheckBox2.isSelected());
    }                                          

    private void jCheckBox3ActionPerformed(ActionEvent evt) {                                           
        // Inverted because the box means running. The flag is static on Motion, so it is shared
        // beyond this panel's motion, and notifyMoutionEditors runs only after the flag is set.
        Motion.setGlobalPause(!jCheckBox3.isSelected());
        structurLink.getUpdater().notifyMoutionEditors();
    }
}
