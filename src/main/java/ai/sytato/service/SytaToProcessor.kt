/*
 * Turns an input video and one still image into a new MP4 whose frames come from two PyTorch
 * models: a keypoint detector run on every decoded frame, and a generator that redraws the still
 * image to follow those keypoints. process() registers for cancel broadcasts, then initProcessor()
 * builds the chain extractor → decoder → SurfaceTexture → EGL surface → encoder → muxer and loads
 * the models. The pump loop moves every frame through that chain, with a GL readback and model
 * pass in the middle. releaseConverter() always tears the chain down afterwards. Progress, preview
 * images, completion and cancel are reported as local broadcasts, and a cancel sets
 * serviceStopped, which both pump loops poll.
 */
package ai.sytato.service

import ai.sytato.getSupportedVideoSize
import ai.sytato.service.math.ConvexHull
import ai.sytato.service.math.PointJacobian
import ai.sytato.service.math.addPoints
import ai.sytato.service.math.bitmapToTensor
import ai.sytato.service.math.flip
import ai.sytato.service.math.jacobiansToTensor
import ai.sytato.service.math.pointsArrayToTensor
import ai.sytato.service.math.scalePoints
import ai.sytato.service.math.subtractPoints
import ai.sytato.service.math.tensorDataToBitmap
import ai.sytato.service.math.unpackJacobianTensor
import ai.sytato.service.math.unpackPointTensor
import android.content.BroadcastReceiver
import android.content.ContentValues
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Canvas
import android.graphics.Matrix
import android.graphics.SurfaceTexture
import android.media.MediaCodec
import android.media.MediaCodecInfo
import android.media.MediaExtractor
import android.media.MediaFormat
import android.media.MediaMuxer
import android.net.Uri
import android.opengl.EGL14
import android.opengl.EGLConfig
import android.opengl.EGLContext
import android.opengl.EGLDisplay
import android.opengl.EGLExt
import android.opengl.EGLSurface
import android.opengl.GLES20
import android.opengl.GLUtils
import android.os.Handler
import android.os.HandlerThread
import android.provider.MediaStore
import android.util.Size
import android.view.Surface
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import com.flurry.android.FlurryAgent
import java.io.File
import java.io.FileOutputStream
import java.io.IOException
import java.nio.ByteBuffer
import java.nio.ByteOrder
import java.security.InvalidParameterException
import java.util.Date
import kotlin.math.round
import kotlin.math.sqrt
import org.pytorch.IValue
import org.pytorch.Module
import org.pytorch.Tensor

/**
 * The pipeline objects live in nullable fields that initProcessor() fills and releaseConverter()
 * clears, so the pump loop's !! accesses hold only between those two calls.
 */
class SytaToProcessor  {

    /**
     * Extras of the "complete" broadcast: PROCESS_ID carries the record id, and PROGRESS, sent
     * only on cancel, carries the percentage reached.
     */
    companion object {
        const val PROGRESS = "progress"
        const val PROCESS_ID = "processId"
    }
    val TAG = "sytato Processor"

    // Muxer configs
    private val outMime = "video/avc"

    /**
     * The value is in microseconds, as MediaCodec dequeue calls expect; the bound lets the loops
     * re-check serviceStopped between tries instead of blocking on a codec.
     */
    private val mediaCodedTimeoutUs = 10000L; //10ms timeout
    /**
     * Shared by the encoder and decoder dequeues in process(); each dequeue overwrites it, so its
     * flags, size and timestamp must be read before the next dequeue.
     */
    private val bufferInfo = MediaCodec.BufferInfo()

    /** True if the MediaExtractor reads all frames from the video file. */
    private var allInputExtracted = false;
    /** True if the MediaCodec decodes all frames so we don't have to wait forever */
    private var allInputDecoded = false

    /** True if the MediaMuxer gets all frames so we don't have to wait forever */
    private var allOutputEncoded = false;


    /** The muxer track index of the encoded video. */
    private var trackIndex = -1
    private var audioTrackIndex = -1

    /**
     * Filled for each frame from SurfaceTexture.getTransformMatrix and passed to both renderers,
     * so they sample the decoded image with the transform the decoder attached.
     */
    private val texMatrix = FloatArray(16)
    /**
     * Encoder output size set in initProcessor(); readback, tensor conversion and every flip use
     * it, and -1 marks it unset after release.
     */
    private var width = -1
    private var height = -1
    /**
     * Monitor shared by the frame-available listener on the handler thread and
     * waitTillFrameAvailable() on the pump thread.
     */
    private val lock = java.lang.Object()
    @Volatile
    private var frameAvailable = false

    /**
     * Newest interim preview PNG in the cache dir; it is deleted whenever a newer one is written
     * and after a successful run.
     */
    private var lastOutputFile : File? = null

    private var generatorModule: Module? = null
    private var kpDetectorModule: Module? = null
    /**
     * The still image scaled to the output size; it is the generator's first input for every
     * frame.
     */
    private var sourceImageTensor:Tensor? = null
    /**
     * kpSource is detected once from the still image; kpDrivingInitial holds the keypoints of the
     * first frame and is the reference for relative motion.
     */
    private var kpSource: IValue? = null
    private var kpDrivingInitial: IValue? = null

