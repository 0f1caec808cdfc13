/*
 * Device stand-in, test class path only: a Robolectric shadow of MediaMetadataRetriever (which
 * gives no frames under Robolectric) that reads MP4 files with the pure-Java jcodec decoder and
 * returns their real frames and metadata. Only the members the app calls.
 */
package ai.sytato.shadows

import android.content.Context
import android.graphics.Bitmap
import android.media.MediaMetadataRetriever
import android.net.Uri
import java.io.File
import java.nio.ByteBuffer
import org.jcodec.api.FrameGrab
import org.jcodec.common.DemuxerTrackMeta
import org.jcodec.common.io.ByteBufferSeekableByteChannel
import org.jcodec.common.model.ColorSpace
import org.jcodec.common.model.Picture
import org.jcodec.scale.ColorUtil
import org.robolectric.annotation.Implementation
import org.robolectric.annotation.Implements

@Implements(MediaMetadataRetriever::class)
class ShadowVideoRetriever {
    private var grab: FrameGrab? = null

    /** Reads the whole file (or content) and parses it; like the device, throws when it can't. */
    @Implementation
    protected fun setDataSource(context: Context, uri: Uri) {
        try {
            val bytes = if (uri.scheme == null || uri.scheme == "file") File(uri.path!!).readBytes()
            else context.contentResolver.openInputStream(uri)!!.use { it.readBytes() }
            grab = FrameGrab.createFrameGrab(ByteBufferSeekableByteChannel.readFromByteBuffer(ByteBuffer.wrap(bytes)))
        } catch (e: Exception) {
            throw IllegalArgumentException("setDataSource failed: $uri", e)
        }
    }

    @Implementation
    protected fun extractMetadata(keyCode: Int): String? {
        val meta = (grab ?: throw IllegalStateException("No data source")).videoTrack.meta
        return when (keyCode) {
            MediaMetadataRetriever.METADATA_KEY_DURATION -> (meta.totalDuration * 1000).toLong().toString()
            MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH -> meta.videoCodecMeta.size.width.toString()
            MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT -> meta.videoCodecMeta.size.height.toString()
            MediaMetadataRetriever.METADATA_KEY_VIDEO_ROTATION -> when (meta.orientation) {
                DemuxerTrackMeta.Orientation.D_90 -> "90"
                DemuxerTrackMeta.Orientation.D_180 -> "180"
                DemuxerTrackMeta.Orientation.D_270 -> "270"
                else -> "0"
            }
            else -> null
        }
    }

    @Implementation
    protected fun getFrameAtTime(): Bitmap? = getFrameAtTime(-1, MediaMetadataRetriever.OPTION_CLOSEST_SYNC)

    /** A negative time means any frame (the first); OPTION_CLOSEST decodes up to the exact time. */
    @Implementation
    protected fun getFrameAtTime(timeUs: Long, option: Int): Bitmap? {
        val grab = grab ?: throw IllegalStateException("No data source")
        return try {
            val seconds = maxOf(timeUs, 0L) / 1e6
            if (option == MediaMetadataRetriever.OPTION_CLOSEST) grab.seekToSecondPrecise(seconds)
            else grab.seekToSecondSloppy(seconds)
            toBitmap(grab.nativeFrame?.cropped() ?: return null)
        } catch (e: Exception) {
            null
        }
    }

    @Implementation
    protected fun release() {
        grab = null
    }

    private fun toBitmap(frame: Picture): Bitmap {
        val rgb = Picture.create(frame.width, frame.height, ColorSpace.RGB)
        ColorUtil.getTransform(frame.color, ColorSpace.RGB).transform(frame, rgb)
        val data = rgb.getPlaneData(0)
        val pixels = IntArray(frame.width * frame.height) {
            // jcodec keeps samples as value - 128
            val r = data[it * 3] + 128
            val g = data[it * 3 + 1] + 128
            val b = data[it * 3 + 2] + 128
            (0xff shl 24) or (r shl 16) or (g shl 8) or b
        }
        return Bitmap.createBitmap(pixels, frame.width, frame.height, Bitmap.Config.ARGB_8888)
    }
}
