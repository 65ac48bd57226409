/*
 * Point light with a single intensity and a position, each instance taking a unique id from a
 * static counter; equality and hashing use only that id. A static changed flag is raised by the
 * constructor and by both single-argument setters, and callers read and lower it through the
 * static accessors, so a consumer can re-upload light data only after something changed. getArray
 * packs the light into eight floats.
 */
package Util;

import Vieww.Light.LeftRight;
import Vieww.Light.NearFar;
import Vieww.Light.TopBottom;

import java.io.Serializable;

public class LightIP implements ILight, Serializable {

    private static int idGlobal = 0;
    /**
     * Ids start at 0 and rise by one per new instance.
     */
    int id = idGlobal++;
    
    float[] position; // point source
    float[] intensity; // (ambient, diffuse, specular) constant for whole light

    /**
     * Shared by every instance, so a change to any light sets it.
     */
    static boolean changed = true; // indicate that light source or number of lights was changed

    public static boolean isChanged() {
        return changed;
    }

    public static void setChanged(boolean changed) {
        LightIP.changed = changed;
    }

    @Override
    public float[] getPosition() {
        return position.clone();
    }

    @Override
    public void setPosition(float[] position) {

        // Any length but 4 is padded or cut to x, y, z plus w = 1, e.g. {2, 3, 4} becomes {2, 3,
        // 4, 1}; fewer than three entries throws ArrayIndexOutOfBoundsException.
        if (position.length != 4) {
            position = new float[]{position[0], position[1], position[2], 1};
        }

        this.position = position.clone();

        changed = true;
    }

    @Override
    public float[] getIntensity() {
        return intensity.clone();
    }

    @Override
    public void setIntensity(float[] intensity) {
        // Kept without cloning, unlike position, so later edits to the caller's array change this
        // light without raising changed.
        this.intensity = intensity;
        changed = true;
    }

    public LightIP(float[] position, float[] intensity) {
        // Both arrays are kept as given, with no cloning and no w padding.
        this.position = position;
        this.intensity = intensity;
        changed = true;
    }

    @Override
    public String toString() {
        return "LightIP" + id;
    }

    @Override
    public int hashCode() {
        // Built from id alone, matching equals.
        int hash = 3;
        hash = 67 * hash + this.id;
        return hash;
    }

    @Override
    public boolean equals(Object obj) {
        if (obj == null) {
            return false;
        }
        if (getClass() != obj.getClass()) {
            return false;
        }
        final LightIP other = (LightIP) obj;
        if (this.id != other.id) {
            return false;
        }
        return true;
    }

    @Override
    public float[] getArray() {
        // Layout: position in slots 0-3, the first three intensity values in 4-6, and slot 7 left
        // at 0; e.g. position {1, 2, 3, 1} with intensity {0.5, 0.6, 0.7} gives {1, 2, 3, 1, 0.5,
        // 0.6, 0.7, 0}. Shorter arrays make arraycopy throw.
        float[] pole = new float[8];
        System.arraycopy(position, 0, pole, 0, 4);
        System.arraycopy(intensity, 0, pole, 4, 3);
        return pole;
    }

    LeftRight leftRight;
    NearFar nearFar;
    TopBottom topBottom;

    /**
     * Stores the values only; the position array and the changed flag are left untouched.
     */
    public void setPosition(LeftRight leftRight, NearFar nearFar, TopBottom topBottom) {
        this.leftRight = leftRight;
        this.nearFar = nearFar;
        this.topBottom = topBottom;
    }
}
