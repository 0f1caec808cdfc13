/*
 * Draws a square crop frame over a video area and lets the user drag it with one finger or resize
 * it with a two-finger pinch. setVideoSize must run before setScreenSize, which computes the side
 * length and the centred corners and hands them to frame. Touch handling keeps the last finger
 * positions in startMove and startPoints, so each move event applies only the change since the
 * previous event. Drawing and touch both read and change the shared frame, and onDraw redraws from
 * it after each invalidate.
 */
package ai.sytato.video_trimmer_library.view

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.Point
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.View
import kotlin.math.abs
import kotlin.math.min

class VideoCropView : View {
    /**
     * Finger positions from the last pinch event; they stay null until initPoints runs, so a
     * two-finger gesture before setScreenSize throws on the !! reads.
     */
    val startPoints = Array<Point?>(2) { null }
    val startMove = Point()
    val frame = Frame()
    val HORIZONTAL_RESIZE = 0
    val VERTICAL_RESIZE = 1

    var resize = true
    var videoHeight: Int? = null
    var videoWidth: Int? = null
    var side_length: Int? = null
    var resizeDirection: Int = HORIZONTAL_RESIZE
    var move: Boolean = false
    var rotation: Boolean = false
    var paint: Paint? = null
    var canvas: Canvas? = null

    constructor(context: Context) : super(context) {
        paint = Paint()
        isFocusable = true
        canvas = Canvas()
    }

    constructor(context: Context, attrs: AttributeSet) : super(context, attrs) {
        paint = Paint()
        isFocusable = true
        canvas = Canvas()
    }

    constructor(context: Context, attrs: AttributeSet, defStyle: Int) : super(context, attrs, defStyle) {
        paint = Paint()
    }

    override fun onDraw(canvas: Canvas) {
        // Nothing is drawn until frame's fourth outer corner exists, which after initPoints hands
        // frame its corners.
        if (frame.outerRect[frame.RIGHT_BOTTOM] == null) return

        paint!!.isAntiAlias = true
        paint!!.isDither = true
        paint!!.strokeJoin = Paint.Join.ROUND
        paint!!.style = Paint.Style.STROKE

        // Draw order matters: the thick outline goes first, then the grid or circle, and the
        // translucent shade is filled last over them.
        paint!!.color = Color.parseColor("#FFFFFFFF")
        paint!!.strokeWidth = 10f
        canvas.drawPath(frame.framePath(), paint!!)

        paint!!.color = Color.parseColor("#AAFFFFFF")
        paint!!.strokeWidth = 2f
        if (resize) {
            canvas.drawPath(frame.gridPath(), paint!!)
        } else {
            // When resizing is off, a circle with a radius of one third of the frame side marks
            // the frame centre instead of the grid.
            canvas.drawCircle(frame.center.x.toFloat(), frame.center.y.toFloat(), frame.frameSide!!.toFloat() / 3, paint!!)
        }
        paint!!.style = Paint.Style.FILL

        paint!!.strokeWidth = 0f
        paint!!.color = Color.parseColor("#AA000000")
        canvas.drawPath(frame.shadePath(), paint!!)
    }

