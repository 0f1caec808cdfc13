/*
 * Gson mapping of a demo image entry, binding snake_case JSON keys such as image_id to camelCase
 * properties.
 */
package ai.sytato.APIResponses

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

data class DemoImage(
    @Expose
    @SerializedName("image_id")
    val imageId: Int,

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
    val version: String
)
