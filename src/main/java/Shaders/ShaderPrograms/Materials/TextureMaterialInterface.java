/*
 * Texture access for materials; the image set here is what gets serialized, not the Texture.
 */
package Shaders.ShaderPrograms.Materials;

import View.Utils.SerializableImage;

import com.jogamp.opengl.util.texture.Texture;

public interface TextureMaterialInterface {
    public Texture getTexture();
    public void setTexture(Texture texture);
    public void setTextureImage(SerializableImage image);
}
