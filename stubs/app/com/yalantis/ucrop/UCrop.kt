/*
 * Stand-in for the uCrop library (not served here), with what MainFragment calls: the builder
 * starts UCropActivity for REQUEST_CROP, which crops without an editor, and getOutput reads the
 * cropped file's URI from its answer. RESULT_ERROR answers a source it can't read.
 */
package com.yalantis.ucrop

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.net.Uri
import androidx.fragment.app.Fragment

class UCrop private constructor(private val source: Uri, private val destination: Uri) {
    private var aspectX = 0f
    private var aspectY = 0f

    fun withAspectRatio(x: Float, y: Float): UCrop {
        aspectX = x
        aspectY = y
        return this
    }

    fun withOptions(options: Options): UCrop = this

    fun start(context: Context, fragment: Fragment) {
        val intent = Intent(context, UCropActivity::class.java)
            .putExtra(EXTRA_INPUT_URI, source).putExtra(EXTRA_OUTPUT_URI, destination)
            .putExtra(EXTRA_ASPECT_RATIO_X, aspectX).putExtra(EXTRA_ASPECT_RATIO_Y, aspectY)
        fragment.startActivityForResult(intent, REQUEST_CROP)
    }

    /** Colours of an editor screen; the stand-in shows none, so they change nothing. */
    class Options {
        fun setToolbarColor(color: Int) {}
        fun setStatusBarColor(color: Int) {}
        fun setActiveControlsWidgetColor(color: Int) {}
        fun setLogoColor(color: Int) {}
        fun setRootViewBackgroundColor(color: Int) {}
        fun setToolbarWidgetColor(color: Int) {}
    }

    companion object {
        // Apart from MainFragment's own request codes (2 to 11).
        const val REQUEST_CROP = 100
        const val RESULT_ERROR = Activity.RESULT_FIRST_USER
        const val EXTRA_INPUT_URI = "ucrop.input"
        const val EXTRA_OUTPUT_URI = "ucrop.output"
        const val EXTRA_ASPECT_RATIO_X = "ucrop.aspect_x"
        const val EXTRA_ASPECT_RATIO_Y = "ucrop.aspect_y"

        @JvmStatic
        fun of(source: Uri, destination: Uri) = UCrop(source, destination)

        @JvmStatic
        fun getOutput(intent: Intent): Uri? = intent.getParcelableExtra(EXTRA_OUTPUT_URI)
    }
}
