/*
 * One demo_video row, holding a video number with a uri and a url string, keyed by a generated id.
 */
package ai.sytato.data

import androidx.room.Entity
import androidx.room.PrimaryKey

@Entity(tableName = "demo_video")
data class DemoVideo (
    var video_id: Int,
    var video_uri: String,
    var video_url: String
) {
    @PrimaryKey(autoGenerate = true)
    var id: Long = 0
}
