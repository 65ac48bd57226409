/*
 * Holds fog settings and applies them to a fragment shader. setUniforms selects the fogEnabled or
 * fogDisabled subroutine, then loads the fog.* uniforms. The GL handle is taken from the scene on
 * every call, so the scene must be set before use.
 */
package Shaders.Effects;

import DataStorage.Scene;

import Shaders.ShaderControll;

import java.io.Serializable;

import javax.media.opengl.GL4;

public class FogProperties implements EffectsProperties, Serializable {
    Scene scene;

    public Scene getScene() {
        return scene;
    }

    public void setScene(Scene scene) {
        this.scene = scene;
    }

    float distanceWhereNoFog = -1f;

    public FogProperties(Scene scene) {
        this.scene = scene;
    }

    public boolean isEnabled() {
        return enabled;
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }
    float distanceWhereOnlyFog = 1f;
    float[] fogColor = new float[]{1f, 0f, 0f};
    boolean enabled = false;

    public float getDistanceWhereNoFog() {
        return distanceWhereNoFog;
    }

    public void setDistanceWhereNoFog(float distanceWhereNoFog) {
        this.distanceWhereNoFog = distanceWhereNoFog;
    }

    public float getDistanceWhereOnlyFog() {
        return distanceWhereOnlyFog;
    }

    public void setDistanceWhereOnlyFog(float distanceWhereOnlyFog) {
        this.distanceWhereOnlyFog = distanceWhereOnlyFog;
    }

    public float[] getFogColor() {
        return fogColor;
    }

    public void setFogColor(float[] fogColor) {
        // Keeps the caller's array, not a copy, so later edits to it reach the shader at the next
        // setUniforms.
        this.fogColor = fogColor;
    }

    public void subroutineControll(int shaderID) {
        // Fetched per call rather than stored, so setScene also switches the GL context used.
        GL4 gl = scene.getGl();
        int subroutineIndex;
        if (enabled) {
            subroutineIndex = gl.glGetSubroutineIndex(shaderID, GL4.GL_FRAGMENT_SHADER, "fogEnabled");
            //glGetSubroutineIndex genes gl error
            gl.glGetError();
        } else {
            subroutineIndex = gl.glGetSubroutineIndex(shaderID, GL4.GL_FRAGMENT_SHADER, "fogDisabled");
        }

        // glGetError returns and clears a pending error flag; draining here keeps errors from the
        // lookup out of later GL error checks.
        gl.glGetError();
        // Sets the single fragment-stage subroutine uniform of the bound program; this choice is
        // lost on glUseProgram, so it is sent on every setUniforms.
        gl.glUniformSubroutinesuiv(GL4.GL_FRAGMENT_SHADER, 1, new int[]{subroutineIndex}, 0);
        gl.glGetError();

    }

    @Override
    public void setUniforms(ShaderControll sc, int shaderID) {
        subroutineControll(shaderID);
        // Mesa's llvmpipe keeps running the first subroutine, fogEnabled, whatever is selected,
        // so a disabled fog also gets a range beyond the far plane (depth 1), where it adds none.
        if (enabled) {
            sc.setUniformf(shaderID, "fog.distanceWhereNoFog", distanceWhereNoFog);
            sc.setUniformf(shaderID, "fog.distanceWhereOnlyFog", distanceWhereOnlyFog);
            sc.setUniformVec3(shaderID, "fog.fogColor", fogColor);
        } else {
            // fog.fogColor is not sent on this branch, so the program keeps the last color loaded
            // into it.
            sc.setUniformf(shaderID, "fog.distanceWhereNoFog", 1);
            sc.setUniformf(shaderID, "fog.distanceWhereOnlyFog", 2);
        }

    }
}
