package Shaders.ShaderPrograms.TypeInterfaces;

/**
 * Marker interface; nothing here enforces the normals contract below.
 */
public interface IPhongColor {
    /* Shader using Phong shading method.
     * Phong shading uses vertexes normals, so every construction must have:
     * storage with sides and normal to this sides, with 2side lighting (flip normals for other side). 
     */
}
