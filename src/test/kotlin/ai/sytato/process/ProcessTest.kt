/*
 * A run as MainFragment's run tile starts it: the run's record and its ProcessWorker, ProcessActivity
 * with AdReplacement (no ad ever loads), and the processor's own broadcasts (progress, interim
 * preview, completion, cancel) with the records they leave; sharing from the process screen.
 * The processor's codec/GPU/model core can't run here: its process() returns at once, the cancel
 * test has it listen for cancel as it does while process() runs on a device, and its private
 * broadcasts are sent as its pump loop sends them.
 */
package ai.sytato.process

import ai.sytato.AdReplacement
import ai.sytato.ApplicationRepository
import ai.sytato.MainActivity
import ai.sytato.MainModel
import ai.sytato.ProcessActivity
import ai.sytato.R
import ai.sytato.WorkManagers.ProcessWorker
import ai.sytato.create.Driver
import ai.sytato.create.Driver.app
import ai.sytato.create.Driver.click
import ai.sytato.create.Driver.fragment
import ai.sytato.create.Driver.idle
import ai.sytato.create.Driver.waitFor
import ai.sytato.data.ApplicationDatabase
import ai.sytato.mainActivity.MainFragment
import ai.sytato.service.SytaToProcessor

import android.app.Activity
import android.app.AlertDialog
import android.app.Notification
import android.app.NotificationManager
import android.content.BroadcastReceiver
import android.content.ContentValues
import android.content.DialogInterface
import android.content.Intent
import android.content.IntentFilter
import android.net.Uri
import android.os.Looper
import android.view.View
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.TextView

import androidx.localbroadcastmanager.content.LocalBroadcastManager
import androidx.work.Configuration
import androidx.work.WorkInfo
import androidx.work.WorkManager
import androidx.work.impl.Processor
import androidx.work.impl.WorkDatabase
import androidx.work.impl.WorkManagerImpl
import androidx.work.impl.model.WorkSpec
import androidx.work.impl.utils.taskexecutor.WorkManagerTaskExecutor

import java.io.File
import java.time.Duration
import kotlin.concurrent.thread

import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowAlertDialog

/**
 * Every test taps or builds runs that point at the three fixed files below, so each assertion
 * about a run's inputs or output can compare against these paths; setUp has a scheduler-less
 * WorkManager installed before the activity launches, so whatever the create page enqueues stays
 * queued for inspection.
 */
@RunWith(RobolectricTestRunner::class)
class ProcessTest {
    private val repository by lazy { ApplicationRepository(app) }
    /**
     * The picked input image and driving video live under filesDir, while output sits in cacheDir
     * and is the file processor() and finishedRun() register as a run's result, which is why the
     * cancel and worker tests check whether it still exists.
     */
    private val source = File(app.filesDir, "Images/face.png")
    private val driving = File(app.filesDir, "Videos/drive.mp4")
    private val output = File(app.cacheDir, "Movies/sytato_1.mp4")
    /**
     * workerRefusesARunThatIsAlreadyFinished replaces this mid-test with a scheduling manager;
     * every other test keeps the queue-only one from setUp.
     */
    private lateinit var workManager: WorkManager
    private lateinit var activity: MainActivity

    @Before
    fun setUp() {
        // This must come before launch, so that any WorkManager lookup made by the activity or its
        // fragment returns this instance and not a default one.
        workManager(run = false)
        Driver.tutorialRead()
        activity = Driver.launch()
    }

    // WorkManager, the database and LocalBroadcastManager are process-wide singletons; each test
    // starts from fresh ones (earlier screens and processors stay registered otherwise).
    @After
    fun tearDown() {
        // Once the delegate is cleared, the next setUp's call installs a fresh manager instead of
        // finding this test's one.
        WorkManagerImpl.setDelegate(null)
        // LocalBroadcastManager.getInstance builds a new manager whenever its static mInstance is
        // null, so clearing that field drops every receiver this test registered.
        LocalBroadcastManager::class.java.getDeclaredField("mInstance").apply { isAccessible = true }.set(null, null)
        Driver.closeDatabase()
    }

