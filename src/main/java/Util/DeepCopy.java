package Util;

/**
 *
 * Helps with deep copy
 */
public class DeepCopy {

    /**
     * @param array array to copy
     * @return copyied array
     */
    public static float[] deepCopy(float[] array) {
        // Copies element by element into a new array, the same in both overloads; a null array
        // throws NullPointerException.
        float[] output = new float[array.length];

        for (int i = 0; i != array.length; i++) {
            output[i] = array[i];
        }

        return output;
    }

    /**
     * @param array array to copy
     * @return copyied array
     */
    public static int[] deepCopy(int[] array) {
        int[] output = new int[array.length];

        for (int i = 0; i != array.length; i++) {
            output[i] = array[i];
        }

        return output;
    }
}
