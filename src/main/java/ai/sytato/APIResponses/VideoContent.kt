/*
 * Holds one video record that Gson fills from JSON, mapping each snake_case key named in
 * @SerializedName to a property; @Expose marks every field for inclusion when Gson is built to
 * require that annotation. It is Serializable so that VideoPreview can keep it in its arguments.
 */
package ai.sytato.APIResponses

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName
import java.io.Serializable

data class VideoContent (

	@SerializedName("video_id") @Expose val videoId: Int,
	@SerializedName("name") @Expose val name: String,
	@SerializedName("video_url") @Expose val videoUrl: String,
	@SerializedName("driving_video_url") @Expose val drivingVideoUrl: String,
	@SerializedName("thumbnail_url") @Expose val thumbnailUrl: String,
	@SerializedName("video_category") @Expose val videoCategory: String,
	@SerializedName("original_link") @Expose val originalLink: String,
	@SerializedName("usage_count") @Expose val usageCount: Int,
	@SerializedName("active") @Expose val active: Boolean,
	@SerializedName("date_posted") @Expose val datePosted: String
) : Serializable