    override fun onTouchEvent(event: MotionEvent): Boolean {
        when (event.actionMasked) {
            MotionEvent.ACTION_DOWN -> {
                // A drag starts only if the first touch lands where frame.inCenter accepts it.
                move = frame.inCenter(event.x.toInt(), event.y.toInt())
                startMove.x = event.x.toInt()
                startMove.y = event.y.toInt()
            }
            MotionEvent.ACTION_UP -> {
                if (move) {
                    move = false
                }
            }
            MotionEvent.ACTION_MOVE -> {
                if (move) {
                    val dx = event.x.toInt() - startMove.x
                    val dy = event.y.toInt() - startMove.y
                    // Adds only the step since the last event: last point (100,100) and current
                    // (110,95) shift the centre by (10,-5).
                    frame.move(frame.center.x + dx, frame.center.y + dy)
                    startMove.x = event.x.toInt()
                    startMove.y = event.y.toInt()
                } else if (event.pointerCount >= 2) {
                    if (resize) {
                        if (resizeDirection == HORIZONTAL_RESIZE) {
                            val newFrameSide = abs(event.getX(0) - event.getX(1)).toInt()
                            val oldFrameSide = abs(startPoints[0]!!.x - startPoints[1]!!.x)
                            // The side grows by the change in finger spread along the locked axis:
                            // a spread of 200 becoming 260 adds 60.
                            frame.resize(frame.frameSide!! + (newFrameSide - oldFrameSide))
                        } else {
                            val newFrameSide = abs(event.getY(0) - event.getY(1)).toInt()
                            val oldFrameSide = abs(startPoints[0]!!.y - startPoints[1]!!.y)
                            frame.resize(frame.frameSide!! + (newFrameSide - oldFrameSide))
                        }
                    }
                    // Refreshing the stored points makes the next event measure from here, so
                    // growth is not counted twice.
                    startPoints[0]!!.x = event.getX(0).toInt()
                    startPoints[0]!!.y = event.getY(0).toInt()
                    startPoints[1]!!.x = event.getX(1).toInt()
                    startPoints[1]!!.y = event.getY(1).toInt()
                }
                invalidate()
            }
            MotionEvent.ACTION_POINTER_DOWN -> {
                if (event.pointerCount == 2) {
                    // The axis is fixed when the second finger lands: fingers 300 apart
                    // horizontally and 100 vertically choose horizontal resizing.
                    if (abs(event.getX(0) - event.getX(1)) > abs(event.getY(0) - event.getY(1))) {
                        resizeDirection = HORIZONTAL_RESIZE
                    } else {
                        resizeDirection = VERTICAL_RESIZE
                    }
                    startPoints[0]!!.x = event.getX(0).toInt()
                    startPoints[0]!!.y = event.getY(0).toInt()
                    startPoints[1]!!.x = event.getX(1).toInt()
                    startPoints[1]!!.y = event.getY(1).toInt()
                    move = false
                }
            }
        }
        // Returning true keeps the later events of the same gesture coming to this view.
        return true
    }

    fun setVideoSize(width: Int, height: Int) {
        videoHeight = height
        videoWidth = width
    }

    // The square crop frame takes 80% of the video's fitted size on screen.
    fun setScreenSize(width: Int, height: Int) {
        if (videoHeight!!.toFloat() / videoWidth!! >= height.toFloat() / width) {
            side_length = (min(videoWidth!!.toFloat() / videoHeight!! * height, height.toFloat()) * 0.8).toInt()
        } else {
            side_length = (min(videoHeight!!.toFloat() / videoWidth!! * width, width.toFloat()) * 0.8).toInt()
        }

        // initPoints needs side_length, so it must run after it is set.
        initPoints(width, height)
    }

    private fun initPoints(width: Int, height: Int) {
        startPoints[0] = Point()
        // -1 marks that no finger has been recorded yet.
        startPoints[0]!!.x = -1
        startPoints[0]!!.y = -1

        startPoints[1] = Point()
        startPoints[1]!!.x = -1
        startPoints[1]!!.y = -1

        startMove.x = -1
        startMove.y = -1

        val points = arrayOfNulls<Point>(4)

        points[frame.LEFT_TOP] = Point()
        // Centres the square: on a 1000×800 screen with side 400, the corners are (300,200),
        // (700,200), (300,600) and (700,600).
        points[frame.LEFT_TOP]!!.x = (width - side_length!!) / 2
        points[frame.LEFT_TOP]!!.y = (height - side_length!!) / 2

        points[frame.RIGHT_TOP] = Point()
        points[frame.RIGHT_TOP]!!.x = (width - side_length!!) / 2 + side_length!!
        points[frame.RIGHT_TOP]!!.y = (height - side_length!!) / 2

        points[frame.LEFT_BOTTOM] = Point()
        points[frame.LEFT_BOTTOM]!!.x = (width - side_length!!) / 2
        points[frame.LEFT_BOTTOM]!!.y = (height - side_length!!) / 2 + side_length!!

        points[frame.RIGHT_BOTTOM] = Point()
        points[frame.RIGHT_BOTTOM]!!.x = (width - side_length!!) / 2 + side_length!!
        points[frame.RIGHT_BOTTOM]!!.y = (height - side_length!!) / 2 + side_length!!

        frame.setPoints(points, width, height)

        invalidate()
    }
}
