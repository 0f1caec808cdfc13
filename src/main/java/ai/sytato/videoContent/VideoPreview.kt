/*
 * Shows a preview of one video content item and lets the user pick it. The preview clip, the
 * driving clip and the thumbnail are each cached under the app's files directory, and any that are
 * missing are downloaded first. getVideoFiles either finds all three files or starts OkHttp
 * downloads. Each download writes its file, sets its flag and URI, then posts a check to the main
 * thread. downloadComplete runs once all three flags are true, reveals the controls and loops the
 * preview; a failed download hides the spinner and says so. The flags and URIs are shared
 * between the callback threads and the main thread, and mHandler must exist before any download
 * finishes.
 */
package ai.sytato.videoContent

import ai.sytato.APIResponses.VideoContent
import ai.sytato.MainModel
import ai.sytato.R
import ai.sytato.VideoContentActivity
import ai.sytato.getThumbVideo
import android.graphics.Bitmap
import android.media.MediaPlayer
import android.net.Uri
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.TextView
import android.widget.Toast
import android.widget.VideoView
import androidx.activity.OnBackPressedCallback
import androidx.core.os.bundleOf
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProviders
import java.io.File
import java.io.FileOutputStream
import java.io.IOException
import okhttp3.Call
import okhttp3.Callback
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.Response
import okio.buffer
import okio.sink

/**
 * The video passed to the constructor supplies the download URLs, and video.name is the base of
 * every cached file name.
 */
class VideoPreview() : Fragment() {

    /**
     * The video is kept in the arguments, so the fragment keeps it when the system re-creates it.
     */
    constructor(video: VideoContent) : this() {
        arguments = bundleOf("video" to video)
    }
    val video: VideoContent get() = requireArguments().getSerializable("video") as VideoContent

    private lateinit var videoView: VideoView
    private lateinit var loading:ProgressBar
    private lateinit var videoPreviewWhite:ImageView
    private lateinit var useVideoWhite:ImageView
    private lateinit var select:ImageView
    private lateinit var fairUse:TextView
    private lateinit var link:TextView
    lateinit var previewUri:Uri
    lateinit var drivingUri:Uri
    lateinit var previewThumbUri:Uri
    /**
     * These three flags together gate downloadComplete. A callback thread sets each one, and the
     * main thread reads them in the posted check.
     */
    var drivingDownloaded= false
    var previewDownloaded= false
    var previewThumbDownloaded= false
    /**
     * Created in onCreateView, before getVideoFiles can start a download, so callbacks always have
     * a main-looper handler to post to.
     */
    lateinit var mHandler:Handler
    private lateinit var mainViewModel: MainModel

