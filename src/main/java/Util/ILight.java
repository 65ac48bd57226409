package Util;

/**
 *
 * Interface for light
 */
public interface ILight {

    /**
     * @return light data passed to shader
     */
    public float[] getArray();

    /**
     * @return position of light
     */
    public float[] getPosition();

    /**
     * @return intensity of light
     */
    public float[] getIntensity();
    
    /**
     * set light intensity
     * @param intensity 
     */
    public void setIntensity(float[] intensity);
    
    /**
     * set light position
     * @param position 
     */
    public void setPosition(float[] position);
}
