/*
 * Stand-in for the uCrop library's editor activity (not served here): with no editor, it crops
 * the largest centred area of the asked aspect ratio from the source, writes it to the
 * destination as JPEG and returns the destination; RESULT_ERROR when the source can't be read.
 */
package com.yalantis.ucrop

import android.content.Intent
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.net.Uri
import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import kotlin.math.roundToInt

class UCropActivity : AppCompatActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val source = intent.getParcelableExtra<Uri>(UCrop.EXTRA_INPUT_URI)!!
        val destination = intent.getParcelableExtra<Uri>(UCrop.EXTRA_OUTPUT_URI)!!
        try {
            val bitmap = contentResolver.openInputStream(source).use { BitmapFactory.decodeStream(it) }
                ?: throw IllegalArgumentException("Can't read the image $source")
            val ratio = intent.getFloatExtra(UCrop.EXTRA_ASPECT_RATIO_X, 0f) /
                intent.getFloatExtra(UCrop.EXTRA_ASPECT_RATIO_Y, 0f)
            var width = bitmap.width
            var height = bitmap.height
            // No ratio asked (0/0) keeps the whole image.
            if (ratio > 0f) {
                if (width > height * ratio) width = (height * ratio).roundToInt()
                else height = (width / ratio).roundToInt()
            }
            val cropped = Bitmap.createBitmap(bitmap, (bitmap.width - width) / 2, (bitmap.height - height) / 2, width, height)
            contentResolver.openOutputStream(destination)!!.use { cropped.compress(Bitmap.CompressFormat.JPEG, 90, it) }
            setResult(RESULT_OK, Intent().putExtra(UCrop.EXTRA_OUTPUT_URI, destination))
        } catch (e: Exception) {
            setResult(UCrop.RESULT_ERROR)
        }
        finish()
    }
}
