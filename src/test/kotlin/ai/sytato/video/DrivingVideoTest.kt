/*
 * The create page's driving video pickers as MainFragment joins them: the gallery (the camera's
 * video takes the same trimmer) through TrimmerActivity, the demo videos and the video content from
 * the backend, and the rules they rest on: the range and crop the trimmer takes from its thumbs and
 * frame, the backend's list newest name first, and a preview that reuses its cached files. The
 * trimmer's decode -> GL -> encode step needs a device; where it would run, the test writes a clip
 * to the trimmer's destination and answers as the trimmer does.
 */
package ai.sytato.video

import ai.sytato.APIResponses.VideoContent
import ai.sytato.DemoVideoActivity
import ai.sytato.MainActivity
import ai.sytato.MainModel
import ai.sytato.R
import ai.sytato.VideoContentActivity
import ai.sytato.create.Driver
import ai.sytato.create.Driver.answer
import ai.sytato.create.Driver.app
import ai.sytato.create.Driver.click
import ai.sytato.create.Driver.fragment
import ai.sytato.create.Driver.idle
import ai.sytato.create.Driver.play
import ai.sytato.create.Driver.waitFor
import ai.sytato.mainActivity.DrivingVideoDialog
import ai.sytato.mainActivity.MainFragment
import ai.sytato.stubs.BackendServer
import ai.sytato.videoContent.VideoMain
import ai.sytato.videoContent.VideoPreview
import ai.sytato.videoTrimming.TrimmerActivity
import ai.sytato.video_trimmer_library.view.RangeSeekBarView
import ai.sytato.video_trimmer_library.view.TimeLineView
import ai.sytato.video_trimmer_library.view.VideoCropView

import android.Manifest.permission.CAMERA
import android.Manifest.permission.READ_EXTERNAL_STORAGE
import android.app.Activity
import android.content.Context
import android.content.Intent
import android.graphics.BitmapFactory
import android.graphics.drawable.BitmapDrawable
import android.net.Uri
import android.os.Environment
import android.os.SystemClock
import android.provider.MediaStore
import android.view.MotionEvent
import android.view.View
import android.widget.ImageView
import android.widget.TextView

import androidx.core.content.FileProvider
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.RecyclerView

import java.io.File
import kotlin.math.ceil

import org.junit.After
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/**
 * Each test starts on a launched MainActivity with gallery read permission granted; the getters
 * below look the tile's views up again on every use.
 */
@RunWith(RobolectricTestRunner::class)
class DrivingVideoTest {
    private lateinit var model: MainModel
    private lateinit var activity: MainActivity
    private lateinit var main: MainFragment
    private val drivingTile get() = main.requireView().findViewById<ImageView>(R.id.driving_video)
    private val closeVideo get() = main.requireView().findViewById<View>(R.id.close_video)

    @Before
    fun setUp() {
        // The returned model is kept for the backend test, which signs the agreement and waits for
        // registration through it.
        model = Driver.tutorialRead()
        shadowOf(app).grantPermissions(READ_EXTERNAL_STORAGE)
        activity = Driver.launch()
        main = activity.fragment()
    }

    @After
    fun tearDown() = Driver.closeDatabase()

    /**
     * Tapping the driving tile opens DrivingVideoDialog, and button picks the source inside it.
     */
    private fun chooseDriving(button: Int) {
        main.click(R.id.driving_video)
        activity.fragment<DrivingVideoDialog>().click(button)
    }

