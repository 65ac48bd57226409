/*
 * Builds interleaved vertex arrays for GL buffers, packing each vertex's position with a color,
 * normal, texture coordinate or second vector in a fixed order. The normal-producing methods
 * compute one flat normal per triangle from its three corners and repeat it for each corner. Point
 * or line input of fewer than nine floats gets a fixed normal instead. The result is then passed
 * to the packing methods.
 */
package Util;

import com.jogamp.opengl.math.VectorUtil;

import java.awt.Color;

public class VerticesLoader {

	public static float[] createVerticesFloatBuffer(float[] vert, Color[] color) {
		// Seven floats per vertex: xyz, then RGBA. The loop count comes from color.length, so vert
		// needs three floats per color.
		float[] buff = new float[vert.length + color.length * 4];
		int positionInBuffer = 0;

		for (int i = 0; i != color.length; i++) {

			for (int j = 0; j != 3; j++) {
				buff[positionInBuffer++] = vert[3 * i + j];
			}

			float[] f = new float[4];
			color[i].getColorComponents(f);
			// getColorComponents fills only the color channels, so alpha is added separately on
			// the 0 to 1 scale; an alpha of 51 becomes 0.2.
			f[3] = (color[i].getAlpha() / 255.0f);
			for (int k = 0; k != 4; k++) {
				buff[positionInBuffer++] = f[k];
			}
		}
		return buff;
	}

	public static float[] createVerticesArrayWithNormalIsolatedTriangles(float[] vert) {
		float[] normals;
		// Nine floats make one triangle; shorter input is treated as a point or a line.
		if (vert.length >= 9) {
			normals = computeNormalsIsolatedTriangles(vert);
		} else {
			normals = computeNormalsIsolatedLine(vert);
		}
		return createVerticesArrayWithVector3(vert, normals);
	}

	public static float[] createVerticesArrayWithNormalAntTexCoordIsolatedTriangles(float[] vert, float[] tex) {
		float[] normals;
		if (vert.length >= 9) {
			normals = computeNormalsIsolatedTriangles(vert);
		} else {
			normals = computeNormalsIsolatedLine(vert);
		}
		return createVerticesArrayWithNormalAndTexture(vert, normals, tex);
	}

	public static float[] createVerticesArrayWithNormalAndTexture(float[] vert, float[] norm, float[] tex) {
		float[] buff = new float[vert.length + norm.length + tex.length];
		int positionInBuffer = 0;
		// Eight floats per vertex: position, normal, then two texture coordinates.
		for (int i = 0; i != vert.length / 3; i++) {

			for (int j = 0; j != 3; j++) {
				buff[positionInBuffer++] = vert[3 * i + j];
			}

			for (int k = 0; k != 3; k++) {
				buff[positionInBuffer++] = norm[3 * i + k];
			}

			for (int l = 0; l != 2; l++) {
				buff[positionInBuffer++] = tex[2 * i + l];
			}

		}
		return buff;
	}

	public static float[] createVerticesArrayWithVector2(float[] vert, float[] tex) {
		float[] buff = new float[vert.length + tex.length];
		int positionInBuffer = 0;
		for (int i = 0; i != vert.length / 3; i++) {

			for (int j = 0; j != 3; j++) {
				buff[positionInBuffer++] = vert[3 * i + j];
			}

			for (int k = 0; k != 2; k++) {
				buff[positionInBuffer++] = tex[2 * i + k];
			}

		}
		return buff;
	}

	public static float[] createVerticesArrayWithVector3(float[] vert, float[] norm) {
		float[] buff = new float[vert.length + norm.length];
		int positionInBuffer = 0;
		for (int i = 0; i != vert.length / 3; i++) {

			for (int j = 0; j != 3; j++) {
				buff[positionInBuffer++] = vert[3 * i + j];
			}

			for (int k = 0; k != 3; k++) {
				buff[positionInBuffer++] = norm[3 * i + k];
			}

		}
		return buff;
	}

	public static float[] createVerticesFloatBuffer(float[] vert, float[] norm, Color[] color) {
		// Ten floats per vertex: position, normal, then RGBA.
		float[] buff = new float[vert.length + norm.length + color.length * 4];
		int positionInBuffer = 0;

		for (int i = 0; i != color.length; i++) {

			for (int j = 0; j != 3; j++) {
				buff[positionInBuffer++] = vert[3 * i + j];
			}

			for (int k = 0; k != 3; k++) {
				buff[positionInBuffer++] = norm[3 * i + k];
			}

			float[] f = new float[4];
			color[i].getColorComponents(f);
			f[3] = (color[i].getAlpha() / 255.0f);
			for (int l = 0; l != 4; l++) {
				buff[positionInBuffer++] = f[l];
			}

		}
		return buff;
	}

	public static float[] computeNormalsIsolatedLine(float[] vertices) {
		// Both cases give normals along -Z; any length other than three gets two normals.
		if (vertices.length == 3) {
			return new float[] { 0, 0, -1 };
		} else
			return new float[] { 0, 0, -1, 0, 0, -1 };
	}

	public static float[] computeNormalsIsolatedTriangles(float[] vertices) {

		float[] result = new float[vertices.length];

		for (int i = 0; i * 9 < vertices.length; i++) {
			float[] a = { vertices[0 + i * 9], vertices[1 + i * 9], vertices[2 + i * 9] };
			float[] b = { vertices[3 + i * 9], vertices[4 + i * 9], vertices[5 + i * 9] };
			float[] c = { vertices[6 + i * 9], vertices[7 + i * 9], vertices[8 + i * 9] };

			float[] subResult = computeNormal(a, b, c);

			for (int j = 0; j < 9; j++) {
				// j % 3 repeats the triangle's normal for each of its three vertices.
				result[j + 9 * i] = subResult[j % 3];
			}

		}
		return result;
	}

	public static float[] computeNormal(float[] a, float[] b, float[] c) {
		float[] result1 = new float[3];
		float[] result2 = new float[3];
		float[] result3 = new float[3];
		VectorUtil.subVec3(result1, b, a);
		VectorUtil.subVec3(result2, c, a);
		// The cross product of the edges b-a and c-a follows the right-hand rule: a=(0,0,0),
		// b=(1,0,0), c=(0,1,0) gives (0,0,1).
		VectorUtil.crossVec3(result3, result1, result2);

		return VectorUtil.normalizeVec3(result3);
	}

}
