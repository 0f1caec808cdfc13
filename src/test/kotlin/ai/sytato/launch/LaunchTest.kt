/*
 * The app as the launcher starts it: the first launch with its tutorial and agreement, the
 * relaunch cases, the pager's tabs and back, and the admin screen's values.
 */
package ai.sytato.launch

import ai.sytato.Admin
import ai.sytato.ApplicationRepository
import ai.sytato.MainActivity
import ai.sytato.MainModel
import ai.sytato.ProcessActivity
import ai.sytato.R
import ai.sytato.TutorialActivity
import ai.sytato.create.Driver
import ai.sytato.create.Driver.fragment
import ai.sytato.create.Driver.app
import ai.sytato.create.Driver.idle
import ai.sytato.create.Driver.waitFor
import ai.sytato.stubs.BackendServer
import ai.sytato.tutorialActivity.TutorialPage4

import android.app.Activity
import android.app.Notification
import android.app.NotificationManager
import android.content.Intent
import android.net.Uri
import android.view.KeyEvent
import android.view.View
import android.widget.EditText
import android.widget.ImageView

import androidx.lifecycle.ViewModelProvider
import androidx.viewpager2.widget.ViewPager2
import androidx.work.Configuration
import androidx.work.OneTimeWorkRequest
import androidx.work.impl.Processor
import androidx.work.impl.WorkDatabase
import androidx.work.impl.WorkManagerImpl
import androidx.work.impl.utils.taskexecutor.WorkManagerTaskExecutor
import androidx.work.WorkManager

import java.io.File

import org.junit.After
import org.junit.Before
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/**
 * Builds MainActivity from a launcher intent with Robolectric and follows what it starts:
 * TutorialActivity on a first launch, ProcessActivity for a running or unviewed run, and nothing
 * once the run is viewed; it also covers the tabs, back and the admin screen.
 */
@RunWith(RobolectricTestRunner::class)
class LaunchTest {
    /**
     * Built on first use in each test, after setUp has run and while that test's database is open.
     */
    private val repository by lazy { ApplicationRepository(app) }

    // The pages' ViewModelProviders.of keeps the first test's Application in a static factory,
    // whose models would open that test's database: each test starts from its own, as a process does.
    @Before
    fun setUp() {
        ViewModelProvider.AndroidViewModelFactory::class.java.getDeclaredField("sInstance").apply { isAccessible = true }.set(null, null)
    }

    @After
    fun tearDown() {
        // Clears any delegate a test set, then closes the database, so the next test starts with
        // neither.
        WorkManagerImpl.setDelegate(null)
        Driver.closeDatabase()
    }

    /**
     * The intent a launcher tap sends; the notification case adds an extra to it.
     */
    private fun launcher() = Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setClass(app, MainActivity::class.java)

    /**
     * setup takes the activity through to resumed; idle then runs what it posted to the main
     * looper.
     */
    private fun launch(intent: Intent = launcher()): MainActivity =
        Robolectric.buildActivity(MainActivity::class.java, intent).setup().get().also { idle() }

    /**
     * peek leaves the started intent queued. AGGREED is read with a default of true, so a missing
     * extra fails the assertion just as a true one would.
     */
    private fun tutorial(main: MainActivity): TutorialActivity {
        val started = shadowOf(main).peekNextStartedActivityForResult().intent
        assertEquals(TutorialActivity::class.java.name, started.component!!.className)
        assertFalse(started.getBooleanExtra(TutorialActivity.AGGREED, true))
        return Robolectric.buildActivity(TutorialActivity::class.java, started).setup().get().also { idle() }
    }

    private fun TutorialActivity.tap(id: Int) { findViewById<View>(id).performClick(); idle() }

    /** A run as ProcessWorker leaves it: finished (or still going) with its files in place. */
    private fun run(finished: Boolean): Long {
        val source = Driver.picture(File(app.filesDir, "Images/face.png"), 256, 256)
        val driving = Driver.clip(File(app.filesDir, "Videos/drive.mp4"))
        val id = MainModel(app).startProcessing(Uri.fromFile(source), driving, null)
        if (finished) {
            repository.updateOutputPath(Driver.clip(File(app.cacheDir, "Movies/sytato_$id.mp4")), id)
            repository.finishProcess(false, id, 100)
        }
        return id
    }

