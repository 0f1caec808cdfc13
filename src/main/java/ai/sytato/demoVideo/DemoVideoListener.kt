/*
 * Receives a tapped demo video's Uri, file name and thumbnail Uri.
 */
package ai.sytato.demoVideo

import android.net.Uri

interface DemoVideoListener {

    fun onClickListener(videoUri: Uri, videoFile: String, demoThumbUri: Uri)
}
