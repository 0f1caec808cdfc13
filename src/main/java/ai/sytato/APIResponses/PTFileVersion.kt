/*
 * Gson mapping of a response whose version_number field becomes versionNumber.
 */
package ai.sytato.APIResponses

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

data class PTFileVersion(
    @Expose
    @SerializedName("version_number")
    val versionNumber: Int
)