    /** A fresh WorkManager; unless [run], it has no scheduler, so enqueued work stays ENQUEUED. */
    private fun workManager(run: Boolean) {
        // The default Configuration's taskExecutor backs the executor that both branches below
        // share.
        val config = Configuration.Builder().build()
        val executor = WorkManagerTaskExecutor(config.taskExecutor)
        // With run = true, the three-argument constructor builds its own database and default
        // schedulers, so enqueued work actually executes.
        workManager = if (run) WorkManagerImpl(app, config, executor) else {
            // The final true asks WorkManager for its test database, not the on-disk one.
            val database = WorkDatabase.create(app, executor.backgroundExecutor, true)
            // An empty scheduler list, here and in the Processor, means nothing ever picks work
            // up, which keeps every request ENQUEUED.
            WorkManagerImpl(app, config, executor, database, emptyList(), Processor(app, config, executor, database, emptyList()))
        }
        // From here on, WorkManager.getInstance in app code answers with this instance.
        WorkManagerImpl.setDelegate(workManager as WorkManagerImpl)
    }

    /** Both inputs as the pickers leave them, then a tap on the run tile. */
    private fun tapRun(): Long {
        // Driver.picture writes a 256x256 image at source, and the URI is set on the activity
        // directly, skipping the picker screens.
        activity.sourceImageUri = Uri.fromFile(Driver.picture(source, 256, 256))
        activity.drivingVideoUri = Driver.clip(driving)
        activity.fragment<MainFragment>().click(R.id.output_view)
        // The tap's new record is the last process; the !! fails the test if the tap recorded
        // nothing.
        return repository.lastProcess()!!.id
    }

    /** A run that finished with its output, as ProcessWorker leaves it. */
    private fun finishedRun(sourceUri: Uri): Long {
        val model = MainModel(app)
        // startProcessing returns the new record's id, which the two calls below use to attach the
        // output file and close the run; the tests built on it need that record to read complete
        // with an output that exists.
        val id = model.startProcessing(sourceUri, Driver.clip(driving), null)
        repository.updateOutputPath(Driver.clip(output), id)
        model.finishProcess(false, id, 100)
        return id
    }

    /** The processor as ProcessWorker starts it, after the worker gave the run its output file. */
    private fun processor(id: Long): SytaToProcessor {
        // Driver.clip writes a clip at output, and the record points at it before process()
        // starts, so completion and sharing find a real file.
        repository.updateOutputPath(Driver.clip(output), id)
        // Per the header, process() returns at once here, so only the broadcasts sent later
        // through send() move the run forward.
        return SytaToProcessor().apply { process(id, Uri.fromFile(output), driving, source, app, ContentValues()) }
    }

    /** As while process() runs on a device: the processor listens for cancel. */
    private fun SytaToProcessor.running() = apply {
        // cancelReceiver is private and is read by reflection; running() registers it for
        // "cancel_process", the action the screen's cancel and
        // processorStopsListeningForCancelOnceItsRunEnds broadcast.
        val receiver = javaClass.getDeclaredField("cancelReceiver").apply { isAccessible = true }.get(this)
        LocalBroadcastManager.getInstance(app).registerReceiver(receiver as BroadcastReceiver, IntentFilter("cancel_process"))
    }

    private fun SytaToProcessor.send(broadcast: String, vararg args: Any) {
        // This calls the private method with that exact name; single() fails the test if the name
        // matches no method or several overloads.
        javaClass.getDeclaredMethods().single { it.name == broadcast }.apply { isAccessible = true }.invoke(this, *args)
        // idle() runs the main looper, so the screen's receivers handle the broadcast before the
        // caller asserts on the views.
        idle()
    }

