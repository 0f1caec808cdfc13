/*
 * Inserts, lists and clears demo_video rows; clearing and then inserting replaces the whole set,
 * since no query filters rows.
 */
package ai.sytato.data

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.Query

@Dao
interface DemoVideoDao {
    @Insert
    fun insertVideo(video: DemoVideo)

    @Query("DELETE FROM demo_video")
    fun clearDemoVideos()

    @Query("SELECT * from demo_video")
    fun getDemoVideos(): List<DemoVideo>

}