    /** A half-second 64x64 clip picked in the gallery, which hands it out as a content URI. */
    private fun pickFromGallery(): Intent {
        // "ai.sytato" is the FileProvider authority, so the gallery hands back a content URI just
        // as a real gallery would.
        val clip = File(app.getExternalFilesDir(Environment.DIRECTORY_PICTURES), "party.mp4").also { Driver.clip(it) }
        val picked = FileProvider.getUriForFile(app, "ai.sytato", clip)
        chooseDriving(R.id.video_from_gallery)
        // answer returns the intent the fragment started for the pick and replies to it with the
        // picked URI.
        val pick = answer(activity, data = Intent().setData(picked))
        assertEquals(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, pick.data)
        // This peeks and does not pop, so the caller can still hand the same start to play or to
        // Robolectric.buildActivity.
        val trim = shadowOf(activity).peekNextStartedActivityForResult().intent
        assertEquals(TrimmerActivity::class.java.name, trim.component!!.className)
        assertEquals(picked, trim.getParcelableExtra<Uri>(TrimmerActivity.EXTRA_INPUT_URI))
        return trim
    }

    private fun assertDrivingTile(video: Uri, thumbSide: Int) {
        assertEquals(video, activity.drivingVideoUri)
        // A drawable width equal to thumbSide shows the tile holds that video's thumbnail.
        assertEquals(thumbSide, (drivingTile.drawable as BitmapDrawable).bitmap.width)
        assertEquals(View.VISIBLE, closeVideo.visibility)
    }

    @Test
    fun galleryVideoGoesThroughTheTrimmerAndItsAnswerFillsTheDrivingTile() {
        val destination = pickFromGallery().getParcelableExtra<Uri>(TrimmerActivity.DRIVING_VIDEO_URI)!!
        // The trimmer is told to write its result under filesDir/Videos.
        assertEquals(File(app.filesDir, "Videos"), File(destination.path!!).parentFile)
        play(activity, TrimmerActivity::class.java) { it.findViewById<View>(R.id.cancelTrim).performClick() }
        assertNull(activity.drivingVideoUri)
        assertEquals(View.GONE, closeVideo.visibility)

        // A demo video's thumbnail from before does not stay with the trimmed video.
        activity.drivingVideoThumbUri = Uri.fromFile(File(app.filesDir, "demo_videos/triangle.png"))
        val again = pickFromGallery().getParcelableExtra<Uri>(TrimmerActivity.DRIVING_VIDEO_URI)!!
        // Driver.clip writes a 64x64 clip where the trimmer would have put its output, and
        // assertDrivingTile below expects that side.
        Driver.clip(File(again.path!!))
        answer(activity, Activity.RESULT_OK, Intent().setData(again))
        assertNull(activity.drivingVideoThumbUri)
        assertDrivingTile(again, 64)
    }

    @Test
    fun cameraVideoGoesThroughTheTrimmer() {
        shadowOf(app).grantPermissions(CAMERA)
        chooseDriving(R.id.video_from_camera)
        val recorded = Driver.clip(File(app.cacheDir, "recorded.mp4"))
        // A camera recording is passed to the trimmer as it is, as a file URI and not through
        // FileProvider.
        assertEquals(MediaStore.ACTION_VIDEO_CAPTURE, answer(activity, data = Intent().setData(recorded)).action)
        val trim = shadowOf(activity).peekNextStartedActivityForResult().intent
        assertEquals(TrimmerActivity::class.java.name, trim.component!!.className)
        assertEquals(recorded, trim.getParcelableExtra<Uri>(TrimmerActivity.EXTRA_INPUT_URI))
    }

    /**
     * Each touch is a single-pointer event stamped with the current uptime; y defaults to the
     * view's vertical middle.
     */
    private fun touch(view: View, action: Int, x: Float, y: Float = view.height / 2f) {
        val time = SystemClock.uptimeMillis()
        view.dispatchTouchEvent(MotionEvent.obtain(time, time, action, x, y, 0))
    }

    /**
     * The drag uses a single move step, so the view sees the whole distance at once.
     */
    private fun drag(view: View, fromX: Float, toX: Float, fromY: Float = view.height / 2f, toY: Float = fromY) {
        touch(view, MotionEvent.ACTION_DOWN, fromX, fromY)
        touch(view, MotionEvent.ACTION_MOVE, toX, toY)
        touch(view, MotionEvent.ACTION_UP, toX, toY)
    }