    private var extractor: MediaExtractor? = null
    private var audioExtractor: MediaExtractor? = null

    /**
     * completed becomes true only when the pump loop ends without a cancel, and process() then
     * publishes the output entry.
     */
    var completed = false
    var serviceStopped = false
    /**
     * Kept at 99 or below while running, and sent in the cancel broadcast.
     */
    var progressPercentage = 0
    private var applicationContext: Context? = null
    private var decoder: MediaCodec? = null
    private var encoder: MediaCodec? = null
    private var muxer: MediaMuxer? = null
    private var logoOverlayBmp: Bitmap? = null

    private var audioFormat: MediaFormat? = null
    private var frameRate: Int? = null
    /**
     * Duration multiplied by frame rate; it is the divisor for every progress percentage.
     */
    private var totalFrames: Int? = null
    /**
     * Cleared by selectAudioTrack() when the input has no audio, which skips the audio track and
     * the audio copy.
     */
    private var addSound = true

    private var processId = -1L

    private var eglDisplay: EGLDisplay? = null
    private var eglContext: EGLContext? = null
    private var eglSurface: EGLSurface? = null
    /**
     * inputSurface is the encoder's input, and EGL renders into it; outputSurface wraps
     * surfaceTexture and is the decoder's output.
     */
    private var inputSurface: Surface? = null
    private var outputSurface: Surface? = null
    private var processedFrameRenderer: TextureRenderer? = null
    private var unprocessedFrameRenderer: TextureRenderer? = null
    private var surfaceTexture: SurfaceTexture? = null
    private var thread: HandlerThread? = null

    /**
     * Any exception from setup or the loop is reported and swallowed so that releaseConverter()
     * still runs. Only a completed run clears outputValues and sets IS_PENDING to 0 on the
     * MediaStore entry, so cancelled or failed output stays pending.
     */
    fun process(processRecordId: Long, outputUri: Uri, inputVidFile: File, inputImageFile: File, appContext: Context, outputValues: ContentValues){

        // While this call runs, a local broadcast with action "cancel_process" calls stop() on this
        // instance.
        val filter = IntentFilter("cancel_process")
        LocalBroadcastManager.getInstance(appContext).registerReceiver(cancelReceiver, filter)

        processId = processRecordId

        try{
            applicationContext = appContext
            initProcessor(outputUri, inputVidFile, inputImageFile, appContext)

            process()
        }
        catch (e:Exception){
            FlurryAgent.onError("1", "start processing catch error",e)
        }
        finally {
            LocalBroadcastManager.getInstance(appContext).unregisterReceiver(cancelReceiver)
            releaseConverter()

            if(completed){
                outputValues.clear()
                outputValues.put(MediaStore.Video.Media.IS_PENDING, 0)
                appContext.contentResolver.update(outputUri, outputValues, null, null)
            }
        }
    }

    /**
     * The loops see the flag at their next check, so the frame in progress finishes first. The
     * broadcast tells listeners the run ended and how far it got.
     */
    fun stop(){
        serviceStopped = true
        broadcastCancel()
    }

    inner class CancelBroadcastReceiver : BroadcastReceiver() {
        override fun onReceive(context: Context?, intent: Intent?) {
                stop()
        }
    }
    private var cancelReceiver = CancelBroadcastReceiver()


    /**
     * Sends the absolute path of the newest preview PNG so the view can load it.
     */
    private fun broadcastInterimImage(interimOutput: File) {
        val intent = Intent()
        intent.action = "update view"
        intent.putExtra("interimOutput", interimOutput.absoluteFile.toString())
        LocalBroadcastManager.getInstance(applicationContext!!).sendBroadcast(intent)
    }

    /**
     * totalTimeSecs holds the estimated remaining time: elapsed × (1/fraction − 1). Example: 25%
     * done after 60 s gives (4 − 1) × 60 = 180 s, which is over 80, so it becomes 180 × 0.95 / 60
     * = 2.85 and shows "remaining: 2 min". At 100% the estimate is 0 and the text reads "almost
     * complete!".
     */
    private fun broadcastState(start: Long, progress: Float) {
        progressPercentage = progress.toInt()
        if (progressPercentage > 99)
            progressPercentage = 99
        // The integer division truncates elapsed time to whole seconds before the float
        // conversion.
        val timeSoFar = ((Date().time - start) / 1000).toFloat()
        val totalTimeSecs = (1 / (progress / 100) - 1) * timeSoFar
        var eta: String
        if (totalTimeSecs > 80)
            eta = "remaining: ${(totalTimeSecs * 0.95 / 60).toInt()} min"
        else
            if (totalTimeSecs <= 0)
                eta = "almost complete!"
            else
                eta = "remaining: ${(totalTimeSecs).toInt()} sec"
        val intent = Intent()
        intent.action = "update view"
        intent.putExtra("progressPercentage", progressPercentage)
        intent.putExtra("eta", eta)
        LocalBroadcastManager.getInstance(applicationContext!!).sendBroadcast(intent)
    }
    /**
     * Same action as the cancel broadcast; listeners can tell the two apart because only cancel
     * adds PROGRESS.
     */
    private fun broadcastCompletion() {
        val intent = Intent()
        intent.action = "complete"
        intent.putExtra(PROCESS_ID, processId)
        LocalBroadcastManager.getInstance(applicationContext!!).sendBroadcast(intent)
    }

