package Util;

import Shaders.ShaderControll;

import com.jogamp.common.nio.Buffers;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.Serializable;
import java.nio.FloatBuffer;

/**
 *
 * Class holding material for shading by Phong
 */
public class MaterialDiffuse implements Serializable {

    /**
     * Shared by all materials and not serialized; readObject sets it again, so loadToUniform works
     * on loaded materials.
     */
    transient private static ShaderControll sc;

    public static void setSc(ShaderControll sc) {
        MaterialDiffuse.sc = sc;
    }

    /**
     * Built during class initialization; it needs no sc until loadToUniform is called.
     */
    public static final MaterialDiffuse Chrome
            = new MaterialDiffuse(
                    new float[]{0.25f, 0.25f, 0.25f},
                    new float[]{0.4f, 0.4f, 0.4f},
                    new float[]{0.774597f, 0.774597f, 0.774597f},
                    0.6f
            );

    final float[] ambient; // ambient component
    final float[] diffuse; // diffuse component
    final float[] specular; // specular component
    final float Shininess; // shininess for spekular component

    /**
     * Loads material in the parameter of the shader
     * @param program program to load material to
     * @param name uniform name in the shader
     */
    public void loadToUniform(int program, String name) {
        // Sets name.Ka, name.Kd, name.Ks as vec3 and name.Shininess, e.g. name "material" gives
        // "material.Ka"; setSc must have run first, or a material must have been deserialized.
        FloatBuffer f = Buffers.newDirectFloatBuffer(ambient);

        sc.setUniformVec3(program, name + ".Ka", f);
        f = Buffers.newDirectFloatBuffer(diffuse);
        sc.setUniformVec3(program, name + ".Kd", f);
        f = Buffers.newDirectFloatBuffer(specular);
        sc.setUniformVec3(program, name + ".Ks", f);
        sc.setUniform(program, name + ".Shininess", Shininess);
    }

    /**
     * Creates material
     * @param ambient ambient component
     * @param diffuse diffuse component
     * @param specular specular component
     * @param Shininess shininess for specular component
     */
    public MaterialDiffuse(float[] ambient, float[] diffuse, float[] specular, float Shininess) {
        // Arrays are cloned in and out, so the final fields cannot be changed through caller
        // arrays.
        this.ambient = ambient.clone();
        this.diffuse = diffuse.clone();
        this.specular = specular.clone();
        this.Shininess = Shininess;
    }

    /**
     * @return ambient component
     */
    public float[] getAmbient() {
        return ambient.clone();
    }

    /**
     * @return diffuse component
     */
    public float[] getDiffuse() {
        return diffuse.clone();
    }

    /**
     * @return specular component
     */
    public float[] getSpecular() {
        return specular.clone();
    }

    /**
     * @return shininess component
     */
    public float getShininess() {
        return Shininess;
    }

    /**
     * Sets the shared shader controller from the default structure link after the fields are read;
     * this replaces sc for every material.
     */
    private void readObject(ObjectInputStream in) throws IOException, ClassNotFoundException {
        in.defaultReadObject();
        sc = StructureLink.getDefaultStructureLink().getShaderControll();
    }

}
