/*
 * Gson mapping of a token reply, reading access_token and token_type into accessToken and
 * tokenType.
 */
package ai.sytato.APIResponses

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

data class Token(
    @Expose
    @SerializedName("access_token")
    val accessToken: String,

    @Expose
    @SerializedName("token_type")
    val tokenType: String
)
