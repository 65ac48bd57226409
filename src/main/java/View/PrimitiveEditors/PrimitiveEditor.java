/*
 * Shows a dialog for one primitive in which each edit goes straight to the primitive: motion
 * through an embedded panel, shading, a size for lines, points and circles, whole-object colour, a
 * colour change per turn, texture, diffuse colour, save and delete. The constructor loads the
 * current shading and size while the loading flag is set, then registers the dialog with the
 * StructureLink. Which material buttons are enabled follows the primitive's material type and is
 * rechecked after each shading change. Every close path disposes the dialog, and the windowClosed
 * event that disposal fires unregisters the motion panel from the updater.
 */
package View.PrimitiveEditors;

import Primitives.Circle;
import Primitives.Line;
import Primitives.Point;
import Primitives.Primitive;

import QuadeRo.SaveLoadControll;

import Shaders.Effects.ColorChangeProperties;
import Shaders.ShaderPrograms.Materials.ColorMaterial;
import Shaders.ShaderPrograms.Materials.IPhongMaterial;
import Shaders.ShaderPrograms.Materials.TextureMaterialInterface;
import Shaders.ShaderPrograms.ShaderControllNode;
import Shaders.ShaderPrograms.ShaderProgram;

import Util.ContextHelper;
import Util.MaterialDiffuse;
import Util.StructureLink;

import View.PrimitiveCreators.PrimitiveCreator;
import View.PrimitiveEditors.TransformationEditors.Coord3DEditor;
import View.PrimitiveEditors.TransformationEditors.MotionEditorPanel;
import View.Utils.SerializableImage;

import java.awt.Color;
import java.awt.FlowLayout;
import java.awt.GridLayout;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.awt.image.BufferedImage;
import java.io.File;
import java.io.IOException;
import java.util.concurrent.locks.ReentrantLock;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.imageio.ImageIO;
import javax.media.opengl.GLException;
import javax.swing.BoxLayout;
import javax.swing.JButton;
import javax.swing.JColorChooser;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JSpinner;
import javax.swing.SpinnerNumberModel;

/**
 * Edits one primitive: its motion, shading, size and material; saves or deletes it.
 */
public class PrimitiveEditor extends JDialog {

    /**
     * The edited primitive, fixed for the dialog's life; close passes it to
     * unregisterPrimitiveEditor.
     */
    Primitive primitive;
    StructureLink structureLink;
    /**
     * True while the code itself sets the shading box, so jComboBox1ActionPerformed ignores those
     * selections instead of treating them as user choices.
     */
    boolean loading;

    public PrimitiveEditor(JFrame parent, boolean modal, Primitive primitive, StructureLink structureLink) {
        super(parent, modal);
        this.primitive = primitive;
        this.structureLink = structureLink;
        initComponents();
        setTitle(primitive.toString());
        motionEditorPanel1.setStructurLink(structureLink);
        motionEditorPanel1.setMotion(primitive.getMotion());
        // setSelectedItem in selectShading fires the box's action listener; the flag keeps that
        // from applying the shading again.
        loading = true;
        selectShading();
        loadSize();
        loading = false;
        // Run after loading so the buttons match the material the primitive already has.
        updateMaterialControls();
        // Registered so the link can remove this dialog, as PrimaryControll does before loading a
        // scene.
        structureLink.registerDialog(this);
        // Packed again because loadSize may have changed the label and the spinner model.
        pack();
        // Beside the GL window, below the control window.
        setLocation(parent.getX() + parent.getWidth(), structureLink.getpCLocY());
    }

    /**
     * Selects the primitive's own shading in the box; the caller sets loading.
     */
    void selectShading() {
        // Tries every shading type and selects each one whose program is the primitive's own,
        // compared by reference. If several types share that program the last one stays selected;
        // if none does, the box keeps its previous selection.
        for (ShaderControllNode.ShaderType type : ShaderControllNode.ShaderType.values()) {
            if (program(type) == primitive.getShaderProgram()) {
                jComboBox1.setSelectedItem(type);
            }
        }
    }

