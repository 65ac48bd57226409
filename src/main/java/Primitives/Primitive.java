/*
 * Holds a drawable object's vertex coordinates, its GL vertex array and buffer names, motion,
 * material and shader program, and draws it with per-frame updates. Constructors check the
 * program's input format, feed coordinates into the static VertexArrayLoader, and then read back
 * the VAO, VBO and interleaved array it built. forceUpdateVAO repeats that path once a setter has
 * marked the data dirty. draw advances motion and material, applies the motion matrix, sets
 * uniforms and hands off to the subclass's innerDraw. After deserialization the GL names are reset
 * and rebuilt from the stored arrays.
 */
package Primitives;

import Shaders.ShaderPrograms.InputVectorArrayFormat;
import Shaders.ShaderPrograms.Materials.IDinamicMaterial;
import Shaders.ShaderPrograms.Materials.Material;
import Shaders.ShaderPrograms.ShaderControllNode;
import Shaders.ShaderPrograms.ShaderProgram;

import EvraNia.RenderClass;

import Util.ContextHelper;
import Util.DeepCopy;
import Util.Motion;
import Util.StructureLink;

import com.jogamp.opengl.util.PMVMatrix;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.Serializable;

import javax.media.opengl.GL4;

/**
 * Triangles implements getCopy and setFrom through setCopy and setFromInner. Those duplicate the
 * motion and the three float arrays, but share the material, shader program, GL context and the
 * VAO/VBO names.
 */
public abstract class Primitive implements Serializable { //Pozor! při kopii je třeba kopírovat i břísponou nesdílenou paměť!
  /**
   * GL names are only valid in the context that created them, so they are not serialized. -1 means
   * "no object": readObject sets it and freeVAOAndVBO checks for it.
   */
  transient int vao, vbo; //gl objekt pointery
  Motion motion; //El. hybnosti, rotace
  /**
   * Incremented once per rebuild that gets past the early returns in forceUpdateVAO.
   */
  int vaoRecounted = 0; //Detekce počtu přegenerování položky
  /**
   * Once true, draw, setUniforms and forceUpdateVAO return at once, and getReadyToDestroy does
   * nothing more.
   */
  boolean readyForDestroy; //Připravený pro destrukci
  /**
   * The only field equals and hashCode compare here; subclasses fill it from static per-type
   * counters.
   */
  protected int primitiveBasedId; //Id ze statického počítadla, pro statické objekty uvnitř třídy

  ShaderControllNode.ObjectType objectType = null;
  /**
   * Flat x,y,z triples, so verticesCount is length / 3; for example, 9 floats give 3 vertices.
   */
  float[] onlyVertexCoordArray; //Jen 3D coordináty bez materiálu, idealní pro kopirování
  float[] onlyTextureOrColorCoordArray; //Jen coordináty Textur, barev
  /**
   * The interleaved float data the loader last uploaded for this object, such as position followed
   * by normal for each vertex.
   */
  float[] vertexArray; //VAO
  int verticesCount;
  /**
   * Set by the coordinate setters and by readObject, and cleared only by forceUpdateVAO.
   */
  transient boolean vaoNeedUpdate = false;
  InputVectorArrayFormat vertexArrayType = InputVectorArrayFormat.None;
  Material material;
  transient GL4 gl; //Kontext
  ShaderProgram shaderProgram;

  //Jen 3D coordináty bez materiálu, ideální pro kopirování
  public float[] getOnlyVertexCoordArray() {
    // Returns a copy, so the caller cannot change the stored coordinates without going through the
    // setter, which sets the update flag.
    return onlyVertexCoordArray.clone();
  }

  public void setOnlyVertexCoordArray(float[] onlyVertexCoordArray) {
    // Stores a private copy and only marks the buffers dirty; nothing is uploaded until
    // forceUpdateVAO runs.
    this.onlyVertexCoordArray = onlyVertexCoordArray.clone();
    vaoNeedUpdate = true;
  }
  //Jen coordináty Textur, barev
  public float[] getOnlyTextureOrColorCoordArray() {
    return onlyTextureOrColorCoordArray;
  }

  public void setOnlyTextureOrColorCoordArray(float[] onlyTextureOrColorCoordArray) {
    // Unlike the vertex setter, this keeps the caller's array itself rather than a copy.
    this.onlyTextureOrColorCoordArray = onlyTextureOrColorCoordArray;
    vaoNeedUpdate = true;
  }

