/*
 * Device stand-in, test class path only: a Robolectric shadow of android.graphics.Movie, whose
 * native GIF decoder Robolectric 4.18.1 lacks (decodeStream gives null there). It decodes the GIF
 * with the JDK's ImageIO reader into composed frames and draws the frame for the set time.
 */
package ai.sytato.shadows

import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Movie
import android.graphics.Paint
import java.awt.image.BufferedImage
import java.io.ByteArrayInputStream
import java.io.IOException
import java.io.InputStream
import javax.imageio.ImageIO
import javax.imageio.metadata.IIOMetadataNode
import org.robolectric.annotation.Implementation
import org.robolectric.annotation.Implements
import org.robolectric.shadow.api.Shadow
import org.robolectric.util.ReflectionHelpers
import org.robolectric.util.ReflectionHelpers.ClassParameter

@Implements(Movie::class)
class ShadowGifMovie {
    private var frames = listOf<Bitmap>()
    /** Start time of each frame in ms; the last entry is the duration. */
    private var starts = listOf(0)
    private var current = 0

    @Implementation
    protected fun width() = frames[0].width

    @Implementation
    protected fun height() = frames[0].height

    /**
     * Always reports the movie as not opaque, whatever the GIF holds; android.graphics.Movie
     * reports whether the decoded movie is opaque.
     */
    @Implementation
    protected fun isOpaque() = false

    @Implementation
    protected fun duration() = starts.last()

    @Implementation
    protected fun setTime(relativeMilliseconds: Int): Boolean {
        current = maxOf(0, starts.indexOfLast { it <= relativeMilliseconds }.coerceAtMost(frames.size - 1))
        return true
    }

    @Implementation
    protected fun draw(canvas: Canvas, x: Float, y: Float, paint: Paint?) {
        canvas.drawBitmap(frames[current], x, y, paint)
    }

    @Implementation
    protected fun draw(canvas: Canvas, x: Float, y: Float) = draw(canvas, x, y, null)

    companion object {
        private var nextId = 1L

        /** Null, as on a device, when the stream holds no GIF it can read. */
        @JvmStatic
        @Implementation
        fun decodeStream(stream: InputStream?): Movie? {
            val bytes = stream?.readBytes() ?: return null
            if (bytes.size < 6 || String(bytes, 0, 3, Charsets.US_ASCII) != "GIF") return null
            val reader = ImageIO.getImageReadersByFormatName("gif").next()
            val frames = mutableListOf<Bitmap>()
            val starts = mutableListOf(0)
            try {
                reader.input = ImageIO.createImageInputStream(ByteArrayInputStream(bytes))
                val screen = node(reader.streamMetadata.getAsTree("javax_imageio_gif_stream_1.0") as IIOMetadataNode, "LogicalScreenDescriptor")
                val width = screen?.getAttribute("logicalScreenWidth")?.toIntOrNull() ?: reader.getWidth(0)
                val height = screen?.getAttribute("logicalScreenHeight")?.toIntOrNull() ?: reader.getHeight(0)
                val canvas = BufferedImage(width, height, BufferedImage.TYPE_INT_ARGB)
                val graphics = canvas.createGraphics()
                for (i in 0 until reader.getNumImages(true)) {
                    val tree = reader.getImageMetadata(i).getAsTree("javax_imageio_gif_image_1.0") as IIOMetadataNode
                    val descriptor = node(tree, "ImageDescriptor")!!
                    val control = node(tree, "GraphicControlExtension")
                    val left = descriptor.getAttribute("imageLeftPosition").toInt()
                    val top = descriptor.getAttribute("imageTopPosition").toInt()
                    val image = reader.read(i)
                    graphics.drawImage(image, left, top, null)
                    val pixels = canvas.getRGB(0, 0, width, height, null, 0, width)
                    frames.add(Bitmap.createBitmap(pixels, width, height, Bitmap.Config.ARGB_8888))
                    starts.add(starts.last() + (control?.getAttribute("delayTime")?.toIntOrNull() ?: 0) * 10)
                    // Only the restoreToBackgroundColor disposal is acted on; a frame marked
                    // restoreToPrevious stays composed under the next frame, whereas the device's
                    // GIF decoder puts back the image that was there before that frame.
                    if (control?.getAttribute("disposalMethod") == "restoreToBackgroundColor") {
                        graphics.background = java.awt.Color(0, 0, 0, 0)
                        graphics.clearRect(left, top, image.width, image.height)
                    }
                }
                graphics.dispose()
            } catch (e: IOException) {
                return null
            } finally {
                reader.dispose()
            }
            if (frames.isEmpty()) return null
            val movie = ReflectionHelpers.callConstructor(Movie::class.java, ClassParameter.from(Long::class.javaPrimitiveType, nextId++))
            val shadow = Shadow.extract<ShadowGifMovie>(movie)
            shadow.frames = frames
            shadow.starts = starts
            return movie
        }

        private fun node(root: IIOMetadataNode, name: String): IIOMetadataNode? =
            root.getElementsByTagName(name).let { if (it.length > 0) it.item(0) as IIOMetadataNode else null }
    }
}
