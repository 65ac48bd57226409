/*
 * Holds one framebuffer name and a list of depth texture names that is trimmed to match the
 * scene's light count. setTextureParameters gives a texture immutable 24-bit depth storage of
 * width by height, nearest filtering and clamp-to-border sampling. width and height must therefore
 * be set before it is called. createTexture appends freshly generated names, and
 * checkAndUpdateLight removes names from the front until the list is no longer than the light
 * list.
 */
package Util;

import DataStorage.Scene;

import com.jogamp.common.nio.Buffers;

import java.nio.IntBuffer;
import java.util.ArrayList;
import java.util.List;

import javax.media.opengl.GL4;

import static javax.media.opengl.GL4.*;

public class FBOShadowMapGen {

    GL4 gl;
    int id;
    int width;
    int height;

    /**
     * Outside the map, sampling returns 1 in the first component, the far depth value.
     */
    float[] border = new float[]{1f, 0f, 0f, 0f}; // color for border

    List<Integer> shadowMaps = new ArrayList<>();
    Scene scene;

    public FBOShadowMapGen(GL4 gl, Scene scene) {
        this.gl = gl;
        this.scene=scene;
        IntBuffer fbo = Buffers.newDirectIntBuffer(1);
        gl.glGenFramebuffers(1, fbo);
        id = fbo.get(0);
    }

    protected void setTextureParameters(int texture) {

        gl.glBindTexture(GL_TEXTURE_2D, texture);

        // Immutable storage: each texture name can take this call only once, so a size change
        // needs new texture names.
        gl.glTexStorage2D(GL_TEXTURE_2D, 1, GL_DEPTH_COMPONENT24, width, height);

        gl.glTexParameteri(GL_TEXTURE_2D, GL_TEXTURE_MAG_FILTER, GL_NEAREST);

        gl.glTexParameteri(GL_TEXTURE_2D, GL_TEXTURE_MIN_FILTER, GL_NEAREST);

        gl.glTexParameteri(GL_TEXTURE_2D, GL_TEXTURE_WRAP_S, GL_CLAMP_TO_BORDER);
        gl.glTexParameteri(GL_TEXTURE_2D, GL_TEXTURE_WRAP_T, GL_CLAMP_TO_BORDER);
        gl.glTexParameterfv(GL_TEXTURE_2D, GL_TEXTURE_BORDER_COLOR, border, 0);
        // The compare function takes effect only with GL_TEXTURE_COMPARE_MODE set to compare
        // against the reference value, which this method does not set.
        gl.glTexParameteri(GL_TEXTURE_2D, GL_TEXTURE_COMPARE_FUNC, GL_LESS);
    }
    
    protected void createTexture(int numOfTextures){
        IntBuffer textures=Buffers.newDirectIntBuffer(numOfTextures);
        gl.glGenTextures(numOfTextures, textures);
        for(int i=0;i<textures.limit();i++){
            shadowMaps.add(textures.get(i));
        }
    }
    
    protected void checkAndUpdateLight(){
        // Only shrinks: with more lights than maps nothing happens, and the oldest names are
        // removed first.
        if(scene.getLights().size()<shadowMaps.size()){
            while(scene.getLights().size()!=shadowMaps.size()){
                shadowMaps.remove(0);
            }
        }
    }

}
