/*
 * Tests the editor of one primitive as a user drives it. Each test starts from an empty scene and
 * adds a primitive through the control window. It opens that primitive's editor and changes the
 * editor's private components on the event thread. It then checks the primitive, the StructureLink
 * registers and the pixels at the canvas centre. File and colour choosers and option panes are
 * answered by helper threads that are set up before the click that opens them.
 */
package EvraNia;

import Primitives.Circle;
import Primitives.Line;
import Primitives.Primitive;

import Shaders.Effects.ColorChangeProperties;
import Shaders.ShaderPrograms.BasicTexture;
import Shaders.ShaderPrograms.ColorPerVertex;
import Shaders.ShaderPrograms.Materials.BasicTextureMaterial;
import Shaders.ShaderPrograms.Materials.ColorMaterial;
import Shaders.ShaderPrograms.Materials.IPhongMaterial;
import Shaders.ShaderPrograms.Materials.TextureMaterialInterface;
import Shaders.ShaderPrograms.ShaderControllNode.ShaderType;

import Util.Motion;

import View.PrimitiveCreators.PrimitiveCreator.Kind;
import View.PrimitiveEditors.PrimitiveEditor;
import View.PrimitiveEditors.TransformationEditors.Coord3DEditor;
import View.PrimitiveEditors.TransformationEditors.MotionEditorPanel;

import java.awt.Color;
import java.awt.Window;
import java.awt.event.WindowEvent;
import java.awt.image.BufferedImage;
import java.io.File;
import java.util.List;
import java.util.Map;

import javax.imageio.ImageIO;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JOptionPane;
import javax.swing.JSpinner;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;

import static EvraNia.EditorTestSupport.*;
import static org.junit.Assert.*;

/**
 * The editor of one primitive, opened with the control window's Edit button.
 */
public class PrimitiveEditorTest {

    @BeforeClass
    public static void start() throws Exception {
        startEditor();
    }

    @Before
    public void clearScene() throws Exception {
        // Reuses the scene clearing from PrimitivesTest so each test starts with no primitives and
        // no selection.
        new PrimitivesTest().clearScene();
    }

    /**
     * Adds the primitive with five sides and presses Edit. It then waits for a showing editor
     * whose title matches the selected primitive, which tells the new editor apart from older ones
     * still open.
     */
    static PrimitiveEditor edit(Kind kind, ShaderType shading) throws Exception {
        PrimitivesTest.add(kind, 5, shading);
        click(primaryControll, "jButton2");
        return waitFor(() -> {
            for (Window window : Window.getWindows()) {
                // Matching the title to the selected item's toString tells this editor apart from
                // others left open by earlier tests.
                if (window instanceof PrimitiveEditor && window.isShowing() && ((PrimitiveEditor) window).getTitle().equals(link.getSelectedItem().toString())) {
                    return (PrimitiveEditor) window;
                }
            }
            return null;
        });
    }

    /**
     * Picks the setter by component type; any other component is taken to be a Coord3DEditor, so
     * the value must then be a float[]. The method always returns null and exists only for its
     * side effect.
     */
    public static <T> T set(Object form, String name, Object value) throws Exception {
        Object component = field(form, name);
        onEdt(() -> {
            if (component instanceof JSpinner) {
                ((JSpinner) component).setValue(value);
            } else if (component instanceof JComboBox) {
                ((JComboBox<?>) component).setSelectedItem(value);
            } else {
                ((Coord3DEditor) component).setValues((float[]) value);
            }
            // The job has nothing to return, so null goes back through onEdt.
            return null;
        });
        // Lets the change reach the primitive and the screen before the caller asserts.
        pause();
        return null;
    }

    @Test
    public void motionPanelAppliesPausesAndFollowsTheMotion() throws Exception {
        // The motion fields are set and applied with jButton1. The two checkboxes then freeze the
        // rotation, and jCheckBox3 toggles the global pause on and off.
        PrimitiveEditor editor = edit(Kind.triangle, ShaderType.flat);
        Primitive primitive = link.getSelectedItem();
        MotionEditorPanel panel = field(editor, "motionEditorPanel1");
        set(panel, "coord3DEditor5", new float[]{0.5f, 0, 0});
        set(panel, "coord3DEditor8", new float[]{0, 0, 2});
        click(panel, "jButton1");
        // Applying copies the first coordinate editor's x into the motion's movement.
        assertEquals(0.5f, primitive.getMotion().getMovement()[0], 0.001f);
        click(panel, "jCheckBox1");
        click(panel, "jCheckBox2");
        // Each click includes a pause, so the rotation has already advanced from 0 by the time it
        // is frozen and read.
        float paused = primitive.getMotion().getRotation()[2];
        pause();
        // A paused rotation must not change at all during a further pause, so the delta is 0.
        assertEquals(paused, primitive.getMotion().getRotation()[2], 0f);
        assertNotEquals(0f, paused, 0f);
        // While paused, the panel shows the frozen rotation, refreshed by the updater.
        assertEquals(paused, ((Coord3DEditor) field(panel, "coord3DEditor7")).getValues()[2], 0f);
        click(panel, "jCheckBox3");
        assertTrue(Motion.isGlobalPaused());
        click(panel, "jCheckBox3");
        assertFalse(Motion.isGlobalPaused());
    }

