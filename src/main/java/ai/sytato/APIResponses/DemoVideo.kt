/*
 * Gson mapping of a demo video entry; it matches the image entry but reads video_id, plus length
 * and frame_rate as floats, with frame_rate bound to framerate.
 */
package ai.sytato.APIResponses

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

data class DemoVideo(
    @Expose
    @SerializedName("video_id")
    val videoId: Int,

    @Expose
    @SerializedName("name")
    val name: String,

    @Expose
    @SerializedName("description")
    val description: String,

    @Expose
    @SerializedName("usage")
    val usage: Int,

    @Expose
    @SerializedName("url")
    val url: String,

    @Expose
    @SerializedName("version")
    val version: String,

    @Expose
    @SerializedName("length")
    val length: Float,

    @Expose
    @SerializedName("frame_rate")
    val framerate: Float
)
