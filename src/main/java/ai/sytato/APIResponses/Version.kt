/*
 * Gson mapping of a response whose version field is read into versionNumber.
 */
package ai.sytato.APIResponses

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

data class Version(
    @Expose
    @SerializedName("version")
    val versionNumber: Int
)
