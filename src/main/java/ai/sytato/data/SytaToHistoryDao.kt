/*
 * Room queries for source images, driving videos and process history records. Inserted inputs
 * return row ids, which a history record stores as sourceImageId and drivingVidId. A record is
 * inserted, given an output path and then closed with finishProcess. Count queries show whether
 * any record still points at an input, and history() joins all three tables for observers.
 */
package ai.sytato.data

import androidx.lifecycle.LiveData
import androidx.room.Dao
import androidx.room.Insert
import androidx.room.Query
import java.time.OffsetDateTime

@Dao
interface SytaToHistoryDao {
    /**
     * Returns the generated row id of the new image.
     */
    @Insert
    fun insertSourceImage(sourceImage: SourceImage): Long

    @Query("SELECT * FROM SourceImage ORDER BY id;")
    fun sourceImages(): List<SourceImage>

    @Insert
    fun insertDrivingVideo(drivingVideo: DrivingVideo): Long

    @Query("SELECT * FROM driving_video ORDER BY id;")
    fun drivingVideos(): List<DrivingVideo>

    /**
     * Returns nothing, so the new id has to be read back through lastProcessId or lastProcess.
     */
    @Insert
    fun insertProcessRecord(process: SytaToHistory)

    @Query("SELECT * FROM SytaToHistory ORDER BY id;")
    fun fullHistoryList(): List<SytaToHistory>

    @Query("UPDATE SytaToHistory SET outputVidPath = :outputUriString WHERE id = :id;")
    fun updateOutputPath(outputUriString: String, id: Long)

    /**
     * Room reads only the first row, which is the id of the most recently started record.
     */
    @Query("SELECT id FROM SytaToHistory ORDER BY startedOn DESC;")
    fun lastProcessId(): Long

    /**
     * Null when the table is empty.
     */
    @Query("SELECT * FROM SytaToHistory ORDER BY startedOn DESC LIMIT 1;")
    fun lastProcess(): SytaToHistory?

    @Query("SELECT * FROM SytaToHistory WHERE id = :processId;")
    fun getProcessById(processId: Long): SytaToHistory?

    @Query("SELECT * FROM SytaToHistory ORDER BY startedOn DESC LIMIT :amount;")
    fun getLastProcesses(amount: Int): List<SytaToHistory>

    /**
     * Removes only the history row; its source image and driving video rows stay.
     */
    @Query("DELETE FROM SytaToHistory WHERE id = :processId;")
    fun delete(processId: Long)

    /**
     * Closes a record in one update, setting both flags and the end time together.
     */
    @Query("UPDATE SytaToHistory SET completed = :completed, canceled = :canceled, endedOn = :endedOn WHERE id = :id;")
    fun finishProcess(completed: Boolean, canceled: Boolean, endedOn: OffsetDateTime, id: Long)

    /**
     * Has no effect on records whose completed is false or null.
     */
    @Query("UPDATE SytaToHistory SET viewed = true WHERE id = :processId AND completed = true;")
    fun completionViewed(processId: Long)

    @Query("SELECT sourceImageUri FROM SourceImage WHERE id = :sourceImageId;")
    fun getSourceImageUriString(sourceImageId: Long): String

    @Query("SELECT drivingVidUri FROM driving_video WHERE id = :drivingVidId;")
    fun getDrivingUriString(drivingVidId: Long): String

    /**
     * Null for a video without a thumbnail, such as a row from before MIGRATION_4_5.
     */
    @Query("SELECT drivingVidThumbUri FROM driving_video WHERE id = :drivingVidId;")
    fun getDrivingThumbUriString(drivingVidId: Long): String?

    @Query("DELETE FROM SourceImage WHERE id = :sourceId;")
    fun deleteSourceImage(sourceId: Long)

    /**
     * Matches the stored URI string exactly.
     */
    @Query("SELECT id FROM SourceImage WHERE sourceImageUri = :sourceImageUri;")
    fun getSourceImageId(sourceImageUri: String): Long

    /**
     * Zero means no history record still refers to this source image.
     */
    @Query("SELECT COUNT(id) FROM SytaToHistory WHERE sourceImageId = :sourceId;")
    fun getSourceCount(sourceId: Long): Int

    @Query("SELECT * FROM SytaToHistory WHERE sourceImageId = :id ORDER BY startedOn DESC;")
    fun processesLinkedToSource(id: Long): List<SytaToHistory>

    @Query("SELECT * FROM SytaToHistory WHERE drivingVidId = :id ORDER BY startedOn DESC;")
    fun processesLinkedToDriving(id: Long): List<SytaToHistory>

    @Query("SELECT COUNT(*) FROM SytaToHistory;")
    fun getHistoryCount(): LiveData<Int>

    /**
     * Newest first; the LiveData is re-queried when the tables change, and Room fills each
     * ProcessHistory's source and driving from the record's ids.
     */
    @Query("SELECT SytaToHistory.* FROM SytaToHistory LEFT JOIN SourceImage ON SourceImage.id = SytaToHistory.sourceImageId LEFT JOIN driving_video ON driving_video.id = SytaToHistory.drivingVidId ORDER BY SytaToHistory.startedOn DESC;")
    fun history(): LiveData<List<ProcessHistory>>

    @Query("DELETE FROM driving_video WHERE id = :drivingId")
    fun deleteDrivingVideo(drivingId: Long)

    @Query("SELECT COUNT(id) FROM SytaToHistory WHERE drivingVidId = :drivingId;")
    fun getDrivingCount(drivingId: Long): Int

    @Query("SELECT id FROM driving_video WHERE drivingVidUri = :drivingVidUri;")
    fun getDrivingId(drivingVidUri: String): Long
}
