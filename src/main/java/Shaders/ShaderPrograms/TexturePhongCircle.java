/*
 * Textured Phong program for circles, compiled from the "circle02.vertex", "frag.7" and
 * "circle02.geom" sources over the vertexTextureCoord layout. Each draw sends the detail level as
 * triangleCount and loads the material. It then binds the scene's light buffer and sends the
 * texture unit. The shader node registers it under circle/phongTexture, and readResolve returns
 * that same entry.
 */
package Shaders.ShaderPrograms;

import DataStorage.Scene;

import Shaders.ShaderProgramFileList;
import Shaders.ShaderPrograms.Materials.IMaterialSetter;
import Shaders.ShaderPrograms.Materials.Material;
import Shaders.ShaderPrograms.Materials.TexturePhongMaterial;
import Shaders.ShaderPrograms.TypeInterfaces.ICircle;
import Shaders.ShaderPrograms.TypeInterfaces.IPhongTexture;

import Util.MaterialDiffuse;
import Util.StructureLink;

import java.io.ObjectStreamException;
import java.io.Serializable;

import javax.media.opengl.GL4;

public class TexturePhongCircle extends ShaderProgram implements IMaterialSetter,
                                                                 TextureUnitSupp,
                                                                 IPhongTexture,
                                                                 Serializable,
                                                                 ICircle {

        /**
         * Sent as triangleCount; 0 until setDetailLvl is called, unlike TextureCircle's default of
         * 16.
         */
        transient int detailLVL;

        transient int textureUnit;
        /**
         * Null until setMaterial is called; setUniformsInner dereferences it, so it must be set
         * before any setUniforms call.
         */
        transient MaterialDiffuse material;

        @Override
        public int getTextureUnit() {
                return textureUnit;
        }

        @Override
        public void setTextureUnit(int textureUnit) {
                this.textureUnit = textureUnit;
        }

        public int getDetailLvl() {
                return detailLVL;
        }

        @Override
        public void setDetailLvl(int detail) {
                detailLVL = detail;
        }

        public TexturePhongCircle(GL4 gl, Scene scene) {
                super(gl, new ShaderProgramFileList("circle02.vertex", "frag.7", "circle02.geom", null, null, null), InputVectorArrayFormat.vertexTextureCoord, scene);
        }

        void setLights() {
                int ssbo = scene.getLightsBufferName(this);
                // Binds only indexed storage point 0, the binding shader storage blocks read; the
                // generic storage target is left as it was.
                gl.glBindBufferBase(GL4.GL_SHADER_STORAGE_BUFFER, 0, ssbo);
        }

        @Override
        protected void setUniformsInner() {
                sc.setUniformi(shaderID, "triangleCount", detailLVL);
                material.loadToUniform(shaderID, "Material");
                setLights();
                sc.setUniformi(shaderID, "texUnit", textureUnit);
        }

        @Override
        public Material getDefaultMaterial() {
                return new TexturePhongMaterial(this);
        }

        public MaterialDiffuse getMaterial() {
                return material;
        }

        @Override
        public void setMaterial(MaterialDiffuse material) {
                this.material = material;
        }

        /**
         * Deserialization yields the node's circle/phongTexture program rather than a new object.
         */
        private Object readResolve() throws ObjectStreamException {
                return StructureLink.getDefaultStructureLink().getShaderControllNode().getShaderProgram(ShaderControllNode.ObjectType.circle, ShaderControllNode.ShaderType.phongTexture);
        }

}
