/*
 * Pairs a demo image's content Uri with its file name.
 */
package ai.sytato.demoImage

import android.net.Uri

data class DemoImage(val imageUri: Uri, val fileName: String)
