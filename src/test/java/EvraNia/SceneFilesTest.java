/*
 * Checks, through the editor's control window, that a saved scene file loads back with its
 * primitives, materials, fog and light, that a saved primitive file loads next to the existing
 * primitives, that cancelled choosers leave the scene alone, and that the background, fog and
 * light buttons change the rendering. Each test starts from the editor opened once for the class,
 * with the scene emptied before it. File and colour choosers get their answer queued before the
 * button click that opens them. The tests judge results by the objects the scene holds and by
 * rendered pixels sampled after a pause.
 */
package EvraNia;

import DataStorage.Scene;

import Primitives.Circle;
import Primitives.Line;
import Primitives.Primitive;

import Shaders.Effects.ColorChangeProperties;
import Shaders.ShaderPrograms.Materials.ColorMaterial;
import Shaders.ShaderPrograms.Materials.IPhongMaterial;
import Shaders.ShaderPrograms.Materials.TextureMaterialInterface;
import Shaders.ShaderPrograms.ShaderControllNode.ShaderType;

import Util.MaterialDiffuse;

import View.PrimitiveCreators.PrimitiveCreator.Kind;
import View.Utils.SerializableImage;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.image.BufferedImage;
import java.io.File;
import java.util.List;

import javax.imageio.ImageIO;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;

import static EvraNia.EditorTestSupport.*;
import static org.junit.Assert.*;

/**
 * Scene files, primitive files and the scene settings of the control window.
 */
public class SceneFilesTest {

    @BeforeClass
    public static void start() throws Exception {
        startEditor();
    }

    @Before
    public void clearScene() throws Exception {
        // Reuses the primitives test's clearing, so every test here starts with no primitives; the
        // counts of one and two asserted below depend on it.
        new PrimitivesTest().clearScene();
    }

    /**
     * Writes an 8 by 8 PNG filled with a single colour to a temporary file, for use as a texture.
     */
    static File image(String name, Color color) throws Exception {
        File file = tempFile(name);
        BufferedImage image = new BufferedImage(8, 8, BufferedImage.TYPE_INT_RGB);
        Graphics graphics = image.getGraphics();
        graphics.setColor(color);
        graphics.fillRect(0, 0, 8, 8);
        ImageIO.write(image, "png", file);
        return file;
    }

    /**
     * The pause comes before sampling so the pixels come from a rendering that already shows the
     * latest change; four sample points give a small signature of the whole picture, the first at
     * (0, 0).
     */
    static Color[] picture() throws Exception {
        pause();
        return new Color[]{pixel(0, 0), pixel(-100, -100), pixel(100, 100), pixel(-200, 150)};
    }

    /**
     * Only the x and y of the movement are set, with z fixed at 0, so the primitives in one test
     * sit side by side at distinct points.
     */
    static void place(Primitive primitive, float x, float y) throws Exception {
        onEdt(() -> {
            primitive.getMotion().setMovement(new float[]{x, y, 0});
            return null;
        });
    }

