/*
 * Material that binds one texture to texture unit 0 before its shader draws. The Texture is
 * transient: it starts as a lazily loaded class-wide default, and readObject rebuilds it from the
 * stored SerializableImage. A custom texture therefore survives serialization only if
 * setTextureImage was given its image. getReadyToDestroy marks the material and frees its texture
 * unless that is the shared default.
 */
package Shaders.ShaderPrograms.Materials;

import Shaders.ShaderPrograms.BasicTexture;
import Shaders.ShaderPrograms.ShaderProgram;

import Textures.TexturesControll;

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

public class BasicTextureMaterial extends Material implements TextureMaterialInterface,Serializable{
    private static Texture defaultTexture;
    SerializableImage textureImage;
    transient Texture texture;
    
    public static Texture getDefaultTexture() {
        // Loads the default once from TexturesControll.basicTexture and caches it. If loading
        // fails, the error is logged, the field stays null, and the next call tries again.
        if(defaultTexture!=null)return defaultTexture;
        TexturesControll tc=TexturesControll.getTexturesControll();
        try {
            defaultTexture = tc.loadTextureResource(TexturesControll.basicTexture);
        } catch (GLException | IOException ex) {
            Logger.getLogger(BasicTextureMaterial.class.getName()).log(Level.SEVERE, null, ex);
        }
        return defaultTexture;
    }

    @Override
    public Texture getTexture() {
        return texture;
    }

    @Override
    public void setTexture(Texture texture) {
        this.texture = texture;
    }

    public BasicTextureMaterial(ShaderProgram shaderProgram) {
        super(shaderProgram);
        texture = getDefaultTexture();
    }

    @Override
    public void setMaterialUniforms() {
        // After getReadyToDestroy the texture may already be destroyed, so binding is skipped.
        if(readyForDestroy)
            return;
        // activate texture 0
        GL4 gl=getShaderProgram().getGl();
        gl.glActiveTexture( GL4.GL_TEXTURE0 );
        texture.enable(gl);
        texture.bind( gl );
        // Only BasicTexture programs are told the unit; other programs just get the bound texture.
        if(getShaderProgram() instanceof BasicTexture){
            ((BasicTexture) getShaderProgram()).setTextureUnit(GL4.GL_TEXTURE0);
        }
    }

    
        
    /**
     * Restores the transient texture. With no image it uses the shared default; otherwise it
     * builds a new texture from the stored image, or takes the default if that fails.
     */
    private void readObject(ObjectInputStream in) throws IOException, ClassNotFoundException {
        in.defaultReadObject();
        TexturesControll tc=TexturesControll.getTexturesControll();
        if(textureImage==null) {
            texture=getDefaultTexture();
        }else
            try{
                texture=tc.loadTextureFromImage(textureImage.getImage());
            } catch (GLException | IOException ex) {
                Logger.getLogger(BasicTextureMaterial.class.getName()).log(Level.SEVERE, null, ex);
                texture=getDefaultTexture();
            }
    }
    
    @Override
    public void getReadyToDestroy() {
        super.getReadyToDestroy(); 
        // Identity check: the shared default, also used by TexturePhongMaterial, is never
        // destroyed here.
        if(defaultTexture!=texture)
            texture.destroy(StructureLink.getDefaultStructureLink().getGL());
    }

    @Override
    public void setTextureImage(SerializableImage image) {
        this.textureImage=image;
    }
    
    
}
