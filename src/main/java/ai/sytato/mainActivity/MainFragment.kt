/*
 * Runs the main screen where the user picks a source image and a driving video, previews both,
 * starts processing and then views or shares the result. The chosen URIs and the processed flag
 * live on the hosting MainActivity, and this fragment reads and writes them through casts. A tile
 * tap goes through onSelection (permission check), then a picker dialog, then one of the public
 * select methods, each of which launches an activity for a result. onActivityResult dispatches on
 * the request code through cropping or trimming, stores the final URI on the activity, and redraws
 * through setImages. A run tap enqueues background work and opens ProcessActivity, and
 * okResultFromProcessing restores the finished job when that activity returns.
 */
package ai.sytato.mainActivity

import ai.sytato.ApplicationRepository
import ai.sytato.DemoImageActivity
import ai.sytato.DemoVideoActivity
import ai.sytato.DrivingVideoMeta
import ai.sytato.MainActivity
import ai.sytato.MainModel
import ai.sytato.ProcessActivity
import ai.sytato.R
import ai.sytato.SourceImageMeta
import ai.sytato.VideoContentActivity
import ai.sytato.WebSearchActivity
import ai.sytato.WorkManagers.ProcessWorker
import ai.sytato.data.ApplicationState
import ai.sytato.getThumbVideo
import ai.sytato.roundCorners
import ai.sytato.videoTrimming.TrimmerActivity

import android.Manifest
import android.app.Activity
import android.app.AlertDialog
import android.content.ActivityNotFoundException
import android.content.Intent
import android.content.pm.PackageManager
import android.graphics.Bitmap
import android.graphics.drawable.BitmapDrawable
import android.graphics.drawable.Drawable
import android.icu.text.SimpleDateFormat
import android.media.MediaMetadataRetriever
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.os.Environment
import android.provider.MediaStore
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageButton
import android.widget.ImageView
import android.widget.TextView
import android.widget.Toast

import androidx.core.app.ActivityCompat
import androidx.core.content.FileProvider
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProviders
import androidx.work.ExistingWorkPolicy
import androidx.work.WorkManager

import com.flurry.android.FlurryAgent
import com.yalantis.ucrop.UCrop

import java.io.File
import java.io.FileOutputStream
import java.net.URLConnection
import java.util.Date
import java.util.UUID

/**
 * Holds only view references and short-lived request state. Every method casts activity to
 * MainActivity, so hosting this fragment in any other activity throws ClassCastException on first
 * use.
 */
class MainFragment : Fragment() {

    /**
     * Assigned in onCreate. Click handlers, okResultFromProcessing and startService all use it, so
     * none of them may run before onCreate.
     */
    private lateinit var mainViewModel: MainModel

    /**
     * Temporary file that selectSourceFromCamera creates for the camera app to write into. The
     * REQUEST_IMAGE_CAPTURE branch reads it back as the crop input, so it must still point at the
     * same file when that result arrives; the saved state keeps it.
     */
    private var imageToDelete: File? = null

    /**
     * Filled from the view model once, only while still null.
     */
    private var applicationState: ApplicationState? = null

    private var sourceImageView: ImageView? = null
    private var drivingImageView: ImageView? = null
    private var ffImageView: ImageView? = null
    lateinit var btnShare: ImageButton
    /**
     * URI returned by the web search. After a successful crop its file is deleted. The field is
     * never cleared, so every later crop tries that deletion again.
     */
    private var downloadedImage: Uri? = null
    private var removeImage: ImageView? = null
    private var removeVideo: ImageView? = null

    /**
     * Remembers which tile triggered a permission request so onRequestPermissionsResult can resume
     * that flow. It stays -1 until the first request.
     */
    private var selectionType = -1

    private lateinit var txtTip: TextView

    /**
     * Restores the input URIs saved by onSaveInstanceState onto the activity before the view
     * exists, so the first setImages call sees them.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        mainViewModel = ViewModelProviders.of(this).get(MainModel::class.java)
        if (applicationState == null) {
            applicationState = mainViewModel.initialState()
        }
        // onSaveInstanceState writes each key only when its URI was non-null, so a missing key
        // restores no URI.
        if (null != savedInstanceState) {
            (activity as MainActivity).setSourceImageUri(savedInstanceState.getString(SOURCE_IMAGE_URI)?.let { Uri.parse(it) })
            (activity as MainActivity).setDrivingVideoUri(savedInstanceState.getString(DRIVING_VIDEO_URI)?.let { Uri.parse(it) })
            savedInstanceState.getString(IMAGE_TO_DELETE)?.let { imageToDelete = File(it) }
            val thumbUri = savedInstanceState.getString(DRIVING_VIDEO_THUMB_URI)
            // The thumbnail is applied only when the key exists and its text is not the literal
            // "null". Otherwise the activity keeps whatever thumbnail it already has.
            if (null != thumbUri && thumbUri != "null") (activity as MainActivity).setDrivingVideoThumbUri(Uri.parse(thumbUri))
        }
    }

    /**
     * Puts the output tile back to its idle run icon and greys out share. It changes visuals only:
     * the stored result URI and processed flag are left untouched. It is called whenever a new
     * input is accepted.
     */
    fun resetRunButton() {
        // The cast requires output_background to be a bitmap resource. A vector or XML drawable
        // here would throw ClassCastException.
        val backgroundDrawable = resources.getDrawable(R.drawable.output_background)
        val backgroundBitmap = (backgroundDrawable as BitmapDrawable).bitmap
        ffImageView!!.setBackground(roundCorners(requireContext(), backgroundBitmap))
        ffImageView!!.setImageResource(R.drawable.ic_run_icon)
        btnShare.setImageResource(R.drawable.ic_share_inactive)
    }

