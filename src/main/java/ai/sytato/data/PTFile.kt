package ai.sytato.data

import androidx.room.PrimaryKey

data class PTFile(
    var pr_file_version: Int,
    var pt_file_uri: String,
    var pt_file_url: String
) {
    @PrimaryKey(autoGenerate = true)
    var id: Long = 0
}
