/*
 * Builds default per-vertex attribute arrays for a primitive: RGB colours at three floats per
 * vertex and texture coordinates at two floats per vertex, chosen by the primitive's object type.
 * getDefaulColorInVertex and getDefaultTextureCoord switch on that type. They return small literal
 * arrays for circle, line and point, and hand triangle primitives to helpers that cast to
 * Triangles and switch on the triangle type. For a twelve-vertex pyramid, the texture helper lays
 * out a flat net in texture space from side length a, using the small vector helpers at the top.
 * An unmatched type yields null.
 */
package View.Shaders;

import Primitives.Primitive;
import Primitives.Triangles;

import java.awt.Color;

/**
 * Contains some default paramaters for VAOs
 * Main initializer is at getDefaulColorInVertex
 */
public class DefaultVAOParameters {
    
    /**
     * Gives the x of point (x, y) rotated counter-clockwise by angle radians about the origin;
     * roty gives the matching y.
     */
    float rotX(float x, float y, float angle){
        return(x*(float)Math.cos(angle) - y*(float)Math.sin(angle));
    }
    float roty(float x, float y, float angle){
        return(x*(float)Math.sin(angle) + y*(float)Math.cos(angle));
    }
    /**
     * Height of an equilateral triangle, sqrt(3)/2 times the side; for a = 0.1 it is about 0.0866.
     */
    float getAltitudeOfEquilateralTriangle(float sideLength){
        return ((float)Math.sqrt(3)/2 * sideLength);
    }
    float[] getHalfPoint(float ax, float ay, float bx, float by){
        float[] out = new float[2];
        out[0] = (ax + bx)/2;
        out[1] = (ay + by)/2;
        return out;
    }
    float[] getVectorFromAToB(float ax, float ay, float bx, float by){
        return new float[]{bx - ax, by - ay};
    }
    /**
     * Normalises in place to unit length; a zero vector gives NaN components.
     */
    void normVec(float[] vec){
        double norma = (float)Math.sqrt(vec[0]*vec[0] + vec[1]*vec[1]);
        vec[0] = (float)(vec[0]/norma);
        vec[1] = (float)(vec[1]/norma);
    }
    
    // default side length of texture triangles
    public static final float a = 0.1F;
    
    float[] getPyramidDefaultTextureCoord( Primitive pri){
        // Subtracts one triangle's worth from the triangle count: 12 vertices give 4 - 1 = 3,
        // which selects the three-sided net. Any other count falls to pyramidGeneral.
        int npyramides = (pri.getVerticesCount()/3) - 1;
        if(npyramides == 3)return(pyramid3sided());
        else return(pyramidGeneral(pri));
    }
    
    float computeAngle(int nvert){
        // Equal angular step around a full turn; for example, 4 gives pi/2.
        return ((float)(2*Math.PI / nvert));
    }
    float[] pyramidGeneral(Primitive pri){
        //pyramide x triangle vertices
        int nvert = (pri.getVerticesCount()/3)/ 2;

        float[] out = new float[pri.getVerticesCount()*4*3];
        
        for(int i = 0; i < nvert; i++){
            out[i*12 + 0] = 0.5F;
            out[i*12 + 1] = 0.5F;
            out[i*12 + 2] = 0.6F;
            
            out[i*12 + 3] = 0.5F;
            out[i*12 + 4] = 0.5F;
            out[i*12 + 5] = 0.6F;
            
            out[i*12 + 6] = 0.5F;
            out[i*12 + 7] = 0.5F;
            out[i*12 + 8] = 0.6F;
            
            out[i*12 + 9] = 0.5F;
            out[i*12 + 10] = 0.5F;
            out[i*12 + 11] = 0.6F;
        }
        
        return out;
    }
    
    float[] getTriangleDefaultColour(Primitive pri){
        // The cast requires pri to be a Triangles, or it throws ClassCastException. A triangle
        // type the switch does not handle returns null.
        Triangles.TriangleType type = ((Triangles)pri).getTriangleType();
        switch(type){
            case triangles:
                return new float[]{
                    1,0,0,      0,1,0,      0,0,1
                };
            case pyramid:
                int vertexCount = pri.getVerticesCount();
                float[] out = new float[vertexCount * 3];
                float[] segment = new float[]{
                    1,0,0,      0,1,0,      0,0,1
                };
                // Copies one red, green, blue segment per group of three vertices: 12 vertices
                // give 4 copies filling all 36 floats. A count not divisible by 3 leaves the
                // trailing entries zero.
                for(int i = 0; i != (vertexCount/3); i++){
                    System.arraycopy(segment, 0, out, i*9, 9);
                }
                return out;
        }
        
        return null;
    }
    
    
    public float[] getAllEquealColor(Primitive p, Color c){
        int count = p.getVerticesCount();
        return getAllEquealColor(count, c);
    }
    
