/*
 * Builds a GL vertex array object and one vertex buffer from flat coordinate arrays held in static
 * fields. Callers set gl and the input arrays, call getVertexArray with the program's format, and
 * then read getLastVAO and getLastVBO. Because all state is static and shared, that sequence must
 * run for one object at a time on the thread whose context is current. Input arrays stay set until
 * replaced. Each builder returns -1 without any GL calls when an input it needs is null.
 */
package Primitives;

import Shaders.ShaderPrograms.InputVectorArrayFormat;

import Util.VerticesLoader;

import com.jogamp.common.nio.Buffers;

import java.nio.FloatBuffer;
import java.nio.IntBuffer;

import javax.media.opengl.GL4;

public class VertexArrayLoader {

  static GL4 gl;
  /**
   * lastVAO is not a GL name: it is the interleaved float data from the last successful build.
   */
  static float[] verticesCoord, verticesColor, textureCoord, lastVAO;
  /**
   * Holds the buffer name from the last successful build; the -1 paths leave it unchanged.
   */
  static int lastVBO;

  public static float[] getLastVAO() {
    return lastVAO;
  }

  public static int getLastVBO() {
    return lastVBO;
  }

  public static GL4 getGl() {
    return gl;
  }

  public static void setGl(GL4 gl) {
    VertexArrayLoader.gl = gl;
  }

  public static float[] getVerticesCoord() {
    return verticesCoord;
  }

  public static void setVerticesCoord(float[] verticesCoord) {
    VertexArrayLoader.verticesCoord = verticesCoord;
  }

  public static float[] getVerticesColor() {
    return verticesColor;
  }

  public static void setVerticesColor(float[] verticesColor) {
    VertexArrayLoader.verticesColor = verticesColor;
  }

  public static float[] getTextureCoord() {
    return textureCoord;
  }

  public static void setTextureCoord(float[] textureCoord) {
    VertexArrayLoader.textureCoord = textureCoord;
  }

  public static int getVertexArray(InputVectorArrayFormat format) {
    // None and VertexColorTextureCoord build nothing and return -1; every other format goes to its
    // own builder.
    switch (format) {

      case None:
        return -1;
      case VertexCoord:
        return vertexCoord();
      case VertexNormalCoord:
        return vertexNormalCoord();
      case VertexNormalTextureCoord:
        return vertexNormalTextureCoord();
      case vertexTextureCoord:
        return vertexTextureCoord();
      case vertexColor:
        return vertexColorCoord();
      case VertexColorTextureCoord:
        return -1;
      default:
        throw new AssertionError(format.name());

    }
  }

  static int vertexCoord() {
    if (verticesCoord == null) {
      return -1;
    }
    // Uploads the coordinates unchanged, so lastVAO is the very array that was set, not an
    // interleaved copy.
    lastVAO = verticesCoord;
    FloatBuffer vertBuffer = Buffers.newDirectFloatBuffer(lastVAO);
    IntBuffer vao = Buffers.newDirectIntBuffer(1);
    // The VAO is bound before the buffer and attribute calls so that they are recorded into it,
    // and it is still bound when this returns.
    gl.glGenVertexArrays(1, vao);
    gl.glBindVertexArray(vao.get(0));

    IntBuffer vbo = Buffers.newDirectIntBuffer(1);
    gl.glGenBuffers(1, vbo);
    lastVBO = vbo.get(0);

    gl.glBindBuffer(GL4.GL_ARRAY_BUFFER, vbo.get(0));
    // The size is in bytes: 9 floats become a buffer of 36 bytes.
    gl.glBufferData(GL4.GL_ARRAY_BUFFER, vertBuffer.limit() * Float.BYTES, vertBuffer, GL4.GL_STATIC_DRAW);

    int positionAttribute = 0;
    gl.glEnableVertexAttribArray(positionAttribute);
    //Příprava pro posílání XYZ
    // 3 floats × 4 bytes = 12-byte stride.
    int stride = 3 * Float.BYTES;
    gl.glVertexAttribPointer(positionAttribute, 3, GL4.GL_FLOAT, false, stride, 0);
    return vao.get(0);
  }