    /**
     * Picks one of nine tips at random, so the same tip can appear twice in a row.
     */
    fun setTip() {
        val tipList = arrayOf(R.string.tip0,
            R.string.tip1,
            R.string.tip2,
            R.string.tip3,
            R.string.tip4,
            R.string.tip5,
            R.string.tip6,
            R.string.tip7,
            R.string.tip8)
        // random() on a non-empty array never throws, so this always sets some tip.
        txtTip.setText(getString(tipList.random()))
    }

    /**
     * Rebuilds all three tiles from the activity's current state, which makes it safe to call
     * repeatedly. Source, driving and output are handled independently. A stored URI that fails to
     * load is cleared, together with the result and the processed flag, and its tile returns to
     * its placeholder.
     */
    fun setImages() {
        if (null != (activity as MainActivity).getSourceImageUri()) {
            try {
                // The close button is shown before loading. If loading fails it stays visible
                // while the tile shows the placeholder.
                removeImage!!.visibility = View.VISIBLE
                sourceImageView!!.setScaleType(ImageView.ScaleType.FIT_XY)
                // Decodes the full image on the main thread. A missing file or a revoked read
                // grant throws here and lands in the catch below.
                val bitmap = MediaStore.Images.Media.getBitmap(requireContext().contentResolver, (activity as MainActivity).getSourceImageUri())
                val drawable = roundCorners(requireContext(), bitmap)
                sourceImageView?.setImageDrawable(drawable)
            } catch (e: Exception) {
                (activity as MainActivity).setSourceImageUri(null)
                (activity as MainActivity).setProcessed(false)
                // A source that cannot be shown also invalidates any result, so the output tile is
                // reset along with the source tile.
                val backgroundDrawable = resources.getDrawable(R.drawable.source_background)
                val backgroundBitmap = (backgroundDrawable as BitmapDrawable).bitmap
                sourceImageView!!.setScaleType(ImageView.ScaleType.CENTER_INSIDE)
                sourceImageView!!.setBackground(roundCorners(requireContext(), backgroundBitmap))
                sourceImageView!!.setImageResource(R.drawable.ic_pic_input_icon)
                (activity as MainActivity).setSytatoUri(null)
                val outputBackgroundDrawable = resources.getDrawable(R.drawable.output_background)
                val outputBackgroundBitmap = (outputBackgroundDrawable as BitmapDrawable).bitmap
                ffImageView!!.setBackground(roundCorners(requireContext(), outputBackgroundBitmap))
                ffImageView!!.setImageResource(R.drawable.ic_run_icon)
                btnShare.setImageResource(R.drawable.ic_share_inactive)
            }
        } else {
            val backgroundDrawable = resources.getDrawable(R.drawable.source_background)
            val backgroundBitmap = (backgroundDrawable as BitmapDrawable).bitmap
            sourceImageView!!.setScaleType(ImageView.ScaleType.CENTER_INSIDE)
            sourceImageView!!.setBackground(roundCorners(requireContext(), backgroundBitmap))
            sourceImageView!!.setImageResource(R.drawable.ic_pic_input_icon)
            // The close button is hidden only on the branch where no source URI is set.
            removeImage!!.visibility = View.GONE
        }
        if (null != (activity as MainActivity).getDrivingVideoUri()) {
            try {
                removeVideo!!.visibility = View.VISIBLE
                var drivingImage: Drawable? = null
                drivingImageView!!.setScaleType(ImageView.ScaleType.FIT_XY)
                // A stored thumbnail URI (demo videos supply one) is preferred. Otherwise a frame
                // is pulled from the video itself, and a null frame fails the !! and falls into
                // the catch.
                if ((activity as MainActivity).getDrivingVideoThumbUri() != null) {
                    val bitmap = MediaStore.Images.Media.getBitmap(requireContext().contentResolver, (activity as MainActivity).getDrivingVideoThumbUri())
                    drivingImage = roundCorners(requireContext(), bitmap)
                    drivingImageView?.setImageDrawable(drivingImage)
                } else {
                    val thumb = getThumbVideo(requireContext(), (activity as MainActivity).getDrivingVideoUri())
                    drivingImage = roundCorners(requireContext(), thumb!!)
                    drivingImageView?.setImageDrawable(drivingImage)
                }
            } catch (e: Exception) {
                (activity as MainActivity).setDrivingVideoUri(null)
                (activity as MainActivity).setProcessed(false)
                // Same recovery as for the source: the driving URI, result URI and processed flag
                // are cleared and both tiles are reset.
                val backgroundDrawable = resources.getDrawable(R.drawable.driving_background)
                val backgroundBitmap = (backgroundDrawable as BitmapDrawable).bitmap
                drivingImageView!!.setBackground(roundCorners(requireContext(), backgroundBitmap))
                drivingImageView!!.setImageResource(R.drawable.ic_vid_input_icon)
                drivingImageView!!.setScaleType(ImageView.ScaleType.CENTER_INSIDE)
                (activity as MainActivity).setSytatoUri(null)
                val outputBackgroundDrawable = resources.getDrawable(R.drawable.output_background)
                val outputBackgroundBitmap = (outputBackgroundDrawable as BitmapDrawable).bitmap
                ffImageView!!.setBackground(roundCorners(requireContext(), outputBackgroundBitmap))
                ffImageView!!.setImageResource(R.drawable.ic_run_icon)
                btnShare.setImageResource(R.drawable.ic_share_inactive)
            }
        } else {
            val backgroundDrawable = resources.getDrawable(R.drawable.driving_background)
            val backgroundBitmap = (backgroundDrawable as BitmapDrawable).bitmap
            drivingImageView!!.setBackground(roundCorners(requireContext(), backgroundBitmap))
            drivingImageView!!.setImageResource(R.drawable.ic_vid_input_icon)
            drivingImageView!!.setScaleType(ImageView.ScaleType.CENTER_INSIDE)
            removeVideo!!.visibility = View.GONE
        }
        // The result tile shows the output video's frame behind a play icon and activates share.
        // Drawing it does not consult the processed flag.
        if (null != (activity as MainActivity).getSytatoUri()) {
            try {
                val thumb = getThumbVideo(requireContext(), (activity as MainActivity).getSytatoUri())
                val drawable = roundCorners(requireContext(),thumb!!)
                ffImageView?.background = drawable
                ffImageView?.setImageResource(R.drawable.icon_video_play)
                btnShare.setImageResource(R.drawable.ic_share_active)
            } catch (e: Exception) {
                (activity as MainActivity).setProcessed(false)
                (activity as MainActivity).setSytatoUri(null)
                val outputBackgroundDrawable = resources.getDrawable(R.drawable.output_background)
                val outputBackgroundBitmap = (outputBackgroundDrawable as BitmapDrawable).bitmap
                ffImageView!!.setBackground(roundCorners(requireContext(), outputBackgroundBitmap))
                ffImageView!!.setImageResource(R.drawable.ic_run_icon)
                btnShare.setImageResource(R.drawable.ic_share_inactive)
            }
        } else {
            // With no result, the tile is reset even if processed was set earlier.
            val outputBackgroundDrawable = resources.getDrawable(R.drawable.output_background)
            val outputBackgroundBitmap = (outputBackgroundDrawable as BitmapDrawable).bitmap
            ffImageView!!.setBackground(roundCorners(requireContext(), outputBackgroundBitmap))
            ffImageView!!.setImageResource(R.drawable.ic_run_icon)
            btnShare.setImageResource(R.drawable.ic_share_inactive)
        }
    }

