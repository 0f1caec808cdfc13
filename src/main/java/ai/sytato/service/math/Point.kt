package ai.sytato.service.math

/** A keypoint; sorts by x, then y, as ConvexHull's monotone-chain scan needs. */
data class Point(val x: Float, val y: Float) : Comparable<Point> {
    override fun compareTo(other: Point): Int = compareValuesBy(this, other, Point::x, Point::y)
}
