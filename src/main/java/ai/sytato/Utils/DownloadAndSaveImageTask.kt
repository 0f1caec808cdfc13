/*
 * Downloads one image URL through Glide off the main thread and saves it as a JPEG in an Images
 * folder under the app's files directory; the constructor picks the file, and execute takes the
 * URL as its first argument.
 */
package ai.sytato.Utils

import android.content.Context
import android.graphics.Bitmap
import android.os.AsyncTask

import com.bumptech.glide.Glide
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.bumptech.glide.load.resource.bitmap.DownsampleStrategy
import com.bumptech.glide.request.RequestOptions

import java.io.File
import java.io.FileOutputStream
import java.lang.ref.WeakReference

class DownloadAndSaveImageTask(context: Context, filename: String) :
    AsyncTask<String, Void, Unit>() {
    val fullPath: File
    private var mContext: WeakReference<Context>
    override fun doInBackground(vararg params: String) {
        val url = params[0]
        // override(100) with CENTER_INSIDE scales the image to fit within 100 by 100 pixels, and
        // skipping both caches forces a fresh fetch.
        val options = RequestOptions()
            .override(100)
            .downsample(DownsampleStrategy.CENTER_INSIDE)
            .skipMemoryCache(true)
            .diskCacheStrategy(DiskCacheStrategy.NONE)
        val context = mContext.get()
        if (context != null) {
            try {
                // submit().get() blocks this worker thread until Glide delivers the bitmap.
                val bitmap: Bitmap = Glide.with(context)
                    .asBitmap()
                    .load(url)
                    .apply(options)
                    .submit().get()
                val ostream = FileOutputStream(fullPath)
                bitmap.compress(Bitmap.CompressFormat.JPEG, 85, ostream)
                ostream.flush()
                ostream.close()
            } catch (e: Exception) {
                // A failed load or write leaves no file behind.
                fullPath.delete()
            }
        }
    }

    init {
        mContext = WeakReference(context)
        val nameOfCreativeDirectory = "Images"
        val file = File(mContext.get()?.filesDir, nameOfCreativeDirectory)
        if (!file.exists()) {
            file.mkdir()
        }
        fullPath = File(file, filename)
    }
}