    public float[] getAllEquealColor(int verticesCount, Color c){
        float[] output = new float[verticesCount*3];
        float[] components = new float[4];
        // Alpha from getRGBComponents is dropped, so each vertex gets three floats in the range 0
        // to 1.
        components = c.getRGBComponents(components);
        for(int i = 0; i < verticesCount; i++){
            output[i*3 + 0] = components[0];
            output[i*3 + 1] = components[1];
            output[i*3 + 2] = components[2];
        }
        
        return output;
    }
    float[] getTriangleDefaultTexture(Primitive pri){
        Triangles.TriangleType type = ((Triangles)pri).getTriangleType();
        switch(type){
            case triangles:
                // A right triangle with legs of length a at the texture origin.
                return new float[]{0, 0,
                                   a, 0,
                                   0, a};
            case pyramid:
                return getPyramidDefaultTextureCoord(pri);
        }
        return null;
    }
    
    public float[] getDefaulColorInVertex(Primitive pri){
        switch(pri.getObjectType()){
            case circle:
                // Two vertices at three floats each: black, then white.
                return new float[]{
                    0,0, 0,
                    1,1, 1,
                };
            case line:
                return new float[]{
                    0,0, 1,
                    1,0, 0,
                };
            case triangle:
                return getTriangleDefaultColour(pri);
            case point:
                return new float[]{
                    1,1,1
                };
        }
        return null;
    }
    
    
    public float[] getDefaultTextureCoord(Primitive pri){

        switch(pri.getObjectType()){
            case circle:
                // Two vertices at two floats each; circle and line share these coordinates.
                return new float[]{
                    0.5F,0.5F,
                    0.6F,0.5F
                };
            case line:
                return new float[]{
                    0.5F,0.5F,
                    0.6F,0.5F
                };
            case triangle:
                return getTriangleDefaultTexture(pri);
            case point:
                return new float[]{
                    0.5F,0.5F
                };
        }
        return null;
    }

    float[] getNormNormalVector(float[] vec) {
        // Rotates vec a quarter turn counter-clockwise to (-y, x), then scales it to unit length;
        // for example, (-0.1, 0) becomes (0, -1).
        float[] output = new float[]{-vec[1], vec[0]};
        double l = Math.sqrt(vec[1] * vec[1] + vec[0] * vec[0]);
        output[0] = (float) (output[0]/l);
        output[1] = (float) (output[1]/l);
        
        return output;
    }

    float[] pyramid3sided() {
        // Twelve vertices at two floats each: a centre triangle, then three triangles folded out
        // from its edges as a flat net.
        float out[] = new float[24];
        
        float altitude = getAltitudeOfEquilateralTriangle(a);
        
        //first vertex
        float b = 0.05F;
        // b is half the side a and b2 half the altitude, so the centre triangle is A (0.55,
        // 0.457), B (0.45, 0.457), C (0.5, 0.543), with every side 0.1.
        float b2 = altitude/2;
        
        out[0 + 0] = 0.5F + b;
        out[0 + 1] = 0.5F - b2;
        
        //second vertex
        out[2 + 0] = 0.5F - b;
        out[2 + 1] = 0.5F - b2;
        
        //third vertex
        out[4 + 0] = 0.5F;
        out[4 + 1] = 0.5F + b2;
        
        float[] AtoB = getVectorFromAToB(out[0], out[1], out[2], out[3]);
        float[] normal = getNormNormalVector(AtoB);
        float[] middle = getHalfPoint(out[0], out[1], out[2], out[3]);
        int offset = 6;
        out[offset + 0] = out[0];
        out[offset + 1] = out[1];
        
        out[offset + 2] = out[2];
        out[offset + 3] = out[3];
        
        // The apex sits one altitude from the midpoint of AB along the normal: (0.5, 0.457) +
        // 0.0866 * (0, -1) gives (0.5, 0.370), below the centre triangle.
        out[offset + 4] = middle[0] + normal[0] * altitude;
        out[offset + 5] = middle[1] + normal[1] * altitude;
        
        // From C to A, so that the normal points away from the centre triangle.
        AtoB = getVectorFromAToB(out[4], out[5], out[0], out[1]);
        normal = getNormNormalVector(AtoB);
        middle = getHalfPoint(out[0], out[1], out[4], out[5]);
        
        offset = 12;
        out[offset + 0] = out[0];
        out[offset + 1] = out[1];
        
        out[offset + 2] = out[4];
        out[offset + 3] = out[5];
        
        // For edge AC, the normal of C-to-A is (0.866, 0.5), which puts the apex at (0.6, 0.543),
        // on the right.
        out[offset + 4] = middle[0] + normal[0] * altitude;
        out[offset + 5] = middle[1] + normal[1] * altitude;
        
        AtoB = getVectorFromAToB(out[2], out[3], out[4], out[5]);
        normal = getNormNormalVector(AtoB);
        middle = getHalfPoint(out[2], out[3], out[4], out[5]);
        
        offset = 18;
        out[offset + 0] = out[2];
        out[offset + 1] = out[3];
        
        out[offset + 2] = out[4];
        out[offset + 3] = out[5];
        
        // Edge BC uses B-to-C, normal (-0.866, 0.5), apex (0.4, 0.543) on the left, so each outer
        // triangle is equilateral with side a.
        out[offset + 4] = middle[0] + normal[0] * altitude;
        out[offset + 5] = middle[1] + normal[1] * altitude;
        
        return out;
    }
}
