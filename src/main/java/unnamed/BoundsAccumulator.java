/*
 * Grows an axis-aligned bounding box as points are mapped through a 4x4 matrix. The caller
 * supplies the matrix and a four-slot bounds array, and that array is updated in place.
 */
package unnamed;

public final class BoundsAccumulator {
    public final boolean isAffine;
    public final double[] matrix;
    /**
     * Slots are minimum x, maximum x, minimum y, maximum y.
     */
    public final double[] bounds;

    public BoundsAccumulator(boolean isAffine, double[] matrix, double[] bounds) {
        this.isAffine = isAffine;
        this.matrix = matrix;
        this.bounds = bounds;
    }

    /**
     * The matrix is read in column-major order: x' = m0*x + m4*y + m12 and y' = m1*x + m5*y + m13.
     * Unless isAffine is set, both are divided by w = m3*x + m7*y + m15. Example: with the
     * identity matrix, the point (2, 3) maps to (2, 3), which widens the box only if it lies
     * outside it.
     */
    public final void include(double x, double y) {
        double scale = 1.0;
        if(!this.isAffine) {
            scale = 1.0 / (this.matrix[7] * y + x * this.matrix[3] + this.matrix[15]);
        }
        double mappedX = (this.matrix[4] * y + this.matrix[0] * x + this.matrix[12]) * scale;
        double mappedY = (this.matrix[5] * y + this.matrix[1] * x + this.matrix[13]) * scale;
        if(mappedX < this.bounds[0]) {
            this.bounds[0] = mappedX;
        }
        else if(mappedX > this.bounds[1]) {
            this.bounds[1] = mappedX;
        }
        if(mappedY < this.bounds[2]) {
            this.bounds[2] = mappedY;
            return;
        }
        if(mappedY > this.bounds[3]) {
            this.bounds[3] = mappedY;
        }
    }
}
