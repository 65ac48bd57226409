/*
 * Runs Swing file choosers for scenes, primitives and images, and stores or reads one
 * Java-serialized object per file. Each public load or save asks for a file through openDialog or
 * saveDialog. A cancelled dialog yields null, and the method then returns null or does nothing.
 * Otherwise loadFromFile or saveToFile opens streams into the instance fields, does the single
 * read or write, and closes them in a finally block through closeStreams. One chooser and one set
 * of stream fields are shared by every call through the lazily created single instance.
 */
package QuadeRo;

import DataStorage.Scene;

import Primitives.Primitive;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;

import javax.imageio.ImageIO;
import javax.swing.JFileChooser;
import javax.swing.filechooser.FileNameExtensionFilter;

public class SaveLoadControll {

    private static SaveLoadControll instance = null;

    public static SaveLoadControll getSaveLoadControll() {
        if (instance == null) {
            instance = new SaveLoadControll();
        }

        return instance;
    }

    private SaveLoadControll() {
    }

    enum SaveLoadType {

        scene, primitive, img, none
    }

    ObjectInputStream ois;
    FileInputStream fin;
    FileOutputStream fout;
    ObjectOutputStream oouts;

    final JFileChooser fc = new JFileChooser();
    FileNameExtensionFilter sceneFilter = new FileNameExtensionFilter("Scene files", "scene");
    FileNameExtensionFilter primitiveFilter = new FileNameExtensionFilter("Primitive files", "primitive");
    FileNameExtensionFilter imageFilter = new FileNameExtensionFilter("Image files", ImageIO.getReaderFileSuffixes());
    SaveLoadType last = SaveLoadType.none;

    /**
     * Returns early when the type equals last. Otherwise it first removes the two filters that do
     * not belong to the type, then selects the matching one. The img case falls into the empty
     * default, and none changes nothing.
     */
    void setChooser(SaveLoadType saveLoadType) {
        if (saveLoadType == last) {
            return;
        }
        switch (saveLoadType) {
            case primitive:
                fc.removeChoosableFileFilter(sceneFilter);
                fc.removeChoosableFileFilter(imageFilter);
                break;
            case scene:
                fc.removeChoosableFileFilter(primitiveFilter);
                fc.removeChoosableFileFilter(imageFilter);
                break;
            case img:
                fc.removeChoosableFileFilter(sceneFilter);
                fc.removeChoosableFileFilter(primitiveFilter);
            default:
        }
        switch (saveLoadType) {
            case primitive:
                fc.setFileFilter(primitiveFilter);
                break;
            case scene:
                fc.setFileFilter(sceneFilter);
                break;
            case img:
                fc.setFileFilter(imageFilter);
            default:

        }
    }

    File openDialog(SaveLoadType type) {
        setChooser(type);

        // Returns the chosen file only when the user approves. Cancel or a dialog error gives
        // null.
        int rv = fc.showOpenDialog(fc);
        if (rv == JFileChooser.APPROVE_OPTION) {
            return fc.getSelectedFile();
        }
        return null;
    }

    File saveDialog(SaveLoadType type) {
        setChooser(type);

        int rv = fc.showSaveDialog(fc);
        if (rv == JFileChooser.APPROVE_OPTION) {
            String path;
            File file = fc.getSelectedFile();
            path = file.toString();
            // The extension comes from the enum constant's name. For a scene, "level1" becomes
            // "level1.scene", while "level1.scene" is returned unchanged.
            String extension = "." + type;
            if (!path.endsWith(extension)) {
                path += extension;
                return new File(path);
            }
            return file;
        }
        return null;
    }

    ObjectOutputStream getOutputStream(File file) throws FileNotFoundException, IOException {
        // Any existing file is deleted and recreated empty, so a save replaces the old content
        // rather than appending to it.
        if (file.exists()) {
            file.delete();
        }
        file.createNewFile();
        fout = new FileOutputStream(file);
        oouts = new ObjectOutputStream(fout);
        return oouts;

    }

    ObjectInputStream getInputStream(File file) throws FileNotFoundException, IOException {
        fin = new FileInputStream(file);
        ois = new ObjectInputStream(fin);
        return ois;
    }

    /**
     * Each non-null stream is closed and its field cleared, so a later call skips it.
     */
    void closeStreams() throws IOException {
        if (ois != null) {
            ois.close();
            ois = null;
        }
        if (fin != null) {
            fin.close();
            fin = null;
        }
        if (fout != null) {
            fout.close();
            fout = null;
        }
        if (oouts != null) {
            oouts.close();
            oouts = null;
        }
    }

    void saveToFile(Serializable toSave, File file) throws IOException {
        try {
            // closeStreams runs in finally, so the file is released even when writeObject throws.
            getOutputStream(file).writeObject(toSave);
        } finally {
            closeStreams();
        }
    }

    Serializable loadFromFile(File file) throws IOException, ClassNotFoundException {
        Serializable object;
        try {
            object = (Serializable) getInputStream(file).readObject();
        } finally {
            closeStreams();
        }

        return object;
    }

    /**
     * Only returns the selected file. The image itself is not read here.
     */
    public File getImgFile() {
        return openDialog(SaveLoadType.img);
    }

    public Primitive loadSelected() throws IOException, ClassNotFoundException {
        File file = openDialog(SaveLoadType.primitive);
        if (file == null) {
            return null;
        }
        // The cast throws ClassCastException when the chosen file holds an object of another
        // class.
        return (Primitive) loadFromFile(file);
    }

    public void saveSelected(Primitive object) throws IOException {
        File file = saveDialog(SaveLoadType.primitive);
        if (file == null) {
            return;
        }
        saveToFile(object, file);
    }

    public Scene loadScene() throws IOException, ClassNotFoundException {
        File file = openDialog(SaveLoadType.scene);
        if (file == null) {
            return null;
        }
        return (Scene) loadFromFile(file);
    }

    public void saveScene(Scene object) throws IOException {
        File file = saveDialog(SaveLoadType.scene);
        if (file == null) {
            return;
        }
        saveToFile(object, file);
    }

}
