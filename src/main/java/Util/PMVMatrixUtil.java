/*
 * Copies the projection and modelview matrices out of a PMVMatrix's combined buffer, where the
 * projection's 16 floats come first and the modelview's 16 follow.
 */
package Util;

import com.jogamp.opengl.util.PMVMatrix;

import java.nio.FloatBuffer;

public class PMVMatrixUtil {
	
	public static float[] getPMatrix(PMVMatrix input) {
		float[] result = new float[16];
		FloatBuffer fb = input.glGetPMvMatrixf();
		for (int i = 0; i < 16; i++) {
			result[i] = fb.get(i);
		}
		return result;
	}
	
	public static float[] getMvMatrix(PMVMatrix input) {
		float[] result = new float[16];
		FloatBuffer fb = input.glGetPMvMatrixf();
		for (int i = 0; i < 16; i++) {
			result[i] = fb.get(i + 16);
		}
		return result;
	}

}