    /**
     * The type code chooses the directory, the file name, and which flag and URI a finished
     * download sets.
     */
    companion object {
        const val PREVIEW = 0
        const val DRIVING = 1
        const val THUMB = 2
    }


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val callback: OnBackPressedCallback =
            object : OnBackPressedCallback(true /* enabled by default */) {
                override fun handleOnBackPressed() {
                    // Handle the back button event
                    (activity as VideoContentActivity).closePreview()
                }
            }
        // Registering with this fragment as lifecycle owner limits the callback to the fragment's
        // lifetime, and back presses close the preview through the activity.
        requireActivity().onBackPressedDispatcher.addCallback(this, callback)

    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState:Bundle?
    ): View? {
        mainViewModel = ViewModelProviders.of(this)[MainModel::class.java]
        mHandler= Handler(Looper.getMainLooper())
        return inflater.inflate(R.layout.video_content_preview, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        videoView=view.findViewById(R.id.video_preview_frame)
        loading= view.findViewById(R.id.loading_video)
        select=view.findViewById(R.id.use_video)
        fairUse=view.findViewById(R.id.fairuse)
        link=view.findViewById(R.id.contentlink)
        select=view.findViewById(R.id.use_video)
        val closePreview=view.findViewById<ImageView>(R.id.close)
        closePreview.setOnClickListener {
            (activity as VideoContentActivity).closePreview()
        }
        videoPreviewWhite=view.findViewById(R.id.video_preview_white)
        useVideoWhite=view.findViewById(R.id.use_video_white)

        // Only the spinner shows until every file is ready.
        loading.visibility = View.VISIBLE
        select.visibility = View.GONE
        videoView.visibility = View.GONE
        videoPreviewWhite.visibility = View.GONE
        useVideoWhite.visibility = View.GONE

        getVideoFiles(video.videoUrl,video.drivingVideoUrl,video.thumbnailUrl)
    }
    /**
     * Runs on the main thread and needs previewUri, drivingUri and previewThumbUri already set.
     * Looping is set in the prepared listener, so the preview restarts each time it ends.
     */
    fun downloadComplete(){
        loading.visibility = View.GONE
        select.visibility = View.VISIBLE
        videoView.visibility = View.VISIBLE
        fairUse.visibility = View.VISIBLE
        link.visibility = View.VISIBLE
        videoPreviewWhite.visibility = View.VISIBLE
        useVideoWhite.visibility = View.VISIBLE
        videoView.setOnPreparedListener {  mediaPlayer: MediaPlayer ->
                mediaPlayer.isLooping = true
        }
        videoView.setVideoURI(previewUri)
        videoView.start()
        // Only the driving clip and the thumbnail go to the activity; the preview clip is for
        // display here.
        select.setOnClickListener{
            (activity as VideoContentActivity).selectVideo(drivingUri,previewThumbUri)
        }
        video.originalLink?.let {
            link.text = it
        }
    }
    /**
     * For a name "clip" the files are video_content/clip, video_content/clipdriving and
     * Images/clip_thumbnail.png.
     */
    private fun getVideoFiles(previewUrl: String?,drivingUrl: String?,thumbnailUrl: String?){
        var dir =File(requireContext().filesDir, "video_content")
        val dirThumbnail=File(requireContext().filesDir, "Images")
        if(!dir.exists()){
            dir.mkdir()
        }
        val preview: File
        val driving: File
        val thumb: File
        try {
            preview=contentFile(dir, video.name)
            driving=contentFile(dir, video.name+"driving")
            thumb=contentFile(dirThumbnail,video.name+"_thumbnail.png")
        } catch (e: IOException) {
            e.printStackTrace()
            return
        }
        // With both clips cached but no thumbnail, the two clip flags are set by hand so the
        // thumbnail download alone completes the set. Otherwise all three are fetched, even ones
        // already on disk.
        if(preview.exists() &&driving.exists()){
            drivingUri = Uri.fromFile(driving)
            previewUri = Uri.fromFile(preview)
            if(thumb.exists()){
                previewThumbUri=Uri.fromFile(thumb)
                downloadComplete()
            } else {
                drivingDownloaded =true
                previewDownloaded =true
                downloadFileAsync(thumbnailUrl, THUMB)
            }
        } else {
            downloadFileAsync(previewUrl, PREVIEW)
            downloadFileAsync(drivingUrl, DRIVING)
            downloadFileAsync(thumbnailUrl, THUMB)
        }
    }

    @Throws(IOException::class)
    private fun contentFile(dir: File, name: String?): File {
        val file = File(dir, name)
        val basePath = dir.canonicalPath + File.separator
        if (!file.canonicalPath.startsWith(basePath)) {
            throw IOException("Invalid file name: $name")
        }
        return file
    }

    private fun downloadFileAsync(downloadUrl: String?,type: Int) {
        val client = OkHttpClient()
        val request = Request.Builder().url(downloadUrl!!).build()

        // enqueue runs the call on OkHttp's worker threads, so both callbacks run off the main
        // thread.
        client.newCall(request).enqueue(object : Callback {
            override fun onFailure(call: Call, e: IOException) {
                // The preview can't complete: the spinner gives way to a message, once.
                e.printStackTrace()
                mHandler.post {
                    if (isAdded && loading.visibility == View.VISIBLE) {
                        loading.visibility = View.GONE
                        Toast.makeText(requireContext(), R.string.video_not_available, Toast.LENGTH_LONG).show()
                    }
                }
            }

            override fun onResponse(call: Call, response: Response) {
                // A non-success status stops before any file is written, so this type's flag stays
                // false, and counts as a failed download.
                if (!response.isSuccessful) {
                    response.close()
                    onFailure(call, IOException("Failed to download file: $response"))
                    return
                }
                try {
                    // Save the downloaded file
                    var dir =File(requireContext().filesDir, "video_content")

                    if(type== THUMB) {
                        dir = File(requireContext().filesDir, "Images")
                    }
                    if(!dir.exists()){
                        dir.mkdir()
                    }
                    var file=contentFile(dir,video.name)
                    if(type== DRIVING) {
                        file = contentFile(dir, video.name+"driving")
                    } else if(type== THUMB) {
                        file = contentFile(dir, video.name+"_thumbnail.png")

                    }
                    // The download goes to a .part file that takes the final name only once it is
                    // whole, so an interrupted one is never taken for a cached file.
                    val part = File(file.path + ".part")
                    response.body!!.source().use { source ->
                        part.sink().buffer().use { sink ->
                            // Each pass moves up to 8192 bytes into the sink's buffer and emit
                            // writes them to the file, until read returns -1 at end of stream.
                            while (source.read(sink.buffer, 8192) != -1L) {
                                sink.emit()
                            }
                        }
                    }
                    part.renameTo(file)

                    // The flag and URI are set only after the file is fully written and closed.
                    if(type== DRIVING) {
                        drivingDownloaded =true
                        drivingUri=Uri.fromFile(file)
                    } else if(type== PREVIEW){
                        previewDownloaded =true
                        previewUri=Uri.fromFile(file)
                    } else if(type== THUMB){
                        previewThumbDownloaded =true
                        previewThumbUri=Uri.fromFile(file)
                    }

                    // The check runs on the main looper so the view changes happen on the UI
                    // thread. Whichever download finishes last triggers completion.
                    mHandler.post{
                        if(drivingDownloaded && previewDownloaded && previewThumbDownloaded) {
                            downloadComplete()
                        }

                    }
                } catch (e:Exception) {
                    onFailure(call, IOException(e))
                }

            }
        })
    }
    /**
     * Writes the bitmap from getThumbVideo as a PNG to the same path the thumbnail download uses,
     * replacing any file there, and returns its file URI. The quality value has no effect on PNG,
     * which is lossless, and contentFile's IOException propagates to the caller.
     */
    @Throws(IOException::class)
    fun buildPreviewThumb(previewVideoUri: Uri):Uri{
        val bitmap= getThumbVideo(context,previewVideoUri)!!
        val dir=File(requireContext().filesDir, "Images")
        if(!dir.exists()){
            dir.mkdir()
        }
        val file=contentFile(dir, video.name+"_thumbnail.png")
        val fos= FileOutputStream(file)
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, fos)
        fos.flush()
        fos.close()
        return Uri.fromFile(file)

    }

}
