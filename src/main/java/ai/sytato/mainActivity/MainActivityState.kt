/*
 * The call form the pages use for MainActivity's shared picking state (its Kotlin properties).
 */
package ai.sytato.mainActivity

import ai.sytato.MainActivity
import android.net.Uri

fun MainActivity.getSourceImageUri() = sourceImageUri
fun MainActivity.setSourceImageUri(uri: Uri?) { sourceImageUri = uri }
fun MainActivity.getDrivingVideoUri() = drivingVideoUri
fun MainActivity.setDrivingVideoUri(uri: Uri?) { drivingVideoUri = uri }
fun MainActivity.getDrivingVideoThumbUri() = drivingVideoThumbUri
fun MainActivity.setDrivingVideoThumbUri(uri: Uri?) { drivingVideoThumbUri = uri }
fun MainActivity.getSytatoUri() = sytatoUri
fun MainActivity.setSytatoUri(uri: Uri?) { sytatoUri = uri }
fun MainActivity.getProcessed() = processed
fun MainActivity.setProcessed(value: Boolean) { processed = value }
fun MainActivity.getLoadedProcessId() = loadedProcessId
fun MainActivity.setLoadedProcessId(id: Long?) { loadedProcessId = id }
