/*
 * MainActivity's history and info tabs as the program joins them (sharing from history, the
 * history list, the info page), over finished runs made the way ProcessWorker leaves them.
 */
package ai.sytato.history
import ai.sytato.ApplicationRepository
import ai.sytato.MainActivity
import ai.sytato.MainModel
import ai.sytato.R
import ai.sytato.TutorialActivity
import ai.sytato.create.Driver
import ai.sytato.create.Driver.app
import ai.sytato.create.Driver.click
import ai.sytato.create.Driver.fragment
import ai.sytato.create.Driver.idle
import ai.sytato.create.Driver.latestDialogMessage
import ai.sytato.create.Driver.picture
import ai.sytato.create.Driver.waitFor
import ai.sytato.mainActivity.HistoryDialog
import ai.sytato.mainActivity.HistoryFragment
import ai.sytato.mainActivity.MainFragment
import ai.sytato.mainActivity.SettingsFragment
import android.app.AlertDialog
import android.content.DialogInterface
import android.content.Intent
import android.graphics.drawable.BitmapDrawable
import android.net.Uri
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager2.widget.ViewPager2
import java.io.File
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowAlertDialog

/**
 * Each test seeds finished runs through MainModel and ApplicationRepository, launches MainActivity
 * through Driver, and drives the history list, its long-press dialog and the info page, checking
 * the intents started, the pager position and the files left on disk.
 */
@RunWith(RobolectricTestRunner::class)
class HistoryAndInfoTest {
    /**
     * The model that Driver.tutorialRead returns in setUp; runs are seeded through it before
     * MainActivity is launched.
     */
    private lateinit var model: MainModel
    /**
     * Launched by a test directly or by the first openHistory call; Driver.recreate replaces it.
     */
    private lateinit var activity: MainActivity
    /**
     * Looked up again on every openHistory call, since a recreated activity has new views.
     */
    private lateinit var list: RecyclerView
    /**
     * The output Uri of each seeded run, keyed by record id, so tests can compare what the app
     * shares, plays or deletes with what was stored.
     */
    private val outputs = mutableMapOf<Long, Uri>()

    @Before
    fun setUp() {
        // A fresh model for each test; tearDown closes the database this test used.
        model = Driver.tutorialRead()
    }

    @After
    fun tearDown() = Driver.closeDatabase()

    /**
     * A square picture of side pixels under Images/; side 120 gives a bitmap 120 wide, which
     * rowImage later reads back to tell the rows apart.
     */
    private fun media(name: String, side: Int = 80) = Uri.fromFile(picture(File(app.filesDir, "Images/$name"), side, side))
    private fun video(name: String) = Driver.clip(File(app.filesDir, "Videos/$name"))
    private fun exists(uri: Uri) = File(uri.path!!).exists()

    /** A run as ProcessWorker and the result screen leave it: finished, with its output, viewed. */
    private fun finishedRun(source: Uri, driving: Uri, thumb: Uri? = null): Long {
        val id = model.startProcessing(source, driving, thumb)
        outputs[id] = video("out$id.mp4")
        ApplicationRepository(app).updateOutputPath(outputs[id]!!, id)
        model.finishProcess(false, id, 100)
        model.completionViewed(id)
        return id
    }

    /**
     * Launches only on the first call; later calls press the history tab again. The wait needs the
     * adapter to report rows items and the last one to have a bound view holder, so row() can
     * reach it; for rows 0 the count alone is enough.
     */
    private fun openHistory(rows: Int) {
        if (!::activity.isInitialized) activity = Driver.launch()
        activity.findViewById<View>(R.id.btnHistory).performClick()
        idle()
        list = activity.fragment<HistoryFragment>().requireView().findViewById(R.id.history_list)
        waitFor { list.adapter?.itemCount == rows && (rows == 0 || list.findViewHolderForAdapterPosition(rows - 1) != null) }
    }

    /**
     * The non-null assertion requires the position to be laid out, which openHistory waited for.
     */
    private fun row(position: Int) = list.findViewHolderForAdapterPosition(position)!!.itemView
    /**
     * The width of the bitmap an image view shows; a view holding no BitmapDrawable makes the cast
     * fail, so tests that expect an empty tile check the drawable for null instead.
     */
    private fun rowImage(position: Int, id: Int) = (row(position).findViewById<ImageView>(id).drawable as BitmapDrawable).bitmap.width
    /**
     * Page 0 is create, 1 is history and 2 is info, matching the tab buttons.
     */
    private val page get() = activity.findViewById<ViewPager2>(R.id.main_pager).currentItem

