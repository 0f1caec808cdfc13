/*
 * One demo_image row, holding an image number with a uri and a url string, keyed by a generated
 * id.
 */
package ai.sytato.data

import androidx.room.Entity
import androidx.room.PrimaryKey

@Entity(tableName = "demo_image")
data class DemoImage (
    var image_id: Int,
    var image_uri: String,
    var image_url: String
) {
    @PrimaryKey(autoGenerate = true)
    var id: Long = 0
}
