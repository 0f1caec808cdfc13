/*
 * Holds one image search result that Gson fills from the JSON keys named in @SerializedName: pixel
 * size, full and thumbnail URLs, and a title.
 */
package ai.sytato.APIResponses

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

data class WebSearchImage (
        @SerializedName("width") @Expose val width: Int,
        @SerializedName("height") @Expose val height: Int,
        @SerializedName("url") @Expose val url: String,
        @SerializedName("thumbnail_url") @Expose val thumbnail_url: String,
        @SerializedName("title") @Expose val title: String
) {

}