    /**
     * The backend server is started before launch, so the registration that follows the agreement
     * can reach it.
     */
    @Test
    fun firstLaunchOpensTheTutorialAndAgreeingSignsAndRegisters() {
        BackendServer.start()
        val main = launch()
        assertFalse(repository.getInitState().tutorialRead)
        val tutorial = tutorial(main)
        val pager = tutorial.findViewById<ViewPager2>(R.id.tutorial_pager)
        // tut_3 jumps to page index 2; back then steps to page 1 rather than leaving the tutorial.
        tutorial.tap(R.id.tut_3)
        assertEquals(2, pager.currentItem)
        tutorial.onBackPressed()
        assertEquals(1, pager.currentItem)
        tutorial.tap(R.id.tut_4)
        // The last fragment is the fourth page, whose nextframe button finishes the tutorial with
        // RESULT_OK.
        tutorial.supportFragmentManager.fragments.last().requireView().findViewById<View>(R.id.nextframe).performClick()
        assertTrue(tutorial.isFinishing)
        assertEquals(Activity.RESULT_OK, shadowOf(tutorial).resultCode)

        // Hands the tutorial's result back to MainActivity, as the activity result would, which
        // records the tutorial as read and starts registration.
        Driver.answer(main, shadowOf(tutorial).resultCode, shadowOf(tutorial).resultIntent)
        assertTrue(repository.getInitState().tutorialRead)
        waitFor { repository.isRegistered() && repository.getInitState().auth_token != null }
        assertFalse(main.isFinishing)
    }

    /**
     * Each tab is tapped and the tutorial recreated, so the pager must restore the page each time,
     * ending on index 3, whose button still finishes with RESULT_OK.
     */
    @Test
    fun tutorialPagesSurviveRecreation() {
        val main = launch()
        var tutorial = tutorial(main)
        for (tab in listOf(R.id.tut_1, R.id.tut_2, R.id.tut_3, R.id.tut_4)) {
            tutorial.tap(tab)
            tutorial = Driver.recreate(tutorial)
        }
        assertEquals(3, tutorial.findViewById<ViewPager2>(R.id.tutorial_pager).currentItem)
        tutorial.fragment<TutorialPage4>().requireView().findViewById<View>(R.id.nextframe).performClick()
        assertTrue(tutorial.isFinishing)
        assertEquals(Activity.RESULT_OK, shadowOf(tutorial).resultCode)
    }

    /**
     * Back on the first tutorial page finishes the tutorial; MainActivity then finishes too, and
     * tutorialRead stays false.
     */
    @Test
    fun backingOutOfTheFirstTutorialPageFinishesTheApp() {
        val main = launch()
        val tutorial = tutorial(main)
        tutorial.onBackPressed()
        assertTrue(tutorial.isFinishing)
        Driver.answer(main, shadowOf(tutorial).resultCode, shadowOf(tutorial).resultIntent)
        assertTrue(main.isFinishing)
        assertFalse(repository.getInitState().tutorialRead)
    }

