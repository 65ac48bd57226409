/*
 * Static vector helpers: a unit direction from an angle in radians, the difference between two 2D
 * or 3D points, and a 2D point scaled along a direction.
 */
package View.PrimitiveCreators;

public class UtilMath {

    public static double[] countVectorFromAngle(double angle){
        double[] vector = new double[]{
            Math.cos(angle), Math.sin(angle)
        };
        double length = Math.sqrt(vector[0]*vector[0] + vector[1]* vector[1]);
        vector[0] /= length;
        vector[1] /= length;
        
        return vector;
    }

    
    public static double[] getVectorFromAToB(double[] a, double[] b){
        // The dimension is taken from a alone, so b needs at least as many entries; a length other
        // than 2 or 3 yields null.
        if(a.length == 2){
            return new double[]{
                b[0] - a[0], b[1] - a[1]
            };
        }
        else if(a.length == 3){
            return new double[]{
                b[0] - a[0], b[1] - a[1], b[2] - a[2]
            };
        }
        
        return null;
    }

    
    public static double[] getPositionOfPoint(double[] vec, double length){
        return new double[]{
            vec[0] * length, vec[1] * length
        };
    }
}