  protected Primitive() {}

  public ShaderControllNode.ObjectType getObjectType() {
    return objectType;
  }

  public void setObjectType(ShaderControllNode.ObjectType objectType) {
    this.objectType = objectType;
  }
  //Kontruktor pro Kopii
  private Primitive(int vao, int vbo, Motion motion, int primitiveBasedId, float[] onlyVertexCoordArray, float[] onlyTextureCoordArray, float[] vertexArray, int verticesCount, InputVectorArrayFormat vertexArrayActualType, Material material, GL4 gl, ShaderProgram shaderProgram) {
    this.vao = vao;
    this.vbo = vbo;
    this.motion = motion;
    this.primitiveBasedId = primitiveBasedId;
    this.onlyVertexCoordArray = onlyVertexCoordArray;
    this.onlyTextureOrColorCoordArray = onlyTextureCoordArray;
    this.vertexArray = vertexArray;
    this.verticesCount = verticesCount;
    this.material = material;
    this.gl = gl;
    this.shaderProgram = shaderProgram;
  }

  /**
   * Fills a fresh instance: motion gets its own copy and the float arrays are deep-copied. The GL
   * names are shared, so deleting them through one object removes them for the other as well.
   */
  protected void setCopy(Primitive toPrimitive) {
    toPrimitive.vao = vao;
    toPrimitive.vbo = vbo;
    toPrimitive.motion = motion.getCopy();
    toPrimitive.primitiveBasedId = primitiveBasedId;
    toPrimitive.onlyVertexCoordArray = DeepCopy.deepCopy(onlyVertexCoordArray);
    toPrimitive.onlyTextureOrColorCoordArray = DeepCopy.deepCopy(onlyTextureOrColorCoordArray);
    toPrimitive.vertexArray = DeepCopy.deepCopy(vertexArray);
    toPrimitive.verticesCount = verticesCount;
    toPrimitive.material = material;
    toPrimitive.gl = gl;
    toPrimitive.shaderProgram = shaderProgram;
  }

  /**
   * The in-place counterpart of setCopy. Motion is updated through setFrom on the existing Motion
   * object, so anyone holding this.motion sees the new values.
   */
  protected void setFromInner(Primitive fromPrimitive) {
    this.vao = fromPrimitive.vao;
    this.vbo = fromPrimitive.vbo;
    this.motion.setFrom(fromPrimitive.motion);
    this.primitiveBasedId = fromPrimitive.primitiveBasedId;
    this.onlyVertexCoordArray = DeepCopy.deepCopy(fromPrimitive.onlyVertexCoordArray);
    this.onlyTextureOrColorCoordArray = DeepCopy.deepCopy(fromPrimitive.onlyTextureOrColorCoordArray);
    this.vertexArray = DeepCopy.deepCopy(fromPrimitive.vertexArray);
    this.verticesCount = fromPrimitive.verticesCount;
    this.material = fromPrimitive.material;
    this.gl = fromPrimitive.gl;
    this.shaderProgram = fromPrimitive.shaderProgram;
  }

  public abstract Primitive getCopy(); //Získání kopie polozky

  public abstract void setFrom(Primitive getFrom);

  /**
   * The VAO name; setUniforms passes the same value to the shader as the object ID, and it is -1
   * after freeVAOAndVBO.
   */
  public int getId() {
    return vao;
  }

  public Material getMaterial() {
    return material;
  }

  public void setMaterial(Material material) {
    this.material = material;
  }

  public int getVerticesCount() {
    return verticesCount;
  }

  public ShaderProgram getShaderProgram() {
    return shaderProgram;
  }