  static int vertexNormalCoord() {
    if (verticesCoord == null) {
      return -1;
    }
    // VerticesLoader produces a position and a normal per vertex. Attribute 0 reads position at
    // offset 0 and attribute 1 reads the normal, both with a 24-byte stride.
    lastVAO = VerticesLoader.createVerticesArrayWithNormalIsolatedTriangles(verticesCoord);
    FloatBuffer vertBuffer = Buffers.newDirectFloatBuffer(lastVAO);
    IntBuffer vao = Buffers.newDirectIntBuffer(1);
    gl.glGenVertexArrays(1, vao);
    gl.glBindVertexArray(vao.get(0));

    IntBuffer vbo = Buffers.newDirectIntBuffer(1);
    gl.glGenBuffers(1, vbo);
    lastVBO = vbo.get(0);

    gl.glBindBuffer(GL4.GL_ARRAY_BUFFER, vbo.get(0));
    gl.glBufferData(GL4.GL_ARRAY_BUFFER, vertBuffer.limit() * Float.BYTES, vertBuffer, GL4.GL_STATIC_DRAW);

    int positionAttribute = 0;
    gl.glEnableVertexAttribArray(positionAttribute);
    //Příprava pro posílání XYZ
    // Interleaved position and normal: 24-byte stride, with the normal at byte offset 12.
    int stride = 2 * 3 * Float.BYTES;
    gl.glVertexAttribPointer(positionAttribute, 3, GL4.GL_FLOAT, false, stride, 0);

    positionAttribute = 1;
    gl.glEnableVertexAttribArray(positionAttribute);
    //Příprava pro posílání XYZ normály
    int pointer = 3 * Float.BYTES;
    // With GL_FLOAT data the normalized flag has no effect, so the normals are passed exactly as
    // computed.
    gl.glVertexAttribPointer(positionAttribute, 3, GL4.GL_FLOAT, true, stride, pointer);
    return vao.get(0);
  }

  static int vertexNormalTextureCoord() {
    if (verticesCoord == null || textureCoord == null) {
      return -1;
    }

    // Each vertex has 8 floats (32 bytes): position at offset 0 for attribute 0, normal at 12 for
    // attribute 1, and UV at 24 for attribute 2.
    lastVAO = VerticesLoader.createVerticesArrayWithNormalAntTexCoordIsolatedTriangles(verticesCoord, textureCoord);
    FloatBuffer vertBuffer = Buffers.newDirectFloatBuffer(lastVAO);
    IntBuffer vao = Buffers.newDirectIntBuffer(1);
    gl.glGenVertexArrays(1, vao);
    gl.glBindVertexArray(vao.get(0));

    IntBuffer vbo = Buffers.newDirectIntBuffer(1);
    gl.glGenBuffers(1, vbo);
    lastVBO = vbo.get(0);

    gl.glBindBuffer(GL4.GL_ARRAY_BUFFER, vbo.get(0));
    gl.glBufferData(GL4.GL_ARRAY_BUFFER, vertBuffer.limit() * Float.BYTES, vertBuffer, GL4.GL_STATIC_DRAW);
    int pointer = 0;
    //Poprvé
    int positionAttribute = 0;
    gl.glEnableVertexAttribArray(positionAttribute);
    //Příprava pro posílání XYZ

    gl.glVertexAttribPointer(positionAttribute, 3, GL4.GL_FLOAT, false, 8 * Float.BYTES, pointer);

    //Podruhé
    positionAttribute = 1;
    pointer = 3 * Float.BYTES;
    gl.glEnableVertexAttribArray(positionAttribute);
    //Příprava pro posílání XYZ normály
    gl.glVertexAttribPointer(positionAttribute, 3, GL4.GL_FLOAT, true, 8 * Float.BYTES, pointer);

    //Potřetí
    positionAttribute = 2;
    pointer = 6 * Float.BYTES;
    gl.glEnableVertexAttribArray(positionAttribute);
    //Příprava pro posílání UV textury
    gl.glVertexAttribPointer(positionAttribute, 2, GL4.GL_FLOAT, true, 8 * Float.BYTES, pointer);

    return vao.get(0);
  }

