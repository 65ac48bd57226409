/*
 * Draws its vertex array as a plain triangle list and numbers instances per shape type. Each
 * constructor first lets Primitive build the GL data, then takes primitiveBasedId from the static
 * counter chosen by TriangleType. So triangles, pyramids and cubes each count from 0
 * independently, and the third pyramid prints as "Pyramid2". getCopy and setFrom reuse the base
 * copy helpers and carry the type across; equality needs both the same id and the same type.
 */
package Primitives;

import Shaders.ShaderPrograms.ShaderControllNode;
import Shaders.ShaderPrograms.ShaderProgram;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.Serializable;
import java.util.Objects;

import javax.media.opengl.GL4;

public class Triangles extends Primitive implements Serializable {

  /**
   * Stays triangles for the no-argument constructor and the constructors without a type argument.
   */
  TriangleType type = TriangleType.triangles;

  /**
   * Static fields are not serialized, so these counters start from 0 in each run, while
   * deserialized objects keep the ids they were saved with.
   */
  static int primitiveBasedIDStaticTriangles = 0;
  static int primitiveBasedIDStaticPiramide = 0;
  static int primitiveBasedIDStaticCube = 0;

  //Konstruktor pro kopie
  protected Triangles() {

  }

  public TriangleType getTriangleType() {
    return type;
  }

  @Override
  public Primitive getCopy() {
    // The no-argument constructor does no GL work and takes no id, so the copy keeps the source's
    // id and type and compares equal to it.
    Triangles triangle = new Triangles();
    super.setCopy(triangle);
    triangle.type = this.type;
    return triangle;
  }

  @Override
  public void setFrom(Primitive primitive) throws IllegalArgumentException {
    Triangles triangle;
    try {
      triangle = (Triangles) primitive;
    } catch (ClassCastException e) {
      throw new IllegalArgumentException();
    }
    super.setFromInner(triangle);
    this.type = triangle.type;
  }

  public static enum TriangleType {
    triangles,
    pyramid,
    cube;
  }
  //Konstruktor pro NEtextur objekty

  public Triangles(GL4 gl, ShaderProgram shaderProgram, float[] vertexArray) throws IncompatibleShaderProgramExceptiom {
    super(gl, shaderProgram, vertexArray);
    // The counter is read only after the super constructor returns, so a constructor that throws
    // IncompatibleShaderProgramExceptiom consumes no id.
    primitiveBasedId = primitiveBasedIDStaticTriangles;
    primitiveBasedIDStaticTriangles++;
    objectType = ShaderControllNode.ObjectType.triangle;
  }
  //Konstruktor pro textur objekty

  public Triangles(GL4 gl, ShaderProgram shaderProgram, float[] vertices, float[] TextureCoordArray) throws IncompatibleShaderProgramExceptiom {
    super(gl, shaderProgram, vertices, TextureCoordArray);
    primitiveBasedId = primitiveBasedIDStaticTriangles;
    primitiveBasedIDStaticTriangles++;
    objectType = ShaderControllNode.ObjectType.triangle;
  }
  //Konstruktor pro NEtextur objekty

  public Triangles(GL4 gl, ShaderProgram shaderProgram, float[] vertexArray, TriangleType type) throws IncompatibleShaderProgramExceptiom {
    super(gl, shaderProgram, vertexArray);
    objectType = ShaderControllNode.ObjectType.triangle;
    this.type = type;
    // The type picks which counter supplies the id. A triangle and a pyramid can both have id 0;
    // equals tells them apart by type.
    switch (type) {
      case triangles: //triangles
        primitiveBasedId = primitiveBasedIDStaticTriangles;
        primitiveBasedIDStaticTriangles++;
        break;
      case pyramid: //pyramid
        primitiveBasedId = primitiveBasedIDStaticPiramide;
        primitiveBasedIDStaticPiramide++;
        break;
      case cube: //cube
        primitiveBasedId = primitiveBasedIDStaticCube;
        primitiveBasedIDStaticCube++;
        break;
      default:
        throw new AssertionError(type.name());
    }
  }
  //Konstruktor pro textur objekty

  public Triangles(GL4 gl, ShaderProgram shaderProgram, float[] vertices, float[] TextureCoordArray, TriangleType type) throws IncompatibleShaderProgramExceptiom {
    super(gl, shaderProgram, vertices, TextureCoordArray);
    objectType = ShaderControllNode.ObjectType.triangle;
    // Same per-type numbering as the constructor without texture coordinates; here the type field
    // is assigned after the switch.
    switch (type) {
      case triangles: //triangles
        primitiveBasedId = primitiveBasedIDStaticTriangles;
        primitiveBasedIDStaticTriangles++;
        break;
      case pyramid: //pyramid
        primitiveBasedId = primitiveBasedIDStaticPiramide;
        primitiveBasedIDStaticPiramide++;
        break;
      case cube: //cube
        primitiveBasedId = primitiveBasedIDStaticCube;
        primitiveBasedIDStaticCube++;
        break;
      default:
        throw new AssertionError(type.name());
    }
    this.type = type;
  }

  @Override
  public String toString() {
    // Combines a type label with the per-type id, so the first cube reads "Cube0".
    switch (type) {
      case triangles:
        return "Triangle" + primitiveBasedId;
      case pyramid:
        return "Pyramid" + primitiveBasedId;
      case cube:
        return "Cube" + primitiveBasedId;
      default:
        throw new AssertionError(type.name());
    }
  }

  @Override
  public int hashCode() {
    // Uses only the type, so all instances of one type share a hash, while equals still separates
    // them by id.
    int hash = 3;
    hash = 37 * hash + Objects.hashCode(this.type);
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
    // The class check above guarantees the cast succeeds; both the id and the type must match.
    if (this.primitiveBasedId != ((Triangles) obj).primitiveBasedId) {
      return false;
    }
    final Triangles other = (Triangles) obj;
    if (this.type != other.type) {
      return false;
    }
    return true;
  }

  @Override
  protected void innerDraw() {
    // Binds this object's own VAO and draws verticesCount vertices starting at 0. It relies on
    // draw having already set gl and bound the program.
    gl.glBindVertexArray(vao);
    gl.glDrawArrays(GL4.GL_TRIANGLES, 0, verticesCount);
  }

  private void readObject(ObjectInputStream in) throws IOException, ClassNotFoundException {

    // Primitive's readObject has already run and rebuilt the buffers, so the vao printed here is
    // the new name.
    in.defaultReadObject();
    System.out.println("Triangle deserializabled id: " + vao + "idInSubclass: " + primitiveBasedId + " vertices count: " + verticesCount);
  }
}
