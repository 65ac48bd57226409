package Vieww.Light;

/**
 * Where a light stands along one axis of the scene.
 */
public enum TopBottom {
    top, center, bottom
}
