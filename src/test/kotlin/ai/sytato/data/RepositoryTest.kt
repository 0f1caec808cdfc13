/*
 * The stored state through MainModel and ApplicationRepository as the app calls them, on the real
 * Room database: the first state row, the two state flags, process records from start to finish,
 * deleting a history item and the launch cleanup.
 */
package ai.sytato.data

import ai.sytato.ApplicationRepository
import ai.sytato.MainModel
import ai.sytato.WorkManagers.ProcessWorker

import android.app.Application
import android.net.Uri

import androidx.work.Configuration
import androidx.work.OneTimeWorkRequest
import androidx.work.WorkManager
import androidx.work.impl.WorkManagerImpl
import androidx.work.impl.utils.taskexecutor.WorkManagerTaskExecutor

import java.io.File
import java.util.concurrent.TimeUnit

import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

/**
 * Each test builds a fresh MainModel and ApplicationRepository over the shared application, drives
 * them as the app would, and then reads back through the model, the repository or the history DAO
 * to check the stored rows and the files on disk.
 */
@RunWith(RobolectricTestRunner::class)
class RepositoryTest {
    /**
     * The Robolectric application that the model, the repository and the DAO getter are all built
     * on, so they reach the same database through ApplicationDatabase.getInstance.
     */
    private val app: Application = RuntimeEnvironment.getApplication()
    private lateinit var model: MainModel
    private lateinit var repository: ApplicationRepository
    /**
     * A getter rather than a stored value, so each read calls getInstance again; once tearDown has
     * cleared the singleton, the next test gets a DAO of its own database instead of one from a
     * closed instance.
     */
    private val historyDao get() = ApplicationDatabase.getInstance(app).sytatoHistoryDao()

    @Before
    fun setUp() {
        // Rebuilt before every test, so neither object carries anything from an earlier test; the
        // state row exists only after a test calls initState.
        model = MainModel(app)
        repository = ApplicationRepository(app)
    }

    // The database is a process-wide singleton; each test starts from its own empty file.
    @After
    fun tearDown() {
        // Reflection reaches the private static INSTANCE field: closing the instance and then
        // setting the field to null makes the next getInstance open a new database.
        val instance = ApplicationDatabase::class.java.getDeclaredField("INSTANCE").apply { isAccessible = true }
        (instance.get(null) as ApplicationDatabase?)?.close()
        instance.set(null, null)
    }

    private fun media(name: String): Uri = Uri.fromFile(File(app.filesDir, name).apply { writeText(name) })

    /**
     * Takes Any? because records hold URIs as strings while tests also pass Uri objects; both
     * print to the same text, which is parsed back into a file path.
     */
    private fun exists(uri: Any?) = File(Uri.parse(uri.toString()).path!!).exists()

    // A run as ProcessWorker leaves it: an output path and a finished record.
    private fun finishedRun(source: Uri, driving: Uri): Long {
        // A null thumbnail; the returned record id names the output file, so id 3 gives out3.mp4.
        val id = model.startProcessing(source, driving, null)
        repository.updateOutputPath(media("out$id.mp4"), id)
        // false marks the run finished rather than canceled, the opposite of the true passed for
        // the canceled run further down.
        model.finishProcess(false, id, 100)
        return id
    }

    /**
     * Before initState there is no row; afterwards there is one row with id 1, every flag off, no
     * token, all three version counters at 0, and a generated username and password.
     */
    @Test
    fun firstLaunchCreatesTheStateRow() {
        // MainActivity reads the row first and creates it only when there is none.
        assertNull(model.initialState())
        model.initState()
        val state = model.initialState()
        assertEquals(1L, state.id)
        assertFalse(state.tutorialRead || state.agreementSigned || state.processing || state.registered)
        assertNull(state.auth_token)
        assertTrue(state.api_username.startsWith("sytato_user_"))
        // The generated username must not end with the generated password.
        assertFalse(state.api_username.endsWith(state.api_password))
        assertEquals(listOf(0, 0, 0), listOf(state.demo_image_version, state.demo_video_version, state.pt_file_version))
        // The model and the repository read the same stored credentials.
        assertEquals(state.api_username, model.username())
        assertEquals(state.api_password, repository.getPassword())
        assertFalse(model.isRegistered())
    }

    /**
     * Sets processing through the model and tutorialRead through the repository, then clears
     * processing alone, so a write to one flag must leave the other column as it was.
     */
    @Test
    fun updateStateKeepsTheOtherFlag() {
        model.initState()
        model.updateProcessingState(true)
        repository.updateState(ApplicationRepository.TUTORIAL_READ_STATE, true)
        assertTrue(model.initialState().tutorialRead && model.initialState().processing)
        model.updateProcessingState(false)
        assertTrue(model.initialState().tutorialRead)
        assertFalse(model.initialState().processing)
    }