  private static int vertexTextureCoord() {
    if (verticesCoord == null || textureCoord == null) {
      return -1;
    }

    // Each vertex interleaves 3 position floats with 2 UV floats; attribute 0 is position and
    // attribute 1 is UV.
    lastVAO = VerticesLoader.createVerticesArrayWithVector2(verticesCoord, textureCoord);
    FloatBuffer vertBuffer = Buffers.newDirectFloatBuffer(lastVAO);
    IntBuffer vao = Buffers.newDirectIntBuffer(1);

    gl.glGenVertexArrays(1, vao);
    gl.glBindVertexArray(vao.get(0));

    IntBuffer vbo = Buffers.newDirectIntBuffer(1);
    gl.glGenBuffers(1, vbo);
    lastVBO = vbo.get(0);

    gl.glBindBuffer(GL4.GL_ARRAY_BUFFER, vbo.get(0));
    gl.glBufferData(GL4.GL_ARRAY_BUFFER, vertBuffer.limit() * Float.BYTES, vertBuffer, GL4.GL_STATIC_DRAW);
    // 12 + 8 = 20 bytes, with the UV at offset 12.
    int stride = 3 * Float.BYTES + 2 * Float.BYTES;
    //Poprvé
    int positionAttribute = 0;
    gl.glEnableVertexAttribArray(positionAttribute);
    //Příprava pro posílání XYZ

    gl.glVertexAttribPointer(positionAttribute, 3, GL4.GL_FLOAT, false, stride, 0);

    //Podruhé
    positionAttribute = 1;
    int pointer = 3 * Float.BYTES;
    gl.glEnableVertexAttribArray(positionAttribute);
    //Příprava pro posílání UV textury
    gl.glVertexAttribPointer(positionAttribute, 2, GL4.GL_FLOAT, true, stride, pointer);
    return vao.get(0);
  }

  static void checkGlErr() {
    // glGetError returns and clears one pending error flag. The result is ignored here, so each
    // call only clears an error.
    gl.glGetError();
  }

  private static int vertexColorCoord() {
    // The colour values come from textureCoord, not verticesColor, which is why
    // Primitive.forceUpdateVAO passes the same array to both setters.
    if (verticesCoord == null || textureCoord == null) {
      return -1;
    }
    checkGlErr();
    lastVAO = VerticesLoader.createVerticesArrayWithVector3(verticesCoord, textureCoord);
    FloatBuffer vertBuffer = Buffers.newDirectFloatBuffer(lastVAO);
    IntBuffer vao = Buffers.newDirectIntBuffer(1);
    checkGlErr();
    gl.glGenVertexArrays(1, vao);
    checkGlErr();
    gl.glBindVertexArray(vao.get(0));
    checkGlErr();

    IntBuffer vbo = Buffers.newDirectIntBuffer(1);
    gl.glGenBuffers(1, vbo);
    checkGlErr();
    lastVBO = vbo.get(0);
    checkGlErr();

    gl.glBindBuffer(GL4.GL_ARRAY_BUFFER, vbo.get(0));
    checkGlErr();
    gl.glBufferData(GL4.GL_ARRAY_BUFFER, vertBuffer.limit() * Float.BYTES, vertBuffer, GL4.GL_STATIC_DRAW);
    checkGlErr();
    // Position and RGB colour, 3 floats each, give a 24-byte stride, with the colour at offset 12
    // on attribute 1.
    int stride = 3 * Float.BYTES + 3 * Float.BYTES;
    //Poprvé
    int positionAttribute = 0;
    gl.glEnableVertexAttribArray(positionAttribute);
    checkGlErr();
    //Příprava pro posílání XYZ
    gl.glVertexAttribPointer(positionAttribute, 3, GL4.GL_FLOAT, false, stride, 0);
    checkGlErr();
    //Podruhé
    positionAttribute = 1;
    int pointer = 3 * Float.BYTES;
    gl.glEnableVertexAttribArray(positionAttribute);
    checkGlErr();
    //Příprava pro posílání RGB barvy
    gl.glVertexAttribPointer(positionAttribute, 3, GL4.GL_FLOAT, true, stride, pointer);
    checkGlErr();
    return vao.get(0);
  }

}