    private fun broadcastCancel() {
        val intent = Intent()
        intent.action = "complete"
        intent.putExtra(PROCESS_ID, processId)
        intent.putExtra(PROGRESS, progressPercentage)
        LocalBroadcastManager.getInstance(applicationContext!!).sendBroadcast(intent)
    }

    /**
     * The order matters. The encoder must create its input surface before initEgl() wraps it. The
     * renderers are built after the EGL context is current. The SurfaceTexture must exist before
     * the decoder is configured onto it. The codecs start only after the models are loaded.
     */
    private fun initProcessor(outputUri: Uri, inputVidFile: File, inputImageFile: File, appContext : Context){
        extractor = MediaExtractor()
        // Both extractors read this one descriptor, each with its own track selected.
        val inputVideoDescriptor = appContext.contentResolver.openFileDescriptor(Uri.fromFile(inputVidFile),"r")!!
        val inputFileDescriptor = inputVideoDescriptor.fileDescriptor
        try {
            extractor!!.setDataSource(inputFileDescriptor)
        }
        catch (e:Exception)
        {
            FlurryAgent.onError("2", "dataSource catch error",e)
        }
        // Also selects that track on the extractor, and throws if there is no video track;
        // process() catches and reports that.
        val format = selectVideoTrack(extractor!!)

        audioExtractor = MediaExtractor()
        audioExtractor!!.setDataSource(inputFileDescriptor)
        audioFormat = selectAudioTrack(audioExtractor!!)
        // The extractors keep their own copy of the descriptor.
        inputVideoDescriptor.close()

        if (format.containsKey(MediaFormat.KEY_FRAME_RATE)) {
            frameRate = format.getInteger(MediaFormat.KEY_FRAME_RATE)
        }
        if (format.containsKey(MediaFormat.KEY_DURATION)) {
            // Example: a duration of 10,000,000 µs at 30 fps gives 10 s × 30 = 300 frames.
            val durationSecs = format.getLong(MediaFormat.KEY_DURATION) / 1e6f // seconds
            totalFrames = (durationSecs * frameRate!!).toInt()
        }

        // Create a MediaCodec for the desired codec, then configure it as an encoder with
        // our desired properties. Request a Surface to use for input.
        encoder = MediaCodec.createEncoderByType(outMime)
        // width and height come from the encoder's format rather than the input, so readback,
        // models and overlay all work at the encoder's supported size.
        val outputFormat = getOutputFormat(format)
        width = outputFormat.getInteger(MediaFormat.KEY_WIDTH)
        height = outputFormat.getInteger(MediaFormat.KEY_HEIGHT)

        encoder!!.configure(outputFormat, null, null, MediaCodec.CONFIGURE_FLAG_ENCODE)
        inputSurface = encoder!!.createInputSurface()
        initEgl()

        unprocessedFrameRenderer = TextureRenderer()
        processedFrameRenderer = TextureRenderer(false)

        // The decoder renders into this SurfaceTexture, which is bound to the unprocessed
        // renderer's texture. Its callbacks go to a dedicated handler thread, so they can arrive
        // while the pump thread waits in waitTillFrameAvailable().
        surfaceTexture = SurfaceTexture(unprocessedFrameRenderer!!.texId)
        thread = HandlerThread("FrameHandlerThread")
        thread!!.start()
        surfaceTexture!!.setOnFrameAvailableListener(
            {
                synchronized(lock) {
                    frameAvailable = true
                    lock.notifyAll()
                }
            },
            Handler(thread!!.looper)
        )
        outputSurface = Surface(surfaceTexture)

        /** Create a MediaCodec for the decoder, from the extracted video format*/
        decoder =
            MediaCodec.createDecoderByType(format.getString(MediaFormat.KEY_MIME)!!)
        // With a surface configured, decoded buffers are released to outputSurface rather than
        // read as bytes.
        decoder!!.configure(format, outputSurface, null, 0)

        // retry opening the output until its descriptor is valid, at most 100 more times
        var descriptor = appContext.contentResolver.openFileDescriptor(outputUri, "rw")!!
        var fileDescriptor = descriptor.fileDescriptor
        var i = 0
        while (!fileDescriptor.valid()){
            i++
            descriptor.close()
            descriptor = appContext.contentResolver.openFileDescriptor(outputUri, "rw")!!
            fileDescriptor = descriptor.fileDescriptor
            if(i == 100) break
        }

        // Tracks are added later, when the encoder reports its output format, because the muxer
        // cannot start before it has them.
        muxer = MediaMuxer(
            fileDescriptor,
            MediaMuxer.OutputFormat.MUXER_OUTPUT_MPEG_4
        )
        // The muxer keeps its own copy of the descriptor.
        descriptor.close()

        //preload assets
        val inputImageDescriptor = appContext.contentResolver.openFileDescriptor(Uri.fromFile(inputImageFile),"r")!!
        val inputImagebitmap = BitmapFactory.decodeFileDescriptor(inputImageDescriptor.fileDescriptor)
        inputImageDescriptor.close()

        val logoOverlayBitmap = BitmapFactory.decodeFile(getAssetFile("logoOverlay.png", applicationContext!!).path)
        // Given the same flip(1f, -1f, centre) as each processed frame it is composited onto, so
        // both share the GL readback row order.
        logoOverlayBmp = logoOverlayBitmap.flip(1f, -1f, width / 2f, height / 2f)


        // The assets are copied to files because Module.load takes a file path.
        val generatorModelPath = getAssetFile("generator.pt", applicationContext!!)
        val kpDetectorModelPath = getAssetFile("kp_detector.pt", applicationContext!!)

        /** preprocessing source bmp to tensor */
        try {
            sourceImageTensor = bitmapToTensor(inputImagebitmap, width, height)
        }
        catch (e:Exception){
            FlurryAgent.onError("3", "sourceImage catch error",e)
        }

        /** loading generator and keypoint model */
        kpDetectorModule = Module.load(kpDetectorModelPath.absolutePath)
        generatorModule = Module.load(generatorModelPath.absolutePath)

        // The still image's keypoints are computed once and reused for every frame.
        kpSource = kpDetectorModule!!.forward(IValue.from(sourceImageTensor))

        encoder!!.start()
        decoder!!.start()
    }

