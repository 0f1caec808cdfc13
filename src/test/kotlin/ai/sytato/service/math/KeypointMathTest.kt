/*
 * Checks two pieces of keypoint geometry in isolation: the area of a ConvexHull, and a 2x2
 * PointJacobian's inverse.
 */
package ai.sytato.service.math

import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class KeypointMathTest {
    @Test
    fun hullAreaIgnoresInnerAndCollinearPoints() {
        // The square has side 2, so its area is 4; (1,0) lies on the bottom edge and (1,1) lies
        // inside, so neither may add area.
        val square = arrayOf(Point(0f, 0f), Point(2f, 0f), Point(1f, 0f), Point(2f, 2f), Point(0f, 2f), Point(1f, 1f))
        assertEquals(4f, ConvexHull(square).area(), 1e-5f)
    }

    @Test
    fun jacobianInverseTimesItselfIsIdentity() {
        // The determinant is 2·3 − 1·1 = 5, which is non-zero, so the inverse exists.
        val j = PointJacobian(2f, 1f, 1f, 3f)
        val product = j.multiply(j.getInverse())
        assertEquals(1f, product[0][0]!!, 1e-5f)
        assertEquals(0f, product[0][1]!!, 1e-5f)
        assertEquals(0f, product[1][0]!!, 1e-5f)
        assertEquals(1f, product[1][1]!!, 1e-5f)
    }
}
