/*
 * Runs the Swing control frame placed beside the GL window. It creates primitives, mirrors the
 * scene's primitives in a list (the outliner), and passes selection, camera, save and load,
 * background, fog and light edits to the scene reached through a StructureLink. The constructor
 * hands itself to the Updater, which calls updateOutliner to refresh the list, and list clicks go
 * back through setSelectedItem. The updatingOutliner flag keeps a refill from being read as a user
 * click, and shownScene keeps the fog and light controls from reloading until the scene object
 * changes. Actions that touch GL state make the link's GL context current around the call.
 */
package View.General;

import DataStorage.Scene;

import EvraNia.WindowControl;

import Primitives.IncompatibleShaderProgramExceptiom;
import Primitives.Primitive;

import QuadeRo.SaveLoadControll;

import Shaders.Effects.FogProperties;
import Shaders.ShaderPrograms.ShaderControllNode;

import Util.ContextHelper;
import Util.ILight;
import Util.StructureLink;

import View.PrimitiveCreators.PrimitiveCreator;
import View.PrimitiveEditors.TransformationEditors.Coord3DEditor;
import View.Utils.Updater;

import java.awt.Color;
import java.awt.FlowLayout;
import java.awt.GridLayout;
import java.io.IOException;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.swing.BoxLayout;
import javax.swing.DefaultListModel;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JColorChooser;
import javax.swing.JComboBox;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JSpinner;
import javax.swing.SpinnerNumberModel;

/**
 * The control window beside the GL window: creates primitives, lists them (the outliner), switches
 * the camera, saves and loads scenes and primitives, and sets the background, fog and light.
 */
public class PrimaryControll extends JFrame {

    WindowControl glWindow;
    /**
     * Shared link to the scene, shader programs, GL, selection and open dialogs, built here from
     * the GL window and the updater.
     */
    StructureLink structureLink;
    DefaultListModel<Primitive> outlinerModel = new DefaultListModel<>();
    /**
     * True while updateOutliner clears and refills the list, so the selection events those steps
     * fire are ignored by jList1ValueChanged instead of being written back as the scene's
     * selection.
     */
    boolean updatingOutliner;
    /**
     * The scene whose fog and light values the controls show. It is compared by reference, so
     * settings reload only after a scene is swapped, not on every outliner refresh.
     */
    Scene shownScene;

    public PrimaryControll(WindowControl glWindow, Updater updater) {
        this.glWindow = glWindow;
        structureLink = new StructureLink(glWindow, updater);
        initComponents();
        // Registered only after initComponents, since updateOutliner uses jList1.
        updater.setOutliner(this);
        // Placed flush right of the GL window with top edges aligned; pack in initComponents has
        // already set the size used here.
        setLocation(glWindow.getLocation().x + glWindow.getWidth(), glWindow.getLocation().y);
        // The y of this frame's bottom edge; PrimitiveEditor reads it back with getpCLocY to open
        // below this frame.
        structureLink.setpCLocY(getY() + getHeight());
        setVisible(true);
    }

    public void openPrimitiveEditorFor(WindowControl window, Primitive primitive) {
        // The link is passed to itself, so the editor it opens shares the same scene, selection
        // and dialog list.
        structureLink.openPrimitiveEditor(window, structureLink, primitive);
    }

    /**
     * Lists the scene's primitives with the selected one marked, and shows a new scene's settings.
     */
    public void updateOutliner() {
        Scene scene = structureLink.getScene();
        // The flag is raised before clear, because clearing and setSelectedValue both fire
        // selection events.
        updatingOutliner = true;
        outlinerModel.clear();
        for (Primitive primitive : scene.getPrimitives()) {
            outlinerModel.addElement(primitive);
        }
        // Scrolls to the selected primitive; when it is null or not in the list, the list is left
        // with nothing selected after the clear.
        jList1.setSelectedValue(structureLink.getSelectedItem(), true);
        updatingOutliner = false;
        // Only a new scene object, such as one from Load scene, reloads the settings, so a plain
        // list refresh leaves the fog and light controls alone.
        if (scene != shownScene) {
            shownScene = scene;
            loadSceneSettings();
        }
    }