    /** Select and return the first video trackIdx from the MediaExtractor */
    private fun selectVideoTrack(extractor: MediaExtractor): MediaFormat {
        val numTracks = extractor.trackCount
        for (i in 0 until numTracks) {
            val format = extractor.getTrackFormat(i)
            val mime = format.getString(MediaFormat.KEY_MIME)!!
            if (mime.startsWith("video/")) {
                extractor.selectTrack(i)
                return format
            }
        }
        throw InvalidParameterException("File contains no video track")
    }

    /**
     * Returns the first audio track's format, or null with addSound cleared when none exists.
     */
    private fun selectAudioTrack(extractor: MediaExtractor): MediaFormat? {
        val numTracks = extractor.trackCount
        for (i in 0 until numTracks) {
            val format = extractor.getTrackFormat(i)
            val mime = format.getString(MediaFormat.KEY_MIME)!!
            if (mime.startsWith("audio/")) {
                extractor.selectTrack(i)
                return format
            }
        }
        addSound = false
        return null
    }

    /**
     * COLOR_FormatSurface matches input arriving through inputSurface. The bit rate is 2,000,000
     * bit/s, a key frame is requested every 15 seconds, and the frame rate is copied from the
     * input track.
     */
    private fun getOutputFormat(inputFormat: MediaFormat): MediaFormat {
        val formatWH = Size(
            inputFormat.getInteger(MediaFormat.KEY_WIDTH),
            inputFormat.getInteger(MediaFormat.KEY_HEIGHT)
        )
        val desiredWH: Size = getSupportedVideoSize(
            encoder!!,
            outMime,
            formatWH)

        val outputFormat =
            MediaFormat.createVideoFormat(outMime, desiredWH.width, desiredWH.height)
        val colorFormat = MediaCodecInfo.CodecCapabilities.COLOR_FormatSurface
        outputFormat.setInteger(MediaFormat.KEY_COLOR_FORMAT, colorFormat)
        outputFormat.setInteger(MediaFormat.KEY_BIT_RATE, 2000000)
        outputFormat.setInteger(
            MediaFormat.KEY_FRAME_RATE,
            inputFormat.getInteger(MediaFormat.KEY_FRAME_RATE)
        )
        outputFormat.setInteger(MediaFormat.KEY_I_FRAME_INTERVAL, 15) // IFRAME_INTERVAL
        outputFormat.setString(MediaFormat.KEY_MIME, outMime)
        return outputFormat
    }

    /**
     * Copies the asset to the cache dir, overwriting any file already there, and returns it. An
     * IOException is reported and rethrown wrapped.
     */
    private fun getAssetFile(asset_file_name: String, context: Context): File {
        val file = File(context.cacheDir, asset_file_name)
        try {
            val inputStream = context.assets.open(asset_file_name)
            val outputStream = FileOutputStream(file)
            try {
                inputStream.copyTo(outputStream)
            } finally {
                inputStream.close()
                outputStream.close()
            }
            return file
        } catch (e: IOException) {
            FlurryAgent.onError("4", "asset file opening catch error",e)

            throw IOException("Could not open asset file", e)
        }
    }


