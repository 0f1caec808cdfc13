/*
 * Shows a strip of frames taken from a video across its length, under the RangeSeekBarView.
 * setVideo names the video; once the view has a size, a background thread takes one square frame
 * per view height of width through MediaMetadataRetriever.getFrameAtTime, at even steps of the
 * duration, and the strip is drawn when they are all in.
 */
package ai.sytato.video_trimmer_library.view

import android.content.Context
import android.graphics.Bitmap
import android.graphics.Canvas
import android.media.MediaMetadataRetriever
import android.net.Uri
import android.util.AttributeSet
import android.view.View
import kotlin.math.ceil
import kotlin.math.min

class TimeLineView : View {
    private var videoUri: Uri? = null

    /**
     * The frames from left to right; empty until the extraction has finished.
     */
    var frames: List<Bitmap> = emptyList()
        private set

    constructor(context: Context) : super(context)

    constructor(context: Context, attrs: AttributeSet) : super(context, attrs)

    constructor(context: Context, attrs: AttributeSet, defStyle: Int) : super(context, attrs, defStyle)

    fun setVideo(uri: Uri) {
        videoUri = uri
        if (width > 0 && height > 0) loadFrames(width, height)
    }

    override fun onSizeChanged(w: Int, h: Int, oldw: Int, oldh: Int) {
        super.onSizeChanged(w, h, oldw, oldh)
        if (videoUri != null && w > 0 && h > 0) loadFrames(w, h)
    }

    /**
     * A 1000 by 100 strip takes ten frames, at 0, 1/10, ... 9/10 of the duration, each cut to its
     * centre square and scaled to 100 by 100.
     */
    private fun loadFrames(viewWidth: Int, viewHeight: Int) {
        val uri = videoUri!!
        object : Thread() {
            override fun run() {
                val list = ArrayList<Bitmap>()
                val retriever = MediaMetadataRetriever()
                try {
                    retriever.setDataSource(context, uri)
                    val durationUs = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION)!!.toLong() * 1000
                    val count = ceil(viewWidth.toFloat() / viewHeight).toInt()
                    for (i in 0 until count) {
                        val frame = retriever.getFrameAtTime(durationUs * i / count, MediaMetadataRetriever.OPTION_CLOSEST_SYNC) ?: continue
                        val side = min(frame.width, frame.height)
                        val square = Bitmap.createBitmap(frame, (frame.width - side) / 2, (frame.height - side) / 2, side, side)
                        list.add(Bitmap.createScaledBitmap(square, viewHeight, viewHeight, true))
                    }
                } catch (e: Exception) {
                    // an unreadable video leaves the strip empty
                } finally {
                    retriever.release()
                }
                post {
                    frames = list
                    invalidate()
                }
            }
        }.start()
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        frames.forEachIndexed { i, frame ->
            canvas.drawBitmap(frame, (i * height).toFloat(), 0f, null)
        }
    }
}
