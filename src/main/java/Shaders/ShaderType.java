/*
 * Names the six shader stages that a shader source can be tagged with.
 */
package Shaders;

public enum ShaderType {

    vertexShader,
    fragmentShader,
    computeShader,
    geometryShader,
    tessellationControllShader,
    tessellationEvaluationShader;
}