    @Test
    fun relaunchReopensARunningProcessThenAFinishedUnviewedOne() {
        Driver.tutorialRead()
        // A WorkManager without a scheduler: the run's worker stays ENQUEUED, as while it runs.
        val config = Configuration.Builder().build()
        // The Processor also gets the empty scheduler list, and setDelegate makes
        // WorkManager.getInstance return this instance.
        val executor = WorkManagerTaskExecutor(config.taskExecutor)
        val database = WorkDatabase.create(app, executor.backgroundExecutor, true)
        val workManager: WorkManager = WorkManagerImpl(app, config, executor, database, emptyList(), Processor(app, config, executor, database, emptyList()))
        WorkManagerImpl.setDelegate(workManager as WorkManagerImpl)
        val running = run(finished = false)
        // A DiagnosticsWorker request serves only to carry the processWorker tag; with no
        // scheduler it never runs.
        workManager.enqueue(OneTimeWorkRequest.Builder(androidx.work.impl.workers.DiagnosticsWorker::class.java).addTag("processWorker").build()).result.get()

        // The launch starts ProcessActivity for a result, with the running record's id as
        // process_id.
        val started = shadowOf(launch()).nextStartedActivityForResult.intent
        assertEquals(ProcessActivity::class.java.name, started.component!!.className)
        assertEquals(running, started.getLongExtra("process_id", 0))

        // Once it finished unviewed, a launch from its notification reopens its result and cancels
        // the notification.
        workManager.cancelAllWork().result.get()
        repository.updateState(ApplicationRepository.PROCESSING_STATE, false)
        repository.updateOutputPath(Driver.clip(File(app.cacheDir, "Movies/sytato_$running.mp4")), running)
        repository.finishProcess(false, running, 100)
        val notifications = app.getSystemService(NotificationManager::class.java)
        // Posts notification id 1 on the processing channel, so the launch can be seen to cancel
        // it.
        notifications.notify(1, Notification.Builder(app, "sytato_processing_channel").setSmallIcon(R.mipmap.ic_launcher_foreground).build())
        val again = shadowOf(launch(launcher().putExtra("Notification", "Complete"))).nextStartedActivityForResult.intent
        assertEquals(ProcessActivity::class.java.name, again.component!!.className)
        assertEquals(running, again.getLongExtra("process_id", 0))
        assertNull(shadowOf(notifications).getNotification(1))

        // A viewed run leaves the app on its pager.
        repository.completionViewed(running)
        // Null means MainActivity started nothing for a result.
        assertNull(shadowOf(launch()).nextStartedActivityForResult)
    }

    @Test
    fun tabsSwitchPagesWithHighlightAndBackReturnsToCreate() {
        Driver.tutorialRead()
        val main = launch()
        val pager = main.findViewById<ViewPager2>(R.id.main_pager)
        // The resource id each tab icon's drawable was created from, used to check the active and
        // inactive icons.
        fun icon(id: Int) = shadowOf(main.findViewById<ImageView>(id).drawable).createdFromResId
        main.findViewById<View>(R.id.btnHistory).performClick(); idle()
        assertEquals(1, pager.currentItem)
        assertEquals(R.drawable.ic_nav_history_active, icon(R.id.btnHistory))
        assertEquals(R.drawable.ic_nav_create_inactive, icon(R.id.btnCreate))
        // Back from history or info returns to page 0 without finishing the activity.
        main.onKeyDown(KeyEvent.KEYCODE_BACK, KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)); idle()
        assertEquals(0, pager.currentItem)
        main.findViewById<View>(R.id.btnSettings).performClick(); idle()
        assertEquals(2, pager.currentItem)
        assertEquals(R.drawable.ic_nav_info_active, icon(R.id.btnSettings))
        main.onKeyDown(KeyEvent.KEYCODE_BACK, KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)); idle()
        assertEquals(0, pager.currentItem)
        assertEquals(R.drawable.ic_nav_create_active, icon(R.id.btnCreate))
        assertFalse(main.isFinishing)
    }

    @Test
    fun adminShowsTheStoredAccountState() {
        BackendServer.start()
        // Signing the agreement after the tutorial starts registration against the backend server.
        Driver.tutorialRead().agreementSigned()
        waitFor { repository.isRegistered() && repository.getInitState().auth_token != null }
        val admin = Robolectric.buildActivity(Admin::class.java).setup().get()
        fun text(id: Int) = admin.findViewById<EditText>(id).text.toString()
        assertEquals(repository.getUserName(), text(R.id.admin_username))
        assertEquals(repository.getInitState().auth_token, text(R.id.admin_token_string))
        // Admin shows the stored flags as the text true.
        assertEquals("true", text(R.id.admin_registered))
        assertEquals("true", text(R.id.admin_agreed))
    }
}
