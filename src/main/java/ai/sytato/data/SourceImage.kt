package ai.sytato.data

import androidx.room.Entity
import androidx.room.PrimaryKey

@Entity
data class SourceImage(
    var sourceImageUri: String
) {
    @PrimaryKey(autoGenerate = true)
    var id: Long = 0
}
