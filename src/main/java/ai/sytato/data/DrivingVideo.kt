/*
 * One driving_video row; the thumbnail uri is nullable because MIGRATION_4_5 adds that column to
 * existing rows without a value.
 */
package ai.sytato.data

import androidx.room.Entity
import androidx.room.PrimaryKey

@Entity(tableName = "driving_video")
data class DrivingVideo (
    var drivingVidUri: String,
    var drivingVidThumbUri: String?
) {
    @PrimaryKey(autoGenerate = true)
    var id: Long = 0
}