    @Test
    public void shadingSwitchGivesTheProgramItsDataAndMaterial() throws Exception {
        // Each switch in the shading combo must bring along a matching program, material and
        // per-vertex data.
        PrimitiveEditor editor = edit(Kind.triangle, ShaderType.color);
        Primitive primitive = link.getSelectedItem();
        set(editor, "jComboBox1", ShaderType.texture);
        assertTrue(primitive.getShaderProgram() instanceof BasicTexture);
        assertTrue(primitive.getMaterial() instanceof BasicTextureMaterial);
        // Six floats are three vertices times two texture coordinates.
        assertEquals(6, primitive.getOnlyTextureOrColorCoordArray().length);
        set(editor, "jComboBox1", ShaderType.color);
        assertTrue(primitive.getShaderProgram() instanceof ColorPerVertex);
        assertTrue(primitive.getMaterial() instanceof ColorMaterial);
        // Nine floats are three vertices times three colour components.
        assertEquals(9, primitive.getOnlyTextureOrColorCoordArray().length);
        set(editor, "jComboBox1", ShaderType.phong);
        set(editor, "jComboBox1", ShaderType.gourand);
        // The material must point at the same program the primitive draws with.
        assertSame(primitive.getShaderProgram(), primitive.getMaterial().getShaderProgram());
        Object gourand = primitive.getShaderProgram();
        // The option pane is answered before the switch that opens it. After OK the combo falls
        // back to gourand and the program stays the same.
        answer(JOptionPane.class, pane -> pane.setValue(JOptionPane.OK_OPTION));
        set(editor, "jComboBox1", ShaderType.white);
        assertEquals(ShaderType.gourand, ((JComboBox<?>) field(editor, "jComboBox1")).getSelectedItem());
        assertSame(gourand, primitive.getShaderProgram());
        // The primitive is still drawn after the refused switch.
        assertTrue(PrimitivesTest.drawn(pixel(0, 0)));
        assertFalse(ERR.toString(), ERR.toString().contains("Exception"));
    }

    @Test
    public void sizeFollowsTheSpinner() throws Exception {
        PrimitiveEditor lineEditor = edit(Kind.line, ShaderType.color);
        set(lineEditor, "jSpinner1", 9.0);
        assertEquals(9f, ((Line) link.getSelectedItem()).getWidth(), 0f);
        PrimitiveEditor circleEditor = edit(Kind.circle, ShaderType.flat);
        set(circleEditor, "jSpinner1", 5);
        assertEquals(5, ((Circle) link.getSelectedItem()).getTriangleCount());
    }

    @Test
    public void colourMaterialTakesOneColourAndAColourChange() throws Exception {
        PrimitiveEditor editor = edit(Kind.cube, ShaderType.color);
        Primitive primitive = link.getSelectedItem();
        // Queued before jButton1 opens the chooser.
        answerColorChooser(Color.RED);
        click(editor, "jButton1");
        float[] colours = primitive.getOnlyTextureOrColorCoordArray();
        // A cube has 36 vertices with three colour components each.
        assertEquals(36 * 3, colours.length);
        // Indexes 105 to 107 hold the last vertex, 35 × 3 = 105, so the colour reached every
        // vertex.
        assertArrayEquals(new float[]{1, 0, 0}, new float[]{colours[105], colours[106], colours[107]}, 0f);
        Color red = pixel(0, 0);
        assertTrue(red.toString(), red.getRed() > 200 && red.getGreen() < 50);
        set(editor, "coord3DEditor1", new float[]{0, 0.05f, 0});
        set(editor, "jSpinner2", 1);
        // A colour change with turn modifier 1 must move the centre pixel away from pure red.
        click(editor, "jButton2");
        ColorChangeProperties change = ((ColorMaterial) primitive.getMaterial()).getColorChangeProperties();
        assertEquals(1, change.getTurnModifier());
        assertNotEquals(red, pixel(0, 0));
    }