    @Test
    public void savedSceneLoadsAsItWasWithEveryMaterial() throws Exception {
        // One primitive is built for each material kind, and for the circle's triangle count and
        // the line's width, so one save and load covers all of them.
        Primitive textured = PrimitivesTest.add(Kind.cube, 3, ShaderType.phongTexture);
        File blue = image("blue-scene.png", Color.BLUE);
        onEdt(() -> {
            TextureMaterialInterface material = (TextureMaterialInterface) textured.getMaterial();
            material.setTexture(link.getTexturesControll().loadTextureFromFile(blue));
            material.setTextureImage(new SerializableImage(ImageIO.read(blue)));
            return null;
        });
        Primitive coloured = PrimitivesTest.add(Kind.triangle, 3, ShaderType.color);
        place(coloured, 1, 1);
        // The colour change steps red by 0.25 per turn; the check after loading compares this
        // step.
        ColorChangeProperties change = new ColorChangeProperties(link.getGL(), new float[]{0.25f, 0, 0});
        ((ColorMaterial) coloured.getMaterial()).setColorChangeProperties(change);
        Primitive lit = PrimitivesTest.add(Kind.pyramid, 4, ShaderType.phong);
        place(lit, -1.2f, -1.2f);
        ((IPhongMaterial) lit.getMaterial()).setDiffuseMaterial(new MaterialDiffuse(new float[]{0, 0, 0}, new float[]{0, 1, 0}, new float[]{0, 0, 0}, 1));
        Primitive circle = PrimitivesTest.add(Kind.circle, 3, ShaderType.gourand);
        place(circle, 1.2f, -1.2f);
        ((Circle) circle).setTriangleCount(5);
        Primitive line = PrimitivesTest.add(Kind.line, 3, ShaderType.texture);
        place(line, -1, 1.5f);
        ((Line) line).setWidth(7);
        // Background, fog and light are also changed before saving, so the scene-level settings go
        // through the file as well.
        onEdt(() -> {
            Scene scene = link.getScene();
            scene.setClearColor(new float[]{0.2f, 0.2f, 0.2f});
            scene.getFog().setEnabled(true);
            scene.getFog().setFogColor(new float[]{0, 0, 1});
            scene.getLights().get(0).setPosition(new float[]{0, 5, 15});
            scene.getLights().get(0).setIntensity(new float[]{1, 1, 1});
            return null;
        });
        Color[] before = picture();
        File file = tempFile("all.scene");
        answerFileChooser(file);
        // The save button; the later load through jButton4 reads this same file.
        click(primaryControll, "jButton3");

        clearScene();
        // The background is set to white after clearing, so the pixel comparison can only pass if
        // loading restores the saved dark grey.
        onEdt(() -> link.getScene().setClearColor(new float[]{1, 1, 1}));
        answerFileChooser(file);
        click(primaryControll, "jButton4");
        List<Primitive> loaded = link.getScene().getPrimitives();
        // The loaded list keeps the saved order; the first entry must be "Cube" followed by the
        // textured primitive's string from its fifth character on, so only its first four
        // characters may differ after loading.
        assertEquals("[Cube" + textured.toString().substring(4) + ", " + coloured + ", " + lit + ", " + circle + ", " + line + "]", loaded.toString());
        assertEquals(5, ((Circle) loaded.get(3)).getTriangleCount());
        assertEquals(7f, ((Line) loaded.get(4)).getWidth(), 0f);
        assertArrayEquals(new float[]{0, 1, 0}, ((IPhongMaterial) loaded.get(2).getMaterial()).getDiffuseMaterial().getDiffuse(), 0f);
        assertArrayEquals(new float[]{0.25f, 0, 0}, ((ColorMaterial) loaded.get(1).getMaterial()).getColorChangeProperties().getChangePerTurn(), 0f);
        // The outliner list must hold the five loaded primitives, and the fog check box must be
        // ticked because the saved fog was on.
        assertEquals(((javax.swing.DefaultListModel<?>) field(primaryControll, "outlinerModel")).size(), 5);
        assertTrue(((javax.swing.JCheckBox) field(primaryControll, "jCheckBox2")).isSelected());
        // The loaded colour material gets a colour change built with a null step before the second
        // picture is taken.
        onEdt(() -> {
            ((ColorMaterial) loaded.get(1).getMaterial()).setColorChangeProperties(new ColorChangeProperties(link.getGL(), null));
            return null;
        });
        Color[] after = picture();
        // The four pixels must match the picture taken before saving, so geometry, materials,
        // background, fog and light all render the same after loading.
        assertArrayEquals(new Color[]{before[0], before[1], before[2], before[3]}, after);
    }

    /**
     * A single textured Phong cube under full light intensity must render the same at the centre
     * after saving and loading. Nothing is cleared between the two clicks.
     */
    @Test
    public void loadedSceneKeepsItsLightForTexturedPhong() throws Exception {
        PrimitivesTest.add(Kind.cube, 3, ShaderType.phongTexture);
        onEdt(() -> {
            link.getScene().getLights().get(0).setIntensity(new float[]{1, 1, 1});
            return null;
        });
        Color before = picture()[0];
        File file = tempFile("lit.scene");
        answerFileChooser(file);
        click(primaryControll, "jButton3");
        answerFileChooser(file);
        click(primaryControll, "jButton4");
        assertEquals(before, picture()[0]);
    }

    /**
     * Saves one primitive through the save-and-load controller rather than a button, then loads it
     * with jButton5 into a scene that holds another primitive.
     */
    @Test
    public void savedPrimitiveLoadsBesideWhatIsThere() throws Exception {
        Primitive saved = PrimitivesTest.add(Kind.point, 3, ShaderType.flat);
        File file = tempFile("dot.primitive");
        answerFileChooser(file);
        onEdt(() -> {
            QuadeRo.SaveLoadControll.getSaveLoadControll().saveSelected(saved);
            return null;
        });
        clearScene();
        Primitive other = PrimitivesTest.add(Kind.cube, 3, ShaderType.color);
        answerFileChooser(file);
        click(primaryControll, "jButton5");
        List<Primitive> primitives = link.getScene().getPrimitives();
        // The loaded copy goes after the cube that was already there, becomes the selected item
        // and gets a non-zero id.
        assertEquals(2, primitives.size());
        assertSame(other, primitives.get(0));
        assertEquals(saved.toString(), primitives.get(1).toString());
        assertSame(primitives.get(1), link.getSelectedItem());
        assertNotEquals(0, primitives.get(1).getId());
    }

