/*
 * The videos bundled with the app under assets/<contentType>: each <name>.mp4 with its <name>.png
 * thumbnail. ProcessWorker and the database checks read the driving video as a file path, so both
 * are copied once into files/<contentType> (again if a history deletion removed the copy) and
 * handed back as file URIs.
 */
package ai.sytato

import ai.sytato.demoVideo.DemoVideo

import android.content.Context
import android.net.Uri

import java.io.File
import java.io.FileOutputStream

fun getDemoVideos(contentType: String, context: Context): List<DemoVideo> {
    val dir = File(context.filesDir, contentType)
    if (!dir.exists()) dir.mkdir()
    return context.assets.list(contentType)!!.filter { it.endsWith(".mp4") }.map {
        val video = copyAsset(context, "$contentType/$it", File(dir, it))
        val thumbName = it.removeSuffix(".mp4") + ".png"
        val thumb = copyAsset(context, "$contentType/$thumbName", File(dir, thumbName))
        DemoVideo(Uri.fromFile(video), it, Uri.fromFile(thumb))
    }
}

private fun copyAsset(context: Context, assetPath: String, file: File): File {
    if (!file.exists()) {
        context.assets.open(assetPath).use { input ->
            FileOutputStream(file).use { input.copyTo(it) }
        }
    }
    return file
}
