package Shaders.ShaderPrograms.TypeInterfaces;

/**
 * Marker interface; texture coordinates are not checked here.
 */
public interface ITexture {
    /*
     * Shader using Texture.
     * Every surfaces must have texture coordinates.
     */
}
