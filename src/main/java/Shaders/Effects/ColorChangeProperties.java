/*
 * Accumulates a per-turn RGB offset and feeds it to a vertex shader. setChangePerTurn picks the
 * mode, and incrementTrurn counts calls, adding changePerTurn into change on every turnModifier+1
 * calls. setUniforms then selects the matching vertex subroutine and uploads change as
 * relativeChange.
 */
package Shaders.Effects;

import Shaders.ShaderControll;

import Util.StructureLink;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.Serializable;

import javax.media.opengl.GL4;

public final class ColorChangeProperties implements EffectsProperties, Serializable, Cloneable {

    public int getTurnModifier() {
        return turnModifier;
    }

    @Override
    public Object clone() throws CloneNotSupportedException {
        ColorChangeProperties copy = (ColorChangeProperties) super.clone();
        // super.clone copies fields shallowly, so change gets its own array and the copies
        // accumulate apart; changePerTurn and gl stay shared.
        copy.change = change.clone();
        return copy;
    }

    public enum ChangerType {
        allSameChange,
        perVertexChange,
        none
    }

    public enum ChangerHost {
        vertex,
        fragment
    }
    public void setTurnModifier(int turnModifier) {
        this.turnModifier = turnModifier;
    }
    transient GL4 gl;
    float[] changePerTurn;
    int turnModifier = 0;
    int invokeFromLastTurn = 0;
    float[] change = new float[]{0, 0, 0};
    ChangerType type;
    ChangerType host;

    public ColorChangeProperties(GL4 gl, float[] changePerTurn) {
        this.gl = gl;
        this.setChangePerTurn(changePerTurn);
    }

    public float[] getChangePerTurn() {
        return changePerTurn;
    }

    /**
     * Null switches the effect to none but keeps the last change offset, which is still uploaded.
     * A non-null array is copied, restarts change at zero, and needs at least three values or
     * makeChange throws.
     */
    public void setChangePerTurn(float[] changePerTurn) {
        if (changePerTurn == null) {
            this.type = ChangerType.none;
            this.changePerTurn = null;
        } else {
            this.type = ChangerType.allSameChange;
            this.changePerTurn = changePerTurn.clone();
            this.change = new float[]{0, 0, 0};
        }

    }

    /**
     * modifies change by changePerTurn
     */
    void makeChange() {
        if (changePerTurn == null) {
            return;
        }
        change[0] += changePerTurn[0];
        change[1] += changePerTurn[1];
        change[2] += changePerTurn[2];
        // Example: 1.5 + 0.7 = 2.2 becomes about 0.2. Java's % keeps the dividend's sign, so -0.5
        // - 1.8 = -2.3 becomes about -0.3, keeping each channel inside (-2, 2).
        change[0] %= 2;
        change[1] %= 2;
        change[2] %= 2;
    }

    public void incrementTrurn() {
        // With turnModifier 2 the counter goes 0, 1, 2 and the third call resets it and applies
        // the change; 0 applies on every call.
        if (turnModifier == invokeFromLastTurn) {
            invokeFromLastTurn = 0;
            this.makeChange();
        } else {
            invokeFromLastTurn++;
        }
    }

    public void subroutineControll(int shaderID) {
        int subroutineIndex;
        // Only allSameChange picks constantChange; perVertexChange and none both fall to the none
        // subroutine.
        switch (type) {
            case allSameChange:
                subroutineIndex = gl.glGetSubroutineIndex(shaderID, GL4.GL_VERTEX_SHADER, "constantChange");
                break;
            default:
                subroutineIndex = gl.glGetSubroutineIndex(shaderID, GL4.GL_VERTEX_SHADER, "none");
        }
        // Acts on the program currently in use, so shaderID must be bound; GL drops subroutine
        // choices on each glUseProgram, so they are resent every time.
        gl.glUniformSubroutinesuiv(GL4.GL_VERTEX_SHADER, 1, new int[]{subroutineIndex}, 0);
    }

    @Override
    public void setUniforms(ShaderControll sc, int shaderID) {
        subroutineControll(shaderID);
        sc.setUniformVec3(shaderID, "relativeChange", change);
    }

    /**
     * Update gl after reading from graph
     *
     * @param in
     * @throws IOException
     * @throws ClassNotFoundException
     */
    private void readObject(ObjectInputStream in) throws IOException, ClassNotFoundException {
        in.defaultReadObject();
        gl = StructureLink.getDefaultStructureLink().getGL();
    }

}
