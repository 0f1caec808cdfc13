/*
 * The start command (README), not a test: the app under Robolectric as the launcher starts it
 * (App, then MainActivity from the launcher intent) with the backend stand-in running. The screen
 * it shows (on a first launch, the tutorial that MainActivity opens) is written to target/screen.png.
 */
package ai.sytato

import ai.sytato.stubs.BackendServer

import android.app.Activity
import android.graphics.Bitmap
import android.graphics.Canvas
import android.os.Looper

import java.io.File
import java.time.Duration

import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w411dp-h891dp-xxhdpi")
class Start {
    @Test
    fun start() {
        BackendServer.start()
        val app = RuntimeEnvironment.getApplication()
        val launcher = app.packageManager.getLaunchIntentForPackage(app.packageName)!!
        val main = Robolectric.buildActivity(MainActivity::class.java, launcher).setup().get()
        val next = shadowOf(main).nextStartedActivity
        val shown = next?.let {
            Robolectric.buildActivity(Class.forName(it.component!!.className).asSubclass(Activity::class.java), it).setup().get()
        } ?: main
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2))
        val screen = shown.window.decorView
        val picture = Bitmap.createBitmap(screen.width, screen.height, Bitmap.Config.ARGB_8888)
        screen.draw(Canvas(picture))
        val file = File(System.getProperty("user.dir"), "../target/screen.png").canonicalFile
        file.outputStream().use { picture.compress(Bitmap.CompressFormat.PNG, 100, it) }
        println("${shown.localClassName} shown: $file")
        BackendServer.stop()
    }
}
