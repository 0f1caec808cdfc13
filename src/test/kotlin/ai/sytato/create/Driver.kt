/*
 * Shared by the create-page and history tests: the app launched after the tutorial was read, the
 * main looper run while background work goes on, results handed back as the system does, and
 * media files made the way other apps would.
 */
package ai.sytato.create
import ai.sytato.ApplicationRepository
import ai.sytato.MainActivity
import ai.sytato.MainModel
import ai.sytato.data.ApplicationDatabase
import android.app.Activity
import android.app.AlertDialog
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Color
import android.net.Uri
import android.os.Looper
import android.view.View
import androidx.core.content.FileProvider
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.ViewModelProvider
import java.awt.image.BufferedImage
import java.io.File
import java.time.Duration
import org.jcodec.api.awt.AWTSequenceEncoder
import org.junit.Assert.fail
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.android.controller.ActivityController
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowActivity
import org.robolectric.shadows.ShadowAlertDialog

object Driver {
    val app get() = RuntimeEnvironment.getApplication()

    fun idle() = shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500))

    fun waitFor(condition: () -> Boolean) {
        repeat(300) {
            if (condition()) return
            idle()
            Thread.sleep(50)
        }
        fail("timed out")
    }

    /**
     * A state row whose tutorial was read, so MainActivity opens on its pager. FileProvider's roots
     * and the view model factory that ViewModelProviders.of uses are static and would still hold an
     * earlier test's directories and Application (a device has only one); they are reset first.
     */
    fun tutorialRead(): MainModel = MainModel(app).apply {
        FileProvider::class.java.getDeclaredField("sCache").apply { isAccessible = true }.set(null, HashMap<Any, Any>())
        ViewModelProvider.AndroidViewModelFactory::class.java.getDeclaredField("sInstance").apply { isAccessible = true }.set(null, null)
        initState()
        ApplicationRepository(app).updateState(ApplicationRepository.TUTORIAL_READ_STATE, true)
    }

    fun launch(): MainActivity = Robolectric.buildActivity(MainActivity::class.java).setup().get().also { idle() }

    /** The one fragment of type [T], a page or a dialog that a page shows as its child. */
    inline fun <reified T : Fragment> FragmentActivity.fragment(): T =
        supportFragmentManager.fragments.flatMap { listOf(it) + it.childFragmentManager.fragments }.filterIsInstance<T>().single()

    fun Fragment.click(id: Int) { requireView().findViewById<View>(id).performClick(); idle() }

    /** The next activity [activity] started for a result, answered as the started one would. */
    fun answer(activity: Activity, resultCode: Int = Activity.RESULT_OK, data: Intent? = null): Intent {
        val started = shadowOf(activity).nextStartedActivityForResult.intent
        shadowOf(activity).receiveResult(started, resultCode, data)
        idle()
        return started
    }

    /** Runs the activity [activity] started next for a result with its intent, and hands its result back. */
    fun play(activity: Activity, cls: Class<out Activity>, run: (Activity) -> Unit = {}): Intent? {
        val started = shadowOf(activity).peekNextStartedActivityForResult().intent
        check(started.component!!.className == cls.name) { "started ${started.component}" }
        val played = Robolectric.buildActivity(cls, started).setup().get()
        idle()
        run(played)
        waitFor { played.isFinishing }
        answer(activity, shadowOf(played).resultCode, shadowOf(played).resultIntent)
        return shadowOf(played).resultIntent
    }

    /** [activity] as the system re-creates it on a rotation, or after it ended the app in the background. */
    @Suppress("UNCHECKED_CAST")
    fun <T : Activity> recreate(activity: T): T {
        val controller = ShadowActivity::class.java.getDeclaredField("controller").apply { isAccessible = true }.get(shadowOf(activity))
        return (controller as ActivityController<T>).recreate().get().also { idle() }
    }

    /** What [before] started last for a result, answered OK to [after], its re-created self. */
    fun answerRecreated(before: Activity, after: Activity) {
        val started = shadowOf(before).nextStartedActivityForResult
        Activity::class.java.getDeclaredMethod("onActivityResult", Int::class.java, Int::class.java, Intent::class.java)
            .apply { isAccessible = true }.invoke(after, started.requestCode, Activity.RESULT_OK, null)
        idle()
    }

    fun latestDialogMessage(): String? =
        (ShadowAlertDialog.getLatestDialog() as AlertDialog?)?.takeIf { it.isShowing }?.let { shadowOf(it).message?.toString() }

    fun picture(file: File, width: Int, height: Int, format: Bitmap.CompressFormat = Bitmap.CompressFormat.PNG): File {
        file.parentFile!!.mkdirs()
        val bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888).apply { eraseColor(Color.rgb(200, 120, 90)) }
        file.outputStream().use { bitmap.compress(format, 90, it) }
        return file
    }

    /** A short mp4 clip, as a camera or the processing would leave one. */
    fun clip(file: File): Uri {
        file.parentFile!!.mkdirs()
        val encoder = AWTSequenceEncoder.createSequenceEncoder(file, 12)
        repeat(6) { encoder.encodeImage(BufferedImage(64, 64, BufferedImage.TYPE_3BYTE_BGR)) }
        encoder.finish()
        return Uri.fromFile(file)
    }

    /** The database is a process-wide singleton; each test starts from its own empty one. */
    fun closeDatabase() {
        val instance = ApplicationDatabase::class.java.getDeclaredField("INSTANCE").apply { isAccessible = true }
        (instance.get(null) as ApplicationDatabase?)?.close()
        instance.set(null, null)
    }
}
