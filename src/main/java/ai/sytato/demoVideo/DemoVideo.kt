/*
 * Holds a demo video's Uri, file name and overlay image Uri.
 */
package ai.sytato.demoVideo

import android.net.Uri

data class DemoVideo(val videoUri: Uri, val filename: String, val videoOverlayUri: Uri)