    @Test
    public void textureFileBecomesTheTextureAndCancellingOrAFailureKeepsIt() throws Exception {
        PrimitiveEditor editor = edit(Kind.cube, ShaderType.phongTexture);
        TextureMaterialInterface material = (TextureMaterialInterface) link.getSelectedItem().getMaterial();
        // Cancelling the chooser must leave the default texture in place.
        answerFileChooser(null);
        click(editor, "jButton3");
        assertSame(BasicTextureMaterial.getDefaultTexture(), material.getTexture());
        File image = tempFile("blue.png");
        BufferedImage blue = new BufferedImage(8, 8, BufferedImage.TYPE_INT_RGB);
        java.awt.Graphics graphics = blue.getGraphics();
        graphics.setColor(Color.BLUE);
        graphics.fillRect(0, 0, 8, 8);
        // A uniform 8x8 blue image gives a colour at the centre that is easy to check.
        ImageIO.write(blue, "png", image);
        answerFileChooser(image);
        click(editor, "jButton3");
        assertNotSame(BasicTextureMaterial.getDefaultTexture(), material.getTexture());
        assertNotNull(field(material, "textureImage"));
        Color shown = pixel(0, 0);
        assertTrue(shown.toString(), shown.getBlue() > 0 && shown.getRed() == 0 && shown.getGreen() == 0);
        // An image that the texture loader reads by its name as DDS fails there.
        Object texture = material.getTexture();
        File wrong = tempFile("blue.dds");
        // PNG bytes written under a DDS name.
        ImageIO.write(blue, "png", wrong);
        answerFileChooser(wrong);
        answer(JOptionPane.class, pane -> pane.setValue(JOptionPane.OK_OPTION));
        // The stderr captured so far is saved so it can be restored after the click.
        byte[] err = ERR.toByteArray();
        click(editor, "jButton3");
        // The editor logs the error it shows; the other tests look for unexpected ones.
        ERR.reset();
        ERR.write(err);
        assertSame(texture, material.getTexture());
        // After the failed load, the GL context must not be left current on the event thread.
        assertFalse(onEdt(() -> link.getGL().getContext().isCurrent()));
    }

    @Test
    public void diffuseColourReplacesOnlyTheDiffusePart() throws Exception {
        PrimitiveEditor editor = edit(Kind.pyramid, ShaderType.phong);
        IPhongMaterial material = (IPhongMaterial) link.getSelectedItem().getMaterial();
        float[] ambient = material.getDiffuseMaterial().getAmbient();
        answerColorChooser(Color.GREEN);
        click(editor, "jButton4");
        // Color.GREEN becomes {0, 1, 0} in the diffuse part.
        assertArrayEquals(new float[]{0, 1, 0}, material.getDiffuseMaterial().getDiffuse(), 0f);
        // The ambient part must stay as it was before the chooser.
        assertArrayEquals(ambient, material.getDiffuseMaterial().getAmbient(), 0f);
    }

    @Test
    public void savedFilesGetTheirKindsExtension() throws Exception {
        PrimitiveEditor editor = edit(Kind.point, ShaderType.phong);
        // Given a name without an extension, the primitive editor saves with .primitive appended.
        answerFileChooser(tempFile("box"));
        click(editor, "jButton5");
        assertTrue(tempFile("box").getPath(), new File(tempFile("box").getPath() + ".primitive").exists());
        answerFileChooser(tempFile("room"));
        // The control window's jButton3 saves the scene with .scene appended.
        click(primaryControll, "jButton3");
        assertTrue(new File(tempFile("room").getPath() + ".scene").exists());
    }

    @Test
    public void deleteRemovesThePrimitiveAndClosesItsEditor() throws Exception {
        PrimitiveEditor editor = edit(Kind.circle, ShaderType.texture);
        Primitive primitive = link.getSelectedItem();
        // Open editors are listed in registerOfDialogs, which the link keeps private.
        List<JDialog> dialogs = field(link, "registerOfDialogs");
        assertTrue(dialogs.contains(editor));
        // Delete must clear the primitive from the scene, the registers, the selection and the
        // outliner, and close the editor.
        click(editor, "jButton6");
        assertFalse(link.getScene().getPrimitives().contains(primitive));
        assertFalse(editor.isDisplayable());
        assertFalse(dialogs.contains(editor));
        assertNull(link.getSelectedItem());
        assertFalse(((Map<?, ?>) field(link, "editors")).containsKey(primitive));
        assertFalse(((javax.swing.DefaultListModel<?>) field(primaryControll, "outlinerModel")).contains(primitive));
    }

    @Test
    public void closingTheEditorUnregistersIt() throws Exception {
        PrimitiveEditor editor = edit(Kind.triangle, ShaderType.phong);
        onEdt(() -> {
            // Sends the same event a window's close button sends, so the editor's closing handler
            // runs.
            editor.dispatchEvent(new WindowEvent(editor, WindowEvent.WINDOW_CLOSING));
            return null;
        });
        pause();
        assertFalse(editor.isDisplayable());
        assertFalse(((List<?>) field(link, "registerOfDialogs")).contains(editor));
        assertFalse(((Map<?, ?>) field(link, "editors")).containsKey(link.getSelectedItem()));
    }
}
