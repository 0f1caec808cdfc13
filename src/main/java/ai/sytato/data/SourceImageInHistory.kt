/*
 * A source image with every history record whose sourceImageId matches its id.
 */
package ai.sytato.data

import androidx.room.Embedded
import androidx.room.Relation

data class SourceImageInHistory(
    @Embedded val source: SourceImage,
    @Relation(
        parentColumn = "id",
        entityColumn = "sourceImageId"
    )
    val history: List<SytaToHistory>
)
