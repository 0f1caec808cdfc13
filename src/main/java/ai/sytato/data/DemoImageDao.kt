/*
 * Inserts, lists and clears demo_image rows; clearing and then inserting replaces the whole set,
 * since no query filters rows.
 */
package ai.sytato.data

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.Query

@Dao
interface DemoImageDao {
    @Insert
    fun insertImage(image: DemoImage)

    @Query("DELETE FROM demo_image")
    fun clearDemoImages()

    @Query("SELECT * from demo_image")
    fun getDemoImages(): List<DemoImage>

}