    /** What [screen] started last, taken off the stack Driver.play answers the create page from. */
    private fun started(screen: Activity) = shadowOf(screen).nextStartedActivityForResult.intent

    private fun Activity.text(id: Int) = findViewById<TextView>(id).text.toString()
    private fun Activity.shown(id: Int) = findViewById<View>(id).visibility == View.VISIBLE

    @Test
    fun runTileRecordsTheRunEnqueuesItsWorkerAndOpensTheProcessScreen() {
        val id = tapRun()
        val run = repository.processById(id)
        // A freshly tapped run is neither completed nor canceled, and its source and driving ids
        // resolve back to the URIs the activity held.
        assertEquals(listOf(false, false), listOf(run.completed, run.canceled))
        assertEquals(activity.sourceImageUri.toString(), repository.getSourceImageUri(run.sourceImageId))
        assertEquals(activity.drivingVideoUri.toString(), repository.getDrivingVidUri(run.drivingVidId))
        assertTrue(ApplicationDatabase.getInstance(app).appStateDao().getStartupApplicationState().processing)

        val work = workManager.getWorkInfosByTag("processWorker").get().single()
        // The state is ENQUEUED, not RUNNING, because the manager from setUp has no scheduler.
        assertEquals(WorkInfo.State.ENQUEUED, work.state)
        var spec: WorkSpec? = null
        // The spec is read on another thread because Room rejects queries on the main thread
        // unless they are allowed, and the test runs on Robolectric's main looper.
        thread { spec = (workManager as WorkManagerImpl).workDatabase.workSpecDao().getWorkSpec(work.id.toString()) }.join()
        assertEquals(ProcessWorker::class.java.name, spec!!.workerClassName)
        // The default of 0 means a missing recordId key makes this fail, provided the run's id is
        // not 0.
        assertEquals(id, spec!!.input.getLong("recordId", 0))
        assertEquals(Uri.fromFile(driving).toString(), spec!!.input.getString("drivingVideo"))

        // nextStartedActivityForResult pops the start, so the null check after the second tap sees
        // only what that tap started.
        val screen = shadowOf(activity).nextStartedActivityForResult.intent
        assertEquals(ProcessActivity::class.java.name, screen.component!!.className)
        assertEquals(activity.sourceImageUri, screen.getParcelableExtra<Uri>("sourceImage"))
        assertEquals(activity.drivingVideoUri, screen.getParcelableExtra<Uri>("drivingVideo"))

        // While the worker is queued a second tap starts nothing.
        activity.fragment<MainFragment>().click(R.id.output_view)
        assertNull(shadowOf(activity).nextStartedActivityForResult)
        assertEquals(1, workManager.getWorkInfosByTag("processWorker").get().size)
        // The last process is still the first run, so the second tap wrote no new record.
        assertEquals(id, repository.lastProcess()!!.id)
    }