    /**
     * Copies the new scene's fog and first light into the controls. The float distances are
     * widened to double to match the spinners' Double models; any change event this fires writes
     * the same float back to the fog.
     */
    void loadSceneSettings() {
        FogProperties fog = shownScene.getFog();
        jCheckBox2.setSelected(fog.isEnabled());
        jSpinner2.setValue((double) fog.getDistanceWhereNoFog());
        jSpinner3.setValue((double) fog.getDistanceWhereOnlyFog());
        coord3DEditor1.setValues(light().getPosition());
    }

    ILight light() {
        // Every light edit goes to index 0 of the current scene's lights, read fresh on each call
        // so it follows a loaded scene.
        return structureLink.getScene().getLights().get(0);
    }

    /**
     * current holds red, green and blue as floats from 0 to 1, the range the Color constructor
     * takes; returns null when the chooser is cancelled, which each caller checks.
     */
    Color chooseColor(String title, float[] current) {
        return JColorChooser.showDialog(this, title, new Color(current[0], current[1], current[2]));
    }

    void showError(Exception ex) {
        // Logs at SEVERE with the stack trace and shows the exception's text; the caller then
        // abandons the action.
        Logger.getLogger(PrimaryControll.class.getName()).log(Level.SEVERE, null, ex);
        JOptionPane.showMessageDialog(this, ex.toString(), "Error", JOptionPane.ERROR_MESSAGE);
    }

    private void initComponents() {

        jComboBox1 = new JComboBox<>(PrimitiveCreator.Kind.values());
        // Side count from 3 to 64 in Integer steps; PrimitiveCreator.create uses it only for
        // pyramids.
        jSpinner1 = new JSpinner(new SpinnerNumberModel(3, 3, 64, 1));
        jComboBox2 = new JComboBox<>(ShaderControllNode.ShaderType.values());
        jButton1 = new JButton("Add");
        jList1 = new JList<>(outlinerModel);
        jButton2 = new JButton("Edit");
        jCheckBox1 = new JCheckBox("Perspective camera");
        jButton3 = new JButton("Save scene");
        jButton4 = new JButton("Load scene");
        jButton5 = new JButton("Load primitive");
        jButton6 = new JButton("Background");
        jCheckBox2 = new JCheckBox("Fog");
        // Fog depths run from -1 to 1 in steps of 0.05; the start values are replaced when
        // updateOutliner first sees a scene.
        jSpinner2 = new JSpinner(new SpinnerNumberModel(-1.0, -1.0, 1.0, 0.05));
        jSpinner3 = new JSpinner(new SpinnerNumberModel(1.0, -1.0, 1.0, 0.05));
        jButton7 = new JButton("Fog colour");
        coord3DEditor1 = new Coord3DEditor();
        jButton8 = new JButton("Set position");
        jButton9 = new JButton("Light colour");

        // The close button neither hides nor disposes the frame, and no window listener is added
        // here.
        setDefaultCloseOperation(DO_NOTHING_ON_CLOSE);
        setTitle("Scene");

        jButton1.addActionListener(evt -> jButton1ActionPerformed(evt));
        jList1.addListSelectionListener(evt -> jList1ValueChanged(evt));
        jButton2.addActionListener(evt -> jButton2ActionPerformed(evt));
        jCheckBox1.addActionListener(evt -> jCheckBox1ActionPerformed(evt));
        jButton3.addActionListener(evt -> jButton3ActionPerformed(evt));
        jButton4.addActionListener(evt -> jButton4ActionPerformed(evt));
        jButton5.addActionListener(evt -> jButton5ActionPerformed(evt));
        jButton6.addActionListener(evt -> jButton6ActionPerformed(evt));
        jCheckBox2.addActionListener(evt -> jCheckBox2ActionPerformed(evt));
        jSpinner2.addChangeListener(evt -> jSpinner2StateChanged(evt));
        jSpinner3.addChangeListener(evt -> jSpinner3StateChanged(evt));
        jButton7.addActionListener(evt -> jButton7ActionPerformed(evt));
        jButton8.addActionListener(evt -> jButton8ActionPerformed(evt));
        jButton9.addActionListener(evt -> jButton9ActionPerformed(evt));
        coord3DEditor1.setTitle("Light position");
        // The light position editor steps by 0.5, set before resetSpinnersSteps is called.
        coord3DEditor1.setBasicStep(0.5f);
        coord3DEditor1.resetSpinnersSteps();

        JPanel create = new JPanel(new GridLayout(0, 2));
        create.add(new JLabel("Kind"));
        create.add(jComboBox1);
        create.add(new JLabel("Pyramid sides"));
        create.add(jSpinner1);
        create.add(new JLabel("Shading"));
        create.add(jComboBox2);
        create.add(jCheckBox1);
        create.add(jButton1);

        JScrollPane outliner = new JScrollPane(jList1);
        JPanel scene = new JPanel(new GridLayout(0, 2));
        scene.add(jButton2);
        scene.add(jButton3);
        scene.add(jButton4);
        scene.add(jButton5);
        scene.add(jButton6);
        scene.add(jCheckBox2);
        scene.add(new JLabel("No fog at depth"));
        scene.add(jSpinner2);
        scene.add(new JLabel("Only fog at depth"));
        scene.add(jSpinner3);
        scene.add(jButton7);
        scene.add(jButton9);

        JPanel light = new JPanel(new FlowLayout(FlowLayout.LEFT));
        light.add(coord3DEditor1);
        light.add(jButton8);

        // Four stacked sections: creation controls, the scrolling outliner, scene buttons with fog
        // settings, and the light position.
        getContentPane().setLayout(new BoxLayout(getContentPane(), BoxLayout.Y_AXIS));
        getContentPane().add(create);
        getContentPane().add(outliner);
        getContentPane().add(scene);
        getContentPane().add(light);
        pack();
    }

