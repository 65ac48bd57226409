/*
 * Contract for objects that accept a diffuse material to use when drawing.
 */
package Shaders.ShaderPrograms;

import Util.MaterialDiffuse;

public interface MaterialSetter{
	public void setMaterial(MaterialDiffuse material);
}
