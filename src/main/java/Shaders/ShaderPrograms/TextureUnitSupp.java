/*
 * Lets callers read and set which texture unit a program samples from.
 */
package Shaders.ShaderPrograms;

public interface TextureUnitSupp {

    public int getTextureUnit();

    public void setTextureUnit(int textureUnit);
    
    
}