    @Test
    public void cancellingAChooserChangesNothing() throws Exception {
        PrimitivesTest.add(Kind.triangle, 3, ShaderType.phong);
        Scene scene = link.getScene();
        float[] clear = scene.getClearColor();
        // A null answer stands for a cancelled chooser; jButton6 opens the background colour
        // chooser, as the last test shows.
        answerFileChooser(null);
        click(primaryControll, "jButton4");
        answerFileChooser(null);
        click(primaryControll, "jButton5");
        answerColorChooser(null);
        click(primaryControll, "jButton6");
        // After the three cancels the scene must be the same object, still hold its one primitive
        // and keep its background colour.
        assertSame(scene, link.getScene());
        assertEquals(1, scene.getPrimitives().size());
        assertArrayEquals(clear, scene.getClearColor(), 0f);
    }

    /**
     * Fog is turned off in both the scene and its check box so the two agree. The fog is red, and
     * the light sits below and in front of the cube at a tenth of full intensity, so each later
     * control gives a visible change.
     */
    @Test
    public void backgroundFogAndLightFollowTheControls() throws Exception {
        onEdt(() -> {
            link.getScene().getFog().setEnabled(false);
            ((javax.swing.JCheckBox) field(primaryControll, "jCheckBox2")).setSelected(false);
            link.getScene().getFog().setFogColor(new float[]{1, 0, 0});
            link.getScene().getLights().get(0).setPosition(new float[]{0, -15, 15});
            link.getScene().getLights().get(0).setIntensity(new float[]{0.1f, 0.1f, 0.1f});
            return null;
        });
        PrimitivesTest.add(Kind.cube, 3, ShaderType.phong);
        answerColorChooser(new Color(0, 0, 255));
        click(primaryControll, "jButton6");
        // A point well away from the cube shows the background, which must now be exactly the blue
        // just chosen.
        assertEquals(new Color(0, 0, 255), pixel(-250, -200));

        Color unlit = pixel(0, 0);
        answerColorChooser(Color.WHITE);
        // jButton9 sets the light colour to white; the centre's red must rise by more than 50 from
        // the dim light.
        click(primaryControll, "jButton9");
        Color lit = pixel(0, 0);
        assertTrue(lit.getRed() > unlit.getRed() + 50);
        PrimitiveEditorTest.set(primaryControll, "coord3DEditor1", new float[]{0, 0, -30});
        // jButton8 applies the coordinates typed into the editor to the light. The position is
        // stored with a fourth component of 1, and a light behind the cube leaves the centre less
        // red.
        click(primaryControll, "jButton8");
        assertArrayEquals(new float[]{0, 0, -30, 1}, link.getScene().getLights().get(0).getPosition(), 0f);
        Color behind = pixel(0, 0);
        assertTrue(behind.getRed() < lit.getRed());

        // Ticking the fog box mixes the red fog in: the centre gains red and loses green.
        click(primaryControll, "jCheckBox2");
        Color fogged = pixel(0, 0);
        assertTrue(fogged.toString(), fogged.getRed() > behind.getRed() && fogged.getGreen() < behind.getGreen());
        // With jSpinner2 at 0.9 the fog no longer shows at the centre, which matches the unfogged
        // picture again.
        PrimitiveEditorTest.set(primaryControll, "jSpinner2", 0.9);
        assertEquals(behind, pixel(0, 0));
        // With jSpinner2 at -1 and jSpinner3 at -0.95, and the fog colour set to green through
        // jButton7, the centre turns pure green, fully covered by fog.
        PrimitiveEditorTest.set(primaryControll, "jSpinner2", -1.0);
        PrimitiveEditorTest.set(primaryControll, "jSpinner3", -0.95);
        answerColorChooser(Color.GREEN);
        click(primaryControll, "jButton7");
        assertEquals(new Color(0, 255, 0), pixel(0, 0));
        // Unticking the box gives back the unfogged picture.
        click(primaryControll, "jCheckBox2");
        assertEquals(behind, pixel(0, 0));
    }
}