    /**
     * A long press opens HistoryDialog; idle lets that fragment be added before Driver's click
     * presses button in it.
     */
    private fun dialogAction(position: Int, button: Int) {
        row(position).performLongClick()
        idle()
        activity.fragment<HistoryDialog>().click(button)
    }

    /**
     * Presses the positive button of the most recent AlertDialog, such as the delete confirmation
     * or the missing-output prompt.
     */
    private fun confirm() {
        (ShadowAlertDialog.getLatestDialog() as AlertDialog).getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        idle()
    }

    /**
     * Seeds two runs, the newer with larger images and a stored thumbnail; source widths of 120
     * then 80 show that the newest run comes first.
     */
    @Test
    fun finishedRunShowsItsImagesNewestFirstAndLoadsIntoTheCreatePage() {
        finishedRun(media("first.png", 80), video("first.mp4"))
        val (source, driving, thumb) = listOf(media("second.png", 120), video("second.mp4"), media("thumb.png", 90))
        val newest = finishedRun(source, driving, thumb)
        openHistory(2)
        assertEquals(listOf(120, 80), (0..1).map { rowImage(it, R.id.history_source_image) })
        // The stored thumbnail, else a frame of the driving video; a frame of the output.
        assertEquals(listOf(90, 64), (0..1).map { rowImage(it, R.id.history_driving_video) })
        assertEquals(listOf(64, 64), (0..1).map { rowImage(it, R.id.history_sytato) })

        // Tapping a row switches to page 0, loads all four Uris and the record id into the
        // activity, and marks it processed.
        row(0).performClick()
        idle()
        assertEquals(0, page)
        assertEquals(listOf(source, driving, thumb, outputs[newest]),
                     listOf(activity.sourceImageUri, activity.drivingVideoUri, activity.drivingVideoThumbUri, activity.sytatoUri))
        assertEquals(newest, activity.loadedProcessId)
        assertTrue(activity.processed)
        val create = activity.fragment<MainFragment>().requireView()
        // The create page shows the newest run's 120-pixel source.
        assertEquals(120, (create.findViewById<ImageView>(R.id.source_image).drawable as BitmapDrawable).bitmap.width)
    }

    @Test
    fun dialogSharesPlaysAndEditsTheRun() {
        val id = finishedRun(media("face.png"), video("drive.mp4"))
        openHistory(1)
        dialogAction(0, R.id.share)
        // Share wraps the send intent in a chooser, so the real intent sits in the chooser's
        // EXTRA_INTENT.
        val share = shadowOf(activity).nextStartedActivity.getParcelableExtra<Intent>(Intent.EXTRA_INTENT)!!
        assertEquals(Intent.ACTION_SEND to "video/mp4", share.action to share.type)
        assertEquals(outputs[id], share.getParcelableExtra<Uri>(Intent.EXTRA_STREAM))

        dialogAction(0, R.id.play_faker)
        val play = shadowOf(activity).nextStartedActivity
        assertEquals(Intent.ACTION_VIEW to outputs[id], play.action to play.data)

        // Use again loads the output onto the create page but leaves loadedProcessId at -1, unlike
        // tapping the row, which sets the record id.
        dialogAction(0, R.id.use_again)
        assertEquals(0, page)
        assertEquals(outputs[id], activity.sytatoUri)
        assertEquals(-1L, activity.loadedProcessId)
        assertTrue(activity.processed)
    }

    @Test
    fun deleteRemovesTheRowAndUnusedFilesAndKeepsFilesAnotherRunUses() {
        val face = media("face.png")
        val (driveA, driveB) = video("a.mp4") to video("b.mp4")
        val a = finishedRun(face, driveA)
        val b = finishedRun(face, driveB)
        openHistory(2)
        // The run to delete is the one loaded into the create page.
        row(1).performClick()
        idle()
        assertEquals(a, activity.loadedProcessId)
        // Back to the history tab, so row 1 can be reached again.
        openHistory(2)

        // Row 1 is the older run, a, which is now loaded on the create page.
        dialogAction(1, R.id.delete)
        assertEquals(app.getString(R.string.confirm_delete), latestDialogMessage())
        confirm()
        waitFor { list.adapter!!.itemCount == 1 }
        assertFalse(exists(driveA) || exists(outputs[a]!!))
        assertTrue(exists(face) && exists(driveB) && exists(outputs[b]!!))
        // The elvis chain is null only if all three Uris are null: deleting the loaded run also
        // clears what the create page held.
        assertNull(activity.sourceImageUri ?: activity.drivingVideoUri ?: activity.sytatoUri)
        assertFalse(activity.processed)
    }

