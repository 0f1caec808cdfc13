/*
 * A driving video with every history record whose drivingVidId matches its drivingId.
 */
package ai.sytato.data

import androidx.room.Embedded
import androidx.room.Relation

data class DrivingVideoInHistory(
    @Embedded val source: DrivingVideo,
    @Relation(
        parentColumn = "drivingId",
        entityColumn = "drivingVidId"
    )
    val history: List<SytaToHistory>
)