    /** Where the crop sends the output's corner (x, y), in fractions of the video, y up. */
    private fun TrimmerActivity.corner(x: Float, y: Float) =
        cropMatrix().let { floatArrayOf(it[0] * x + it[4] * y + it[12], it[1] * x + it[5] * y + it[13]) }

    @Test
    fun trimmerTakesTheRangeFromTheThumbsAndTheCropFromTheFrame() {
        val trimmer = Robolectric.buildActivity(TrimmerActivity::class.java, pickFromGallery()).setup().get()
        val timeline = trimmer.findViewById<TimeLineView>(R.id.timeLineView)
        waitFor { timeline.frames.isNotEmpty() }
        // The timeline holds one square frame of the view's height per step across its width,
        // rounded up: a width of 1000 and a height of 120 give ceil(8.33) = 9 frames.
        assertEquals(ceil(timeline.width.toFloat() / timeline.height).toInt(), timeline.frames.size)
        val range = trimmer.findViewById<TextView>(R.id.trimTimeRangeTextView)
        assertEquals("00:00.0 - 00:00.5", range.text.toString())

        val bar = trimmer.findViewById<RangeSeekBarView>(R.id.rangeSeekBarView)
        // Over the 500 ms clip, moving the start thumb to 25% of the bar gives 125 ms and moving
        // the end thumb to 75% gives 375 ms.
        drag(bar, 0f, bar.width * 0.25f)
        drag(bar, bar.width.toFloat(), bar.width * 0.75f)
        assertEquals(listOf(125L, 375L), listOf(trimmer.startMs, trimmer.endMs))
        // The range text drops what lies below tenths: 125 ms shows as 00:00.1 and 375 ms as
        // 00:00.3.
        assertEquals("00:00.1 - 00:00.3", range.text.toString())
        // The start thumb stops short of the end thumb.
        drag(bar, bar.width * 0.25f, bar.width.toFloat())
        assertTrue(trimmer.startMs in 300 until 375)

        // The frame starts centred at 80% of the square video; a drag moves it, one past the edge
        // is refused.
        val overlay = trimmer.findViewById<VideoCropView>(R.id.videoOverlay)
        val side = overlay.width.toFloat()
        val frameSide = overlay.frame.frameSide!! / side
        assertEquals(0.8f, frameSide, 0.01f)
        // The first drag moves the frame 5% right and 5% down; the second would carry its centre
        // to the corner and past the edge, so it is refused. The centred 80% frame starts with its
        // left and bottom at 0.1, and the first drag brings them to 0.15 and, with y up, 0.05.
        drag(overlay, side / 2, side / 2 + side * 0.05f, side / 2, side / 2 + side * 0.05f)
        drag(overlay, side / 2, side, side / 2, side)
        val left = 0.15f
        val bottom = 0.05f
        assertArrayEquals(floatArrayOf(left, bottom), trimmer.corner(0f, 0f), 0.01f)
        assertArrayEquals(floatArrayOf(left + frameSide, bottom + frameSide), trimmer.corner(1f, 1f), 0.01f)
        // Rotated, the output's bottom-left comes from the frame's bottom-right.
        trimmer.findViewById<View>(R.id.rotateCrop).performClick()
        assertArrayEquals(floatArrayOf(left + frameSide, bottom), trimmer.corner(0f, 0f), 0.01f)

        // A pinch resizes the frame only while resizing is on.
        fun pinch(spread: Float) {
            // The two pointers start side/8 either side of the centre, side/4 apart; the move
            // brings each spread/2 closer, so spread is the distance by which the pinch closes.
            val time = SystemClock.uptimeMillis()
            val ids = arrayOf(MotionEvent.PointerProperties().apply { id = 0 }, MotionEvent.PointerProperties().apply { id = 1 })
            fun at(d: Float) = arrayOf(MotionEvent.PointerCoords().apply { x = side / 2 - d; y = side / 2 },
                MotionEvent.PointerCoords().apply { x = side / 2 + d; y = side / 2 })
            overlay.dispatchTouchEvent(MotionEvent.obtain(time, time, MotionEvent.ACTION_POINTER_DOWN or (1 shl MotionEvent.ACTION_POINTER_INDEX_SHIFT), 2, ids, at(side / 8), 0, 0, 1f, 1f, 0, 0, 0, 0))
            overlay.dispatchTouchEvent(MotionEvent.obtain(time, time, MotionEvent.ACTION_MOVE, 2, ids, at(side / 8 - spread / 2), 0, 0, 1f, 1f, 0, 0, 0, 0))
        }
        // After one tap on resizeCrop a pinch leaves the frame alone; after a second tap the same
        // 0.2 pinch takes 0.2 of the side off the frame.
        trimmer.findViewById<View>(R.id.resizeCrop).performClick()
        pinch(side * 0.2f)
        assertEquals(frameSide, overlay.frame.frameSide!! / side, 0.01f)
        trimmer.findViewById<View>(R.id.resizeCrop).performClick()
        pinch(side * 0.2f)
        assertEquals(frameSide - 0.2f, overlay.frame.frameSide!! / side, 0.01f)

        // A 4:3 video in an area a little taller than 4:3 fills its width: the frame is 80% of
        // the video's shown height, 750.
        val wide = VideoCropView(app).apply { setVideoSize(640, 480); setScreenSize(1000, 950) }
        // Fitting the width gives a scale of 1000/640 = 1.5625, so the shown height is 480 ×
        // 1.5625 = 750, and 0.8 × 750 = 600.
        assertEquals(600, wide.side_length)
    }

