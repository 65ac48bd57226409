/*
 * Lists the vertex attribute layouts a shader program can declare; the two static helpers each
 * test membership in a fixed subset of layouts, and None matches neither.
 */
package Shaders.ShaderPrograms;

public enum InputVectorArrayFormat {
	None,
	VertexNormalTextureCoord ,
	VertexNormalCoord,
	VertexCoord,
	vertexTextureCoord,
	vertexColor,
	VertexColorTextureCoord;

	public static boolean onlyVertices(InputVectorArrayFormat format) {
		return format == VertexNormalCoord || format == VertexCoord;
	}

	public static boolean onlyVerticesTextureOrColor(InputVectorArrayFormat format) {
		return format == VertexNormalTextureCoord || format == vertexTextureCoord || format == vertexColor;
	}
}
