/*
 * Holds the resource names for the stages of one shader program, one per stage, with null marking
 * a stage that is not used; the names are set once and only read afterwards.
 */
package Shaders;

public class ShaderProgramFileList {

    private final String vertexShader;
    private final String fragmentShader;
    private final String geometryShader;
    private final String tessellationControllShader;
    private final String tessellationEvaluationShader;
    private final String computeShader;

    /**
     * Any argument may be null to leave that stage out.
     */
    public ShaderProgramFileList(String vertexShader, String fragmentShader, String geometryShader, String tessellationControllShader, String tessellationEvaluationShader, String computeShader) {
        this.vertexShader = vertexShader;
        this.fragmentShader = fragmentShader;
        this.geometryShader = geometryShader;
        this.tessellationControllShader = tessellationControllShader;
        this.tessellationEvaluationShader = tessellationEvaluationShader;
        this.computeShader = computeShader;
    }

    /**
     * Counts the non-null names. For example, a vertex and fragment pair with the other four null
     * gives 2, and all six null gives 0.
     */
    public int count() {
        int i = 0;
        if (vertexShader != null) {
            i++;
        }
        if (fragmentShader != null) {
            i++;
        }
        if (geometryShader != null) {
            i++;
        }
        if (tessellationControllShader != null) {
            i++;
        }
        if (tessellationEvaluationShader != null) {
            i++;
        }
        if (computeShader != null) {
            i++;
        }
        return i;
    }

    public String getVertexShader() {
        return vertexShader;
    }

    public String getFragmentShader() {
        return fragmentShader;
    }

    public String getGeometryShader() {
        return geometryShader;
    }

    public String getTessellationControllShader() {
        return tessellationControllShader;
    }

    public String getTessellationEvaluationShader() {
        return tessellationEvaluationShader;
    }

    public String getComputeShader() {
        return computeShader;
    }
}