    /**
     * Sets up an RGBA8888 OpenGL ES 2 context whose window surface wraps the encoder's
     * inputSurface. EGL_RECORDABLE_ANDROID asks for a config that can feed a video encoder.
     * eglMakeCurrent binds the context to the calling thread, so all later GL calls in process()
     * must run on that same thread.
     */
    private fun initEgl() {
        eglDisplay = EGL14.eglGetDisplay(EGL14.EGL_DEFAULT_DISPLAY)
        if (eglDisplay == EGL14.EGL_NO_DISPLAY) {
            throw RuntimeException("eglDisplay == EGL14.EGL_NO_DISPLAY: " + GLUtils.getEGLErrorString(EGL14.eglGetError()))
        }

        val version = IntArray(2)
        if (!EGL14.eglInitialize(eglDisplay, version, 0, version, 1)) {
            throw RuntimeException("eglInitialize(): " + GLUtils.getEGLErrorString(EGL14.eglGetError()))
        }

        val attribList = intArrayOf(
            EGL14.EGL_RED_SIZE, 8,
            EGL14.EGL_GREEN_SIZE, 8,
            EGL14.EGL_BLUE_SIZE, 8,
            EGL14.EGL_ALPHA_SIZE, 8,
            EGL14.EGL_RENDERABLE_TYPE, EGL14.EGL_OPENGL_ES2_BIT,
            EGLExt.EGL_RECORDABLE_ANDROID, 1,
            EGL14.EGL_NONE
        )

        val configs = arrayOfNulls<EGLConfig>(1)
        val numConfigs = IntArray(1)
        if (!EGL14.eglChooseConfig(eglDisplay, attribList, 0, configs, 0, configs.size, numConfigs, 0)) {
            throw RuntimeException(GLUtils.getEGLErrorString(EGL14.eglGetError()))
        }
        var eglError = EGL14.eglGetError()
        if (eglError != EGL14.EGL_SUCCESS) {
            throw RuntimeException(GLUtils.getEGLErrorString(eglError))
        }

        eglContext = EGL14.eglCreateContext(
            eglDisplay, configs[0], EGL14.EGL_NO_CONTEXT, intArrayOf(
                EGL14.EGL_CONTEXT_CLIENT_VERSION, 2,
                EGL14.EGL_NONE
            ), 0
        )
        eglError = EGL14.eglGetError()
        if (eglError != EGL14.EGL_SUCCESS) {
            throw RuntimeException(GLUtils.getEGLErrorString(eglError))
        }

        val surfaceAttribs = intArrayOf(
            EGL14.EGL_NONE
        )
        val eglConfig = configs[0]

        eglSurface =
            EGL14.eglCreateWindowSurface(eglDisplay, eglConfig, inputSurface,
                surfaceAttribs, 0
            )
        eglError = EGL14.eglGetError()
        if (eglError != EGL14.EGL_SUCCESS) {
            throw RuntimeException(GLUtils.getEGLErrorString(eglError))
        }

        if (!EGL14.eglMakeCurrent(
            eglDisplay,
            eglSurface,
            eglSurface,
            eglContext)) {
            throw RuntimeException("eglMakeCurrent(): " + GLUtils.getEGLErrorString(EGL14.eglGetError()))
        }
    }

    /** Read the current viewport pixels into a bitmap. */
    private fun bitmapFromViewPort(): Bitmap {
        // Four bytes per pixel; for example, 256×256 needs 262,144 bytes. glReadPixels returns
        // rows bottom-up, which is why process() flips the result.
        val buf = ByteBuffer.allocate(width * height * 4)
        buf.order(ByteOrder.LITTLE_ENDIAN)

        buf.rewind()

        GLES20.glReadPixels(0, 0, width, height, GLES20.GL_RGBA, GLES20.GL_UNSIGNED_BYTE, buf)

        val bmp = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888)
        // ARGB_8888 is stored in memory as R,G,B,A bytes, so the GL_RGBA bytes copy across
        // unchanged.
        bmp.copyPixelsFromBuffer(buf)

