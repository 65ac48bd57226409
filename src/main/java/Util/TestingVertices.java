package Util;

/**
 * Vertex data for the test window.
 */
public class TestingVertices {

    /**
     * A pyramid on a triangular base: the base and three sides, 12 vertices (36 floats), each
     * triangle wound so that its face normal points outwards.
     */
    public static final float[] pyramid3Sided = new float[]{
        // base
        -0.5f, -0.5f, 0.5f,     0f, -0.5f, -0.5f,   0.5f, -0.5f, 0.5f,
        // front
        -0.5f, -0.5f, 0.5f,     0.5f, -0.5f, 0.5f,  0f, 0.5f, 0f,
        // right
        0.5f, -0.5f, 0.5f,      0f, -0.5f, -0.5f,   0f, 0.5f, 0f,
        // left
        0f, -0.5f, -0.5f,       -0.5f, -0.5f, 0.5f, 0f, 0.5f, 0f
    };
}
