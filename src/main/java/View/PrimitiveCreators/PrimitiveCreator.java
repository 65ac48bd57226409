package View.PrimitiveCreators;

import Primitives.Circle;
import Primitives.IncompatibleShaderProgramExceptiom;
import Primitives.Line;
import Primitives.Point;
import Primitives.Primitive;
import Primitives.Triangles;

import Shaders.ShaderPrograms.InputVectorArrayFormat;
import Shaders.ShaderPrograms.ShaderControllNode;
import Shaders.ShaderPrograms.ShaderProgram;

import Util.StructureLink;

import View.Shaders.DefaultVAOParameters;

import java.awt.Color;
import java.util.concurrent.locks.ReentrantLock;

import javax.media.opengl.GL4;

/**
 * Builds the primitives the editor offers, centred at the origin and about one unit across, adds
 * them to the scene and switches their shading.
 */
public class PrimitiveCreator {

    public enum Kind {
        triangle, pyramid, cube, line, point, circle
    }

    /**
     * Colour of all vertices where DefaultVAOParameters gives none.
     */
    static final Color DEFAULT_COLOR = Color.ORANGE;
    static final float HALF = 0.5f;

    public static float[] triangle() {
        return new float[]{-HALF, -HALF, 0, HALF, -HALF, 0, 0, HALF, 0};
    }

    /**
     * For 3 sides the base triangle, then the sides on its edges 0-1, 0-2 and 1-2 (12 vertices);
     * for more, a fan of base triangles, each followed by its side (6 vertices a side).
     */
    public static float[] pyramid(int sides) {
        float[][] base = new float[sides][];
        for (int i = 0; i < sides; i++) {
            double[] corner = UtilMath.getPositionOfPoint(UtilMath.countVectorFromAngle(2 * Math.PI * i / sides), HALF);
            base[i] = new float[]{(float) corner[0], -HALF, (float) corner[1]};
        }
        float[] apex = {0, HALF, 0};
        if (sides == 3) {
            return join(base[0], base[1], base[2], base[0], base[1], apex,
                    base[0], base[2], apex, base[1], base[2], apex);
        }
        float[] centre = {0, -HALF, 0};
        float[] out = new float[sides * 18];
        for (int i = 0; i < sides; i++) {
            float[] next = base[(i + 1) % sides];
            System.arraycopy(join(centre, next, base[i], base[i], next, apex), 0, out, i * 18, 18);
        }
        return out;
    }

    /**
     * Six faces of two triangles each, 36 vertices.
     */
    public static float[] cube() {
        int[][] faces = {{0, 1, 3, 2}, {4, 6, 7, 5}, {0, 4, 5, 1}, {2, 3, 7, 6}, {0, 2, 6, 4}, {1, 5, 7, 3}};
        float[] out = new float[36 * 3];
        int i = 0;
        for (int[] face : faces) {
            for (int corner : new int[]{face[0], face[1], face[2], face[0], face[2], face[3]}) {
                out[i++] = (corner & 1) == 0 ? -HALF : HALF;
                out[i++] = (corner & 2) == 0 ? -HALF : HALF;
                out[i++] = (corner & 4) == 0 ? -HALF : HALF;
            }
        }
        return out;
    }

    public static float[] line() {
        return new float[]{-HALF, 0, 0, HALF, 0, 0};
    }

    public static float[] point() {
        return new float[]{0, 0, 0};
    }

    /**
     * The centre, then a point on the rim.
     */
    public static float[] circle() {
        return new float[]{0, 0, 0, HALF, 0, 0};
    }

    static float[] join(float[]... vertices) {
        float[] out = new float[vertices.length * 3];
        for (int i = 0; i < vertices.length; i++) {
            System.arraycopy(vertices[i], 0, out, i * 3, 3);
        }
        return out;
    }

    public static ShaderControllNode.ObjectType objectType(Kind kind) {
        switch (kind) {
            case line:
                return ShaderControllNode.ObjectType.line;
            case point:
                return ShaderControllNode.ObjectType.point;
            case circle:
                return ShaderControllNode.ObjectType.circle;
            default:
                return ShaderControllNode.ObjectType.triangle;
        }
    }

    /**
     * Builds a primitive with the kind's phong program, switches it to the given shading and adds
     * it to the scene under the scene lock. Returns null when no program serves that shading.
     */
    public static Primitive create(Kind kind, int sides, ShaderControllNode.ShaderType shading, StructureLink link) throws IncompatibleShaderProgramExceptiom {
        ShaderControllNode node = link.getShaderControllNode();
        ShaderProgram program = node.getShaderProgram(objectType(kind), shading);
        if (program == null) {
            return null;
        }
        ShaderProgram phong = node.getShaderProgram(objectType(kind), ShaderControllNode.ShaderType.phong);
        GL4 gl = link.getGL();
        Primitive primitive;
        switch (kind) {
            case pyramid:
                primitive = new Triangles(gl, phong, pyramid(sides), Triangles.TriangleType.pyramid);
                break;
            case cube:
                primitive = new Triangles(gl, phong, cube(), Triangles.TriangleType.cube);
                break;
            case line:
                primitive = new Line(gl, phong, line());
                break;
            case point:
                primitive = new Point(gl, phong, point());
                break;
            case circle:
                primitive = new Circle(gl, phong, circle());
                break;
            default:
                primitive = new Triangles(gl, phong, triangle(), Triangles.TriangleType.triangles);
        }
        if (program != phong) {
            setShading(primitive, program, link.getDefaultVAOParameters());
        }
        addToScene(primitive, link);
        return primitive;
    }

    /**
     * Adds a built primitive to the scene under the scene lock.
     */
    public static void addToScene(Primitive primitive, StructureLink link) {
        ReentrantLock lock = link.getSceneLock();
        lock.lock();
        try {
            link.getScene().getPrimitives().add(primitive);
        } finally {
            lock.unlock();
        }
    }

    /**
     * Gives the primitive the program and the colours or texture coordinates its vertex format
     * needs, then rebuilds it.
     */
    public static void setShading(Primitive primitive, ShaderProgram program, DefaultVAOParameters parameters) {
        primitive.setShaderProgram(program);
        primitive.setOnlyTextureOrColorCoordArray(textureOrColorCoord(primitive, program.getInputVectorArrayFormat(), parameters));
        primitive.forceUpdateVAO();
    }

    static float[] textureOrColorCoord(Primitive primitive, InputVectorArrayFormat format, DefaultVAOParameters parameters) {
        float[] coord;
        switch (format) {
            case vertexColor:
                coord = parameters.getDefaulColorInVertex(primitive);
                return coord != null ? coord : parameters.getAllEquealColor(primitive, DEFAULT_COLOR);
            case VertexNormalTextureCoord:
            case vertexTextureCoord:
                coord = parameters.getDefaultTextureCoord(primitive);
                return coord != null ? coord : faceTextureCoord(primitive.getVerticesCount());
            default:
                return null;
        }
    }

    /**
     * The whole texture on every square face of two triangles.
     */
    static float[] faceTextureCoord(int verticesCount) {
        float[] face = {0, 0, 1, 0, 1, 1, 0, 0, 1, 1, 0, 1};
        float[] out = new float[verticesCount * 2];
        for (int i = 0; i < out.length; i++) {
            out[i] = face[i % face.length];
        }
        return out;
    }
}