    ShaderProgram program(ShaderControllNode.ShaderType type) {
        // Program for this primitive's object type and the given shading; null when that pairing
        // has none.
        return structureLink.getShaderControllNode().getShaderProgram(primitive.getObjectType(), type);
    }

    /**
     * Line width, point size or circle detail; triangles have no size.
     */
    void loadSize() {
        // Each model is built around the primitive's current value, which must lie in its range or
        // SpinnerNumberModel throws IllegalArgumentException: line width 1 to 20, point size 1 to
        // 64, circle detail 3 to 31.
        if (primitive instanceof Line) {
            jLabel1.setText("Line width");
            jSpinner1.setModel(new SpinnerNumberModel(((Line) primitive).getWidth(), 1, 20, 1));
        } else if (primitive instanceof Point) {
            jLabel1.setText("Point size");
            jSpinner1.setModel(new SpinnerNumberModel(((Point) primitive).getSize(), 1, 64, 1));
        } else if (primitive instanceof Circle) {
            jLabel1.setText("Circle detail");
            jSpinner1.setModel(new SpinnerNumberModel(((Circle) primitive).getTriangleCount(), 3, 31, 1));
        } else {
            // Triangles keep the label "Size" and a disabled spinner with its default model, and
            // the size handler has no branch for them.
            jSpinner1.setEnabled(false);
        }
    }

    void updateMaterialControls() {
        // Each button is enabled only when the material has the type its handler casts to:
        // ColorMaterial for colour and colour change, TextureMaterialInterface for texture,
        // IPhongMaterial for diffuse colour.
        boolean color = primitive.getMaterial() instanceof ColorMaterial;
        jButton1.setEnabled(color);
        jButton2.setEnabled(color);
        jButton3.setEnabled(primitive.getMaterial() instanceof TextureMaterialInterface);
        jButton4.setEnabled(primitive.getMaterial() instanceof IPhongMaterial);
    }

    /**
     * Closes the editor when another one opens for the same primitive.
     */
    public void closeOudside() {
        // Unlike close, this does not call unregisterPrimitiveEditor; the windowClosed event from
        // dispose still unregisters the motion panel.
        structureLink.unregisterDialog(this);
        dispose();
    }

    void close() {
        // Used by the window's close button and after Delete; removes both the dialog and the
        // primitive's editor entry from the link before disposing.
        structureLink.unregisterDialog(this);
        structureLink.unregisterPrimitiveEditor(primitive);
        dispose();
    }

    void showError(Exception ex) {
        // Logs at SEVERE with the stack trace, then shows the exception's text.
        Logger.getLogger(PrimitiveEditor.class.getName()).log(Level.SEVERE, null, ex);
        JOptionPane.showMessageDialog(this, ex.toString(), "Error", JOptionPane.ERROR_MESSAGE);
    }