    /**
     * With the output file gone, tapping the row shows the missing-output prompt, stays on the
     * history page and loads nothing; confirming the prompt deletes the row.
     */
    @Test
    fun runWhoseOutputIsGoneOffersDeletion() {
        val id = finishedRun(media("face.png"), video("drive.mp4"))
        openHistory(1)
        File(outputs[id]!!.path!!).delete()
        row(0).performClick()
        idle()
        assertEquals(app.getString(R.string.fakermissing), latestDialogMessage())
        assertEquals(1, page)
        assertNull(activity.sytatoUri)
        confirm()
        waitFor { list.adapter!!.itemCount == 0 }
    }

    @Test
    fun runWhoseInputsAreGoneStillShowsWithEmptyTiles() {
        val (source, driving) = media("gone.png") to video("gone.mp4")
        finishedRun(source, driving)
        openHistory(1)
        File(source.path!!).delete()
        File(driving.path!!).delete()
        // The next finished run refreshes the list, and the older row is bound again.
        finishedRun(media("face.png"), video("drive.mp4"))
        openHistory(2)
        // The row is still listed, but the missing inputs leave both input tiles without a
        // drawable, while the output frame still shows.
        assertNull(row(1).findViewById<ImageView>(R.id.history_source_image).drawable)
        assertNull(row(1).findViewById<ImageView>(R.id.history_driving_video).drawable)
        assertEquals(64, rowImage(1, R.id.history_sytato))
    }

    /**
     * Recreates the activity while the history dialog is open and again on the info page; the
     * restored dialog must still act on the same run, and the pager must come back on page 2.
     */
    @Test
    fun historyDialogAndInfoPageSurviveRecreation() {
        val id = finishedRun(media("face.png"), video("drive.mp4"))
        openHistory(1)
        row(0).performLongClick()
        idle()
        activity = Driver.recreate(activity)
        activity.fragment<HistoryDialog>().click(R.id.use_again)
        assertEquals(0, page)
        assertEquals(outputs[id], activity.sytatoUri)

        activity.findViewById<View>(R.id.btnSettings).performClick()
        idle()
        activity = Driver.recreate(activity)
        assertEquals(2, page)
        activity.fragment<SettingsFragment>().click(R.id.btntutorial)
        assertEquals(TutorialActivity::class.java.name, shadowOf(activity).nextStartedActivity.component!!.className)
    }

    /**
     * The info page's version text, its animated image, the share text, the tutorial intent and
     * each link button's target are all checked against resources.
     */
    @Test
    fun infoPageButtonsStartWhatTheirHandlersName() {
        activity = Driver.launch()
        activity.findViewById<View>(R.id.btnSettings).performClick()
        idle()
        val info = activity.fragment<SettingsFragment>()
        val view = info.requireView()
        assertEquals("${app.getString(R.string.version)} 1.32", view.findViewById<TextView>(R.id.txtAppVers).text.toString())
        assertNotNull(view.findViewById<tr.com.harunkor.gifviewplayer.GifMovieView>(R.id.img1).movie)

        info.click(R.id.btnShareApp)
        val share = shadowOf(activity).nextStartedActivity.getParcelableExtra<Intent>(Intent.EXTRA_INTENT)!!
        assertEquals(Intent.ACTION_SEND to "text/plain", share.action to share.type)
        assertEquals("Download Sytato:\n" + app.getString(R.string.appdownload), share.getStringExtra(Intent.EXTRA_TEXT))

        info.click(R.id.btntutorial)
        val tutorial = shadowOf(activity).nextStartedActivity
        assertEquals(TutorialActivity::class.java.name, tutorial.component!!.className)
        // Started from the info page, the tutorial gets aggreed set to true, whereas on a first
        // launch LaunchTest expects it to be false.
        assertTrue(tutorial.getBooleanExtra("aggreed", false))

        val links = mapOf(R.id.btnRateApp to R.string.linkrate, R.id.tiktok to R.string.linktiktok,
            R.id.instagram to R.string.linkinstagram, R.id.telegram to R.string.linktelegram,
            R.id.snapchat to R.string.linksnapchat, R.id.twitter to R.string.linktwitter,
            R.id.facebook to R.string.linkfacebook, R.id.btnWebsite to R.string.linkwebsite,
            R.id.btnethics to R.string.linkethics, R.id.btnPrivacy to R.string.linkprivacy,
            R.id.btnTerms to R.string.linkterms)
        // nextStartedActivity consumes each intent, so every pass reads only the intent its own
        // button started.
        for ((button, link) in links) {
            info.click(button)
            val opened = shadowOf(activity).nextStartedActivity
            assertEquals(Intent.ACTION_VIEW to Uri.parse(app.getString(link)), opened.action to opened.data)
        }
    }
}
