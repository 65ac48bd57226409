/*
 * Compiles GLSL shaders from classpath resources or files, links them into programs, and sets
 * uniform values through one shared GL4 context. Source text is read into a string, and for some
 * stages a shared helper source (fogSup.frag for fragment stages, colorChanger.vertex for vertex
 * stages in the colour variants) is placed before it. The result is then compiled by
 * shaderFromString or moreSourceShaderFromStrings. The two loadResource entry points cache shader
 * IDs by resource name in shaderMap, so repeated requests reuse one shader object. createProgram
 * links those IDs, and its result is the first argument of the uniform setters.
 */
package Shaders;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.URISyntaxException;
import java.nio.FloatBuffer;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.Map;
import java.util.TreeMap;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.media.opengl.GL4;

public class ShaderControll {

    /**
     * Context for every GL call here, fixed by the first getShaderControll call.
     */
    GL4 gl;
    // cache of compiled shaders by resource name
    Map<String, Integer> shaderMap = new TreeMap<>();

    private static ShaderControll singleton;

    /**
     * The instance is created on the first call only; the gl argument of later calls is ignored,
     * so every caller shares the first context.
     */
    public static ShaderControll getShaderControll(GL4 gl) {
        if (singleton == null) {
            singleton = new ShaderControll(gl);
        }
        return singleton;
    }

    private ShaderControll(GL4 gl) {
        this.gl = gl;
    }

    /**
     * glUniform writes to the program made current by glUseProgram, so program is only used to
     * look up the location and must already be in use. A location below zero means no active
     * uniform has that name, and then nothing is set.
     */
    public void setUniformi(int program, String name, int value) {
        int locationOfUniform = gl.glGetUniformLocation(program, name);
        if (locationOfUniform >= 0) {
            gl.glUniform1i(locationOfUniform, value);
        }
    }

    public void setUniformf(int program, String name, float value) {
        // glGetError returns and resets the pending error flag; the results are discarded here, so
        // earlier errors are cleared and none is reported.
        gl.glGetError();
        int locationOfUniform = gl.glGetUniformLocation(program, name);
        gl.glGetError();
        if (locationOfUniform >= 0) {
            gl.glUniform1f(locationOfUniform, value);
            gl.glGetError();
        }
    }

    /**
     * Same effect as setUniformf, but without touching the error flag.
     */
    public void setUniform(int program, String name, float value) {
        int locationOfUniform = gl.glGetUniformLocation(program, name);
        if (locationOfUniform >= 0) {
            gl.glUniform1f(locationOfUniform, value);
        }
    }

    public void setUniformMatrix(int program, String name, FloatBuffer buff) {
        int locationOfUniform = gl.glGetUniformLocation(program, name);
        if (locationOfUniform >= 0) {
            // With transpose set to true, GL reads 16 floats from the buffer's position in
            // row-major order.
            gl.glUniformMatrix4fv(locationOfUniform, 1, true, buff);
        }
    }

    public void setUniformVec3(int program, String name, FloatBuffer buff) {
        gl.glGetError();
        int locationOfUniform = gl.glGetUniformLocation(program, name);
        gl.glGetError();
        if (locationOfUniform >= 0) {
            // A count of 1 reads three floats starting at the buffer's position.
            gl.glUniform3fv(locationOfUniform, 1, buff);
            gl.glGetError();
        }
    }

    public void setUniformVec3(int program, String name, float[] arr) {
        int locationOfUniform = gl.glGetUniformLocation(program, name);
        if (locationOfUniform >= 0) {
            // Reads arr[0] to arr[2], so the array needs at least three elements.
            gl.glUniform3fv(locationOfUniform, 1, arr, 0);
        }
    }

    public void setUniformVec4(int program, String name, FloatBuffer buff) {
        int locationOfUniform = gl.glGetUniformLocation(program, name);
        if (locationOfUniform >= 0) {
            // A count of 1 reads four floats starting at the buffer's position.
            gl.glUniform4fv(locationOfUniform, 1, buff);
        }
    }

    /**
     * Attaches each shader, links and checks GL_LINK_STATUS. On failure the info log goes to
     * stderr, the program is deleted and -1 is returned.
     */
    public int createProgram(int[] shaders) {
        int programId = gl.glCreateProgram();
        gl.glGetError();
        for (int shader : shaders) {
            gl.glAttachShader(programId, shader);
            gl.glGetError();
        }
        gl.glLinkProgram(programId);
        gl.glGetError();
        int[] ibuf = new int[1];
        // ibuf is reused: it first receives the link status, then the log length, and
        // glGetProgramInfoLog overwrites it with the number of characters written.
        gl.glGetProgramiv(programId, GL4.GL_LINK_STATUS, ibuf, 0);
        if (ibuf[0] == 0) {
            System.err.println("Shader program linkování selhal:");
            gl.glGetProgramiv(programId, GL4.GL_INFO_LOG_LENGTH, ibuf, 0);
            byte[] bytes = new byte[ibuf[0]];
            gl.glGetProgramInfoLog(programId, ibuf[0], ibuf, 0, bytes, 0);
            System.err.println(new String(bytes));
            gl.glDeleteProgram(programId);
            return -1;
        }
        return programId;
    }

