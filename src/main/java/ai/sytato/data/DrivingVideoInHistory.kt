/*
 * A driving video with every history record whose drivingVidId matches its id.
 */
package ai.sytato.data

import androidx.room.Embedded
import androidx.room.Relation

data class DrivingVideoInHistory(
    @Embedded val driving: DrivingVideo,
    @Relation(
        parentColumn = "id",
        entityColumn = "drivingVidId"
    )
    val history: List<SytaToHistory>
)
