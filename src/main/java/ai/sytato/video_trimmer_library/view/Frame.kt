/*
 * Keeps a square crop frame inside a video of known pixel size and builds Android Path shapes for
 * drawing it. setPoints must be called first: it stores the four outer corners in index order
 * left-top, right-top, left-bottom, right-bottom, derives the inner grid square a third in from
 * each side, and fills side length and center. Before that, the nullable fields make every other
 * method throw on its !! checks. move and resize then rewrite the same corner Point objects in
 * place, and they reject any change that would push an edge outside 0..vid_width or 0..vid_height.
 * gridPath, framePath and shadePath read those corners for drawing, and centerPct and widthPct
 * report the frame as fractions of the video size.
 */
package ai.sytato.video_trimmer_library.view

import ai.sytato.video_trimmer_library.utils.CenterPoint
import android.graphics.Path
import android.graphics.Point

class Frame {

    /**
     * Side length in pixels, taken from the top edge's width; the frame is treated as square, so
     * the same value also serves as its height.
     */
    var frameSide: Int? = null
    /**
     * A third of the side, using integer division: a 300-pixel side gives 100, and a 301-pixel
     * side also gives 100.
     */
    var third: Int? = null

    // These are the coordinates of the physical frame in the canvas
    val outerRect = arrayOfNulls<Point>(4)
    /**
     * Corners of the middle cell of the 3 by 3 grid; its edges are where gridPath draws its lines.
     */
    val innerRect = arrayOfNulls<Point>(4)
    /**
     * Recomputed by setFrameMeta and held fixed by resize, which grows or shrinks the frame around
     * it.
     */
    val center = Point()

    /**
     * Pixel bounds that move and resize keep the frame inside; also the divisors for centerPct and
     * widthPct.
     */
    var vid_width : Int? = null
    var vid_height : Int? = null

    // Indexes for convenience for the four corners
    val LEFT_TOP: Int = 0
    val RIGHT_TOP: Int = 1
    val LEFT_BOTTOM: Int = 2
    val RIGHT_BOTTOM: Int = 3

    /**
     * Set frame side length and center from the outer rect
     */
    private fun setFrameMeta() {
        // Length of a side of the frame
        frameSide = outerRect[RIGHT_TOP]!!.x - outerRect[LEFT_TOP]!!.x

        // The y coordinate also uses the horizontal side, so the center is correct only while the
        // frame is square; integer division places an odd side's center half a pixel toward the
        // top-left.
        center.x = outerRect[LEFT_TOP]!!.x + frameSide!! / 2
        center.y = outerRect[LEFT_TOP]!!.y + frameSide!! / 2
    }

    /**
     * These correspond to input coords, which are the corners
     * of a frame on the image
     */
    fun setPoints(points: Array<Point?>, vidWidth : Int, vidHeight: Int) {
        // Get the size of the side of the outer rect, divide by 3
        val side = points[RIGHT_TOP]!!.x - points[LEFT_TOP]!!.x
        // Example: corners at x 0 and 300 give third 100, so the inner square spans 100..200. The
        // outer corners stored below are the caller's own Point objects, not copies, so later move
        // and resize calls change them in the caller's array as well.
        third = side /3

        vid_width = vidWidth
        vid_height = vidHeight

        // Top Left corner
        outerRect[LEFT_TOP] = points[LEFT_TOP]
        // Top right corner
        outerRect[RIGHT_TOP] = points[RIGHT_TOP]
        // Bottom Left corner
        outerRect[LEFT_BOTTOM] = points[LEFT_BOTTOM]
        // Bottom Right corner
        outerRect[RIGHT_BOTTOM] = points[RIGHT_BOTTOM]

        // Top Left corner
        innerRect[LEFT_TOP] = Point()
        // Top right corner
        innerRect[RIGHT_TOP] = Point()
        // Bottom Left corner
        innerRect[LEFT_BOTTOM] = Point()
        // Bottom Right corner
        innerRect[RIGHT_BOTTOM] = Point()


        // Calculate coords for the inner square that will make the grid
        // Top left corner of the grid
        innerRect[LEFT_TOP]!!.x = outerRect[LEFT_TOP]!!.x + third!!
        innerRect[LEFT_TOP]!!.y = outerRect[LEFT_TOP]!!.y + third!!
        // Top right corner of grid
        innerRect[RIGHT_TOP]!!.x = outerRect[RIGHT_TOP]!!.x - third!!
        innerRect[RIGHT_TOP]!!.y = outerRect[RIGHT_TOP]!!.y + third!!
        // Bottom left corner of the grid
        innerRect[LEFT_BOTTOM]!!.x = outerRect[LEFT_BOTTOM]!!.x + third!!
        innerRect[LEFT_BOTTOM]!!.y = outerRect[LEFT_BOTTOM]!!.y - third!!
        // Bottom right corner of the grid
        innerRect[RIGHT_BOTTOM]!!.x = outerRect[RIGHT_BOTTOM]!!.x - third!!
        innerRect[RIGHT_BOTTOM]!!.y = outerRect[RIGHT_BOTTOM]!!.y - third!!


        // Runs after outerRect is filled, because it reads the new top corners.
        setFrameMeta()
    }