    public int loadResourceShaderColour(String fileName, ShaderType type) {
        // The key is the name alone, and loadResourceShader uses the same map. A name first loaded
        // there returns that shader here, built without the colorChanger.vertex prefix.
        if (shaderMap.containsKey(fileName)) {
            return shaderMap.get(fileName);
        }
        try {
            int shaderName = loadShaderColorSupport(fileName, type);
            shaderMap.put(fileName, shaderName);
            return shaderName;
        } catch (IOException ex) {
            Logger.getLogger(ShaderControll.class.getName()).log(Level.SEVERE, null, ex);
            return -1;
        }
    }

    /**
     * Names without a leading slash resolve against package Shaders, which is also where the
     * helper sources fogSup.frag and colorChanger.vertex are looked up.
     */
    String loadStringFromResources(String nameOfResource) throws IOException {
        // A missing resource gives a null stream, reported as an IOException.
        InputStream is = getClass().getResourceAsStream(nameOfResource);
        if (is == null) {
            throw new FileNotFoundException(nameOfResource);
        }
        return loadStringFromStream(is);
    }

    String loadStringFromStream(InputStream is) throws IOException {
        // Uses the platform default charset, and closing the reader also closes is.
        try (BufferedReader in = new BufferedReader(new InputStreamReader(is))) {
            String line;
            final StringBuilder buffer = new StringBuilder();
            // readLine drops each terminator, and one \n is appended per line, so "a\r\nb" becomes
            // "a\nb\n".
            while ((line = in.readLine()) != null) {
                buffer.append(line);
                buffer.append("\n");
            }
            return buffer.toString();
        }
    }

    /**
     * Vertex sources get colorChanger.vertex before them, fragment sources get fogSup.frag, and
     * other stages compile from the single source.
     */
    public int loadShaderColorSupport(String nameOfResource, ShaderType type) throws IOException {
        String sourceCode = loadStringFromResources(nameOfResource);
        if (type == ShaderType.fragmentShader) {
            String sourceFog = loadStringFromResources("fogSup.frag");
            // GL joins the strings in array order, so the helper's code comes before the
            // resource's own code.
            return moreSourceShaderFromStrings(new String[]{sourceFog, sourceCode}, type);
        }
        if (type == ShaderType.vertexShader) {
            String sourceChange = loadStringFromResources("colorChanger.vertex");
            return moreSourceShaderFromStrings(new String[]{sourceChange, sourceCode}, type);
        }
        return shaderFromString(sourceCode, type);
    }

    public int loadResourceShader(String fileName, ShaderType type) {
        if (shaderMap.containsKey(fileName)) {
            return shaderMap.get(fileName);
        }
        try {
            // Unlike loadResourceShaderColour, only fragment stages get a prefix here.
            int shaderName = loadShader(fileName, type);
            shaderMap.put(fileName, shaderName);
            return shaderName;
        } catch (IOException ex) {
            Logger.getLogger(ShaderControll.class.getName()).log(Level.SEVERE, null, ex);
            return -1;
        }
    }

    public String getResourcePathFromFilename(String fileName) {
        // A resource inside a jar has no filesystem path and throws IllegalArgumentException.
        try {
            // For a missing resource getResource returns null, so toURI throws
            // NullPointerException.
            return new File(getClass().getResource(fileName).toURI()).getAbsolutePath();
        } catch (URISyntaxException ex) {
            throw new IllegalArgumentException(ex);
        }
    }

    public int loadShader(String nameOfResource, ShaderType type) throws IOException {
        String sourceCode = loadStringFromResources(nameOfResource);
        if (type == ShaderType.fragmentShader) {
            String sourceFog = loadStringFromResources("fogSup.frag");
            return moreSourceShaderFromStrings(new String[]{sourceFog, sourceCode}, type);
        }
        return shaderFromString(sourceCode, type);
    }

    public int loadShaderNamedColorSupport(String nameOfResource, ShaderType type) throws IOException {
        String sourceCode = loadStringFromResources(nameOfResource);
        if (type == ShaderType.fragmentShader) {
            String sourceFog = loadStringFromResources("fogSup.frag");
            return moreSourceShaderFromStrings(new String[]{sourceFog, sourceCode}, type);
        }
        if (type == ShaderType.vertexShader) {
            String sourceChange = loadStringFromResources("colorChanger.vertex");
            return moreSourceShaderFromStrings(new String[]{sourceChange, sourceCode}, type);
        }
        return shaderFromString(sourceCode, type);
    }