  public void setShaderProgram(ShaderProgram sp) {
    this.shaderProgram = sp;
  }
  //Konstruktor pro 3D souradnice vektoru, velikost trojnasobnek a velikost pole /3
  public Primitive(GL4 gl, ShaderProgram shaderProgram, float[] vertices) throws IncompatibleShaderProgramExceptiom {
    // The context is released only if this constructor made it current, including on the early
    // exit when the program's format is not vertex-only.
    boolean makenCurrent = false;
    if (!gl.getContext().isCurrent()) {
      makenCurrent = true;
      gl.getContext().makeCurrent();
    }
    if (!InputVectorArrayFormat.onlyVertices(shaderProgram.getInputVectorArrayFormat())) {
      if (makenCurrent) {
        gl.getContext().release();
      }
      throw new IncompatibleShaderProgramExceptiom();
    }

    // initBasic must come first because it passes gl and the coordinates to the static loader that
    // getVertexArray then reads.
    initBasic(gl, shaderProgram, vertices);
    // The result is -1 when the loader builds nothing for the format.
    vao = VertexArrayLoader.getVertexArray(vertexArrayType);
    vbo = VertexArrayLoader.getLastVBO();
    initBasic2();
    if (makenCurrent) {
      gl.getContext().release();
    }
  }
  //Konstruktor pro XY coordinatory u Textur
  public Primitive(GL4 gl, ShaderProgram shaderProgram, float[] vertices, float[] TextureCoordArray) throws IncompatibleShaderProgramExceptiom {
    // ContextHelper pairs activate and deactivate; deactivate is also called before the throw, so
    // the check does not leave the context current.
    ContextHelper ch = new ContextHelper();
    ch.activate(gl);
    if (!InputVectorArrayFormat.onlyVerticesTextureOrColor(shaderProgram.getInputVectorArrayFormat())) {
      ch.deactivate(gl);
      throw new IncompatibleShaderProgramExceptiom();
    }

    initBasic(gl, shaderProgram, vertices);
    onlyTextureOrColorCoordArray = TextureCoordArray;
    // Texture coordinates must reach the loader before getVertexArray, so that the UV and colour
    // builders find them.
    VertexArrayLoader.setTextureCoord(TextureCoordArray);
    vao = VertexArrayLoader.getVertexArray(vertexArrayType);
    vbo = VertexArrayLoader.getLastVBO();
    initBasic2();
    ch.deactivate(gl);
  }

  final void initBasic2() {
    // Must run right after getVertexArray, because the next build overwrites the loader's static
    // last array.
    vertexArray = VertexArrayLoader.getLastVAO();
  }

  /**
   * Rebuilds the GL buffers only when marked dirty and not yet destroyed. The material is reset to
   * the shader's default if its class or its program differs.
   */
  public void forceUpdateVAO() {
    if (readyForDestroy) {
      return;
    }
    if (!vaoNeedUpdate) {
      return;
    }
    // Makes the context current unconditionally and releases it at the end, so the caller must not
    // rely on an outer context staying current.
    gl.getContext().makeCurrent();
    // Recomputed from the stored coordinates; for example, 36 floats give 12 vertices.
    verticesCount = onlyVertexCoordArray.length / 3;
    vertexArrayType = shaderProgram.getInputVectorArrayFormat();
    // The material is kept only if it is bound to this exact program and has the same class as the
    // program's default material; otherwise the default replaces it.
    if (material.getShaderProgram() != shaderProgram || !material.getClass().equals(shaderProgram.getDefaultMaterial().getClass())) {
      material = shaderProgram.getDefaultMaterial();
    }
    VertexArrayLoader.setGl(this.gl);
    VertexArrayLoader.setVerticesCoord(onlyVertexCoordArray);
    // The same array is given both as texture and as colour input, so the colour layout (which the
    // loader builds from textureCoord) and the UV layouts both find it.
    if (onlyTextureOrColorCoordArray != null) {
      VertexArrayLoader.setTextureCoord(onlyTextureOrColorCoordArray);
      VertexArrayLoader.setVerticesColor(onlyTextureOrColorCoordArray);
    }

    int vaoCandidate = VertexArrayLoader.getVertexArray(vertexArrayType);
    int vboCandidate = VertexArrayLoader.getLastVBO();
    // The old GL objects are replaced only when the build succeeded. On -1 the old names stay in
    // place, yet the dirty flag is still cleared below.
    if (vaoCandidate >= 0) {
      freeVAOAndVBO();
      vbo = vboCandidate;
      int[] vaos = {vao};
      gl.glDeleteVertexArrays(1, vaos, 0);
      vao = vaoCandidate;
      vertexArray = VertexArrayLoader.getLastVAO();
    }
    vaoNeedUpdate = false;
    gl.getContext().release();
    vaoRecounted++;
  }