    /**
     * Saves only non-null input URIs and the camera's file. onCreate reads these same keys back.
     * The result URI and processed flag are not saved here.
     */
    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        if (null != (activity as MainActivity).getDrivingVideoUri()) {
            outState.putString(DRIVING_VIDEO_URI, (activity as MainActivity).getDrivingVideoUri().toString())
        }
        if (null != (activity as MainActivity).getSourceImageUri()) {
            outState.putString(SOURCE_IMAGE_URI, (activity as MainActivity).getSourceImageUri().toString())
        }
        if (null != (activity as MainActivity).getDrivingVideoThumbUri()) {
            outState.putString(DRIVING_VIDEO_THUMB_URI, (activity as MainActivity).getDrivingVideoThumbUri().toString())
        }
        // The camera may still be writing into this file when the system ends the app.
        imageToDelete?.let { outState.putString(IMAGE_TO_DELETE, it.path) }
    }

    /**
     * Binds the view fields before calling setImages, because setImages dereferences them with !!.
     */
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val rootView = inflater.inflate(R.layout.fragment_main, container, false)
        sourceImageView = rootView.findViewById(R.id.source_image)
        drivingImageView = rootView.findViewById(R.id.driving_video)
        ffImageView = rootView.findViewById(R.id.output_view)
        btnShare = rootView.findViewById(R.id.share_sytato)
        txtTip = rootView.findViewById(R.id.txtTip)
        removeImage = rootView.findViewById(R.id.close_image)
        removeVideo = rootView.findViewById(R.id.close_video)
        // A first draw here and another in onViewCreated and onResume keep the tiles in step with
        // activity state whichever callback runs last.
        setImages()
        setTip()
        return rootView
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Both input tiles go through onSelection, so the permission check always comes before any
        // picker.
        sourceImageView!!.setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View) {
                onSelection(OPERATION_SELECT_SOURCE)
            }
        })
        drivingImageView!!.setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View) {
                onSelection(OPERATION_SELECT_DRIVING)
            }
        })
        // Removing the source also drops the result, since that result no longer matches the
        // inputs.
        removeImage!!.setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View) {
                (activity as MainActivity).setProcessed(false)
                (activity as MainActivity).setSytatoUri(null)
                (activity as MainActivity).setSourceImageUri(null)
                removeImage!!.visibility = View.GONE
                setImages()
            }
        })
        // The thumbnail is cleared along with the video. Otherwise setImages would keep drawing a
        // stale thumbnail for the next video.
        removeVideo!!.setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View) {
                (activity as MainActivity).setProcessed(false)
                (activity as MainActivity).setSytatoUri(null)
                (activity as MainActivity).setDrivingVideoUri(null)
                (activity as MainActivity).setDrivingVideoThumbUri(null)
                removeVideo!!.visibility = View.GONE
                setImages()
            }
        })
        btnShare.setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View) {
                // Share works only when the processed flag is set. It sends the result URI as an
                // mp4 stream through the system chooser and reports the share to the view model.
                if ((activity as MainActivity).getProcessed()) {
                    val shareIntent = Intent(Intent.ACTION_SEND)
                    shareIntent.type = "video/mp4"
                    shareIntent.putExtra(Intent.EXTRA_STREAM, (activity as MainActivity).getSytatoUri())
                    startActivity(Intent.createChooser(shareIntent, "Share sytato video using"))
                    mainViewModel.shareReporting("MainFragmentShare")
                }
            }
        })

        txtTip.setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View) {
                setTip()
            }
        })

        // Three cases: a processed result opens a viewer; both inputs present starts processing;
        // otherwise a dialog explains that content is missing.
        ffImageView!!.setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View) {
                if ((activity as MainActivity).getProcessed() && (activity as MainActivity).getSytatoUri() != null) {
                    val uri = (activity as MainActivity).getSytatoUri()
                    val intent = Intent()
                    intent.action = Intent.ACTION_VIEW
                    // The MIME type is guessed from the file name's extension and can be null for
                    // an unknown extension, which leaves the viewer choice to the system.
                    val mime = URLConnection.guessContentTypeFromName(uri.toString())
                    intent.setDataAndType(uri, mime)
                    startActivity(intent)
                } else if ((activity as MainActivity).getDrivingVideoUri() != null && (activity as MainActivity).getSourceImageUri() != null) {
                    // A tap while the service is already running does nothing, so a second job is
                    // never started from here.
                    if (!mainViewModel.isSytaToServiceRunning()) {
                        startProcessingActivity()
                    }
                } else {
                    // Reached when the run tile is tapped with one or both inputs empty.
                    val alertDialogBuilder = AlertDialog.Builder(requireContext())
                    alertDialogBuilder.setMessage(R.string.missing_content)
                    val alertDialog = alertDialogBuilder.create()
                    alertDialog.show()
                }
            }
        })

        setImages()
        setTip()
    }

    /**
     * Only the first grant result is checked. That is READ_EXTERNAL_STORAGE when the request came
     * from onSelection, or CAMERA from the camera methods.
     */
    override fun onRequestPermissionsResult(requestCode: Int, permission: Array<String>, grantResults: IntArray) {
        when (requestCode) {
            SET_PERMISSIONS -> if (grantResults.isNotEmpty() && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                // Resuming calls selectInputMedia, which reopens the picker dialog rather than the
                // camera directly, so after a camera grant the user must choose again.
                selectInputMedia(selectionType)
            } else {
                Toast.makeText(requireContext(), "Permission denied", Toast.LENGTH_SHORT).show()
            }
        }
    }

    /**
     * Asks the content resolver for the type. A null URI fails the !! with NullPointerException.
     */
    fun getMimeType(uri: Uri?): String? {
        return requireContext().contentResolver.getType(uri!!)
    }

    /**
     * Dispatches on the request code. Only RESULT_OK results change inputs, apart from the
     * crop-error dialog and the processing result below.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (resultCode == Activity.RESULT_OK) {
            when (requestCode) {
                OPERATION_SELECT_SOURCE -> {
                    // source image
                    val sourceImage = data?.data
                    if (sourceImage != null) {
                        val mimeType = getMimeType(data!!.data)
                        // Only these two exact type strings are rejected. Every other type,
                        // including a null one, goes on to cropping.
                        if (mimeType == "image/gif" || mimeType == "image/tiff") {
                            val alertDialogBuilder = AlertDialog.Builder(requireContext())
                            alertDialogBuilder.setMessage("Sorry, this specific file is not supported. Please try another.")
                            val alertDialog = alertDialogBuilder.create()
                            alertDialog.show()
                        } else {
                            startCrop(data.data!!)
                        }
                    }
                }
                OPERATION_SELECT_DRIVING -> {
                    // A gallery video goes straight to the trimmer. A result with no data fails
                    // the !!.
                    startTrimActivity(data?.data!!)
                }
                // The trimmer returns the trimmed file's URI. Opening it with the retriever checks
                // that it is readable before it replaces the stored driving video.
                TRIM_COMPLETE -> {
                    try {
                        val retriever = MediaMetadataRetriever()
                        retriever.setDataSource(context, data?.data)
                        retriever.release()
                        (activity as MainActivity).setDrivingVideoUri(data?.data)
                        // A trimmed video has no stored thumbnail; an earlier demo video's must go.
                        (activity as MainActivity).setDrivingVideoThumbUri(null)
                        (activity as MainActivity).readyToProcess()
                        // A new input makes any old result stale, so the run button is shown
                        // again.
                        resetRunButton()
                        setTip()
                    } catch (e: Exception) {
                        val alertDialogBuilder = AlertDialog.Builder(requireContext())
                        alertDialogBuilder.setMessage("Sorry, this specific file is not supported. Please try another.")
                        val alertDialog = alertDialogBuilder.create()
                        alertDialog.show()
                    }
                }
                // Demo images are used as they are, with no cropping or resizing.
                REQUEST_DEMO_IMAGE -> {
                    (activity as MainActivity).setSourceImageUri(data!!.data)
                    (activity as MainActivity).readyToProcess()
                    resetRunButton()
                }
                REQUEST_DEMO_VIDEO -> {
                    // driving video from demo videos
                    val retriever = MediaMetadataRetriever()
                    // This check is not wrapped in a try, unlike the TRIM_COMPLETE branch.
                    retriever.setDataSource(context, data?.data)
                    retriever.release()
                    // The thumbnail extra is optional. When it is absent or "null", the stored
                    // thumbnail is left as it was and setImages falls back to extracting a frame.
                    val thumbString = data?.getStringExtra("thumbnail_uri")
                    if (null != thumbString && thumbString != "null") (activity as MainActivity).setDrivingVideoThumbUri(Uri.parse(thumbString))
                    (activity as MainActivity).setDrivingVideoUri(data?.data)
                    (activity as MainActivity).readyToProcess()
                    resetRunButton()
                    setTip()
                }
                // The camera wrote into imageToDelete through EXTRA_OUTPUT, so the returned intent
                // is not read. Decoding the file first makes an unreadable capture end in the
                // unsupported-file message before cropping begins.
                REQUEST_IMAGE_CAPTURE -> {
                    try {
                        MediaStore.Images.Media.getBitmap(requireContext().contentResolver, Uri.fromFile(imageToDelete))
                        val uri = Uri.fromFile(imageToDelete)
                        startCrop(uri)
                    } catch (e: Exception) {
                        val alertDialogBuilder = AlertDialog.Builder(requireContext())
                        alertDialogBuilder.setMessage("Sorry, this specific file is not supported. Please try another.")
                        alertDialogBuilder.create().show()
                    }
                }
                REQUEST_WEB_IMAGE -> {
                    // The web result's file is remembered so it can be deleted once the crop has
                    // saved its own copy.
                    downloadedImage = data!!.data!!
                    if (downloadedImage != null) startCrop(downloadedImage as Uri)
                }
                // Forces the cropped source to exactly 256x256 and overwrites the crop output in
                // place as PNG, although the file keeps its .jpg name. For example, 200x200
                // matches the first test and is enlarged, 1024x1024 matches the second and is
                // shrunk, and exactly 256x256 matches neither and is kept.
                UCrop.REQUEST_CROP -> {
                    val resultUri = UCrop.getOutput(data!!)
                    val selectedImage = MediaStore.Images.Media.getBitmap(requireContext().contentResolver, resultUri)
                    if (selectedImage.height in 0..255 || selectedImage.width in 0..255) {
                        // Scaling does not keep proportions. The crop's 1:1 aspect normally gives
                        // a square input, so there is no visible stretching.
                        val scaled = Bitmap.createScaledBitmap(selectedImage, 256, 256, true)
                        val imagePath = resultUri!!.getPath()
                        val file = File(imagePath)
                        val outputStream = FileOutputStream(file)
                        scaled.compress(Bitmap.CompressFormat.PNG, 100, outputStream)
                        outputStream.flush()
                        outputStream.close()
                    } else if (selectedImage.height > 256 || selectedImage.width > 256) {
                        val scaled = Bitmap.createScaledBitmap(selectedImage, 256, 256, true)
                        val imagePath = resultUri!!.getPath()
                        val file = File(imagePath)
                        val outputStream = FileOutputStream(file)
                        scaled.compress(Bitmap.CompressFormat.PNG, 100, outputStream)
                        outputStream.flush()
                        outputStream.close()
                    }
                    (activity as MainActivity).setSourceImageUri(resultUri)
                    (activity as MainActivity).readyToProcess()
                    resetRunButton()
                    // Deleting the downloaded original is best effort, and a failure is ignored.
                    if (null != downloadedImage) {
                        try {
                            val file = File(downloadedImage!!.path)
                            if (file.exists()) file.delete()
                        } catch (e: Exception) {

                        }
                    }
                }
                // returned from ProcessActivity
                ProcessActivity.PROCESS_COMPLETE -> okResultFromProcessing(data)
                // The cast throws when the camera app returns no data URI.
                REQUEST_VIDEO_CAPTURE -> {
                    val uri = data?.data
                    startTrimActivity(uri as Uri)
                }
            }
        } else if (resultCode == UCrop.RESULT_ERROR && requestCode == UCrop.REQUEST_CROP) {
            // A UCrop failure shows the same message as other unsupported files.
            val alertDialogBuilder = AlertDialog.Builder(requireContext())
            alertDialogBuilder.setMessage("Sorry, this specific file is not supported. Please try another.")
            val alertDialog = alertDialogBuilder.create()
            alertDialog.show()
        }

        // ProcessActivity's result is handled for both OK and canceled, so leaving it with back
        // still restores or clears the inputs through okResultFromProcessing.
        if (requestCode == ProcessActivity.PROCESS_COMPLETE && resultCode == Activity.RESULT_CANCELED) {
            okResultFromProcessing(data)
        }
        // Runs after every result, cancellations included, so the tiles always match activity
        // state.
        setImages()
    }

    /**
     * Redraws on every return to the screen, because other screens can change the activity's URIs.
     */
    override fun onResume() {
        super.onResume()
        setImages()
        setTip()
        (activity as MainActivity).highlightCurrent(0)
    }

    /**
     * Applies the outcome of the last job recorded by the view model. A non-null intent for a job
     * that was not canceled clears all three URIs and reads the NEW flag. If the job was not
     * canceled and NEW is false, the inputs and result are reloaded from the record and processed
     * is set. For example, NEW=true leaves every tile empty, while a null intent with a completed
     * job restores everything. A null canceled field fails the !!.
     */
    fun okResultFromProcessing(data: Intent?) {
        var newSource: Boolean = false
        val lastProcessed = mainViewModel.lastProcessed()!!
        if (null != data && !lastProcessed.canceled!!) {
            newSource = data.getBooleanExtra("NEW", false)
            (activity as MainActivity).setSourceImageUri(null)
            (activity as MainActivity).setDrivingVideoUri(null)
            (activity as MainActivity).setSytatoUri(null)
        }
        // A canceled job changes nothing, so the previous inputs stay in place.
        if (!lastProcessed.canceled!! && !newSource) {
            (activity as MainActivity).setSourceImageUri(Uri.parse(mainViewModel.getSourceImageUri(lastProcessed.sourceImageId)))
            (activity as MainActivity).setDrivingVideoUri(Uri.parse(mainViewModel.getDrivingVidUri(lastProcessed.drivingVidId)))
            val thumb = mainViewModel.getDrivingVidThumbUri(lastProcessed.drivingVidId)
            // The thumbnail is restored only when the record holds a real value, not null or the
            // text "null".
            if (null != thumb && thumb != "null") (activity as MainActivity).setDrivingVideoThumbUri(Uri.parse(thumb))
            (activity as MainActivity).setSytatoUri(Uri.parse(lastProcessed.outputVidPath))
            // Draws the result tile immediately. setImages below redraws it again from the same
            // URI.
            val outputThumb = getThumbVideo(requireContext(), (activity as MainActivity).getSytatoUri())
            val drawable = roundCorners(requireContext(),outputThumb!!)
            ffImageView?.background = drawable
            ffImageView?.setImageResource(R.drawable.icon_video_play)
            btnShare.setImageResource(R.drawable.ic_share_active)
            (activity as MainActivity).setProcessed(true)
        }
        setImages()
    }

    /**
     * Crops to a square into a fresh UUID-named file in internal storage. UCrop delivers the
     * result to this fragment under UCrop.REQUEST_CROP.
     */
    private fun startCrop(sourceImageUri: Uri) {
        val inputUri = getInputURI(SOURCE_IMAGE_PATH)
        val options = UCrop.Options()
        options.setToolbarColor(resources.getColor(R.color.navy))
        options.setStatusBarColor(resources.getColor(R.color.navy))
        options.setActiveControlsWidgetColor(resources.getColor(R.color.pink))
        options.setLogoColor(resources.getColor(R.color.colorBackground))
        options.setRootViewBackgroundColor(resources.getColor(R.color.colorBackground))
        options.setToolbarWidgetColor(resources.getColor(R.color.colorBackground))
        // The !! cannot fail here, because SOURCE_IMAGE_PATH always produces a URI.
        UCrop.of(sourceImageUri, inputUri!!)
            .withAspectRatio(1f, 1f)
            .withOptions(options)
            .start(requireContext(), this)
    }

    /**
     * On API 23 and later only read access is checked. When it is missing, read, write and camera
     * are requested together and the operation is remembered. Older versions grant these at
     * install, so the picker opens directly.
     */
    private fun onSelection(operation: Int) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (ActivityCompat.checkSelfPermission(requireContext(), Manifest.permission.READ_EXTERNAL_STORAGE) == PackageManager.PERMISSION_DENIED) {
                // Permission is not granted
                val permissions = arrayOf(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CAMERA)
                selectionType = operation
                requestPermissions(
                    permissions,
                    SET_PERMISSIONS
                )
            } else {
                selectInputMedia(operation)
            }
        } else {
            selectInputMedia(operation)
        }
    }

    /**
     * Probes the video's metadata first so an unreadable file is reported here instead of inside
     * the trimmer. It then passes the source and a fresh destination in the Videos directory and
     * expects the trimmed URI back under TRIM_COMPLETE.
     */
    private fun startTrimActivity(uri: Uri) {
        val intent = Intent(activity, TrimmerActivity::class.java)
        try {
            val mediaMetadataRetriever = MediaMetadataRetriever()
            mediaMetadataRetriever.setDataSource(context, uri)
            mediaMetadataRetriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT)
            mediaMetadataRetriever.release()
            intent.putExtra(TrimmerActivity.EXTRA_INPUT_URI, uri)
            intent.putExtra(TrimmerActivity.DRIVING_VIDEO_URI, getInputURI(DRIVING_VIDEO_PATH))
            startActivityForResult(intent, TRIM_COMPLETE)
        } catch (e: Exception) {
            // The failure is logged to Flurry before the user sees a dialog.
            FlurryAgent.onError("00001", "could not load video before timmer.", e)
            val alertDialogBuilder = AlertDialog.Builder(requireContext())
            alertDialogBuilder.setMessage("Sorry, could not process the selected video!")
            alertDialogBuilder.create().show()
        } catch (e: AssertionError) {
            // AssertionError is an Error, not an Exception, so it needs its own catch to get the
            // same handling.
            FlurryAgent.onError("00001", "could not load video before timmer.", e)
            val alertDialogBuilder = AlertDialog.Builder(requireContext())
            alertDialogBuilder.setMessage("Sorry, could not process the selected video!")
            alertDialogBuilder.create().show()
        }
    }

    /**
     * Any operation other than OPERATION_SELECT_SOURCE opens the driving video dialog. Both
     * dialogs are children of this fragment.
     */
    private fun selectInputMedia(operation: Int) {
        if (operation == OPERATION_SELECT_SOURCE) {
            ImageSourceDialog().show(childFragmentManager, "Source Image")
        } else {
            DrivingVideoDialog().show(childFragmentManager, "Driving Video")
        }
    }

    /**
     * The source metadata is set before launching, so it reflects this route even if the user then
     * cancels.
     */
    fun selectFromWeb() {
        SourceImageMeta.source = ApplicationRepository.SOURCE_WEB
        val webIntent = Intent(activity, WebSearchActivity::class.java)
        startActivityForResult(webIntent, REQUEST_WEB_IMAGE)
    }

    /**
     * Creates an empty file in the app's external pictures directory. createTempFile adds random
     * characters after the 14-digit timestamp prefix, so two captures within the same second still
     * get distinct names.
     */
    private fun createImageFile(): File {
        // Create an image file name
        val timeStamp: String = SimpleDateFormat("yyyyMMddHHmmss").format(Date())
        val imageFileName = "ff_uncropped_$timeStamp"
        val storageDir = requireContext().getExternalFilesDir(Environment.DIRECTORY_PICTURES)
        // getExternalFilesDir returns null when external storage is unavailable, which fails the
        // !! here.
        if (!storageDir!!.exists()) storageDir.mkdir()
        return File.createTempFile(
            imageFileName,  /* prefix */".jpg",  /* suffix */storageDir /* directory */
        )
    }

    /**
     * Checks only the camera permission. After a grant, onRequestPermissionsResult reopens the
     * source dialog, so the user must pick the camera again.
     */
    fun selectSourceFromCamera() {
        if (ActivityCompat.checkSelfPermission(requireContext(), Manifest.permission.CAMERA) == PackageManager.PERMISSION_DENIED) {
            val permissions = arrayOf(Manifest.permission.CAMERA)
            selectionType = OPERATION_SELECT_SOURCE
            requestPermissions(
                permissions,
                SET_PERMISSIONS
            )
        } else {
            SourceImageMeta.source = ApplicationRepository.SOURCE_CAMERA
            imageToDelete = createImageFile()
            if (imageToDelete != null) {
                // The "ai.sytato" authority must match the FileProvider declared for the app,
                // or getUriForFile throws.
                val photoURI = FileProvider.getUriForFile(requireContext(), "ai.sytato", imageToDelete!!)
                val takePictureIntent = Intent(MediaStore.ACTION_IMAGE_CAPTURE)
                // These flags let the camera app write into a file it could not otherwise reach.
                takePictureIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION or Intent.FLAG_GRANT_WRITE_URI_PERMISSION)
                takePictureIntent.putExtra(MediaStore.EXTRA_OUTPUT, photoURI)
                startActivityForResult(takePictureIntent, REQUEST_IMAGE_CAPTURE)
            }
        }
    }

    /**
     * Same permission flow as selectSourceFromCamera, resumed as a driving video selection.
     */
    fun selectDrivingFromCamera() {
        if (ActivityCompat.checkSelfPermission(requireContext(), Manifest.permission.CAMERA) == PackageManager.PERMISSION_DENIED) {
            val permissions = arrayOf(Manifest.permission.CAMERA)
            selectionType = OPERATION_SELECT_DRIVING
            requestPermissions(
                permissions,
                SET_PERMISSIONS
            )
        } else {
            // The metadata source is recorded before launching, so it stays set even when no
            // camera app is found and nothing starts.
            DrivingVideoMeta.source = ApplicationRepository.DRIVING_CAMERA
            val takeVideoIntent = Intent(MediaStore.ACTION_VIDEO_CAPTURE)
            try {
                startActivityForResult(takeVideoIntent, REQUEST_VIDEO_CAPTURE)
            } catch (e: ActivityNotFoundException) {
                // no app available to record a video
            }
        }
    }

    /**
     * Records the demo choice on the shared SourceImageMeta before launching. The result arrives
     * under REQUEST_DEMO_IMAGE and is used without cropping.
     */
    fun selectFromDemoImage() {
        SourceImageMeta.source = ApplicationRepository.SOURCE_DEMO
        SourceImageMeta.demoImage = 1
        SourceImageMeta.extension = "demo"
        val demoImageIntent = Intent(activity, DemoImageActivity::class.java)
        startActivityForResult(demoImageIntent, REQUEST_DEMO_IMAGE)
    }

    /**
     * Sets DrivingVideoMeta fields before launching, with frameRate and length reset to -1 instead
     * of carrying values from an earlier video.
     */
    fun selectFromDemoVideo() {
        DrivingVideoMeta.source = ApplicationRepository.DRIVING_DEMO
        DrivingVideoMeta.demoVideo = 4
        DrivingVideoMeta.frameRate = -1
        DrivingVideoMeta.length = -1
        val demoVideoIntent = Intent(activity, DemoVideoActivity::class.java)
        demoVideoIntent.putExtra("SPAN", 3)
        demoVideoIntent.putExtra("CONTENT_TYPE", "demo_videos")
        startActivityForResult(demoVideoIntent, REQUEST_DEMO_VIDEO)
    }

    /**
     * Shares REQUEST_DEMO_VIDEO with the demo and funny pickers, so all three results are handled
     * by one branch that reads the optional thumbnail_uri extra.
     */
    fun selectFromMusicVideo() {
        DrivingVideoMeta.source = ApplicationRepository.DRIVING_DEMO
        DrivingVideoMeta.demoVideo = 3
        DrivingVideoMeta.frameRate = -1
        DrivingVideoMeta.length = -1
        val demoVideoIntent = Intent(activity, VideoContentActivity::class.java)
        demoVideoIntent.putExtra("SPAN", 2)
        demoVideoIntent.putExtra("CONTENT_TYPE", "music")
        startActivityForResult(demoVideoIntent, REQUEST_DEMO_VIDEO)
    }

    /**
     * Same as selectFromMusicVideo apart from the demoVideo value and content type.
     */
    fun selectFromFunnyVideo() {
        DrivingVideoMeta.source = ApplicationRepository.DRIVING_DEMO
        DrivingVideoMeta.demoVideo = 2
        DrivingVideoMeta.frameRate = -1
        DrivingVideoMeta.length = -1
        val demoVideoIntent = Intent(activity, VideoContentActivity::class.java)
        demoVideoIntent.putExtra("SPAN", 2)
        demoVideoIntent.putExtra("CONTENT_TYPE", "funny")
        startActivityForResult(demoVideoIntent, REQUEST_DEMO_VIDEO)
    }

    /**
     * The operation value doubles as the request code, so results return as
     * OPERATION_SELECT_SOURCE or OPERATION_SELECT_DRIVING. Any other value launches nothing.
     */
    fun selectFromGallery(operation: Int) {
        var galleryIntent: Intent? = null
        if (operation == OPERATION_SELECT_SOURCE) {
            val mimeTypes = arrayOf(
                "image/jpeg", /* .jpeg .jpg .jpe */
                "image/png", /* .png */
                "image/jpg",
                "image/bmp"
            )
            // The mime types narrow the image picker to these formats. Pickers that ignore the
            // extra may still return others, which are checked again in onActivityResult.
            galleryIntent = Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI).setType("image/*")
                .putExtra(Intent.EXTRA_MIME_TYPES, mimeTypes)
            SourceImageMeta.source = ApplicationRepository.SOURCE_GALLERY
        } else if (operation == OPERATION_SELECT_DRIVING) {
            galleryIntent = Intent(Intent.ACTION_PICK, MediaStore.Video.Media.EXTERNAL_CONTENT_URI)
            DrivingVideoMeta.source = ApplicationRepository.DRIVING_GALLERY
        }
        if (null != galleryIntent) startActivityForResult(galleryIntent, operation)
    }

    /**
     * Builds a fresh UUID-named path under internal storage but does not create the file, leaving
     * the crop or trimmer activity to write it. Unknown path types return null.
     */
    private fun getInputURI(pathType: Int): Uri? {
        var file: File? = null
        when (pathType) {
            SOURCE_IMAGE_PATH -> {
                val dir = File(requireContext().filesDir, "Images")
                if (!dir.exists()) dir.mkdir()
                val fileName = UUID.randomUUID().toString() + ".jpg"
                file = File(dir, fileName)
                return Uri.fromFile(file)
            }
            DRIVING_VIDEO_PATH -> {
                val dir = File(requireContext().filesDir, "Videos")
                if (!dir.exists()) dir.mkdir()
                val fileName = UUID.randomUUID().toString() + ".mp4"
                file = File(dir, fileName)
                return Uri.fromFile(file)
            }
            else -> return null
        }
    }

    // process managers startup
    private fun startService() {
        // Registers the job with the view model, which returns the id passed to the worker. The
        // source and driving URIs must be non-null, which the run-tile check ensures. The
        // thumbnail may be null.
        val workRequestId = mainViewModel.startProcessing(
            (activity as MainActivity).getSourceImageUri()!!,
            (activity as MainActivity).getDrivingVideoUri()!!,
            (activity as MainActivity).getDrivingVideoThumbUri()
        )

        // make sure previous worker is cancelled
        WorkManager.getInstance(requireContext()).cancelAllWorkByTag("processWorker")
        // Existing work under this unique name is replaced, so at most one process job is queued
        // from here.
        WorkManager.getInstance(requireContext()).enqueueUniqueWork(
            "processWorker",
            ExistingWorkPolicy.REPLACE, ProcessWorker.buildRequest(
                (activity as MainActivity).getSourceImageUri()!!,
                (activity as MainActivity).getDrivingVideoUri()!!,
                workRequestId
            )
        )
    }

    /**
     * Passes both input URIs as extras. Request code PROCESS_COMPLETE is the value onActivityResult
     * routes to okResultFromProcessing.
     */
    private fun launchProcessingActivity() {
        val launchIntent = Intent(requireContext(), ProcessActivity::class.java)
        launchIntent.putExtra("sourceImage", (activity as MainActivity).getSourceImageUri()!!)
        launchIntent.putExtra("drivingVideo", (activity as MainActivity).getDrivingVideoUri()!!)
        startActivityForResult(launchIntent, ProcessActivity.PROCESS_COMPLETE)
    }

    /**
     * Work is enqueued before ProcessActivity opens, so the job already exists when that screen
     * starts.
     */
    private fun startProcessingActivity() {
        startService()
        launchProcessingActivity()
    }

    /**
     * Request codes must stay distinct because onActivityResult dispatches on them. The two
     * OPERATION values also serve as gallery request codes. The two PATH values are only arguments
     * to getInputURI, and SET_PERMISSIONS is the permission request code.
     */
    companion object {
        const val ACTIVITY = "MainFragment"
        const val TAG = "MainFragment"
        const val OPERATION_SELECT_SOURCE: Int = 0
        const val OPERATION_SELECT_DRIVING: Int = 1
        const val REQUEST_IMAGE_CAPTURE: Int = 6
        const val REQUEST_VIDEO_CAPTURE: Int = 7
        const val TRIM_COMPLETE: Int = 3
        const val DRIVING_VIDEO_PATH: Int = 4
        const val SOURCE_IMAGE_PATH: Int = 5
        const val FAKEADWATCHED = 8
        const val REQUEST_DEMO_IMAGE = 9
        const val REQUEST_DEMO_VIDEO = 10
        const val REQUEST_WEB_IMAGE = 11
        /**
         * Bundle keys written by onSaveInstanceState and read back in onCreate.
         */
        const val SOURCE_IMAGE_URI = "source_image_uri"
        const val DRIVING_VIDEO_URI = "driving_video_uri"
        const val DRIVING_VIDEO_THUMB_URI = "driving_video_thumb_uri"
        const val IMAGE_TO_DELETE = "image_to_delete"
        const val SET_PERMISSIONS = 2
    }
}