    @Test
    fun processScreenShowsProgressThenTheResultToShareAndEdit() {
        val id = tapRun()
        val processor = processor(id)
        // The block runs on the ProcessActivity that the tap started; play's return value is the
        // result that screen finishes with, which the cancel test reads.
        Driver.play(activity, ProcessActivity::class.java) { screen ->
            assertEquals(AdReplacement::class.java.name, started(screen).component!!.className)

            // Driver.picture writes the frame under the name given here, and the processor's
            // interim broadcast hands that file to the screen, which then shows it in outputView.
            processor.send("broadcastInterimImage", Driver.picture(File(app.cacheDir, "ff_process1.png"), 256, 256))
            // broadcastState takes the run's start time and its percent done; a start one minute
            // back gives the screen elapsed time to base the remaining estimate on.
            processor.send("broadcastState", System.currentTimeMillis() - 60_000, 25f)
            assertEquals(25, screen.findViewById<ProgressBar>(R.id.progressBar).progress)
            assertEquals("25%", screen.text(R.id.txtProgress))
            assertEquals("remaining: 2 min", screen.text(R.id.txtETA))
            assertNotNull(screen.findViewById<ImageView>(R.id.outputView).drawable)

            // Completion alone marks the record completed, clears the app-wide processing flag and
            // posts the notification read back below under id 1.
            processor.send("broadcastCompletion")
            val run = repository.processById(id)
            assertEquals(listOf(true, false), listOf(run.completed, run.canceled))
            assertFalse(ApplicationDatabase.getInstance(app).appStateDao().getStartupApplicationState().processing)
            assertEquals("complete :)", screen.text(R.id.processing_state_txt))
            assertEquals(listOf(true, true, true, false), listOf(R.id.btnShare, R.id.btnGoAgain, R.id.btnEdit, R.id.btnCancel).map { screen.shown(it) })
            val notification = shadowOf(app.getSystemService(NotificationManager::class.java)).getNotification(1)
            assertEquals(app.getString(R.string.pushprocesscomplete), notification.extras.getString(Notification.EXTRA_TEXT))

            // The screen shares its record's output once the record reads complete.
            waitFor { screen.findViewById<View>(R.id.btnShare).performClick(); shadowOf(screen).peekNextStartedActivityForResult().intent.action == Intent.ACTION_CHOOSER }
            val shared = started(screen).getParcelableExtra<Intent>(Intent.EXTRA_INTENT)!!
            assertEquals(Uri.fromFile(output), shared.getParcelableExtra<Uri>(Intent.EXTRA_STREAM))
            // Sharing marks the run viewed.
            assertEquals(true, repository.processById(id).viewed)

            screen.findViewById<View>(R.id.btnEdit).performClick()
        }
        // Edit: back on the create page with the same inputs and the result on its tile.
        assertEquals(Uri.fromFile(source), activity.sourceImageUri)
        assertEquals(Uri.fromFile(output), activity.sytatoUri)
        assertTrue(activity.processed)
        // The create page shares the result too.
        activity.fragment<MainFragment>().click(R.id.share_sytato)
        // This reads the plain started-activity list, not the one for results.
        val fromCreate = shadowOf(activity).nextStartedActivity.getParcelableExtra<Intent>(Intent.EXTRA_INTENT)!!
        assertEquals(Uri.fromFile(output), fromCreate.getParcelableExtra<Uri>(Intent.EXTRA_STREAM))
    }

    @Test
    fun cancelAsksThenStopsTheProcessorRecordsTheRunCancelledAndReturnsToEdit() {
        val id = tapRun()
        // running() is needed because process() returns at once here; without it no receiver would
        // hear the cancel the dialog sends.
        val processor = processor(id).running()
        val result = Driver.play(activity, ProcessActivity::class.java) { screen ->
            started(screen)
            screen.findViewById<View>(R.id.btnCancel).performClick()
            val dialog = ShadowAlertDialog.getLatestDialog() as AlertDialog
            assertEquals(app.getString(R.string.cancel_process), shadowOf(dialog).message)
            // The positive button confirms; idle() delivers the cancel broadcast and lets the
            // screen finish.
            dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick()
            idle()
        }
        // serviceStopped turns true only through the cancelReceiver hearing the broadcast.
        assertTrue(processor.serviceStopped)
        // The default of true makes a missing NEW extra fail this check.
        assertFalse(result!!.getBooleanExtra("NEW", true))
        val run = repository.processById(id)
        assertEquals(listOf(true, true), listOf(run.completed, run.canceled))
        // A confirmed cancel deletes the output file that processor() wrote.
        assertFalse(output.exists())
        assertEquals(Uri.fromFile(source), activity.sourceImageUri)
        assertEquals(Uri.fromFile(driving), activity.drivingVideoUri)
        assertNull(activity.sytatoUri)
    }

    @Test
    fun processorStopsListeningForCancelOnceItsRunEnds() {
        // Without running(), the processor's receiver is unregistered once process() has returned,
        // so the broadcast below must leave it untouched.
        val processor = processor(tapRun())
        LocalBroadcastManager.getInstance(app).sendBroadcast(Intent("cancel_process"))
        idle()
        assertFalse(processor.serviceStopped)
    }