  /**
   * Keeps a copy of the coordinates, but the loader receives the caller's array. The material
   * starts as the program's default, and motion starts fresh.
   */
  public final void initBasic(GL4 gl, ShaderProgram shaderProgram, float[] vertices) {
    onlyVertexCoordArray = vertices.clone();
    verticesCount = vertices.length / 3;
    vertexArrayType = shaderProgram.getInputVectorArrayFormat();
    this.motion = new Motion();
    this.gl = gl;
    this.shaderProgram = shaderProgram;
    material = shaderProgram.getDefaultMaterial();
    VertexArrayLoader.setGl(gl);
    VertexArrayLoader.setVerticesCoord(vertices);
  }

  /**
   * Runs once per draw, so motion and any dynamic material advance one step per rendered frame.
   */
  void nextStep() {
    motion.nextStep();
    if (material instanceof IDinamicMaterial) {
      ((IDinamicMaterial) material).update();
    }
  }

  /**
   * The order matters. The GL object is stored for innerDraw, motion advances before its matrix is
   * applied, and the program is bound before uniforms are set. The push and pop keep this object's
   * transform from leaking into later draws that share the same PMVMatrix.
   */
  public final void draw(GL4 gl, PMVMatrix pmv, RenderClass rc) {
    if (readyForDestroy) {
      return;
    }
    rc.clearSSBO1vec3();
    this.gl = gl;
    nextStep();
    pmv.glPushMatrix();
    motion.getMatrix(pmv);
    shaderProgram.use();
    setUniforms(pmv);
    innerDraw();
    pmv.glPopMatrix();
  }

  public Motion getMotion() {
    return motion;
  }

  /**
   * Object ID, PMV matrix and material values go first; then the subclass hook runs;
   * shaderProgram.setUniforms comes last.
   */
  private void setUniforms(PMVMatrix pmv) {
    if (readyForDestroy) {
      return;
    }
    shaderProgram.setObjectID(this.vao);
    shaderProgram.setPMV(pmv);
    material.setMaterialUniforms();
    setUniformsInner();
    shaderProgram.setUniforms();
  }

  protected void setUniformsInner() {
  }

  public void setMotion(Motion motion) {
    this.motion = motion;
  }

  protected abstract void innerDraw(); //Zavolá vykreslení do prostoru shaderů, gl objektů atd.

  /**
   * Each name is deleted only if it is not -1 and is then set to -1, so a second call deletes
   * nothing.
   */
  void freeVAOAndVBO() {
    if (vao != -1) {
      gl.glDeleteVertexArrays(1, new int[]{vao}, 0);
      vao = -1;
    }
    if (vbo != -1) {
      gl.glDeleteBuffers(1, new int[]{vbo}, 0);
      vbo = -1;
    }
  }

  /**
   * Frees the GL objects and releases the material once; later calls return immediately.
   */
  public void getReadyToDestroy() {
    if (readyForDestroy) {
      return;
    }
    freeVAOAndVBO();
    material.getReadyToDestroy();
    readyForDestroy = true;
  }

  @Override
  public int hashCode() {
    // Built from the id alone; for example, id 4 gives 23 * 7 + 4 = 165.
    int hash = 7;
    hash = 23 * hash + this.primitiveBasedId;
    return hash;
  }

  @Override
  public boolean equals(Object obj) {
    if (obj == null) {
      return false;
    }
    if (!getClass().equals(obj.getClass())) {
      return false;
    }
    final Primitive other = (Primitive) obj;
    if (this.primitiveBasedId != other.primitiveBasedId) {
      return false;
    }
    return true;
  }

  private void readObject(ObjectInputStream in) throws IOException, ClassNotFoundException {

    in.defaultReadObject();

    // The context comes from StructureLink because the transient GL field is null after reading.
    // Marking the names absent and dirty lets forceUpdateVAO rebuild from the deserialized arrays.
    // That rebuild needs material, shaderProgram and the coordinates to have been read back
    // non-null.
    gl = StructureLink.getDefaultStructureLink().getGL();
    vao = -1;
    vbo = -1;
    vaoNeedUpdate = true;
    forceUpdateVAO();
    System.out.println("Primitive deserializabled id: " + vao + " idInSubclass: " + primitiveBasedId + " vertices count: " + verticesCount);
  }
}