    /**
     * Return a path object for the frame grid
     */
    fun gridPath(): Path {
        // Two horizontal and two vertical lines cross the full outer square through the inner
        // square's edges, splitting the frame into a 3 by 3 grid; each line starts with its own
        // moveTo, so the segments are not joined.
        val gridPath = Path()
        // Horizontal lines
        gridPath.moveTo(outerRect[LEFT_TOP]!!.x.toFloat(), innerRect[LEFT_TOP]!!.y.toFloat())
        gridPath.lineTo(outerRect[RIGHT_TOP]!!.x.toFloat(), innerRect[LEFT_TOP]!!.y.toFloat())

        gridPath.moveTo(outerRect[LEFT_TOP]!!.x.toFloat(), innerRect[LEFT_BOTTOM]!!.y.toFloat())
        gridPath.lineTo(outerRect[RIGHT_TOP]!!.x.toFloat(), innerRect[LEFT_BOTTOM]!!.y.toFloat())

        // Vertical lines
        gridPath.moveTo(innerRect[LEFT_TOP]!!.x.toFloat(), outerRect[LEFT_TOP]!!.y.toFloat())
        gridPath.lineTo(innerRect[LEFT_TOP]!!.x.toFloat(), outerRect[LEFT_BOTTOM]!!.y.toFloat())

        gridPath.moveTo(innerRect[RIGHT_TOP]!!.x.toFloat(), outerRect[LEFT_TOP]!!.y.toFloat())
        gridPath.lineTo(innerRect[RIGHT_TOP]!!.x.toFloat(), outerRect[LEFT_BOTTOM]!!.y.toFloat())

        return gridPath

    }

    /**
    * Return path object for the frame,
    * so can be colored for overlays on top of photo
    */
    fun framePath(): Path {
        val outline = Path()
        outline.moveTo(outerRect[LEFT_TOP]!!.x.toFloat(), outerRect[LEFT_TOP]!!.y.toFloat())
        outline.lineTo(outerRect[RIGHT_TOP]!!.x.toFloat(), outerRect[RIGHT_TOP]!!.y.toFloat())
        outline.lineTo(outerRect[RIGHT_BOTTOM]!!.x.toFloat(), outerRect[RIGHT_BOTTOM]!!.y.toFloat())
        outline.lineTo(outerRect[LEFT_BOTTOM]!!.x.toFloat(), outerRect[LEFT_BOTTOM]!!.y.toFloat())
        outline.lineTo(outerRect[LEFT_TOP]!!.x.toFloat(), outerRect[LEFT_TOP]!!.y.toFloat())

        return outline

    }


    fun inCenter(touchX:Int, touchY:Int) : Boolean {

        // Outer rect left and right x
        val left = outerRect[LEFT_TOP]!!.x
        val right = outerRect[RIGHT_TOP]!!.x

        // Half-open test against the outer square: with left 100 and right 400, x 100 counts and x
        // 400 does not. The inner grid square plays no part.
        return (left <= touchX) && (right > touchX) &&
                (outerRect[LEFT_TOP]!!.y <= touchY) && (outerRect[LEFT_BOTTOM]!!.y > touchY)
    }


    fun move(newX:Int, newY:Int) {
        // newX and newY are the requested center. A move that would put any edge past the video
        // bounds is dropped entirely rather than clamped, so the frame stays where it was.
        // Example: with half 150 and vid_width 1080, newX 1000 is rejected because 1150 > 1080,
        // while newX 930 lands exactly on the edge and is accepted.
        val half = frameSide!! /2

        // Stay in bounds of the video
        if ((newX + half) > vid_width!!) {
           return
        }

        if ((newX - half) < 0) {
            return
        }

        if ((newY + half) > vid_height!!) {
            return
        }

        if ((newY - half) < 0) {
            return
        }


        // Corners are rebuilt from the center and half, so an odd side loses a pixel: side 301
        // gives half 150 and becomes 300 once setFrameMeta runs.
        outerRect[LEFT_TOP]!!.x = (newX - half)
        outerRect[LEFT_TOP]!!.y = (newY - half)

        outerRect[RIGHT_TOP]!!.x = (newX + half)
        outerRect[RIGHT_TOP]!!.y = (newY - half)

        outerRect[LEFT_BOTTOM]!!.x = (newX - half)
        outerRect[LEFT_BOTTOM]!!.y = (newY + half)


        outerRect[RIGHT_BOTTOM]!!.x = (newX + half)
        outerRect[RIGHT_BOTTOM]!!.y = (newY + half)



        // Set grid for inner rectangle
        // Top left corner of the grid
        innerRect[LEFT_TOP]!!.x = (newX - third!!/2)
        innerRect[LEFT_TOP]!!.y = (newY - third!!/2)
        // Top right corner of grid
        innerRect[RIGHT_TOP]!!.x = (newX + (third!!/2))
        innerRect[RIGHT_TOP]!!.y = (newY - third!!/2)
        // Bottom left corner of the grid
        innerRect[LEFT_BOTTOM]!!.x = (newX - third!!/2)
        innerRect[LEFT_BOTTOM]!!.y = (newY + (third!!/2))
        // Bottom right corner of the grid
        innerRect[RIGHT_BOTTOM]!!.x = (newX + third!!/2)
        innerRect[RIGHT_BOTTOM]!!.y = (newY + third!!/2)

        // Recomputes frameSide and center from the moved corners; third keeps its earlier value.
        setFrameMeta()
    }

