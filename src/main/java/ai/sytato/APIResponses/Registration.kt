/*
 * Gson mapping of a registration reply; the JSON user field is read into username, beside status.
 */
package ai.sytato.APIResponses

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

data class Registration(
    @Expose
    @SerializedName("status")
    val status: String,

    @Expose
    @SerializedName("user")
    val username: String
)
