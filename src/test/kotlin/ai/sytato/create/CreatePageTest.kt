/*
 * The create page's source pickers as MainFragment joins them (gallery, camera, web search, demo
 * images, removing inputs) and their rules: the gif/tif refusal, the 256x256 rescale, no search
 * without a token or backend. The test plays gallery and camera, answering the fragment's intent
 * with a picture it made; the crop and the app's pickers run from its intents.
 */
package ai.sytato.create
import ai.sytato.DemoImageActivity
import ai.sytato.MainActivity
import ai.sytato.MainModel
import ai.sytato.R
import ai.sytato.WebSearchActivity
import ai.sytato.create.Driver.answer
import ai.sytato.create.Driver.app
import ai.sytato.create.Driver.click
import ai.sytato.create.Driver.fragment
import ai.sytato.create.Driver.idle
import ai.sytato.create.Driver.latestDialogMessage
import ai.sytato.create.Driver.picture
import ai.sytato.create.Driver.play
import ai.sytato.create.Driver.waitFor
import ai.sytato.data.ApplicationDatabase
import ai.sytato.data.DemoImage
import ai.sytato.mainActivity.DrivingVideoDialog
import ai.sytato.mainActivity.ImageSourceDialog
import ai.sytato.mainActivity.MainFragment
import ai.sytato.stubs.BackendServer
import ai.sytato.webSearch.LoadingDialog
import ai.sytato.webSearch.WebSearchMain
import android.Manifest.permission.CAMERA
import android.Manifest.permission.READ_EXTERNAL_STORAGE
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.drawable.BitmapDrawable
import android.net.Uri
import android.os.Environment
import android.provider.MediaStore
import android.view.View
import android.widget.ImageView
import android.widget.SearchView
import android.widget.TextView
import androidx.core.content.FileProvider
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.RecyclerView
import com.yalantis.ucrop.UCropActivity
import java.io.File
import org.junit.After
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowAlertDialog
import org.robolectric.shadows.ShadowDialog

/**
 * Each test starts from MainActivity launched after the tutorial was read, with storage and camera
 * granted, and ends by dropping the database singleton so the next test gets an empty one.
 */
@RunWith(RobolectricTestRunner::class)
class CreatePageTest {
    private lateinit var model: MainModel
    private lateinit var activity: MainActivity
    private lateinit var main: MainFragment
    /**
     * A getter rather than a stored view, so after main is replaced on recreation it reads the new
     * fragment's tile.
     */
    private val sourceTile get() = main.requireView().findViewById<ImageView>(R.id.source_image)
    /**
     * The exact dialog text every refusal must show; any change to the app's string breaks these
     * assertions.
     */
    private val notSupported = "Sorry, this specific file is not supported. Please try another."

    @Before
    fun setUp() {
        // Must come before launch: it resets the FileProvider and view model factory statics and
        // writes the state row that makes MainActivity open on its pager.
        model = Driver.tutorialRead()
        // Granted before launch so the gallery and camera paths don't stop at a permission
        // request; the camera test denies CAMERA again itself.
        shadowOf(app).grantPermissions(READ_EXTERNAL_STORAGE, CAMERA)
        activity = Driver.launch()
        // fragment() uses single(), so exactly one MainFragment may be present.
        main = activity.fragment()
    }

    @After
    fun tearDown() = Driver.closeDatabase()

    /**
     * Taps the tile to open ImageSourceDialog, then a button in it; fragment() finds the dialog
     * among the pages' child fragments.
     */
    private fun chooseSource(button: Int) {
        main.click(R.id.source_image)
        activity.fragment<ImageSourceDialog>().click(button)
    }

    /** A picture in the gallery, handed out as a content URI the way a gallery app does. */
    private fun galleryPicture(name: String, width: Int, height: Int): Uri = FileProvider.getUriForFile(app, "ai.sytato",
        picture(File(app.getExternalFilesDir(Environment.DIRECTORY_PICTURES), name), width, height))