    private void initComponents() {

        motionEditorPanel1 = new MotionEditorPanel();
        jComboBox1 = new JComboBox<>(ShaderControllNode.ShaderType.values());
        jLabel1 = new JLabel("Size");
        // Starts with a default model; loadSize replaces it or disables the spinner.
        jSpinner1 = new JSpinner();
        jButton1 = new JButton("Colour");
        coord3DEditor1 = new Coord3DEditor();
        // Turn modifier as an Integer from 0 to 1000, which jButton2ActionPerformed casts to
        // Integer.
        jSpinner2 = new JSpinner(new SpinnerNumberModel(0, 0, 1000, 1));
        jButton2 = new JButton("Set colour change");
        jButton3 = new JButton("Texture");
        jButton4 = new JButton("Diffuse colour");
        jButton5 = new JButton("Save");
        jButton6 = new JButton("Delete");

        // The close button only fires windowClosing, so close decides what happens.
        setDefaultCloseOperation(DO_NOTHING_ON_CLOSE);
        addWindowListener(new WindowAdapter() {
            @Override
            public void windowClosing(WindowEvent evt) {
                formWindowClosing(evt);
            }

            @Override
            public void windowClosed(WindowEvent evt) {
                formWindowClosed(evt);
            }
        });
        jComboBox1.addActionListener(evt -> jComboBox1ActionPerformed(evt));
        jSpinner1.addChangeListener(evt -> jSpinner1StateChanged(evt));
        jButton1.addActionListener(evt -> jButton1ActionPerformed(evt));
        jButton2.addActionListener(evt -> jButton2ActionPerformed(evt));
        jButton3.addActionListener(evt -> jButton3ActionPerformed(evt));
        jButton4.addActionListener(evt -> jButton4ActionPerformed(evt));
        jButton5.addActionListener(evt -> jButton5ActionPerformed(evt));
        jButton6.addActionListener(evt -> jButton6ActionPerformed(evt));
        coord3DEditor1.setTitle("Colour change per turn");
        // Colour change per turn is edited in steps of 0.01, set before resetSpinnersSteps is
        // called.
        coord3DEditor1.setBasicStep(0.01f);
        coord3DEditor1.resetSpinnersSteps();

        JPanel settings = new JPanel(new GridLayout(0, 2));
        settings.add(new JLabel("Shading"));
        settings.add(jComboBox1);
        settings.add(jLabel1);
        settings.add(jSpinner1);
        settings.add(jButton1);
        settings.add(jButton3);
        settings.add(jButton4);
        settings.add(new JLabel());
        settings.add(jButton5);
        settings.add(jButton6);

        JPanel colourChange = new JPanel(new FlowLayout(FlowLayout.LEFT));
        colourChange.add(coord3DEditor1);
        colourChange.add(new JLabel("Turn modifier"));
        colourChange.add(jSpinner2);
        colourChange.add(jButton2);

        getContentPane().setLayout(new BoxLayout(getContentPane(), BoxLayout.Y_AXIS));
        getContentPane().add(motionEditorPanel1);
        getContentPane().add(settings);
        getContentPane().add(colourChange);
        pack();
    }

    private void formWindowClosing(WindowEvent evt) {
        close();
    }

    private void formWindowClosed(WindowEvent evt) {
        // Runs after dispose on every path, including closeOudside and Delete, so the motion panel
        // stops receiving updates.
        structureLink.getUpdater().unregister(motionEditorPanel1);
    }

    private void jComboBox1ActionPerformed(java.awt.event.ActionEvent evt) {
        // Applies the chosen shading. When the object type has no program for it, the user is told
        // and the box is set back under the loading flag, so that reset doesn't run this handler
        // again. Choosing the program already in use does nothing; otherwise
        // PrimitiveCreator.setShading swaps the program, fills colours or texture coordinates and
        // rebuilds the VAO.
        if (loading) {
            return;
        }
        ShaderControllNode.ShaderType type = (ShaderControllNode.ShaderType) jComboBox1.getSelectedItem();
        ShaderProgram program = program(type);
        if (program == null) {
            JOptionPane.showMessageDialog(this, "There is no " + type + " shading for " + primitive + ".");
            loading = true;
            selectShading();
            loading = false;
            return;
        }
        if (program != primitive.getShaderProgram()) {
            PrimitiveCreator.setShading(primitive, program, structureLink.getDefaultVAOParameters());
            updateMaterialControls();
        }
    }

    private void jSpinner1StateChanged(javax.swing.event.ChangeEvent evt) {
        // Read as Number because the model may hold Integer or Double; width and size take a
        // float, circle detail an int.
        Number value = (Number) jSpinner1.getValue();
        if (primitive instanceof Line) {
            ((Line) primitive).setWidth(value.floatValue());
        } else if (primitive instanceof Point) {
            ((Point) primitive).setSize(value.floatValue());
        } else if (primitive instanceof Circle) {
            ((Circle) primitive).setTriangleCount(value.intValue());
        }
    }

    private void jButton1ActionPerformed(java.awt.event.ActionEvent evt) {
        // The chooser starts at white, not the current colour; on OK every vertex gets the chosen
        // colour and the VAO is rebuilt so the new array is used.
        Color color = JColorChooser.showDialog(this, "Colour of all vertices", Color.WHITE);
        if (color == null) {
            return;
        }
        primitive.setOnlyTextureOrColorCoordArray(structureLink.getDefaultVAOParameters().getAllEquealColor(primitive, color));
        primitive.forceUpdateVAO();
    }

