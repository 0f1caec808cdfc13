/*
 * Gson mapping of an error body, reading its detail field into message.
 */
package ai.sytato.APIResponses

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

data class ErrorResponse(
    @Expose
    @SerializedName("detail")
    val message: String
)
