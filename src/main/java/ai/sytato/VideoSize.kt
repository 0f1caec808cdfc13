/*
 * The frame size SytaToProcessor encodes at. Every frame goes through the models, which take
 * 256x256 images (bitmapToTensor), so the output is 256x256 whatever the input size; the input
 * is drawn scaled onto it.
 */
package ai.sytato

import android.media.MediaCodec
import android.util.Size

private const val MODEL_FRAME_SIZE = 256

fun getSupportedVideoSize(codec: MediaCodec, mime: String, size: Size): Size {
    val capabilities = codec.codecInfo.getCapabilitiesForType(mime).videoCapabilities
    if (capabilities.isSizeSupported(MODEL_FRAME_SIZE, MODEL_FRAME_SIZE))
        return Size(MODEL_FRAME_SIZE, MODEL_FRAME_SIZE)
    throw IllegalArgumentException("The $mime encoder can't encode ${MODEL_FRAME_SIZE}x$MODEL_FRAME_SIZE frames for the ${size.width}x${size.height} input")
}
