package Shaders.ShaderPrograms.TypeInterfaces;

/**
 * Marker interface; nothing here enforces the shading contract below.
 */
public interface IGourand {
    /* Should render object with Gouraund shading.
     * Can lit object, and uses colored vertexes, lets 2 sides lighting for nurbs.
     */   
}