    @Test
    fun processScreenForAnOlderRunShowsThatRun() {
        val sourceUri = Uri.fromFile(Driver.picture(source, 256, 256))
        // The older run and the newer one share a source URI; only process_id tells them apart in
        // the intent below.
        val older = finishedRun(sourceUri)
        val newer = tapRun()
        val intent = Intent(app, ProcessActivity::class.java).putExtra("sourceImage", sourceUri)
            .putExtra("drivingVideo", Uri.fromFile(driving)).putExtra("process_id", older)
        // setup() drives the screen through create, start and resume, so it reads its record
        // before the assertions.
        val screen = Robolectric.buildActivity(ProcessActivity::class.java, intent).setup().get()
        assertEquals("complete :)", screen.text(R.id.processing_state_txt))
        // Opening the screen marks the run named by process_id as viewed and leaves the newer run
        // unviewed.
        assertEquals(true, repository.processById(older).viewed)
        assertEquals(false, repository.processById(newer).viewed)
    }

    @Test
    fun relaunchWhileTheRunIsGoingOnReopensItsProcessScreen() {
        val id = tapRun()
        // A second launch while the tapped run is still processing starts the process screen
        // again, this time carrying the run's id.
        val relaunched = Driver.launch()
        val reopened = shadowOf(relaunched).nextStartedActivityForResult.intent
        assertEquals(ProcessActivity::class.java.name, reopened.component!!.className)
        assertEquals(id, reopened.getLongExtra("process_id", 0))
        // Clearing here makes the null check below reflect only what the reopened screen itself
        // starts, that is, no ad.
        shadowOf(relaunched).clearNextStartedActivities()
        val screen = Robolectric.buildActivity(ProcessActivity::class.java, reopened).setup().get()
        assertNull(shadowOf(screen).nextStartedActivity)
        // A start time of now with 50% done, while the reopened screen still shows the share
        // button hidden.
        processor(id).send("broadcastState", System.currentTimeMillis(), 50f)
        assertEquals("50%", screen.text(R.id.txtProgress))
        assertFalse(screen.shown(R.id.btnShare))
    }

    @Test
    fun adReplacementReturnsAfterItsFiveSecondCountdown() {
        val ad = Robolectric.buildActivity(AdReplacement::class.java).setup().get()
        // At 4900 ms of the countdown the screen is still open; the next 100 ms bring it to 5000
        // ms, where it finishes with RESULT_OK and shows "0".
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(4900))
        assertFalse(ad.isFinishing)
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100))
        assertTrue(ad.isFinishing)
        assertEquals(Activity.RESULT_OK, shadowOf(ad).resultCode)
        assertEquals("0", ad.text(R.id.countdown))
    }

    @Test
    fun workerRefusesARunThatIsAlreadyFinished() {
        val sourceUri = Uri.fromFile(Driver.picture(source, 256, 256))
        val id = finishedRun(sourceUri)
        val finished = repository.processById(id)

        // The request built below carries the finished run's id, and this manager has real
        // schedulers, so ProcessWorker actually runs.
        workManager(run = true)
        val request = ProcessWorker.buildRequest(sourceUri, Uri.fromFile(driving), id)
        workManager.enqueue(request)
        // isFinished covers SUCCEEDED, FAILED and CANCELLED, so the wait ends whichever way the
        // worker ends.
        waitFor { workManager.getWorkInfoById(request.id).get()!!.state.isFinished }
        assertEquals(WorkInfo.State.FAILED, workManager.getWorkInfoById(request.id).get()!!.state)
        // The record equals the copy read before the worker ran, and the output file still exists,
        // so the refused run was left as it was.
        assertEquals(finished, repository.processById(id))
        assertTrue(output.exists())
    }
}