    @Test
    fun demoVideoIsCopiedIntoAppStorageAndItsThumbnailFillsTheTile() {
        chooseDriving(R.id.video_from_demo)
        val result = play(activity, DemoVideoActivity::class.java) { demo ->
            val grid = demo.findViewById<RecyclerView>(R.id.demo_image_gallery)
            waitFor { grid.findViewHolderForAdapterPosition(0) != null }
            // There are three demo videos; the first is tapped to preview it, and use_video picks
            // it.
            assertEquals(3, grid.adapter!!.itemCount)
            grid.findViewHolderForAdapterPosition(0)!!.itemView.performClick()
            idle()
            demo.findViewById<View>(R.id.use_video).performClick()
        }
        // Sorted by file name, last first.
        val copies = File(app.filesDir, "demo_videos")
        assertEquals(Uri.fromFile(File(copies, "triangle.png")).toString(), result!!.getStringExtra("thumbnail_uri"))
        assertEquals(Uri.fromFile(File(copies, "triangle.png")), activity.drivingVideoThumbUri)
        // The copy in filesDir/demo_videos has the same bytes as the bundled asset.
        assertArrayEquals(app.assets.open("demo_videos/triangle.mp4").readBytes(), File(copies, "triangle.mp4").readBytes())
        // The tile's thumbnail is as wide as the copied PNG.
        assertDrivingTile(Uri.fromFile(File(copies, "triangle.mp4")), BitmapFactory.decodeFile(File(copies, "triangle.png").path).width)
    }

    @Test
    fun demoVideoListAndPreviewSurviveRecreation() {
        val demo = Robolectric.buildActivity(DemoVideoActivity::class.java,
            Intent().putExtra("CONTENT_TYPE", "demo_videos").putExtra("SPAN", 3)).setup().get()
        // The screen is recreated once before its list has loaded and again while a preview is
        // open.
        var shown = Driver.recreate(demo)
        fun grid() = shown.findViewById<RecyclerView>(R.id.demo_image_gallery)
        waitFor { grid().findViewHolderForAdapterPosition(0) != null }
        grid().findViewHolderForAdapterPosition(0)!!.itemView.performClick()
        idle()
        shown = Driver.recreate(shown)
        // Re-created, the screen starts again from its list.
        waitFor { grid().findViewHolderForAdapterPosition(0) != null }
        assertEquals(3, grid().adapter!!.itemCount)
    }

