/*
 * Builds the convex hull of a point set by a monotone-chain scan and measures the area it
 * encloses. The constructor sorts a copy of the input and sweeps it forward, then backward, into
 * one shared list that area() reads as a closed polygon.
 */
package ai.sytato.service.math

import kotlin.math.abs

class ConvexHull(points: Array<Point>) {
    private val hullPoints: MutableList<Point> = mutableListOf()
    /**
     * True only for a strict left turn a→b→c, so collinear points are popped and kept off the
     * hull.
     */
    private fun ccw(a: Point, b: Point, c: Point): Boolean {
        return (b.x - a.x) * (c.y - a.y) > (b.y - a.y) * (c.x - a.x)
    }
    init {
        if (points.isNotEmpty()) {
            var ps = points.copyOf()
            ps.sort()
            for (p in ps) {
                while(hullPoints.size >= 2) {
                    if (ccw(hullPoints[hullPoints.size - 2], hullPoints.last(), p)) break;
                    else hullPoints.removeAt(hullPoints.size - 1)
                }
                hullPoints.add(p)
            }
            // The backward pass may pop only down to this size, so the lower chain's last point is
            // never removed.
            val end = hullPoints.size + 1
            for (i in (ps.size - 2) downTo 0) {
                val p = ps[i]
                while (hullPoints.size >= end) {
                    if (ccw(hullPoints[hullPoints.size - 2], hullPoints.last(), p)) break;
                    else hullPoints.removeAt(hullPoints.size - 1);
                }
                hullPoints.add(p);
            }
            hullPoints.removeAt(hullPoints.size - 1)
        }
    }
    fun area() : Float  {
        var area = 0.0
        val n = hullPoints.size - 1
        for (i in 0 until n)
            area += (hullPoints[i].x * hullPoints[i + 1].y - hullPoints[i + 1].x * hullPoints[i].y)
        area = area + hullPoints[n].x * hullPoints[0].y - hullPoints[0].x * hullPoints[n].y
        area /= 2.0
        return abs(area).toFloat()
    }
}
