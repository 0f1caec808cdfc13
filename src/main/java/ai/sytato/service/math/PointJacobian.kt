/*
 * Holds a 2×2 matrix given row by row, [[xf1, yf1], [xf2, yf2]], and provides its determinant, its
 * inverse and its product with another matrix. The adjoint is filled once at construction.
 * getInverse divides the adjoint by the determinant, which is computed on first use and then
 * cached.
 */
package ai.sytato.service.math

class PointJacobian(private val xf1: Float, private val yf1: Float, private val xf2: Float, private val yf2: Float) {
    var matrix: Array<Array<Float?>> = arrayOf(arrayOfNulls<Float?>(2), arrayOfNulls<Float?>(2))
    private var inverse: Array<Array<Float?>> = arrayOf(arrayOfNulls<Float?>(2), arrayOfNulls<Float?>(2))
    private var adjoint: Array<Array<Float?>> = arrayOf(arrayOfNulls<Float?>(2), arrayOfNulls<Float?>(2))
    private var determinant: Float? = null
    private var inverseSet: Boolean = false
    init {
        matrix[0][0] = xf1
        matrix[0][1] = yf1
        matrix[1][0] = xf2
        matrix[1][1] = yf2
        adjoint[0][0] = yf2
        adjoint[0][1] = -1 * yf1
        adjoint[1][0] = -1 * xf2
        adjoint[1][1] = xf1
    }
    fun getDeteminant(): Float {
        if (determinant == null) {
            determinant = (xf1 * yf2) - (xf2 * yf1)
        }
        return determinant!!
    }

    fun getInverse(): Array<Array<Float?>> {
        if (inverseSet) {
            return inverse
        } else {
            val det = getDeteminant()
            // For [[2, 0], [0, 4]] the determinant is 8 and the inverse is [[0.5, 0], [0, 0.25]].
            // A zero determinant yields infinite or NaN entries from float division.
            inverse[0][0] = adjoint[0][0]!! / det
            inverse[0][1] = adjoint[0][1]!! / det
            inverse[1][0] = adjoint[1][0]!! / det
            inverse[1][1] = adjoint[1][1]!! / det
            return inverse
        }
    }

    fun multiply(other: Array<Array<Float?>>): Array<Array<Float?>> {
        var new = Array(2) { arrayOfNulls<Float>(2) }
        // Computes the row-major product this × other. Every entry of other must be non-null, or
        // !! throws.
        new[0][0] = (matrix[0][0]!! * other[0][0]!!) + (matrix[0][1]!! * other[1][0]!!)
        new[0][1] = (matrix[0][0]!! * other[0][1]!!) + (matrix[0][1]!! * other[1][1]!!)
        new[1][0] = (matrix[1][0]!! * other[0][0]!!) + (matrix[1][1]!! * other[1][0]!!)
        new[1][1] = (matrix[1][0]!! * other[0][1]!!) + (matrix[1][1]!! * other[1][1]!!)
        return new
    }

    fun flatten() : FloatArray {
        return floatArrayOf(xf1, yf1, xf2, yf2)
    }
}
