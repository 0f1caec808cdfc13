/*
 * One processing run that links a source image and a driving video by id; the nullable fields stay
 * empty until the run gets an output or ends.
 */
package ai.sytato.data

import androidx.room.Entity
import androidx.room.PrimaryKey
import java.time.OffsetDateTime

@Entity
data class SytaToHistory(
    var sourceImageId: Long,
    var drivingVidId: Long,
    var outputVidPath: String?,
    var completed: Boolean?,
    var canceled: Boolean?,
    var startedOn: OffsetDateTime,
    var endedOn: OffsetDateTime?,
    var viewed: Boolean?
) {
    @PrimaryKey(autoGenerate = true)
    var id: Long = 0
}
