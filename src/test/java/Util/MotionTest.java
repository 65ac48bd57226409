/*
 * Checks that a motion under direct control moves by how far the manipulator moves, in a copy from
 * getCopy and in one filled by setFrom, without changing the source.
 */
package Util;

import org.junit.Test;

import static org.junit.Assert.*;

/**
 * Motion under direct control, as dragging uses it.
 */
public class MotionTest {

    @Test
    public void copiesUnderDirectControlFollowTheManipulator() {
        Motion motion = new Motion();
        motion.setMovement(new float[]{5, 0, 0});
        motion.assumingDirectControl(new float[]{2, 0, 0});
        Motion copy = motion.getCopy();
        copy.moveManipulator(new float[]{4, 1, 0});
        // The grab point (2,0,0) sits 3 from the movement (5,0,0); moving the manipulator to
        // (4,1,0) gives 4+3, so (7,1,0), and moving it to (0,0,1) gives (3,0,1).
        assertArrayEquals(new float[]{7, 1, 0}, copy.getMovement(), 0f);
        Motion other = new Motion();
        other.setFrom(motion);
        other.moveManipulator(new float[]{0, 0, 1});
        assertArrayEquals(new float[]{3, 0, 1}, other.getMovement(), 0f);
        assertArrayEquals(new float[]{5, 0, 0}, motion.getMovement(), 0f);
    }
}
