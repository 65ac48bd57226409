/*
 * Builds the shader programs once and indexes them by object type and shading type, so drawing
 * code can look up the program for a primitive and shading mode. The constructor creates them all
 * with one GL context and scene. Triangle, line and point keys share one instance per shading
 * type, while circles get separate programs. setNewScene and setToAll then push changes to every
 * stored program. getShaderProgram is the lookup the programs' readResolve methods go through.
 */
package Shaders.ShaderPrograms;

import DataStorage.Scene;

import Shaders.ShaderControll;

import Util.MaterialDiffuse;

import java.util.Collection;
import java.util.HashMap;
import java.util.Map;

import javax.media.opengl.GL4;

public class ShaderControllNode {

        /**
         * Shared shader helper obtained for the context passed to the constructor.
         */
        ShaderControll shaderControll;
        public enum ObjectType {

                line, circle, triangle, point
        }

        /**
         * For every program, attaches its BounceOutput storage block to binding point bindPoint
         * and binds buffer name value there.
         */
        public void setToAll(GL4 gl,int bindPoint,int value) {
                // values() holds shared programs several times, so those are processed repeatedly
                // with identical results.
                for (ShaderProgram pr : programs.values()) {
                        pr.use();
                        // If a program has no BounceOutput block this returns GL_INVALID_INDEX,
                        // and the binding call below then sets a GL error.
                        int blockIndex = gl.glGetProgramResourceIndex(pr.getShaderID(), GL4.GL_SHADER_STORAGE_BLOCK, "BounceOutput".getBytes(), 0);
                        gl.glShaderStorageBlockBinding(pr.getShaderID(), blockIndex, bindPoint);
                        // Clears that error so it is not reported by a later check.
                        gl.glGetError();
                        // The indexed binding is context-wide state, so repeating it per program
                        // ends in the same state as binding once.
                        gl.glBindBufferBase(GL4.GL_SHADER_STORAGE_BUFFER, bindPoint, value);
                }
        }

        public enum ShaderType {

                gourand,
                flat,
                phong,
                phongTexture,
                texture,
                color,
                white
        }
        /**
         * 24 keys map to 12 distinct programs; a pair never put, such as any white key, looks up
         * to null.
         */
        Map<MapKey, ShaderProgram> programs = new HashMap<>();

        public ShaderControll getShaderControll() {
                return shaderControll;
        }

        class MapKey {

                ObjectType objectType;
                ShaderType shaderType;

                /**
                 * Every key hashes to 5, so all entries share one bucket and HashMap resolves each
                 * lookup by calling equals on the stored keys; results stay correct because equal
                 * keys still get equal hashes.
                 */
                @Override
                public int hashCode() {
                        return 5;
                }

                @Override
                public boolean equals(Object obj) {
                        // Keys are equal when both enum fields match; enum constants are
                        // singletons, so identity comparison suffices.
                        if (obj == null) {
                                return false;
                        }
                        if (getClass() != obj.getClass()) {
                                return false;
                        }
                        final MapKey other = (MapKey) obj;
                        if (this.objectType != other.objectType) {
                                return false;
                        }
                        if (this.shaderType != other.shaderType) {
                                return false;
                        }
                        return true;
                }

                public MapKey(ObjectType objectType, ShaderType shaderType) {
                        this.objectType = objectType;
                        this.shaderType = shaderType;
                }

                public ObjectType getObjectType() {
                        return objectType;
                }

                public void setObjectType(ObjectType objectType) {
                        this.objectType = objectType;
                }

                public ShaderType getShaderType() {
                        return shaderType;
                }

                public void setShaderType(ShaderType shaderType) {
                        this.shaderType = shaderType;
                }

        }

        /**
         * A fresh key matches the stored one through equals; for example (circle, white) was never
         * put, so it returns null.
         */
        public ShaderProgram getShaderProgram(ObjectType objectType, ShaderType shaderType) {
                return programs.get(new MapKey(objectType, shaderType));
        }

        /**
         * Repoints every stored program at the new scene, which setUniforms later reads for fog
         * and the lit programs for their light buffer.
         */
        public void setNewScene(Scene scene) {
                Collection<ShaderProgram> pr = programs.values();
                for (ShaderProgram pr1 : pr) {
                        pr1.setScene(scene);
                }
        }

        public ShaderControllNode(GL4 gl, Scene scene) {
                shaderControll = ShaderControll.getShaderControll(gl);
                // Registers the shader helper with MaterialDiffuse before any program is built.
                MaterialDiffuse.setSc(shaderControll);
                // Each program constructor compiles, links and activates its program, so once this
                // constructor ends the last one built, BasicPhongCircle, is current.
                ShaderProgram sp = new PerFragmentPhongMultipleLightTexture(gl, scene);
                programs.put(new MapKey(ObjectType.triangle, ShaderType.phongTexture), sp);
                programs.put(new MapKey(ObjectType.line, ShaderType.phongTexture), sp);
                programs.put(new MapKey(ObjectType.point, ShaderType.phongTexture), sp);
                sp = new BasicTexture(gl, scene);
                programs.put(new MapKey(ObjectType.triangle, ShaderType.texture), sp);
                programs.put(new MapKey(ObjectType.line, ShaderType.texture), sp);
                programs.put(new MapKey(ObjectType.point, ShaderType.texture), sp);
                sp = new ColorPerVertex(gl, scene);
                programs.put(new MapKey(ObjectType.triangle, ShaderType.color), sp);
                programs.put(new MapKey(ObjectType.line, ShaderType.color), sp);
                programs.put(new MapKey(ObjectType.point, ShaderType.color), sp);
                sp = new PerFragmentPhongMultipleLight(gl, scene);
                programs.put(new MapKey(ObjectType.triangle, ShaderType.phong), sp);
                programs.put(new MapKey(ObjectType.line, ShaderType.phong), sp);
                programs.put(new MapKey(ObjectType.point, ShaderType.phong), sp);
                sp = new BasicGourandMultipleLight(gl, scene);
                programs.put(new MapKey(ObjectType.triangle, ShaderType.gourand), sp);
                programs.put(new MapKey(ObjectType.line, ShaderType.gourand), sp);
                programs.put(new MapKey(ObjectType.point, ShaderType.gourand), sp);
                sp = new BasicFlatMultipleLight(gl, scene);
                programs.put(new MapKey(ObjectType.triangle, ShaderType.flat), sp);
                programs.put(new MapKey(ObjectType.line, ShaderType.flat), sp);
                programs.put(new MapKey(ObjectType.point, ShaderType.flat), sp);
                // Circle programs are separate instances, one per shading type except white.
                sp = new TexturePhongCircle(gl, scene);
                programs.put(new MapKey(ObjectType.circle, ShaderType.phongTexture), sp);

                sp = new BasicCircle(gl, scene);
                programs.put(new MapKey(ObjectType.circle, ShaderType.color), sp);
                sp = new GourandCircle(gl, scene);
                programs.put(new MapKey(ObjectType.circle, ShaderType.gourand), sp);
                sp = new FlatCircle(gl, scene);
                programs.put(new MapKey(ObjectType.circle, ShaderType.flat), sp);
                sp = new TextureCircle(gl, scene);
                programs.put(new MapKey(ObjectType.circle, ShaderType.texture), sp);
                sp = new BasicPhongCircle(gl, scene);
                programs.put(new MapKey(ObjectType.circle, ShaderType.phong), sp);
        }

}
