/*
 * The backend as the app joins it, against the stand-in server (stubs/host BackendServer):
 * registration when the agreement is signed, the refresh of an expired token, a search through
 * WebSearchMain's client, and the scheduled ImageVersionCheck handing over to DemoImageWorker.
 */
package ai.sytato.network

import ai.sytato.APIResponses.ErrorResponse
import ai.sytato.InternetReachablity
import ai.sytato.MainModel
import ai.sytato.R
import ai.sytato.ServiceGenerator
import ai.sytato.WebSearchActivity
import ai.sytato.Utils.DownloadAndSaveImageTask
import ai.sytato.WorkManagers.DemoVideoWorker
import ai.sytato.WorkManagers.ImageVersionCheck
import ai.sytato.WorkManagers.RegisterWorker
import ai.sytato.WorkManagers.VideoVersionCheck
import ai.sytato.data.ApplicationDatabase
import ai.sytato.networking.NetworkResponse
import ai.sytato.stubs.BackendServer
import ai.sytato.webSearch.WebSearchMain

import android.app.Activity
import android.app.Application
import android.content.Context
import android.graphics.BitmapFactory
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import android.net.Uri
import android.os.Looper

import androidx.work.Configuration
import androidx.work.WorkManager
import androidx.work.impl.WorkManagerImpl
import androidx.work.impl.constraints.trackers.Trackers
import androidx.work.impl.utils.taskexecutor.WorkManagerTaskExecutor

import com.auth0.android.jwt.JWT

import java.io.File
import java.time.Instant

import kotlinx.coroutines.runBlocking

import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Assert.fail
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowNetworkCapabilities

@RunWith(RobolectricTestRunner::class)
class BackendTest {
    private val app: Application = RuntimeEnvironment.getApplication()
    private val model by lazy { MainModel(app) }
    private val stateDao get() = ApplicationDatabase.getInstance(app).appStateDao()
    private val storedToken get() = app.getSharedPreferences("myPrefs", Context.MODE_PRIVATE).getString("token", null)
    private val api by lazy { ServiceGenerator(app.getString(R.string.apiEndPoint)).createService(null) }
    private var workManager: WorkManager? = null

    @Before
    fun setUp() {
        BackendServer.start()
        model.initState()
    }

    // The database and WorkManager are process-wide singletons; each test starts from empty ones.
    @After
    fun tearDown() {
        workManager?.cancelAllWork()?.result?.get()
        WorkManagerImpl.setDelegate(null)
        val instance = ApplicationDatabase::class.java.getDeclaredField("INSTANCE").apply { isAccessible = true }
        (instance.get(null) as ApplicationDatabase?)?.close()
        instance.set(null, null)
    }

    // Its own in-memory work database, apart from the WorkManager that App.onCreate started, and
    // constraint trackers bound to this test's device (WorkManager keeps them in a static).
    private fun freshWorkManager(): WorkManager {
        Trackers::class.java.getDeclaredField("sInstance").apply { isAccessible = true }.set(null, null)
        val config = Configuration.Builder().build()
        workManager = WorkManagerImpl(app, config, WorkManagerTaskExecutor(config.taskExecutor), true)
        WorkManagerImpl.setDelegate(workManager as WorkManagerImpl)
        return workManager!!
    }

    // Background work (coroutines, WorkManager, Glide) goes on while the main looper is run.
    private fun waitFor(condition: () -> Boolean) {
        repeat(400) {
            if (condition()) return
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(50)
        }
        fail("timed out")
    }

    // As MainActivity does when the tutorial returns RESULT_OK; the state row gets the token last.
    private fun agreeAndWaitForToken() {
        model.agreementSigned()
        waitFor { model.isRegistered() && model.initialState().auth_token != null }
    }

