/*
 * Lets the user pick an image from a web search and hands it back to the caller as a local JPEG
 * file. The activity hosts the search fragment and gets its picks through WebSearchListener. Each
 * pick starts a Glide bitmap load whose target shows a loading dialog. On success the target
 * writes the bitmap to app-specific pictures storage, sets the file Uri as the RESULT_OK data and
 * finishes the activity. cancelDownload clears the stored target, which marks it canceled so a
 * bitmap that arrives later is ignored.
 */
package ai.sytato

import ai.sytato.webSearch.LoadingDialog
import ai.sytato.webSearch.WebSearchListener
import ai.sytato.webSearch.WebSearchMain
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.drawable.Drawable
import android.net.Uri
import android.os.Bundle
import android.os.Environment
import androidx.appcompat.app.AppCompatActivity
import com.bumptech.glide.Glide
import com.bumptech.glide.request.target.CustomTarget
import com.bumptech.glide.request.transition.Transition
import java.io.File
import java.io.FileNotFoundException
import java.io.FileOutputStream
import java.io.IOException
import java.util.UUID

class WebSearchActivity : AppCompatActivity(), WebSearchListener {

    /**
     * One dialog instance is shared by all loads; it is shown when a load starts and dismissed
     * when a bitmap is ready or the load fails.
     */
    private val loadingDialog = LoadingDialog()
    /**
     * Kept so cancelDownload can clear the latest request; each new pick replaces it, and it is
     * null until the first pick.
     */
    private var target: CustomTarget<Bitmap>? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.actvity_web_search)
        val transaction = supportFragmentManager.beginTransaction()
        transaction.replace(R.id.web_image_fragment_container, WebSearchMain())
        transaction.commit()
    }

    override fun onClickListener(url: String, title: String) {
        val fixedUrl = if (url.startsWith("http://")) url.replace("http://", "https://") else url

        target = Glide.with(this)
            .asBitmap()
            .load(fixedUrl)
            .into(object : CustomTarget<Bitmap>() {
                // Set when the load is cleared, stopped or failed; once it is true, a bitmap that
                // still arrives is dropped without saving or finishing.
                var canceled = false
                private var imageUri: Uri? = null

                override fun onLoadStarted(placeholder: Drawable?) {
                    super.onLoadStarted(placeholder)
                    loadingDialog.show(supportFragmentManager, "LoadingDialog")
                    // Set after show, so for the rest of the load the user cannot dismiss the
                    // dialog with back or an outside tap.
                    loadingDialog.isCancelable = false
                }

                override fun onResourceReady(
                    resource: Bitmap,
                    transition: Transition<in Bitmap>?
                ) {
                    if (!canceled) {
                        // Any exception from dismiss is swallowed, so saving and returning the
                        // result still happen.
                        try {
                            loadingDialog.dismiss()
                        } catch (_: Exception) {}

                        imageUri = saveImage(resource, title)
                        val result = Intent()
                        // The Uri is null if the file could not be opened, and it is still
                        // returned with RESULT_OK.
                        result.data = imageUri
                        setResult(RESULT_OK, result)
                        finish()
                    }
                }

                override fun onLoadCleared(placeholder: Drawable?) {
                    canceled = true
                }

                override fun onStop() {
                    super.onStop()
                    canceled = true
                }

                override fun onLoadFailed(errorDrawable: Drawable?) {
                    super.onLoadFailed(errorDrawable)
                    canceled = true
                    // The dialog can't be dismissed by the user, so a failed load closes it.
                    try {
                        loadingDialog.dismiss()
                    } catch (_: Exception) {}
                }
            })
    }

    /**
     * Glide calls onLoadCleared on the cleared target, which sets canceled and stops
     * onResourceReady from finishing.
     */
    override fun cancelDownload() {
        Glide.with(this).clear(target)
    }

    /**
     * Writes the bitmap as JPEG at quality 100 into a new file and returns its file Uri; only
     * FileNotFoundException is caught, and it yields null.
     */
    private fun saveImage(bitmap: Bitmap, picName: String): Uri? {
        val imageFile = createImageFile(picName)

        try {
            val out = FileOutputStream(imageFile)
            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out)
            out.close()

            return Uri.fromFile(imageFile)

        } catch (e: FileNotFoundException) {
            e.printStackTrace()
        }
        return null
    }

    @Throws(IOException::class)
    private fun createImageFile(title: String): File {
        // This is the app-specific external pictures directory; the !! throws if none is
        // available, and mkdir creates the directory when it is missing.
        val storageDir = getExternalFilesDir(Environment.DIRECTORY_PICTURES)
        if (!storageDir!!.exists()) {
            storageDir.mkdir()
        }

        val uuid = UUID.randomUUID()

        // createTempFile makes a unique name from the UUID prefix, random digits and the .jpg
        // suffix, for example <uuid><digits>.jpg.
        return File.createTempFile(
            uuid.toString(),  /* prefix */
            ".jpg",  /* suffix */
            storageDir /* directory */
        )
    }
}
