/*
 * Checks how depth-buffer values in [0, 1] turn into distances between the near and far planes.
 */
package CalleTor.Camera;

import org.junit.Test;

import static org.junit.Assert.*;

/**
 * The distance that picking reads from the depth buffer.
 */
public class CameraSetingsTest {

    @Test
    public void depthBufferValuesTurnIntoDistancesFromNearToFar() {
        CameraSetings camera = new CameraPerspective((float) Math.PI / 2, 1, 1, 15);
        assertEquals(1f, camera.glDepthToScreenDepth(0), 1e-4f);
        assertEquals(15f, camera.glDepthToScreenDepth(1), 1e-4f);
        // Halfway depth gives 2·near·far/(near+far), which is 2·1·15/16 = 1.875, not the midpoint
        // 8.
        assertEquals(2 * 15f / 16, camera.glDepthToScreenDepth(0.5f), 1e-4f);
    }
}
