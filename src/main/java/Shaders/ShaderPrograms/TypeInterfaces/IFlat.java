package Shaders.ShaderPrograms.TypeInterfaces;

/**
 * Marker interface with no methods. The face-normal contract below is documentation only; nothing
 * in this type enforces it.
 */
public interface IFlat {
    /* Should render object with flat vertex normal.
    * All vertex must have face normal assigned because,
    * flat use face normal to shade, not vertex normal.
    * This make coloring with face normal.
    * The idea is that the flat faces will be very close to deduce object form,
    * because all faces are not round.
    * Other problems with flat is how to make one storage for vertex,colors and
    * normals with other shaders.
    * All 3 vertexes can have different face normals,
    * they have to have same face normal,(to be able to color with a face). 
    */
}