    /**
     * Three runs: the first two share both inputs, and the third has a new source with the same
     * driving video; the test expects one source row for the first two, a separate one for the
     * third, and a single driving row for all three.
     */
    @Test
    fun createProcessRecordReusesSourceAndDrivingRows() {
        model.initState()
        val source = media("face.jpg")
        val driving = media("drive.mp4")
        val thumb = media("thumb.jpg")
        val first = model.startProcessing(source, driving, thumb)
        // Starting a run also sets the processing flag in the state row.
        assertTrue(model.initialState().processing)
        val second = model.startProcessing(source, driving, null)
        val third = model.startProcessing(media("other.jpg"), driving, null)
        val (a, b, c) = listOf(first, second, third).map { model.processById(it) }
        assertEquals(listOf(first, second, third), listOf(a.id, b.id, c.id))
        assertEquals(a.sourceImageId, b.sourceImageId)
        assertNotEquals(a.sourceImageId, c.sourceImageId)
        // Comparing a one-element set with a set of two checks that b and c both hold a's driving
        // id.
        assertEquals(setOf(a.drivingVidId), setOf(b.drivingVidId, c.drivingVidId))
        assertEquals(source.toString(), model.getSourceImageUri(a.sourceImageId))
        assertEquals(driving.toString(), model.getDrivingVidUri(a.drivingVidId))
        // The thumbnail of the first run stays with the reused driving row.
        assertEquals(thumb.toString(), model.getDrivingVidThumbUri(a.drivingVidId))
        // A new record has no flags set, no output path and no end time.
        assertEquals(listOf(false, false, false, null, null), listOf(a.completed, a.canceled, a.viewed, a.outputVidPath, a.endedOn))
        // lastProcessed returns the newest record, here the third.
        assertEquals(third, model.lastProcessed()!!.id)
    }

    @Test
    fun finishProcessClosesTheRecordAndClearsProcessing() {
        model.initState()
        val id = finishedRun(media("face.jpg"), media("drive.mp4"))
        val done = model.processById(id)
        assertEquals(listOf(true, false, false), listOf(done.completed, done.canceled, done.viewed))
        // endedOn is set on finish, and the stored output path still names an existing file.
        assertTrue(done.endedOn != null && exists(done.outputVidPath))
        assertFalse(model.initialState().processing)
        // Viewing the result marks it, so a relaunch does not reopen it.
        model.completionViewed(id)
        assertEquals(true, model.lastProcessed()!!.viewed)

        // A canceled run loses its partial output.
        val canceled = model.startProcessing(media("face.jpg"), media("drive.mp4"), null)
        val output = media("partial.mp4")
        repository.updateOutputPath(output, canceled)
        // true marks the run canceled; the output recorded through updateOutputPath is expected to
        // be deleted, and the flag is cleared as it is for a finished run.
        model.finishProcess(true, canceled, 40)
        assertEquals(true, model.processById(canceled).canceled)
        assertFalse(exists(output))
        assertFalse(model.initialState().processing)
    }

    /**
     * Two runs share a source but have their own driving videos; deleting the first must remove
     * only what it alone used, and deleting the second, by then the only user of the source,
     * removes the source file and its row as well.
     */
    @Test
    fun deleteHistoryItemRemovesMediaNoOtherRecordUses() {
        model.initState()
        val source = media("face.jpg")
        val drivingA = media("a.mp4")
        val drivingB = media("b.mp4")
        val a = finishedRun(source, drivingA)
        val b = finishedRun(source, drivingB)
        val runA = model.processById(a)
        model.deleteHistoryItem(a)
        assertTrue(exists(source) && exists(drivingB))
        assertFalse(exists(drivingA) || exists(runA.outputVidPath))
        assertNull(model.getDrivingVidUri(runA.drivingVidId))
        // Only b's record is left in the history.
        assertEquals(listOf(b), historyDao.fullHistoryList().map { it.id })

        model.deleteHistoryItem(b)
        assertFalse(exists(source) || exists(drivingB))
        assertNull(model.getSourceImageUri(runA.sourceImageId))
        assertTrue(historyDao.fullHistoryList().isEmpty())
    }

    @Test
    fun launchCleanupDropsRowsWhoseFilesAreGone() {
        // A real WorkManagerImpl with a default configuration is set as the delegate, so
        // WorkManager.getInstance(app) returns it for the enqueue and cancel calls below.
        val config = Configuration.Builder().build()
        WorkManagerImpl.setDelegate(WorkManagerImpl(app, config, WorkManagerTaskExecutor(config.taskExecutor)))
        try {
            model.initState()
            val shared = media("drive.mp4")
            val gone = media("gone.jpg")
            // A finished run whose source is deleted at the file removal below; it shares
            // drive.mp4 with the unfinished run started next.
            val lost = finishedRun(gone, shared)
            val lostSource = model.processById(lost).sourceImageId
            val face = media("face.jpg")
            val running = model.startProcessing(face, shared, null)
            File(gone.path!!).delete()
            // The processWorker tag with an hour's delay keeps the request enqueued and unstarted
            // for the whole test, so live work exists while the run is unfinished.
            val work = OneTimeWorkRequest.Builder(ProcessWorker::class.java)
                .addTag("processWorker").setInitialDelay(1, TimeUnit.HOURS).build()
            WorkManager.getInstance(app).enqueue(work).result.get()

            // First pass: the finished run whose source file is gone loses its record and its
            // source row; the unfinished run, whose worker is still queued, keeps its record, its
            // files and the processing flag.
            model.DBValidationAndCleanUp()
            assertEquals(listOf(running), historyDao.fullHistoryList().map { it.id })
            assertNull(model.getSourceImageUri(lostSource))
            assertTrue(exists(shared) && exists(face))
            assertTrue(model.initialState().processing)

            // Once its worker is gone, the unfinished run, the flag and the unused media go too.
            WorkManager.getInstance(app).cancelAllWorkByTag("processWorker").result.get()
            // Second pass, with no work tagged processWorker left.
            model.DBValidationAndCleanUp()
            assertTrue(historyDao.fullHistoryList().isEmpty())
            assertFalse(model.initialState().processing)
            assertFalse(exists(shared) || exists(face))
            assertTrue(historyDao.sourceImages().isEmpty() && historyDao.drivingVideos().isEmpty())
        } finally {
            // Runs even when an assertion fails, so later tests do not get this WorkManager.
            WorkManagerImpl.setDelegate(null)
        }
    }
}
