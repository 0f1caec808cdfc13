/*
 * Receives the Uri of a demo image the user tapped.
 */
package ai.sytato.demoImage

import android.net.Uri

interface DemoImageListener {

    fun onClickListener(imageUri: Uri)
}