    /**
     * answer consumes the pick intent, so anything the app starts next, such as the crop, is what
     * play then peeks at.
     */
    private fun pickFromGallery(picture: Uri) {
        chooseSource(R.id.image_from_gallery)
        val pick = answer(activity, data = Intent().setData(picture))
        assertEquals(Intent.ACTION_PICK to "image/*", pick.action to pick.type)
    }

    /**
     * sourceImageUri must be a file URI, since its path is opened as a file; the file is returned
     * so a caller can check its format.
     */
    private fun assertSourceTile(side: Int): File {
        val file = File(activity.sourceImageUri!!.path!!)
        val stored = BitmapFactory.decodeFile(file.path)
        assertEquals(side to side, stored.width to stored.height)
        assertEquals(side, (sourceTile.drawable as BitmapDrawable).bitmap.width)
        assertEquals(View.VISIBLE, main.requireView().findViewById<View>(R.id.close_image).visibility)
        return file
    }

    /**
     * Only the first byte of the PNG signature is compared, which is enough to tell a PNG from the
     * crop's own output.
     */
    private fun isPng(file: File) = file.readBytes()[0] == 0x89.toByte()

    /**
     * A 600 by 400 picture is cropped square, rescaled to 256 by 256 and rewritten as PNG.
     */
    @Test
    fun galleryPictureIsCroppedSquareAndRescaledTo256() {
        pickFromGallery(galleryPicture("holiday.png", 600, 400))
        play(activity, UCropActivity::class.java)
        assertTrue(isPng(assertSourceTile(256)))

        // A smaller crop is enlarged the same way; a crop of exactly 256 stays as the crop wrote it.
        pickFromGallery(galleryPicture("small.png", 100, 150))
        play(activity, UCropActivity::class.java)
        assertTrue(isPng(assertSourceTile(256)))

        // The shorter side gives a 256 square crop, so there is no rescale and the file keeps the
        // crop's non-PNG format.
        pickFromGallery(galleryPicture("exact.png", 256, 300))
        play(activity, UCropActivity::class.java)
        assertFalse(isPng(assertSourceTile(256)))
    }

    @Test
    fun gifAndTifAreRefusedAndAnUnreadablePictureEndsInTheSameMessage() {
        // Both are refused by name before any crop starts: nothing is started for a result and no
        // source is set.
        for (name in listOf("moving.gif", "scan.tif")) {
            pickFromGallery(galleryPicture(name, 64, 64))
            assertEquals(notSupported, latestDialogMessage())
            assertNull(shadowOf(activity).peekNextStartedActivityForResult())
            assertNull(activity.sourceImageUri)
            // Dismissed so that the next round's assertion can't pass on this dialog, since
            // latestDialogMessage reads only a showing one.
            ShadowAlertDialog.getLatestDialog().dismiss()
        }

        val broken = galleryPicture("broken.png", 64, 64)
        // The name passes the extension check, so the crop runs and the failure only shows after
        // it.
        app.contentResolver.openOutputStream(broken)!!.use { it.write("not a picture".toByteArray()) }
        pickFromGallery(broken)
        play(activity, UCropActivity::class.java)
        assertEquals(notSupported, latestDialogMessage())
        assertNull(activity.sourceImageUri)
    }

    @Test
    fun cameraPictureIsTakenAfterThePermissionAndCropped() {
        // Denied first so the app has to ask; the request is then answered by hand, since nothing
        // else delivers it.
        shadowOf(app).denyPermissions(CAMERA)
        chooseSource(R.id.image_from_camera)
        val request = shadowOf(activity).lastRequestedPermission
        assertArrayEquals(arrayOf(CAMERA), request.requestedPermissions)
        shadowOf(app).grantPermissions(CAMERA)
        activity.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, intArrayOf(PackageManager.PERMISSION_GRANTED))
        idle()