    // WorkManager's network constraint wants a validated network, which Robolectric's device lacks.
    private fun online() {
        val connectivity = app.getSystemService(ConnectivityManager::class.java)
        val online = ShadowNetworkCapabilities.newInstance()
        shadowOf(online).addCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET)
        shadowOf(online).addCapability(NetworkCapabilities.NET_CAPABILITY_VALIDATED)
        shadowOf(connectivity).setNetworkCapabilities(connectivity.activeNetwork, online)
    }

    private fun decodes(path: String) = File(path).inputStream().use { BitmapFactory.decodeStream(it) } != null

    @Test
    fun newUserIsRegisteredAndGetsAToken() {
        agreeAndWaitForToken()
        val token = storedToken!!
        assertEquals(model.username(), JWT(token).subject)
        assertFalse(JWT(token).isExpired(0))
        // The workers read the same token from the state row.
        assertEquals(token, stateDao.getToken())
        assertTrue(model.initialState().agreementSigned)
    }

    @Test
    fun existingUserCountsAsRegistered() {
        val user = model.username()
        val password = stateDao.getPassword()
        assertTrue(runBlocking { api.register(user, password) } is NetworkResponse.Success)
        assertEquals(NetworkResponse.ApiError(ErrorResponse("User already exists"), 400),
                     runBlocking { api.register(user, password) })

        agreeAndWaitForToken()
        assertEquals(user, JWT(storedToken!!).subject)
    }

    @Test
    fun serverDownLeavesRegistrationToRegisterWorker() {
        val workManager = freshWorkManager()
        BackendServer.stop()
        try {
            assertFalse(InternetReachablity.hasInternetConnected(app))
            assertTrue(runBlocking { api.register("someone", "secret") } is NetworkResponse.NetworkError)

            model.agreementSigned()
            waitFor { workManager.getWorkInfosByTag(RegisterWorker::class.java.name).get().isNotEmpty() }
            assertFalse(model.isRegistered())
            assertNull(storedToken)
        } finally {
            BackendServer.start()
        }
        assertTrue(InternetReachablity.hasInternetConnected(app))
    }

    @Test
    fun expiredTokenIsRefreshed() {
        agreeAndWaitForToken()
        val expired = BackendServer.token(model.username(), Instant.now().minusSeconds(3600))
        app.getSharedPreferences("myPrefs", Context.MODE_PRIVATE).edit().putString("token", expired).commit()

        val fresh = model.getToken()!!
        assertNotEquals(expired, fresh)
        assertFalse(JWT(fresh).isExpired(0))
        assertEquals(fresh, storedToken)
        assertEquals(fresh, stateDao.getToken())
    }

    @Test
    fun searchThroughWebSearchMainsClient() {
        agreeAndWaitForToken()
        val activity = Robolectric.buildActivity(WebSearchActivity::class.java).setup().get()
        val search = activity.supportFragmentManager.fragments.filterIsInstance<WebSearchMain>().single()

        val result = runBlocking { search.client.searchImages("portrait", "bing") }
        val images = (result as NetworkResponse.Success).body
        assertEquals(listOf("Smiling woman portrait", "Portrait of an old man", "Painted portrait of a young girl"),
                     images.map { it.title })
        assertTrue(runBlocking { search.client.searchImages("robot", "bing") }.let {
            it is NetworkResponse.Success && it.body.single().title == "Cartoon robot face"
        })

        // Picking a result downloads it (its http:// link rewritten to https://) into a JPEG.
        activity.onClickListener(images[0].url, images[0].title)
        waitFor { activity.isFinishing }
        assertEquals(Activity.RESULT_OK, shadowOf(activity).resultCode)
        assertTrue(decodes(shadowOf(activity).resultIntent.data!!.path!!))
    }

    @Test
    fun imageVersionCheckLetsDemoImageWorkerStoreTheDemoImages() {
        // App.onCreate scheduled the check once, as unique periodic work. It waits for a validated
        // network, which Robolectric's device lacks; here the check runs on a WorkManager of its own.
        val appWorkManager = WorkManager.getInstance(app)
        val scheduled = appWorkManager.getWorkInfosForUniqueWork("imageVersionCheck").get()
        assertEquals(1, scheduled.count { !it.state.isFinished })
        appWorkManager.cancelUniqueWork("imageVersionCheck").result.get()

        agreeAndWaitForToken()
        online()
        freshWorkManager().enqueue(ImageVersionCheck.buildRequest())
        val demoImageDao = ApplicationDatabase.getInstance(app).demoImageDao()
        waitFor { stateDao.getDemoImageVersion() == 1 }

        val rows = demoImageDao.getDemoImages()
        assertEquals((1..4).map { "http://localhost:8765/files/demo/face_$it.png" }, rows.map { it.image_url })
        assertEquals(listOf(1, 2, 3, 4), rows.map { it.image_id })
        // The version is saved only once DemoImageWorker has every file on disk.
        val files = rows.map { File(Uri.parse(it.image_uri).path!!) }
        assertTrue(files.all { decodes(it.path) })
    }

    @Test
    fun failedImageDownloadLeavesNoFile() {
        val task = DownloadAndSaveImageTask(app, "missing.png")
        task.fullPath.writeText("an earlier version")
        task.execute("http://localhost:8765/files/demo/missing.gif").get()
        assertFalse(task.fullPath.exists())
    }

    @Test
    fun registerWorkerMarksTheUserRegistered() {
        online()
        val request = RegisterWorker.buildRequest(model.username(), stateDao.getPassword())
        val workManager = freshWorkManager().apply { enqueue(request) }
        waitFor { workManager.getWorkInfoById(request.id).get()!!.state.isFinished }
        assertTrue(model.isRegistered())
    }

    @Test
    fun videoVersionCheckEnqueuesDemoVideoWorkerForANewerVideoVersion() {
        // The images are at version 1 already, the videos at none.
        stateDao.updateDemoImageVersion(1)
        online()
        val workManager = freshWorkManager().apply { enqueue(VideoVersionCheck.buildRequest()) }
        waitFor { workManager.getWorkInfosByTag(DemoVideoWorker::class.java.name).get().isNotEmpty() }
    }
}