        return bmp
    }

    /**
     * Moves the source key points by the driving motion relative to the initial driving frame.
     * Returns the source key points unchanged unless relative movement and relative jacobians are both used.
     */
    private fun normalizeKeyPoints(
        kpSource: IValue,
        kpDrivingCurrent: IValue,
        kpDrivingInitial: IValue,
        useAdaptMovementScale: Boolean,
        useRelativeMovement: Boolean,
        useRelativeJacobian: Boolean
    ): IValue {
        // Tuple element 0 holds the keypoint positions and element 1 their 2×2 jacobians, as the
        // indices below read them.
        var kpNorm = kpSource //return this if useRelative false

        // The shapes are kept so the rebuilt tensors match what the generator received for
        // kpSource.
        val jacobianTnShape = kpSource.toTuple()[1].toTensor().shape()
        val pointsTnShape = kpSource.toTuple()[0].toTensor().shape()

        val kpSourcePoints = unpackPointTensor(kpSource.toTuple()[0].toTensor())
        val kpSourceJacob = unpackJacobianTensor(kpSource.toTuple()[1].toTensor())

        val kpDrivingCurPoints = unpackPointTensor(kpDrivingCurrent.toTuple()[0].toTensor())
        val kpDrivingCurJacob = unpackJacobianTensor(kpDrivingCurrent.toTuple()[1].toTensor())

        val kpDrivingInitPoints = unpackPointTensor(kpDrivingInitial.toTuple()[0].toTensor())
        val kpDrivingInitJacob = unpackJacobianTensor(kpDrivingInitial.toTuple()[1].toTensor())

        var adaptMovementScale = 1f

        if (useAdaptMovementScale) {
            // The scale is sqrt(source hull area / current driving hull area). Example: areas 0.16
            // and 0.04 give 0.4 / 0.2 = 2, so driving motion is doubled.
            val sourceArea = ConvexHull(kpSourcePoints).area()
            val drivingArea = ConvexHull(kpDrivingCurPoints).area()
            adaptMovementScale = sqrt(sourceArea) / sqrt(drivingArea)
        }

        if (useRelativeMovement) {
            // new = source + scale × (current − initial). Example: source (0.1, 0.2), initial (0,
            // 0), current (0.05, −0.02) and scale 2 give (0.2, 0.16).
            val kpValueDiff = subtractPoints(kpDrivingCurPoints, kpDrivingInitPoints)
            val scaledKpValueDiff = scalePoints(kpValueDiff, adaptMovementScale)
            val kpNew = addPoints(scaledKpValueDiff, kpSourcePoints)
            // to tensor
            val kpNewTensor = pointsArrayToTensor(kpNew, pointsTnShape)

            // Both loops cover exactly ten keypoints, so the detector output is expected to hold
            // ten.
            if (useRelativeJacobian) {
                val jacobianDiffs =
                    Array(10) {
                        // For each keypoint, J_new = (J_current · J_initial⁻¹) · J_source, which
                        // carries the driving frame's local rotation and stretch onto the source.
                        val inverseJacobian = kpDrivingInitJacob[it].getInverse()
                        val jacobianDiff = kpDrivingCurJacob[it].multiply(inverseJacobian)
                        PointJacobian(jacobianDiff[0][0]!!, jacobianDiff[0][1]!!, jacobianDiff[1][0]!!, jacobianDiff[1][1]!!)
                    }

                val jacobianNew = Array(10) {
                    val jacobian = jacobianDiffs[it].multiply(kpSourceJacob[it].matrix)
                    PointJacobian(jacobian[0][0]!!, jacobian[0][1]!!, jacobian[1][0]!!, jacobian[1][1]!!)
                }
                val jacobianNewTensor = jacobiansToTensor(jacobianNew, jacobianTnShape)
                kpNorm = IValue.tupleFrom(IValue.from(kpNewTensor), IValue.from(jacobianNewTensor))
            }

        }

        return kpNorm
    }

    /**
     * Detects keypoints in the frame, moves the source keypoints by them, inverts each moved
     * jacobian, then runs the generator on (still image, moved keypoints, source keypoints,
     * inverse jacobians). The result is converted to a bitmap of the output size.
     */
    private fun processNNModel(frame: Int, unprocessedFrame: Bitmap) : Bitmap{

        val inputTnsr = bitmapToTensor(unprocessedFrame, unprocessedFrame.width, unprocessedFrame.height)
        val kpDriving = kpDetectorModule!!.forward(IValue.from(inputTnsr))

        // frame is the count of rendered frames, so 0 means the first one, which becomes the
        // motion reference.
        if(frame == 0)
            kpDrivingInitial = kpDriving

        val normalizedKp = normalizeKeyPoints(kpSource!!, kpDriving, kpDrivingInitial!!,true, true, true)
        val kpJacobianNormalizedUnpacked = unpackJacobianTensor(normalizedKp.toTuple()[1].toTensor())
        // Slots beyond the unpacked count keep zero matrices.
        val inverseKpJacobians = Array(10) { PointJacobian(0f, 0f,0f, 0f) }
        for(jacobianIndex in kpJacobianNormalizedUnpacked.indices){
            inverseKpJacobians[jacobianIndex] = PointJacobian(
                kpJacobianNormalizedUnpacked[jacobianIndex].getInverse()[0][0]!!,
                kpJacobianNormalizedUnpacked[jacobianIndex].getInverse()[0][1]!!,
                kpJacobianNormalizedUnpacked[jacobianIndex].getInverse()[1][0]!!,
                kpJacobianNormalizedUnpacked[jacobianIndex].getInverse()[1][1]!!
            )
        }
        val jacobianTnShape = normalizedKp.toTuple()[1].toTensor().shape()
        val generatorInput =
            IValue.from( // creating source image tensor
                sourceImageTensor
            )
        // Element 3 of the generator's output tuple is taken as the generated image tensor.
        val generatorOutput = generatorModule!!.forward(generatorInput,
            normalizedKp,
            kpSource!!,
            IValue.from(jacobiansToTensor(inverseKpJacobians, jacobianTnShape))
        ).toTuple()[3]

        val outputTensor = generatorOutput.toTensor()
        return tensorDataToBitmap(outputTensor, width, height)
    }

    /**
     * Each outer pass feeds one sample to the decoder. The inner loop then drains encoder output
     * and, only when the encoder has none ready, takes one decoder frame. A decoded frame is
     * rendered to the surface, drawn with GL, read back, run through the models, stamped with the
     * logo and drawn again. The swap then hands it to the encoder. The loop ends at encoder
     * end-of-stream or on cancel.
     */
    private fun process(){
        allInputExtracted = false
        allInputDecoded = false
        allOutputEncoded = false
        val startTime = Date().time
        var iterationCount = 0
        var lastReportedProgress = 0

        var outAudioTrackIndex = -1

        while (!allOutputEncoded && !serviceStopped) {
            if (!allInputExtracted) {
                feedInputToDecoder()
            }

            var getMoreInput = !allInputDecoded
            var getMoreOutput = true

            while ((getMoreInput || getMoreOutput) && !serviceStopped) {
                // 2.1 Encoder, get output
                var outputBufIndex = encoder!!.dequeueOutputBuffer(bufferInfo, mediaCodedTimeoutUs)
                if (outputBufIndex >= 0) {
                    val outBuf = encoder!!.getOutputBuffer(outputBufIndex)!!
                    muxer!!.writeSampleData(trackIndex, outBuf, bufferInfo)
                    encoder!!.releaseOutputBuffer(outputBufIndex, false)

                    if (bufferInfo.flags and MediaCodec.BUFFER_FLAG_END_OF_STREAM != 0) {
                        allOutputEncoded = true
                        break
                    }
                } else if (outputBufIndex == MediaCodec.INFO_TRY_AGAIN_LATER) {
                    getMoreOutput = false
                } else if (outputBufIndex == MediaCodec.INFO_OUTPUT_FORMAT_CHANGED) {
                    // Fires once before any encoded buffer. The audio track is copied as-is from
                    // the input format, and both tracks must be added before the muxer starts.
                    val oformat = encoder!!.outputFormat
                    trackIndex = muxer!!.addTrack(oformat)
                    if(addSound){
                        outAudioTrackIndex = muxer!!.addTrack(audioFormat!!)
                    }
                    muxer!!.start()
                }

                // the decoder is only polled while the encoder has no output ready
                if (outputBufIndex == MediaCodec.INFO_TRY_AGAIN_LATER) {
                    if (!allInputDecoded) {
                        // 2.2 Decoder, get output
                        outputBufIndex = decoder!!.dequeueOutputBuffer(bufferInfo, mediaCodedTimeoutUs)
                        if (outputBufIndex >= 0) {
                            // Empty buffers, such as a bare end-of-stream, are released without
                            // rendering, and no frame is waited for.
                            val doRender = bufferInfo.size > 0
                            decoder!!.releaseOutputBuffer(outputBufIndex, doRender)
                            if (doRender) {
                                // Releasing with render set triggers the frame-available callback;
                                // waiting first ensures updateTexImage() latches this frame.
                                waitTillFrameAvailable()
                                val surfaceTexture = surfaceTexture!!
                                surfaceTexture.updateTexImage()

                                surfaceTexture.getTransformMatrix(texMatrix)
                                unprocessedFrameRenderer!!.draw(mvp, texMatrix, null)

                                // Converts microseconds to nanoseconds, the unit this call takes;
                                // the encoder stamps the swapped frame with the decoder's
                                // timestamp.
                                EGLExt.eglPresentationTimeANDROID(eglDisplay, eglSurface, bufferInfo.presentationTimeUs * 1000)

                                var unprocessedFrameBitmap = bitmapFromViewPort()
                                unprocessedFrameBitmap = unprocessedFrameBitmap.flip(1f, -1f, width / 2f, height / 2f)
                                // The first flip undoes the bottom-up readback for the models, and
                                // the second restores GL row order for drawing back.
                                var processedFrameBitmap = processNNModel(iterationCount,unprocessedFrameBitmap)
                                processedFrameBitmap =
                                    processedFrameBitmap.flip(1f, -1f, width / 2f, height / 2f)

                                //overlay logo
                                val processedFrameOverlayBitmap = Bitmap.createBitmap(width, height, processedFrameBitmap.config)
                                val frameOverlayCanvas = Canvas(processedFrameOverlayBitmap)
                                frameOverlayCanvas.drawBitmap(processedFrameBitmap, Matrix(), null)
                                frameOverlayCanvas.drawBitmap(logoOverlayBmp!!, Matrix(), null)

                                // Drawn over the unprocessed frame already in the surface; only
                                // what is drawn before the swap is encoded.
                                processedFrameRenderer!!.draw(mvp, texMatrix, processedFrameOverlayBitmap)
                                iterationCount++
                                //save interim output
                                var perc = (iterationCount.toFloat()/totalFrames!!)*100
                                if( (perc%2 < 0.5 || perc < 0.5 || lastOutputFile == null)
                                    && round(perc).toInt() > lastReportedProgress
                                ){
                                    if (lastOutputFile != null) {
                                        lastOutputFile?.delete()
                                    }
                                    val interimOutput = File.createTempFile("ff_process", ".png", applicationContext!!.cacheDir)
                                    val interimOutputFOS = FileOutputStream(interimOutput)
                                    // Flipped back to the row order the model output had before
                                    // compositing.
                                    val interimBitmap = processedFrameOverlayBitmap.flip(1f, -1f, width / 2f, height / 2f)
                                    interimBitmap.compress(Bitmap.CompressFormat.PNG, 85, interimOutputFOS)
                                    interimOutputFOS.flush()
                                    interimOutputFOS.close()
                                    broadcastInterimImage(interimOutput)
                                    lastOutputFile = interimOutput
                                    lastReportedProgress = round(perc).toInt()
                                }
                                //push the progress to the broadcaster
                                broadcastState(startTime, (iterationCount.toFloat()/totalFrames!!)*100)
                                /** swap buffers updates the current buffer*/
                                EGL14.eglSwapBuffers(eglDisplay, eglSurface)
                            }
                            // Passing end-of-stream to the encoder later makes it emit a flagged
                            // buffer, which ends the outer loop.
                            if (bufferInfo.flags and MediaCodec.BUFFER_FLAG_END_OF_STREAM != 0) {
                                allInputDecoded = true;
                                encoder!!.signalEndOfInputStream()
                            }
                        } else if (outputBufIndex == MediaCodec.INFO_TRY_AGAIN_LATER) {
                            getMoreInput = false
                        }
                    }
                }
            } // end of while
        }

        // A cancelled run skips the audio copy and completion, and keeps its preview file.
        if (!serviceStopped){
            if(addSound)
                addAudio(outAudioTrackIndex)

            completed = true
            broadcastCompletion()

            if (lastOutputFile != null) {
                lastOutputFile?.delete()
            }
        }
    }

    /**
     * Runs after all video is written. It copies each remaining sample of the selected audio track
     * unchanged, with its own timestamp and flags, until readSampleData returns a negative size.
     * Each sample must fit the 1 MiB buffer.
     */
    private fun addAudio(outAudioTrackIndex: Int) {
        val sampleSize = 1 * 1024 * 1024
        var audioBuf = ByteBuffer.allocate(sampleSize)
        var audioBufferInfo = MediaCodec.BufferInfo()
        while (true) {
            val chunkSize = audioExtractor!!.readSampleData(
                audioBuf,
                0
            )
            if (chunkSize < 0) {
                return
            }
            audioBufferInfo.presentationTimeUs = audioExtractor!!.sampleTime
            audioBufferInfo.flags = audioExtractor!!.sampleFlags
            audioBufferInfo.size = chunkSize
            muxer!!.writeSampleData(outAudioTrackIndex, audioBuf, audioBufferInfo)
            audioExtractor!!.advance()
        }
    }

    /** Feed the next extracted sample to the decoder, or signal the end of the stream. */
    private fun feedInputToDecoder() {

        val inputBufIndex = decoder!!.dequeueInputBuffer(mediaCodedTimeoutUs)
        if (inputBufIndex >= 0) {
            val buf = decoder!!.getInputBuffer(inputBufIndex)!!
            val sampleSize = extractor!!.readSampleData(buf, 0)
            if (sampleSize >= 0) {
                val presentationTimeUs = extractor!!.sampleTime
                decoder!!.queueInputBuffer(
                    inputBufIndex,
                    0,
                    sampleSize,
                    presentationTimeUs,
                    extractor!!.sampleFlags
                )
                extractor!!.advance()
            } else {
                decoder!!.queueInputBuffer(
                    inputBufIndex,
                    0,
                    0,
                    0,
                    MediaCodec.BUFFER_FLAG_END_OF_STREAM
                )
                allInputExtracted = true
            }
        }
    }

    /** Block until this.frameAvailable becomes true, which is set in the frame-available listener. */
    private fun waitTillFrameAvailable() {
        synchronized(lock) {
            while (!frameAvailable) {
                lock.wait(500)
            }
            frameAvailable = false
        }
    }

    /** Release the extractors, codecs, EGL, surfaces, SurfaceTexture, muxer and the frame thread. */
    private fun releaseConverter() {
        if (extractor != null) {
            extractor!!.release()
        }
        if (audioExtractor !=null)
            audioExtractor!!.release()
        if (decoder != null) {
            decoder!!.stop()
            decoder!!.release()
            decoder = null
        }

        if (encoder != null) {
            encoder!!.stop()
            encoder!!.release()
            encoder = null
        }

        releaseEgl()

        if (outputSurface != null) {
            outputSurface!!.release()
            outputSurface = null
        }
        surfaceTexture?.release()
        surfaceTexture = null

        if (muxer != null) {
            try {
                muxer!!.stop()
            } catch (e: IllegalStateException) {
                //would have crashed at muxer.stop() and will be caught here.
            }
            muxer!!.release()
            muxer = null
        }
        if (thread != null) {
            thread?.quitSafely()
            thread = null

        }
        // Restores the unset markers so stale sizes and track indices are not reused.
        width = -1
        height = -1
        trackIndex = -1
    }

    /** Release the EGL surface, context and display, and the input surface. */
    private fun releaseEgl() {
        if (eglDisplay != EGL14.EGL_NO_DISPLAY) {
            EGL14.eglDestroySurface(eglDisplay, eglSurface)
            EGL14.eglDestroyContext(eglDisplay, eglContext)
            EGL14.eglReleaseThread()
            EGL14.eglTerminate(eglDisplay)
        }
        if (inputSurface != null) {
            inputSurface!!.release()
        }
        inputSurface = null
        eglDisplay = EGL14.EGL_NO_DISPLAY
        eglContext = EGL14.EGL_NO_CONTEXT
        eglSurface = EGL14.EGL_NO_SURFACE
    }

    /**
     * A fresh identity matrix on every access, so each draw covers the viewport untransformed and
     * no renderer can change another's matrix.
     */
    private val mvp: FloatArray
        get() {
            val m = FloatArray(16)
            android.opengl.Matrix.setIdentityM(m, 0)
            return m
        }

}
