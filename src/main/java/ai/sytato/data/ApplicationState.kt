/*
 * One app_state row; since the DAO always uses the largest id, a newly inserted instance with id 0
 * becomes current once Room generates its id.
 */
package ai.sytato.data

import androidx.room.Entity
import androidx.room.PrimaryKey
import java.time.OffsetDateTime

@Entity(tableName = "app_state")
data class ApplicationState (
    var tutorialRead: Boolean,
    var agreementSigned : Boolean,
    var processing: Boolean,
    var updated: OffsetDateTime,
    var api_username: String,
    var api_password: String,
    var registered: Boolean,
    var auth_token: String?,
    var demo_image_version: Int,
    var demo_video_version: Int,
    var pt_file_version: Int
) {
    @PrimaryKey(autoGenerate = true) var id: Long = 0
}
