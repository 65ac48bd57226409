package Shaders.ShaderPrograms.TypeInterfaces;

/**
 * Shader that can render circle object.
 * Circles can be generated in octagon, hexagon ,..
 * Use setDetailLvl(int detailLvl) to set detail level.
 */
public interface ICircle {
    /**
     * What the value means and which values are valid are left to each shader.
     */
    public void setDetailLvl(int detailLvl);
}
