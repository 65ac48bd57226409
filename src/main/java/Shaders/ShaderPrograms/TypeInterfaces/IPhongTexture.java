package Shaders.ShaderPrograms.TypeInterfaces;

/**
 * Marker interface; normals and texture coordinates are not checked here.
 */
public interface IPhongTexture {
    /*
     * Shader using Phong shading method and Texture.
     * Phong shading uses vertexes normals, so every construction must have:
     * storage with sides and normal to this sides, with 2side lighting (flip normals for other side). 
     * Also every surfaces must have texture coordinates.
     */
}
