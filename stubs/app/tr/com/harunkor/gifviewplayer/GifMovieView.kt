/*
 * Stand-in for the GifViewPlayer library's view (not served here): plays a GIF resource through
 * android.graphics.Movie, scaled to fit the view and centred, looping until paused.
 */
package tr.com.harunkor.gifviewplayer

import android.content.Context
import android.graphics.Canvas
import android.graphics.Movie
import android.os.SystemClock
import android.util.AttributeSet
import android.view.View
import kotlin.math.min

class GifMovieView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyle: Int = 0
) : View(context, attrs, defStyle) {
    private var movieStart = 0L
    private var currentAnimationTime = 0
    private var paused = false

    /** Read and assigned as a property; setMovie(..) is the library's Java-style setter. */
    var movie: Movie? = null
        @JvmName("assignMovie") set(value) {
            field = value
            requestLayout()
            invalidate()
        }

    init {
        // Movie draws only into software canvases.
        setLayerType(LAYER_TYPE_SOFTWARE, null)
    }

    fun setMovieResource(movieResourceId: Int) {
        setMovie(resources.openRawResource(movieResourceId).use { Movie.decodeStream(it) })
    }

    fun setMovie(movie: Movie?) {
        this.movie = movie
    }

    fun setPaused(paused: Boolean) {
        this.paused = paused
        // Resuming goes on from the frame shown when it was paused.
        if (!paused) movieStart = SystemClock.uptimeMillis() - currentAnimationTime
        invalidate()
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        val movie = movie ?: return super.onMeasure(widthMeasureSpec, heightMeasureSpec)
        setMeasuredDimension(resolveSize(movie.width(), widthMeasureSpec), resolveSize(movie.height(), heightMeasureSpec))
    }

    override fun onDraw(canvas: Canvas) {
        val movie = movie ?: return
        if (!paused) {
            val now = SystemClock.uptimeMillis()
            if (movieStart == 0L) movieStart = now
            val duration = movie.duration().takeIf { it > 0 } ?: DEFAULT_MOVIE_DURATION
            currentAnimationTime = ((now - movieStart) % duration).toInt()
        }
        movie.setTime(currentAnimationTime)
        val scale = min(width.toFloat() / movie.width(), height.toFloat() / movie.height())
        canvas.save()
        canvas.scale(scale, scale)
        movie.draw(canvas, (width / scale - movie.width()) / 2f, (height / scale - movie.height()) / 2f)
        canvas.restore()
        if (!paused) postInvalidateOnAnimation()
    }

    companion object {
        private const val DEFAULT_MOVIE_DURATION = 1000
    }
}
