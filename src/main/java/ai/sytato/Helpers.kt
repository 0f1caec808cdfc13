/*
 * Top-level helpers shared by the pages: a frame of a video, the file path behind a URI, a copy of
 * a bitmap with rounded corners, and the demo images that DemoImageWorker downloaded.
 */
package ai.sytato

import ai.sytato.data.ApplicationDatabase
import ai.sytato.demoImage.DemoImage

import android.content.ContentResolver
import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapShader
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.RectF
import android.graphics.Shader
import android.graphics.drawable.BitmapDrawable
import android.media.MediaMetadataRetriever
import android.net.Uri
import android.provider.MediaStore

/**
 * A frame of the video at [uri], or null when it cannot be read.
 */
fun Context?.getThumbVideo(uri: Uri?): Bitmap? {
    val retriever = MediaMetadataRetriever()
    return try {
        retriever.setDataSource(this, uri)
        retriever.frameAtTime
    } catch (e: Exception) {
        null
    } finally {
        retriever.release()
    }
}

@JvmName("getThumbVideoOf")
fun getThumbVideo(context: Context?, uri: Uri?) = context.getThumbVideo(uri)

/**
 * The file path behind a file URI, or the DATA column of a MediaStore URI.
 */
fun getRealPathFromURI(context: Context, uri: Uri): String? {
    if (uri.scheme != ContentResolver.SCHEME_CONTENT) return uri.path
    context.contentResolver.query(uri, arrayOf(MediaStore.MediaColumns.DATA), null, null, null)?.use {
        if (it.moveToFirst()) return it.getString(0)
    }
    return null
}

/**
 * Returns a copy of [bitmap] drawn with rounded corners
 */
fun Context.roundCorners(bitmap: Bitmap): BitmapDrawable? {
    val output = Bitmap.createBitmap(
        bitmap.width,
        bitmap.height, Bitmap.Config.ARGB_8888
    )
    val canvas = Canvas(output)
    val paint = Paint()
    paint.isAntiAlias = true
    // With CLAMP and the shader's default identity matrix, bitmap pixels map to the same
    // canvas coordinates, so the rounded rectangle is filled with the image in place.
    paint.shader = BitmapShader(
        bitmap, Shader.TileMode.CLAMP,
        Shader.TileMode.CLAMP
    )
    // Example: a 400x200 bitmap gives a rectangle from (4, 2) to (400, 200) with corner radii
    // 40 by 20. The 1% strip on the left and top, and the cut corners, stay transparent in the
    // ARGB_8888 output.
    canvas.drawRoundRect(
        RectF(
            bitmap.width / 100f, bitmap.height / 100f, bitmap.width.toFloat(),
            bitmap.height.toFloat()
        ), bitmap.width / 10f, bitmap.height / 10f, paint
    )
    return BitmapDrawable(resources, output)
}

@JvmName("roundCornersOf")
fun roundCorners(context: Context, bitmap: Bitmap) = context.roundCorners(bitmap)

/**
 * The demo_image rows as DemoImage: the stored file URI and the file name ending the row's URL.
 */
fun Context.getDemoImages() = ApplicationDatabase.getInstance(this).demoImageDao().getDemoImages()
    .map { DemoImage(Uri.parse(it.image_uri), it.image_url.split("/").last()) }
