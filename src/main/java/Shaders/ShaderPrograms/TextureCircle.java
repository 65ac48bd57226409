/*
 * Unlit textured program for circles, compiled from the "circle02.vertex", "fragTex.2" and
 * "circleTexture.geom" sources over the vertexTextureCoord layout. Each draw sends only the detail
 * level as triangleCount and the texture unit as texUnit. It uses no material and binds no lights.
 */
package Shaders.ShaderPrograms;

import DataStorage.Scene;

import Shaders.ShaderProgramFileList;
import Shaders.ShaderPrograms.Materials.BasicTextureMaterial;
import Shaders.ShaderPrograms.Materials.Material;
import Shaders.ShaderPrograms.TypeInterfaces.ICircle;
import Shaders.ShaderPrograms.TypeInterfaces.ITexture;

import Util.StructureLink;

import java.io.ObjectStreamException;
import java.io.Serializable;

import javax.media.opengl.GL4;

public class TextureCircle extends ShaderProgram	implements	TextureUnitSupp,
																						ITexture,
																						Serializable,
																						ICircle {
        /**
         * Starts at 16, so circles get a nonzero triangleCount even if setDetailLvl is never
         * called.
         */
        transient int detailLVL = 16;
        /**
         * Sent as texUnit; 0 until setTextureUnit is called.
         */
        transient int textureUnit;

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

        public TextureCircle(GL4 gl, Scene scene) {
                super(gl, new ShaderProgramFileList("circle02.vertex", "fragTex.2", "circleTexture.geom", null, null, null), InputVectorArrayFormat.vertexTextureCoord, scene);
        }

        @Override
        protected void setUniformsInner() {
                sc.setUniformi(shaderID, "triangleCount", detailLVL);
                sc.setUniformi(shaderID, "texUnit", textureUnit);
        }

        @Override
        public Material getDefaultMaterial() {
                return new BasicTextureMaterial(this);
        }

        /**
         * Deserialization returns the node's circle/texture entry, which the node constructor
         * fills with a TextureCircle.
         */
        private Object readResolve() throws ObjectStreamException {
                return StructureLink.getDefaultStructureLink().getShaderControllNode().getShaderProgram(ShaderControllNode.ObjectType.circle, ShaderControllNode.ShaderType.texture);
        }
}