    /**
     * Return a path object to be used to shade the portion of the image outside the frame
     */
    fun  shadePath(): Path {

        val backDrop = Path()

        backDrop.moveTo((0F), (0F))
        backDrop.lineTo((vid_width!!.toFloat()), (0F))
        backDrop.lineTo((vid_width!!.toFloat()), (vid_height!!.toFloat()))
        backDrop.lineTo((0F), (vid_height!!.toFloat()))
        backDrop.lineTo((0F), (0F))

        // Both rectangles run the same way round, so under the default winding rule the frame area
        // would be filled too. The even-odd rule set below leaves points inside both rectangles
        // unfilled, which cuts the frame out of the shade.
        backDrop.moveTo((outerRect[LEFT_TOP]!!.x.toFloat()), (outerRect[LEFT_TOP]!!.y.toFloat()))
        backDrop.lineTo(
            (outerRect[RIGHT_TOP]!!.x.toFloat()),
            (outerRect[RIGHT_TOP]!!.y.toFloat())
        )
        backDrop.lineTo(
            (outerRect[RIGHT_BOTTOM]!!.x.toFloat()),
            (outerRect[RIGHT_BOTTOM]!!.y.toFloat())
        )
        backDrop.lineTo(
            (outerRect[LEFT_BOTTOM]!!.x.toFloat()),
            (outerRect[LEFT_BOTTOM]!!.y.toFloat())
        )
        backDrop.lineTo(
            (outerRect[LEFT_TOP]!!.x.toFloat()),
            (outerRect[LEFT_TOP]!!.y.toFloat())
        )

        // Won't count overlapping lines, will close area to create the inner portion
        backDrop.fillType = Path.FillType.EVEN_ODD

        return backDrop
    }

    /**
     * Change Frame Size
     */
    fun  resize(newEdge: Int) {
        // Length should be from the same center point

        val half: Int = newEdge / 2

        // The same all-or-nothing bounds check as move applies here. Example: with center (540,
        // 960) in a 1080 by 1920 video, newEdge 1080 is accepted because the edges fall exactly on
        // 0 and 1080, but 1082 is rejected because 540 + 541 > 1080.
        if ((center.x + half ) > vid_width!!) {
            return
        }

        if ((center.x - half) < 0) {
            return
        }

        if ((center.y + half) > vid_height!!) {
            return
        }

        if ((center.y - half) < 0) {
            return
        }

        // setFrameMeta is not called here: the center is unchanged and frameSide is set directly.
        frameSide = newEdge
        third = newEdge /3

        outerRect[LEFT_TOP]!!.x = center.x - half
        outerRect[LEFT_TOP]!!.y = center.y - half

        outerRect[RIGHT_TOP]!!.x = center.x + half
        outerRect[RIGHT_TOP]!!.y = center.y - half

        outerRect[LEFT_BOTTOM]!!.x = center.x - half
        outerRect[LEFT_BOTTOM]!!.y = center.y + half


        outerRect[RIGHT_BOTTOM]!!.x = center.x + half
        outerRect[RIGHT_BOTTOM]!!.y = center.y + half



        // Set grid for inner rectangle
        // Top left corner of the grid
        innerRect[LEFT_TOP]!!.x = (center.x - third!! / 2)
        innerRect[LEFT_TOP]!!.y = (center.y - third!! / 2)
        // Top right corner of grid
        innerRect[RIGHT_TOP]!!.x = (center.x + (third!! / 2))
        innerRect[RIGHT_TOP]!!.y = (center.y - third!! / 2)
        // Bottom left corner of the grid
        innerRect[LEFT_BOTTOM]!!.x = (center.x - third!! / 2)
        innerRect[LEFT_BOTTOM]!!.y = (center.y + (third!! / 2))
        // Bottom right corner of the grid
        innerRect[RIGHT_BOTTOM]!!.x = (center.x + third!! / 2)
        innerRect[RIGHT_BOTTOM]!!.y = (center.y + third!! / 2)
    }

    /**
     * Return the frame center as a fraction of the video width and height
     */
    fun centerPct() : CenterPoint {
       val centerPct = CenterPoint()
       // Example: center (540, 480) in a 1080 by 1920 video gives x 0.5 and y 1 - 0.25 = 0.75. A
       // zero width or height yields Infinity or NaN rather than an exception, because the
       // division is on floats.
       centerPct.x = (center.x.toFloat()/vid_width!!.toFloat())
       // Flip y so it is measured from the bottom
       centerPct.y = 1 - (center.y.toFloat()/vid_height!!.toFloat())
       return centerPct
    }

    fun widthPct() : Float {
        // Uses only the width: side 540 in a 1080-wide video gives 0.5 whatever the height.
        return (frameSide!!.toFloat()/vid_width!!.toFloat())
    }

}