        // The source dialog comes back and the camera is chosen again.
        activity.fragment<ImageSourceDialog>().click(R.id.image_from_camera)
        // Peeked, not taken, because answerRecreated later takes this same request from the old
        // activity.
        val capture = shadowOf(activity).peekNextStartedActivityForResult().intent
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, capture.action)
        // The camera app writes its photo through the URI it was given, while the system ends the
        // app behind it; the photo comes back to the re-created screen.
        val photo = picture(File(app.cacheDir, "photo.jpg"), 480, 640, Bitmap.CompressFormat.JPEG)
        app.contentResolver.openOutputStream(capture.getParcelableExtra(MediaStore.EXTRA_OUTPUT)!!)!!.use { it.write(photo.readBytes()) }
        val before = activity
        // The old activity is replaced, so main must be looked up again on the new one.
        activity = Driver.recreate(activity)
        main = activity.fragment()
        // The result carries no data, so the crop can only start from an output URI that the
        // re-created screen still knows.
        Driver.answerRecreated(before, activity)
        play(activity, UCropActivity::class.java)
        assertSourceTile(256)
    }

    @Test
    fun pickerDialogsSurviveRecreation() {
        main.click(R.id.source_image)
        activity = Driver.recreate(activity)
        activity.fragment<ImageSourceDialog>().click(R.id.image_from_gallery)
        // Taking the intent here clears it, so the assertion below reads the video picker's
        // intent.
        assertEquals(Intent.ACTION_PICK, shadowOf(activity).nextStartedActivityForResult.intent.action)

        activity.fragment<MainFragment>().click(R.id.driving_video)
        activity = Driver.recreate(activity)
        activity.fragment<DrivingVideoDialog>().click(R.id.video_from_gallery)
        assertEquals(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, shadowOf(activity).nextStartedActivityForResult.intent.data)
    }

    /**
     * Null until registration has stored a token in the preferences.
     */
    private fun token() = app.getSharedPreferences("myPrefs", Context.MODE_PRIVATE).getString("token", null)

    /**
     * waitFor gives up after 300 rounds of idling and a 50 ms sleep, so registration must finish
     * within about that time.
     */
    private fun signIn() {
        BackendServer.start()
        model.agreementSigned()
        waitFor { model.isRegistered() && token() != null }
    }

    @Test
    fun webPictureIsSearchedDownloadedAndCropped() {
        signIn()
        chooseSource(R.id.image_from_web)
        val result = play(activity, WebSearchActivity::class.java) { web ->
            val search = (web as FragmentActivity).fragment<WebSearchMain>().requireView()
            val grid = search.findViewById<RecyclerView>(R.id.web_image_gallery)
            search.findViewById<SearchView>(R.id.search_query).setQuery("portrait", true)
            waitFor { grid.adapter!!.itemCount == 3 && grid.findViewHolderForAdapterPosition(0) != null }
            grid.findViewHolderForAdapterPosition(0)!!.itemView.performClick()
        }
        // The search hands back a file URI to the downloaded picture, which the crop then takes as
        // its input.
        val downloaded = File(result!!.data!!.path!!)
        play(activity, UCropActivity::class.java)
        assertSourceTile(256)
        // The download goes once the crop has its own copy.
        assertFalse(downloaded.exists())
    }

    @Test
    fun loadingDialogClosesWhenTheDownloadFailsAndSurvivesRecreation() {
        BackendServer.start()
        val web = Robolectric.buildActivity(WebSearchActivity::class.java).setup().get()
        // The file is missing on the backend, so the download fails; the loading dialog must close
        // and the search screen stay open.
        web.onClickListener("https://localhost:8766/files/search/missing.gif", "missing")
        waitFor { ShadowDialog.getLatestDialog()?.isShowing == false }
        assertFalse(web.isFinishing)

        // Shown directly to check that it is restored after recreation and that its close button
        // removes it without ending the activity.
        LoadingDialog().show(web.supportFragmentManager, "LoadingDialog")
        idle()
        val again = Driver.recreate(web)
        again.fragment<LoadingDialog>().click(R.id.close)
        assertTrue(again.supportFragmentManager.fragments.none { it is LoadingDialog })
        assertFalse(again.isFinishing)
    }

    private fun assertSearchNotAvailable() {
        val web = Robolectric.buildActivity(WebSearchActivity::class.java).setup().get()
        val search = web.fragment<WebSearchMain>().requireView()
        val warning = search.findViewById<TextView>(R.id.warning)
        // Waited for because the warning appears only once the availability check has finished.
        waitFor { warning.text == app.getString(R.string.search_not_available) }
        search.findViewById<SearchView>(R.id.search_query).setQuery("portrait", true)
        idle()
        // A submitted query shows no loading indicator and leaves the grid empty.
        assertTrue(search.findViewById<View>(R.id.search_loading).visibility != View.VISIBLE)
        assertEquals(0, search.findViewById<RecyclerView>(R.id.web_image_gallery).adapter!!.itemCount)
    }

    @Test
    fun searchIsNotAvailableWithoutTokenOrBackend() {
        // First case: backend up but no token yet.
        BackendServer.start()
        assertSearchNotAvailable()

        signIn()
        // Second case: a token is stored but the backend is down.
        BackendServer.stop()
        try {
            assertSearchNotAvailable()
        } finally {
            // In finally so the backend is running again even when the assertion fails.
            BackendServer.start()
        }
    }

    @Test
    fun demoPictureIsUsedAsItIsAndTheCloseButtonsEmptyTheTiles() {
        // The rows and files DemoImageWorker leaves.
        val faces = (1..3).map { picture(File(app.filesDir, "Images/face_$it.png"), 120, 120, Bitmap.CompressFormat.JPEG) }
        // Ids 1 to 3, each with a local file URI and a remote URL.
        faces.forEachIndexed { i, face -> ApplicationDatabase.getInstance(app).demoImageDao()
            .insertImage(DemoImage(i + 1, Uri.fromFile(face).toString(), "http://localhost:8765/files/demo/${face.name}")) }
        chooseSource(R.id.image_from_demo)
        play(activity, DemoImageActivity::class.java) { demo ->
            val grid = demo.findViewById<RecyclerView>(R.id.demo_image_gallery)
            waitFor { grid.findViewHolderForAdapterPosition(0) != null }
            assertEquals(3, grid.adapter!!.itemCount)
            grid.findViewHolderForAdapterPosition(0)!!.itemView.performClick()
        }
        // Sorted by file name, last first; used without a crop.
        assertEquals(Uri.fromFile(faces[2]), activity.sourceImageUri)
        // No crop is started, and the tile keeps the picture's own 120 pixels instead of 256.
        assertNull(shadowOf(activity).peekNextStartedActivityForResult())
        assertEquals(120, (sourceTile.drawable as BitmapDrawable).bitmap.width)

        // Set directly to a 64 by 64 clip; setImages redraws the tiles from the activity's URIs.
        activity.drivingVideoUri = Driver.clip(File(app.filesDir, "Videos/drive.mp4"))
        main.setImages()
        val drivingTile = main.requireView().findViewById<ImageView>(R.id.driving_video)
        // The tile shows a frame at the clip's own width of 64.
        assertEquals(64, (drivingTile.drawable as BitmapDrawable).bitmap.width)
        main.click(R.id.close_video)
        assertNull(activity.drivingVideoUri)
        // With the video gone, the tile falls back to CENTER_INSIDE.
        assertEquals(ImageView.ScaleType.CENTER_INSIDE, drivingTile.scaleType)

        // A source picture alone is not enough: with no driving video the output tap shows the
        // missing-content message.
        main.click(R.id.output_view)
        assertEquals(app.getString(R.string.missing_content), latestDialogMessage())
        main.click(R.id.close_image)
        assertNull(activity.sourceImageUri)
        // Closing the picture clears the source and hides its close button again.
        assertEquals(View.GONE, main.requireView().findViewById<View>(R.id.close_image).visibility)
    }
}