    @Test
    fun videoContentSurvivesRecreationAndSaysWhenAVideoCannotBeDownloaded() {
        // With the backend stopped, any download from it fails; the finally block starts it again
        // for later tests.
        BackendServer.stop()
        try {
            var content = Driver.recreate(Robolectric.buildActivity(VideoContentActivity::class.java,
                Intent().putExtra("CONTENT_TYPE", "funny").putExtra("SPAN", 2)).setup().get())
            val url = "http://localhost:8765/files/video/gone_face"
            // The URLs point at the stopped backend's address, so this video cannot be fetched.
            val gone = VideoContent(9, "gone_face", "$url.mp4", "${url}_driving.mp4", "$url.png", "funny", url, 0, true, "2021-06-01T12:00:00")
            content.onClickListener(gone)
            idle()
            content = Driver.recreate(content)
            // The title, built from CONTENT_TYPE "funny", is still shown after recreation.
            assertEquals("funny videos", content.fragment<VideoMain>().requireView().findViewById<TextView>(R.id.txtLogoPlaceHolder).text.toString())

            content.onClickListener(gone)
            idle()
            val preview = content.fragment<VideoPreview>().requireView()
            waitFor { preview.findViewById<View>(R.id.loading_video).visibility == View.GONE }
            // Once loading ends without a file, use_video stays hidden, so the failed video cannot
            // be picked.
            assertEquals(View.GONE, preview.findViewById<View>(R.id.use_video).visibility)
        } finally {
            BackendServer.start()
        }
    }

    /**
     * whilePreviewing runs after the list has loaded and before the first item is tapped.
     */
    private fun pickFunnyVideo(whilePreviewing: () -> Unit = {}): Intent? {
        chooseDriving(R.id.video_from_funny)
        return play(activity, VideoContentActivity::class.java) { content ->
            val list = (content as FragmentActivity).fragment<VideoMain>().requireView()
            val grid = list.findViewById<RecyclerView>(R.id.video_gallery)
            // The backend's list here has two videos.
            waitFor { grid.adapter!!.itemCount == 2 && grid.findViewHolderForAdapterPosition(0) != null }
            whilePreviewing()
            grid.findViewHolderForAdapterPosition(0)!!.itemView.performClick()
            idle()
            val preview = content.fragment<VideoPreview>()
            // The backend's newest name comes first.
            assertEquals("winking_face", preview.video.name)
            // use_video shows once the preview has its files.
            waitFor { preview.requireView().findViewById<View>(R.id.use_video).visibility == View.VISIBLE }
            preview.requireView().findViewById<View>(R.id.use_video).performClick()
        }
    }

    @Test
    fun funnyVideoFromTheBackendFillsTheTileAndItsPreviewReusesTheCachedFiles() {
        BackendServer.start()
        model.agreementSigned()
        // This waits until registration has stored a token in myPrefs before the list is asked
        // for.
        waitFor { model.isRegistered() && app.getSharedPreferences("myPrefs", Context.MODE_PRIVATE).getString("token", null) != null }

        val result = pickFunnyVideo()
        // The driving file is named after the video with "driving" appended and no extension.
        val driving = File(app.filesDir, "video_content/winking_facedriving")
        val thumb = File(app.filesDir, "Images/winking_face_thumbnail.png")
        assertEquals(Uri.fromFile(thumb).toString(), result!!.getStringExtra("thumbnail_uri"))
        assertEquals(Uri.fromFile(thumb), activity.drivingVideoThumbUri)
        assertDrivingTile(Uri.fromFile(driving), BitmapFactory.decodeFile(thumb.path).width)

        // With the backend gone once the list is in, the preview comes from the cached files.
        val written = listOf(driving, thumb).map { it.lastModified() }
        try {
            // The backend stops after the list has loaded, so the preview has only the cached
            // files to reach use_video with.
            pickFunnyVideo { BackendServer.stop() }
        } finally {
            BackendServer.start()
        }
        assertEquals(written, listOf(driving, thumb).map { it.lastModified() })
        assertEquals(Uri.fromFile(driving), activity.drivingVideoUri)
    }
}
