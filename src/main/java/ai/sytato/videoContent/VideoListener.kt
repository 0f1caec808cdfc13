/*
 * Callback through which the video grid reports which item was tapped.
 */
package ai.sytato.videoContent

import ai.sytato.APIResponses.VideoContent

interface VideoListener {
    fun onClickListener(video: VideoContent)
}
