/*
 * Base for the GL shader programs. The constructor compiles and links the sources from a file
 * list. setUniforms loads the per-draw state common to all programs, then calls the subclass hook.
 * setUniforms reads PMV, objectID and the scene, so these must be set before it runs. GL-bound
 * fields are transient and left at default values after deserialization, which is why the
 * subclasses replace deserialized copies through readResolve.
 */
package Shaders.ShaderPrograms;

import DataStorage.Scene;

import Shaders.ShaderControll;
import Shaders.ShaderProgramFileList;
import Shaders.ShaderPrograms.Materials.Material;
import Shaders.ShaderPrograms.TypeInterfaces.IColors;
import Shaders.ShaderType;

import Util.PMVMatrixUtil;

import com.jogamp.common.nio.Buffers;
import com.jogamp.opengl.util.PMVMatrix;

import java.io.Serializable;
import java.nio.FloatBuffer;

import javax.media.opengl.GL4;

public abstract class ShaderProgram implements Serializable {

        transient final GL4 gl;
        transient final int shaderID;
        transient final ShaderControll sc;
        transient Scene scene;
        final transient InputVectorArrayFormat inputVectorArrayFormat;
        final transient ShaderProgramFileList sourceList;
        /**
         * Sent as the identity uniform; 0 until setObjectID is called.
         */
        transient int objectID;
        /**
         * The only field of this class that is not transient, so the only one written when a
         * program is serialized.
         */
        float fog;

        transient PMVMatrix PMV;

        public InputVectorArrayFormat getInputVectorArrayFormat() {
                return inputVectorArrayFormat;
        }


        public void setFog() {

        }

        public GL4 getGl() {
                return gl;
        }

        public ShaderControll getSc() {
                return sc;
        }

        public int getObjectID() {
                return objectID;
        }

        public void setObjectID(int objectID) {
                this.objectID = objectID;
        }

        public PMVMatrix getPMV() {
                return PMV;
        }

        public void setPMV(PMVMatrix PMV) {
                this.PMV = PMV;
        }

        public void setScene(Scene scene) {
                this.scene = scene;
        }

        public ShaderProgram(GL4 gl, ShaderProgramFileList sourceList, InputVectorArrayFormat inputVectorArrayFormat, Scene scene) {
                this.gl = gl;
                this.sourceList = sourceList;
                // sc and sourceList must be assigned before createProgram, which reads both.
                this.sc = ShaderControll.getShaderControll(gl);
                this.shaderID = createProgram();
                // Leaves the new program active in the context.
                gl.glUseProgram(shaderID);
                this.scene = scene;
                this.inputVectorArrayFormat = inputVectorArrayFormat;
        }

        public void use() {
                gl.glUseProgram(shaderID);
        }

        /**
         * PMV and scene are dereferenced here, so a null one throws.
         */
        public void setUniforms() {
                sc.setUniformi(shaderID, "identity", objectID);
                float[] mv = PMVMatrixUtil.getMvMatrix(PMV);
                float[] p = PMVMatrixUtil.getPMatrix(PMV);
                // Copies the matrices into new direct buffers on each call for the GL upload.
                FloatBuffer modelView = Buffers.newDirectFloatBuffer(mv);
                FloatBuffer projection = Buffers.newDirectFloatBuffer(p);
                sc.setUniformMatrix(shaderID, "modelView", modelView);
                sc.setUniformMatrix(shaderID, "projection", projection);
                scene.getFog().setUniforms(sc, shaderID);
                // Subclass uniforms go last, after the common identity, matrices and fog.
                setUniformsInner();
        }

        protected abstract void setUniformsInner();

        public abstract Material getDefaultMaterial();

        /**
         * Fills the handle array in a fixed stage order (compute, fragment, geometry, tessellation
         * control, tessellation evaluation, vertex), skipping null sources; for example, vertex,
         * fragment and geometry sources yield [fragment, geometry, vertex]. count() must equal the
         * number of non-null sources: a larger count leaves trailing zero entries and a smaller
         * one throws ArrayIndexOutOfBoundsException.
         */
        private int createProgram() {
                int shaders[] = new int[sourceList.count()];
                int position = 0;
                if (sourceList.getComputeShader() != null) {
                        shaders[position] = sc.loadResourceShader(sourceList.getComputeShader(), ShaderType.computeShader);
                        position++;
                }
                if (sourceList.getFragmentShader() != null) {
                        shaders[position] = sc.loadResourceShader(sourceList.getFragmentShader(), ShaderType.fragmentShader);
                        position++;
                }
                if (sourceList.getGeometryShader() != null) {
                        shaders[position] = sc.loadResourceShader(sourceList.getGeometryShader(), ShaderType.geometryShader);
                        position++;
                }
                if (sourceList.getTessellationControllShader() != null) {
                        shaders[position] = sc.loadResourceShader(sourceList.getTessellationControllShader(), ShaderType.tessellationControllShader);
                        position++;
                }
                if (sourceList.getTessellationEvaluationShader() != null) {
                        shaders[position] = sc.loadResourceShader(sourceList.getTessellationEvaluationShader(), ShaderType.tessellationEvaluationShader);
                        position++;
                }
                if (sourceList.getVertexShader() != null) {
                        // Programs marked IColors get their vertex stage through the
                        // colour-specific loader.
                        if (this instanceof IColors) {
                                shaders[position] = sc.loadResourceShaderColour(sourceList.getVertexShader(), ShaderType.vertexShader);
                        } else {
                                shaders[position] = sc.loadResourceShader(sourceList.getVertexShader(), ShaderType.vertexShader);
                        }
                        position++;
                }
                return sc.createProgram(shaders);
        }

        public int getShaderID() {
                return shaderID;
        }

}
