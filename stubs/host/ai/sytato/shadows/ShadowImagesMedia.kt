/*
 * Device stand-in, test class path only: a Robolectric shadow of MediaStore.Images.Media, whose
 * getBitmap gives a fixed 100x100 placeholder under Robolectric whatever the URI holds. This one
 * does what the device does: decodes the image behind the URI (null when it isn't one).
 */
package ai.sytato.shadows

import android.content.ContentResolver
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.net.Uri
import android.provider.MediaStore
import org.robolectric.annotation.Implementation
import org.robolectric.annotation.Implements

@Implements(MediaStore.Images.Media::class)
class ShadowImagesMedia {
    companion object {
        @JvmStatic
        @Implementation
        fun getBitmap(cr: ContentResolver, url: Uri): Bitmap? = cr.openInputStream(url)!!.use { BitmapFactory.decodeStream(it) }
    }
}
