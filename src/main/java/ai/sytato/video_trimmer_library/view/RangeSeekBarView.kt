/*
 * Two thumbs laid over the TimeLineView that pick the start and the end of the trim, as percents
 * of the video's length. A touch takes the nearer thumb and drags it; the thumbs never pass each
 * other and always stay two thumb widths apart. Every move reports the range to listener. The
 * parts of the strip outside the range are shaded.
 */
package ai.sytato.video_trimmer_library.view

import ai.sytato.R
import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.View
import kotlin.math.abs

class RangeSeekBarView : View {
    /**
     * Receives the start and end percents after each move of a thumb.
     */
    var listener: ((startPct: Float, endPct: Float) -> Unit)? = null

    var startPct = 0f
        private set
    var endPct = 100f
        private set

    /**
     * -1 while no thumb is dragged, else 0 for the start thumb and 1 for the end thumb.
     */
    private var activeThumb = -1
    private val thumbWidth = 12 * resources.displayMetrics.density
    private val shadePaint = Paint()
    private val thumbPaint = Paint()

    constructor(context: Context) : super(context)

    constructor(context: Context, attrs: AttributeSet) : super(context, attrs)

    constructor(context: Context, attrs: AttributeSet, defStyle: Int) : super(context, attrs, defStyle)

    init {
        shadePaint.color = Color.parseColor("#AA000000")
        thumbPaint.color = resources.getColor(R.color.pink, null)
        thumbPaint.strokeWidth = 6f
    }

    private fun position(pct: Float) = pct / 100 * width

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        val start = position(startPct)
        val end = position(endPct)
        val bottom = height.toFloat()
        canvas.drawRect(0f, 0f, start, bottom, shadePaint)
        canvas.drawRect(end, 0f, width.toFloat(), bottom, shadePaint)
        // The start thumb lies inside the range to the right of its position, the end thumb to
        // the left of its own, joined by a line along the top and the bottom.
        canvas.drawRect(start, 0f, start + thumbWidth, bottom, thumbPaint)
        canvas.drawRect(end - thumbWidth, 0f, end, bottom, thumbPaint)
        canvas.drawLine(start, 0f, end, 0f, thumbPaint)
        canvas.drawLine(start, bottom, end, bottom, thumbPaint)
    }

    override fun onTouchEvent(event: MotionEvent): Boolean {
        when (event.actionMasked) {
            MotionEvent.ACTION_DOWN -> {
                // A touch halfway between the thumbs takes the start thumb.
                activeThumb = if (abs(event.x - position(startPct)) <= abs(event.x - position(endPct))) 0 else 1
                parent?.requestDisallowInterceptTouchEvent(true)
            }
            MotionEvent.ACTION_MOVE -> {
                if (activeThumb < 0 || width == 0) return true
                val pct = (event.x / width * 100).coerceIn(0f, 100f)
                // Example: on a 1000-pixel bar with 12-pixel thumbs the gap is 2.4 percent, so
                // with the end at 50 the start stops at 47.6.
                val gap = 2 * thumbWidth / width * 100
                if (activeThumb == 0) {
                    startPct = pct.coerceAtMost(endPct - gap).coerceAtLeast(0f)
                } else {
                    endPct = pct.coerceAtLeast(startPct + gap).coerceAtMost(100f)
                }
                invalidate()
                listener?.invoke(startPct, endPct)
            }
            MotionEvent.ACTION_UP, MotionEvent.ACTION_CANCEL -> activeThumb = -1
        }
        return true
    }
}
