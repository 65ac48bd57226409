/*
 * Checks that a clone of a colour change keeps its own accumulated change: a turn on the clone
 * leaves the original at zero.
 */
package Shaders.Effects;

import org.junit.Test;

import static org.junit.Assert.*;

/**
 * The colour change of a colour material.
 */
public class ColorChangePropertiesTest {

    @Test
    public void aCloneChangesItsOwnColourAlone() throws Exception {
        ColorChangeProperties original = new ColorChangeProperties(null, new float[]{0.1f, 0, 0});
        ColorChangeProperties clone = (ColorChangeProperties) original.clone();
        clone.incrementTrurn();
        // The change starts at zero and a turn adds the 0.1 step, so only the clone reads 0.1.
        assertArrayEquals(new float[]{0, 0, 0}, original.change, 0f);
        assertArrayEquals(new float[]{0.1f, 0, 0}, clone.change, 0f);
    }
}
