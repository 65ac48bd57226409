/*
 * Loads images into JOGL textures and remembers which file each file-loaded texture came from,
 * keyed by the GL texture object name. One shared instance is created by the first call to the
 * GL4-taking getter and later fetched by the no-argument getter. That instance holds the GL4
 * handle used for context checks and texture-name lookups. Files go through TextureIO and images
 * through AWTTextureIO, with the GL context made current around the upload when the calling thread
 * does not hold it. destroyTexture drops the file mapping before freeing the GL object, so
 * getFileForTexture returns null for that texture afterwards.
 */
package Textures;

import Resources.ResourceControll;

import com.jogamp.opengl.util.texture.Texture;
import com.jogamp.opengl.util.texture.TextureIO;
import com.jogamp.opengl.util.texture.awt.AWTTextureIO;

import java.awt.image.BufferedImage;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.util.Map;
import java.util.TreeMap;

import javax.imageio.ImageIO;
import javax.media.opengl.GL4;
import javax.media.opengl.GLException;
import javax.media.opengl.GLProfile;

public class TexturesControll {

    GL4 gl;

    /**
     * Keyed by texture object name; only loadTextureFromFile adds entries and only destroyTexture
     * removes them, so textures made from resources or images never appear here.
     */
    Map<Integer, File> textureFiles = new TreeMap<>();

    public final static String basicTexture = "FloorsCheckerboard0020_3_S.jpg";

    static TexturesControll instance;

    /**
     * The gl argument matters only on the first call; later calls return the existing instance and
     * ignore it.
     */
    public static TexturesControll getTexturesControll(GL4 gl) {
        if (instance == null) {
            instance = new TexturesControll(gl);
        }

        return instance;
    }

    /**
     * Returns null until getTexturesControll(GL4) has been called once.
     */
    public static TexturesControll getTexturesControll() {
        return instance;
    }

    public TexturesControll(GL4 gl) {
        this.gl = gl;
    }

    public void destroyTexture(Texture texture) {
        // The name is read while the texture is still alive, because the map entry is keyed by it.
        int textureName = texture.getTextureObject(gl);
        textureFiles.remove(textureName);
        texture.destroy(gl);
    }

    /**
     * Returns null for a texture not loaded through loadTextureFromFile, or already passed to
     * destroyTexture.
     */
    public File getFileForTexture(Texture texture) {
        int textureName = texture.getTextureObject(gl);
        return textureFiles.get(textureName);
    }

    public static BufferedImage getBasicTextureImage() throws GLException, IOException {
        // Static, so it needs no instance, but it still goes through the ResourceControll
        // singleton; try-with-resources closes the stream after decoding.
        try (InputStream is = ResourceControll.getResourceControll().getResourceInputStream(basicTexture)) {
            return ImageIO.read(is);
        }
    }

    public Texture loadTextureResource(String fileName) throws GLException, IOException {

        BufferedImage image;
        // The image is fully decoded and the stream closed before the GL upload starts.
        try (InputStream is = ResourceControll.getResourceControll().getResourceInputStream(fileName)) {
            image = ImageIO.read(is);
        }

        return loadTextureFromImage(image);
    }

    /**
     * A null file falls back to the bundled basicTexture resource, and that texture is not recorded
     * in textureFiles.
     */
    public Texture loadTextureFromFile(File file) throws GLException, IOException {
        Texture texture;
        if (file == null) {
            return loadTextureResource(basicTexture);
        }

        // Texture creation needs a current GL context; if this thread does not hold it, the
        // context is made current for the upload and released afterwards, also when it fails.
        if (gl.getContext().isCurrent()) {
            texture = TextureIO.newTexture(file, true);
        } else {
            gl.getContext().makeCurrent();
            try {
                texture = TextureIO.newTexture(file, true);
            } finally {
                gl.getContext().release();
            }
        }
        // A later texture that gets the same GL name replaces this entry in the map.
        int textureName = texture.getTextureObject(gl);
        textureFiles.put(textureName, file);
        return texture;
    }

    public Texture loadTextureFromImage(BufferedImage image) throws GLException, IOException {
        Texture texture;

        // The upload uses the default profile rather than one taken from gl; the true argument in
        // both branches asks for mipmaps, as it does in loadTextureFromFile.
        GLProfile glProfile = GLProfile.getDefault();
        if (gl.getContext().isCurrent()) {
            texture = AWTTextureIO.newTexture(glProfile, image, true);
        } else {
            gl.getContext().makeCurrent();
            try {
                texture = AWTTextureIO.newTexture(glProfile, image, true);
            } finally {
                gl.getContext().release();
            }
        }

        return texture;
    }

}
