/*
 * A history record together with the source image and driving video that its sourceImageId and
 * drivingVidId point at, loaded by Room.
 */
package ai.sytato.data

import androidx.room.Embedded
import androidx.room.Relation

data class ProcessHistory(
    @Embedded val history: SytaToHistory,
    @Relation(
        entity = SourceImage::class,
        parentColumn = "sourceImageId",
        entityColumn = "id"
    )
    val source: SourceImage,
    @Relation(
        entity = DrivingVideo::class,
        parentColumn = "drivingVidId",
    entityColumn = "id"
    )
    val driving: DrivingVideo
)
