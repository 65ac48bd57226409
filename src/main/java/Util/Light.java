/*
 * Phong-style point light with separate ambient, diffuse and specular colors and a homogeneous
 * position. Constructors, getters and setters clone the arrays, so the light and its callers never
 * share them. loadToUniform writes all four values into the GLSL struct named by the caller
 * through the ShaderControll singleton. The three-argument setPosition only stores the three
 * values and leaves the position array unchanged.
 */
package Util;

import Shaders.ShaderControll;

import Vieww.Light.LeftRight;
import Vieww.Light.NearFar;
import Vieww.Light.TopBottom;

import com.jogamp.common.nio.Buffers;

import java.io.Serializable;

import javax.media.opengl.GLContext;

public class Light implements ILight, Serializable {

    /**
     * Uploaded as a vec4 by loadToUniform; setPosition takes the array as given, with no length
     * check.
     */
    float[] position; // point source
    float[] ambient; //intesity of ambient component
    float[] diffuse; //intesity of diffuse component
    float[] specular; // intesity of spekular component

    LeftRight leftRight;
    NearFar nearFar;
    TopBottom topBottom;

    public Light(float[] position, float[] ambient, float[] diffuse, float[] specular) {
        this.position = position.clone();
        this.ambient = ambient.clone();
        this.diffuse = diffuse.clone();
        this.specular = specular.clone();
    }

    public Light(float[] ambient, float[] diffuse, float[] specular) {
        // Default is the origin with w = 1, a point rather than a direction in homogeneous terms.
        position = new float[]{0f, 0f, 0f, 1f}; // homogenous
        this.ambient = ambient.clone();
        this.diffuse = diffuse.clone();
        this.specular = specular.clone();
    }

    @Override
    public float[] getPosition() {
        return position.clone();
    }

    @Override
    public void setPosition(float[] position) {
        this.position = position.clone();
    }

    public float[] getAmbient() {
        return ambient.clone();
    }

    public void setAmbient(float[] ambient) {
        this.ambient = ambient.clone();
    }

    public float[] getDiffuse() {
        return diffuse.clone();
    }

    public void setDiffuse(float[] diffuse) {
        this.diffuse = diffuse.clone();
    }

    public float[] getSpecular() {
        return specular.clone();
    }

    public void setSpecular(float[] specular) {
        this.specular = specular.clone();
    }

    @Override
    public float[] getArray() {
        throw new UnsupportedOperationException("Not supported yet.");
    }

    /**
     * Only stores the values; loadToUniform still sends the unchanged position array.
     */
    public void setPosition(LeftRight leftRight, NearFar nearFar, TopBottom topBottom) {
        this.leftRight = leftRight;
        this.nearFar = nearFar;
        this.topBottom = topBottom;
    }

    @Override
    public float[] getIntensity() {
        throw new UnsupportedOperationException("Not supported yet.");
    }

    @Override
    public void setIntensity(float[] intensity) {
        throw new UnsupportedOperationException("Not supported yet.");
    }

    /**
     * Sets name.position (vec4) and name.ambient, name.diffuse and name.specular (vec3) in the
     * program in use, e.g. name "Light" gives "Light.diffuse"; needs a current GL context.
     */
    public void loadToUniform(int program, String name) {
        // Needs a context current on this thread, from which the GL4 for the controller is taken.
        ShaderControll sc = ShaderControll.getShaderControll(GLContext.getCurrentGL().getGL4());
        // Position goes through the buffer overload while the colors go as plain arrays.
        sc.setUniformVec4(program, name + ".position", Buffers.newDirectFloatBuffer(position));
        sc.setUniformVec3(program, name + ".ambient", ambient);
        sc.setUniformVec3(program, name + ".diffuse", diffuse);
        sc.setUniformVec3(program, name + ".specular", specular);
    }

}
