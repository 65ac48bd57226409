/*
 * Combines a Phong MaterialDiffuse preset, Chrome by default, with one texture bound to unit 0. It
 * shares BasicTextureMaterial's class-wide default texture: the constructor and readObject fall
 * back to it, and getReadyToDestroy compares against it so it is not destroyed. The live Texture
 * is transient and rebuilt from the stored image on deserialization, so a custom texture survives
 * only if setTextureImage was given its image.
 */
package Shaders.ShaderPrograms.Materials;

import Shaders.ShaderPrograms.ShaderProgram;
import Shaders.ShaderPrograms.TextureUnitSupp;

import Textures.TexturesControll;

import Util.MaterialDiffuse;
import Util.StructureLink;

import View.Utils.SerializableImage;

import com.jogamp.opengl.util.texture.Texture;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.Serializable;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.media.opengl.GL4;
import javax.media.opengl.GLException;

public class TexturePhongMaterial extends Material implements TextureMaterialInterface,Serializable,IPhongMaterial{
    MaterialDiffuse diffuseMaterial = MaterialDiffuse.Chrome;
    SerializableImage textureImage;
    transient Texture texture;

    @Override
    public MaterialDiffuse getDiffuseMaterial() {
        return diffuseMaterial;
    }
    
    @Override
    public void setDiffuseMaterial(MaterialDiffuse diffuseMaterial) {
        this.diffuseMaterial=diffuseMaterial;
    }

    public TexturePhongMaterial(ShaderProgram shaderProgram) {
        super(shaderProgram);
        texture = BasicTextureMaterial.getDefaultTexture();
    }

    @Override
    public Texture getTexture() {
        return texture;
    }

    @Override
    public void setTexture(Texture texture) {
        this.texture = texture;
    }

    @Override
    public void setMaterialUniforms() {
        if(readyForDestroy)
            return;
        ((IMaterialSetter)getShaderProgram()).setMaterial(diffuseMaterial);
        GL4 gl=getShaderProgram().getGl();
                
        gl.glActiveTexture(GL4.GL_TEXTURE0);
        texture.enable(gl);
        texture.bind(gl);
        // Only programs implementing TextureUnitSupp are given the unit number.
        if(getShaderProgram() instanceof TextureUnitSupp){
            ((TextureUnitSupp) getShaderProgram()).setTextureUnit(GL4.GL_TEXTURE0);
        }
    }
    
    /**
     * No stored image means the shared default texture; otherwise a new texture is built from the
     * image, or the default is taken if that fails.
     */
    private void readObject(ObjectInputStream in) throws IOException, ClassNotFoundException {
        in.defaultReadObject();
        TexturesControll tc=TexturesControll.getTexturesControll();
        if(textureImage==null) {
            texture=BasicTextureMaterial.getDefaultTexture();
        }else
            try{
                texture=tc.loadTextureFromImage(textureImage.getImage());
            } catch (GLException | IOException ex) {
                Logger.getLogger(BasicTextureMaterial.class.getName()).log(Level.SEVERE, null, ex);
                texture=BasicTextureMaterial.getDefaultTexture();
            }
        
    }
    @Override
    public void getReadyToDestroy() {
        super.getReadyToDestroy(); 
        // getDefaultTexture loads the default if it is not cached yet. The check is by identity,
        // so a texture loaded separately from the same resource is still destroyed.
        if(BasicTextureMaterial.getDefaultTexture()!=texture)
            texture.destroy(StructureLink.getDefaultStructureLink().getGL());
    }

    @Override
    public void setTextureImage(SerializableImage image) {
        this.textureImage=image;
    }
    
    
    
    
}