    /**
     * Asks PrimitiveCreator to build the primitive and add it to the scene. A null result means no
     * shader program serves that kind and shading, and the user is told; nothing is added then.
     */
    private void jButton1ActionPerformed(java.awt.event.ActionEvent evt) {
        PrimitiveCreator.Kind kind = (PrimitiveCreator.Kind) jComboBox1.getSelectedItem();
        ShaderControllNode.ShaderType shading = (ShaderControllNode.ShaderType) jComboBox2.getSelectedItem();
        try {
            Primitive primitive = PrimitiveCreator.create(kind, (Integer) jSpinner1.getValue(), shading, structureLink);
            if (primitive == null) {
                JOptionPane.showMessageDialog(this, "There is no " + shading + " shading for a " + kind + ".");
                return;
            }
            // Selected only once PrimitiveCreator has added it to the scene's list.
            structureLink.setSelectedItem(primitive);
        } catch (IncompatibleShaderProgramExceptiom ex) {
            showError(ex);
        }
    }

    private void jList1ValueChanged(javax.swing.event.ListSelectionEvent evt) {
        Primitive primitive = jList1.getSelectedValue();
        // Skips events raised while updateOutliner refills the list, intermediate events while the
        // user is still dragging, and a value that is already the selection, so repeating the
        // current selection does nothing.
        if (updatingOutliner || evt.getValueIsAdjusting() || primitive == structureLink.getSelectedItem()) {
            return;
        }
        structureLink.setSelectedItem(primitive);
    }

    private void jButton2ActionPerformed(java.awt.event.ActionEvent evt) {
        // Edit does nothing when no primitive is selected.
        if (structureLink.getSelectedItem() != null) {
            openPrimitiveEditorFor(glWindow, structureLink.getSelectedItem());
        }
    }

    /**
     * Switches the camera, perspective when checked, with the link's GL context made current for
     * the call and released afterwards.
     */
    private void jCheckBox1ActionPerformed(java.awt.event.ActionEvent evt) {
        ContextHelper context = new ContextHelper();
        context.activate(structureLink.getGL());
        glWindow.chooseCamera(jCheckBox1.isSelected());
        context.deactivate(structureLink.getGL());
    }

    private void jButton3ActionPerformed(java.awt.event.ActionEvent evt) {
        try {
            // Saves the whole current scene through the shared SaveLoadControll; an IOException is
            // shown and leaves the scene as it is.
            SaveLoadControll.getSaveLoadControll().saveScene(structureLink.getScene());
        } catch (IOException ex) {
            showError(ex);
        }
    }