    public int loadShaderWithoutFog(String path, ShaderType type) throws IOException {
        // The path is read from the filesystem, relative to the working directory, and no prefix
        // is added for any stage.
        String sourceCode = loadStringFromFile(path);
        return shaderFromString(sourceCode, type);
    }

    protected String loadStringFromFile(String fileName) throws IOException {
        // Bytes are decoded with the platform default charset, and line endings are kept as they
        // are in the file.
        return new String(Files.readAllBytes(Paths.get(fileName)));
    }

    /**
     * Despite the name, this reads the file at a filesystem path, just as loadStringFromFile does.
     */
    protected String loadStringFromStream(String fileName) throws IOException {
        return new String(Files.readAllBytes(Paths.get(fileName)));
    }

    protected int moreSourceShaderFromStrings(String[] sourceCodes, ShaderType type) {
        // computeShader has no case, so it falls to default and returns -1 before any GL object is
        // created.
        int shaderTypeID = 0;
        switch (type) {
            case vertexShader:
                shaderTypeID = GL4.GL_VERTEX_SHADER;
                break;
            case fragmentShader:
                shaderTypeID = GL4.GL_FRAGMENT_SHADER;
                break;
            case geometryShader:
                shaderTypeID = GL4.GL_GEOMETRY_SHADER;
                break;
            case tessellationControllShader:
                shaderTypeID = GL4.GL_TESS_CONTROL_SHADER;
                break;
            case tessellationEvaluationShader:
                shaderTypeID = GL4.GL_TESS_EVALUATION_SHADER;
                break;
            default:
                return -1; // unsupported shader type
        }
        int shaderID = gl.glCreateShader(shaderTypeID);
        gl.glGetError();
        // A null lengths argument tells GL that each string is terminated, so every array element
        // is passed whole.
        gl.glShaderSource(shaderID, sourceCodes.length, sourceCodes, null);
        gl.glGetError();
        gl.glCompileShader(shaderID);
        gl.glGetError();

        int[] ibuf = new int[1];
        gl.glGetShaderiv(shaderID, GL4.GL_COMPILE_STATUS, ibuf, 0);
        if (ibuf[0] == 0) {
            System.err.println("Shader nezkompilován:");
            gl.glGetShaderiv(shaderID, GL4.GL_INFO_LOG_LENGTH, ibuf, 0);
            // GL_INFO_LOG_LENGTH counts the terminating NUL, so the array holds the full log; a
            // zero length gives an empty array.
            byte[] bytes = new byte[ibuf[0]];
            gl.glGetShaderInfoLog(shaderID, ibuf[0], ibuf, 0, bytes, 0);
            System.err.println(new String(bytes));
            gl.glDeleteShader(shaderID);
        }
        return shaderID;
    }

    protected int shaderFromString(String sourceCode, ShaderType type) {
        int shaderTypeID = 0;
        switch (type) {
            case vertexShader:
                shaderTypeID = GL4.GL_VERTEX_SHADER;
                break;
            case fragmentShader:
                shaderTypeID = GL4.GL_FRAGMENT_SHADER;
                break;
            case geometryShader:
                shaderTypeID = GL4.GL_GEOMETRY_SHADER;
                break;
            case tessellationControllShader:
                shaderTypeID = GL4.GL_TESS_CONTROL_SHADER;
                break;
            case tessellationEvaluationShader:
                shaderTypeID = GL4.GL_TESS_EVALUATION_SHADER;
                break;
            default:
                return -1; // unsupported shader type
        }
        int shaderID = gl.glCreateShader(shaderTypeID);
        gl.glGetError();
        // Same steps as moreSourceShaderFromStrings, with a one-element source array.
        gl.glShaderSource(shaderID, 1, new String[]{sourceCode}, null);
        gl.glGetError();
        gl.glCompileShader(shaderID);
        gl.glGetError();

        int[] ibuf = new int[1];
        gl.glGetShaderiv(shaderID, GL4.GL_COMPILE_STATUS, ibuf, 0);
        if (ibuf[0] == 0) {
            System.err.println("Shader nezkompilován:");
            gl.glGetShaderiv(shaderID, GL4.GL_INFO_LOG_LENGTH, ibuf, 0);
            byte[] bytes = new byte[ibuf[0]];
            gl.glGetShaderInfoLog(shaderID, ibuf[0], ibuf, 0, bytes, 0);
            System.err.println(new String(bytes));
            gl.glDeleteShader(shaderID);
        }
        return shaderID;
    }
}
