/*
 * A point given as fractions of the video size, as Frame.centerPct() fills it: x from the left
 * edge, y from the bottom edge.
 */
package ai.sytato.video_trimmer_library.utils

class CenterPoint {
    var x: Float = 0f
    var y: Float = 0f
}