    private void jButton4ActionPerformed(java.awt.event.ActionEvent evt) {
        Scene scene;
        // The scene is read first, outside the GL context, so a failure or a null result returns
        // before anything changes.
        try {
            scene = SaveLoadControll.getSaveLoadControll().loadScene();
        } catch (IOException | ClassNotFoundException ex) {
            showError(ex);
            return;
        }
        if (scene == null) {
            return;
        }
        ContextHelper context = new ContextHelper();
        // The swap runs with the context current: open dialogs are removed before the scene is
        // replaced.
        context.activate(structureLink.getGL());
        structureLink.removeDialogs();
        structureLink.changeScene(scene);
        context.deactivate(structureLink.getGL());
        // The old selection belongs to the replaced scene, so it is cleared once the context is
        // released.
        structureLink.setSelectedItem(null);
    }

    /**
     * Reads one saved primitive, adds it to the current scene under the scene lock and selects it;
     * an error or a null result leaves the scene unchanged.
     */
    private void jButton5ActionPerformed(java.awt.event.ActionEvent evt) {
        Primitive primitive;
        try {
            primitive = SaveLoadControll.getSaveLoadControll().loadSelected();
        } catch (IOException | ClassNotFoundException ex) {
            showError(ex);
            return;
        }
        if (primitive == null) {
            return;
        }
        PrimitiveCreator.addToScene(primitive, structureLink);
        structureLink.setSelectedItem(primitive);
    }

    private void jButton6ActionPerformed(java.awt.event.ActionEvent evt) {
        // The chooser starts at the scene's clear colour; on OK the chosen RGB, as three floats
        // from 0 to 1, becomes the new clear colour.
        Color color = chooseColor("Background colour", structureLink.getScene().getClearColor());
        if (color != null) {
            structureLink.getScene().setClearColor(color.getRGBColorComponents(null));
        }
    }

    private void jCheckBox2ActionPerformed(java.awt.event.ActionEvent evt) {
        // Each fog control writes straight into the current scene's fog, with no apply step.
        structureLink.getScene().getFog().setEnabled(jCheckBox2.isSelected());
    }

    private void jSpinner2StateChanged(javax.swing.event.ChangeEvent evt) {
        // Read through Number and floatValue, so the handler does not depend on the model's boxed
        // type.
        structureLink.getScene().getFog().setDistanceWhereNoFog(((Number) jSpinner2.getValue()).floatValue());
    }

    private void jSpinner3StateChanged(javax.swing.event.ChangeEvent evt) {
        structureLink.getScene().getFog().setDistanceWhereOnlyFog(((Number) jSpinner3.getValue()).floatValue());
    }

    private void jButton7ActionPerformed(java.awt.event.ActionEvent evt) {
        Color color = chooseColor("Fog colour", structureLink.getScene().getFog().getFogColor());
        if (color != null) {
            structureLink.getScene().getFog().setFogColor(color.getRGBColorComponents(null));
        }
    }

    private void jButton8ActionPerformed(java.awt.event.ActionEvent evt) {
        // The light position is applied only by this button, not as the editor's values change.
        light().setPosition(coord3DEditor1.getValues());
    }

    private void jButton9ActionPerformed(java.awt.event.ActionEvent evt) {
        // The light's colour is read and written as its intensity triple.
        Color color = chooseColor("Light colour", light().getIntensity());
        if (color != null) {
            light().setIntensity(color.getRGBColorComponents(null));
        }
    }

    private JComboBox<PrimitiveCreator.Kind> jComboBox1;
    private JSpinner jSpinner1;
    private JComboBox<ShaderControllNode.ShaderType> jComboBox2;
    private JButton jButton1;
    private JList<Primitive> jList1;
    private JButton jButton2;
    private JCheckBox jCheckBox1;
    private JButton jButton3;
    private JButton jButton4;
    private JButton jButton5;
    private JButton jButton6;
    private JCheckBox jCheckBox2;
    private JSpinner jSpinner2;
    private JSpinner jSpinner3;
    private JButton jButton7;
    private Coord3DEditor coord3DEditor1;
    private JButton jButton8;
    private JButton jButton9;
}