    private void jButton2ActionPerformed(java.awt.event.ActionEvent evt) {
        // Builds a new colour change from the per-turn values and the turn modifier on each press
        // and attaches it to the ColorMaterial, a cast that relies on this button being enabled
        // only for that material.
        ColorChangeProperties change = new ColorChangeProperties(structureLink.getGL(), coord3DEditor1.getValues());
        change.setTurnModifier((Integer) jSpinner2.getValue());
        ((ColorMaterial) primitive.getMaterial()).setColorChangeProperties(change);
    }

    private void jButton3ActionPerformed(java.awt.event.ActionEvent evt) {
        // A null file ends the action.
        File file = SaveLoadControll.getSaveLoadControll().getImgFile();
        if (file == null) {
            return;
        }
        try {
            BufferedImage image = ImageIO.read(file);
            // ImageIO.read returns null for a file it cannot decode; this is turned into an
            // IOException so it takes the same error path as a read or GL failure.
            if (image == null) {
                throw new IOException("Not an image: " + file);
            }
            TextureMaterialInterface material = (TextureMaterialInterface) primitive.getMaterial();
            // The GL texture is loaded before anything is set, so a failure leaves the material
            // unchanged; the decoded image is then stored beside it as a SerializableImage.
            material.setTexture(structureLink.getTexturesControll().loadTextureFromFile(file));
            material.setTextureImage(new SerializableImage(image));
        } catch (IOException | GLException ex) {
            showError(ex);
        }
    }

    private void jButton4ActionPerformed(java.awt.event.ActionEvent evt) {
        // Only the diffuse part changes: ambient, specular and shininess carry over into a new
        // MaterialDiffuse, and the chooser starts at the current diffuse colour.
        IPhongMaterial material = (IPhongMaterial) primitive.getMaterial();
        MaterialDiffuse old = material.getDiffuseMaterial();
        float[] diffuse = old.getDiffuse();
        Color color = JColorChooser.showDialog(this, "Diffuse colour", new Color(diffuse[0], diffuse[1], diffuse[2]));
        if (color == null) {
            return;
        }
        material.setDiffuseMaterial(new MaterialDiffuse(old.getAmbient(), color.getRGBColorComponents(null), old.getSpecular(), old.getShininess()));
    }

    private void jButton5ActionPerformed(java.awt.event.ActionEvent evt) {
        try {
            // Saves only this primitive; an IOException is shown and nothing changes.
            SaveLoadControll.getSaveLoadControll().saveSelected(primitive);
        } catch (IOException ex) {
            showError(ex);
        }
    }

    private void jButton6ActionPerformed(java.awt.event.ActionEvent evt) {
        // The primitive leaves the scene's list under the scene lock before its GL resources are
        // released with the context current.
        ReentrantLock lock = structureLink.getSceneLock();
        lock.lock();
        try {
            structureLink.getScene().getPrimitives().remove(primitive);
        } finally {
            lock.unlock();
        }
        ContextHelper context = new ContextHelper();
        context.activate(structureLink.getGL());
        primitive.getReadyToDestroy();
        context.deactivate(structureLink.getGL());
        // If it was the selection, the selection is cleared; otherwise the outliner is notified
        // directly so the removed entry goes from the list. The dialog closes last.
        if (structureLink.getSelectedItem() == primitive) {
            structureLink.setSelectedItem(null);
        } else {
            structureLink.getUpdater().notifyOutliner();
        }
        close();
    }

    private MotionEditorPanel motionEditorPanel1;
    private JComboBox<ShaderControllNode.ShaderType> jComboBox1;
    private JLabel jLabel1;
    private JSpinner jSpinner1;
    private JButton jButton1;
    private Coord3DEditor coord3DEditor1;
    private JSpinner jSpinner2;
    private JButton jButton2;
    private JButton jButton3;
    private JButton jButton4;
    private JButton jButton5;
    private JButton jButton6;
}
