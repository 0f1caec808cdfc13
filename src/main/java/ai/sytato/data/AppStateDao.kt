/*
 * Reads and updates one current application-state record, taking the row with the highest id as
 * current. Every UPDATE targets MAX(id), and every SELECT orders by id descending with limit 1.
 * insertState adds a record, and all later calls then act on it. While app_state is empty, MAX(id)
 * is NULL, so the updates match no row and change nothing. Each scalar getter returns one column
 * of that row, and getApplicationState returns LiveData so observers see later changes.
 */
package ai.sytato.data

import androidx.lifecycle.LiveData
import androidx.room.Dao
import androidx.room.Insert
import androidx.room.Query
import java.time.OffsetDateTime

@Dao
interface AppStateDao {

    @Insert
    fun insertState(applicationState: ApplicationState): Long

    /**
     * All three columns are written together, so a caller changing only one must pass the current
     * values of the other two.
     */
    @Query("UPDATE app_state SET tutorial_read = :tutorialRead, processing = :processing, updated = :updated WHERE id = (SELECT MAX(id) from app_state)")
    fun updateApplicationState(tutorialRead: Boolean, processing: Boolean, updated: OffsetDateTime)

    @Query("UPDATE app_state SET demo_image_version = :version WHERE id = (SELECT MAX(id) from app_state)")
    fun updateDemoImageVersion(version:Int)

    @Query("UPDATE app_state SET demo_image_version = :version WHERE id = (SELECT MAX(id) from app_state)")
    fun setDemoImageVersion(version:Int)

    @Query("UPDATE app_state SET demo_video_version = :version WHERE id = (SELECT MAX(id) from app_state)")
    fun updateDemoVideoVersion(version:Int)

    @Query("UPDATE app_state SET demo_video_version = :version WHERE id = (SELECT MAX(id) from app_state)")
    fun setDemoVideoVersion(version:Int)

    @Query("UPDATE app_state SET agreement_signed = 1 WHERE id = (SELECT MAX(id) from app_state)")
    fun signAgreement()

    @Query("UPDATE app_state SET registered = 1 WHERE id = (SELECT MAX(id) from app_state)")
    fun register()

    /**
     * The column is nullable, so passing null stores NULL in auth_token.
     */
    @Query("UPDATE app_state SET auth_token = :token WHERE id = (SELECT MAX(id) from app_state)")
    fun setToken(token: String?)

    /**
     * Room re-runs this query and emits a new value whenever app_state changes; the non-LiveData
     * getters below return once, on the calling thread.
     */
    @Query("SELECT * from app_state ORDER BY id desc limit 1")
    fun getApplicationState(): LiveData<ApplicationState>

    @Query("SELECT * from app_state ORDER BY id desc limit 1")
    fun getApplicationCurrentState(): ApplicationState

    @Query("SELECT * from app_state ORDER BY id desc limit 1")
    fun getStartupApplicationState(): ApplicationState

    /**
     * register stores 1, which Room maps back to true here.
     */
    @Query("SELECT registered from app_state ORDER BY id desc limit 1")
    fun registered(): Boolean

    @Query("SELECT auth_token from app_state ORDER BY id desc limit 1")
    fun getToken(): String

    @Query("SELECT api_username from app_state ORDER BY id desc limit 1")
    fun getUserName(): String

    @Query("SELECT api_password from app_state ORDER BY id desc limit 1")
    fun getPassword(): String

    @Query("SELECT pt_file_version from app_state ORDER BY id desc limit 1")
    fun getPTVersion(): Int

    @Query("UPDATE app_state SET pt_file_version = :version WHERE id = (SELECT MAX(id) from app_state)")
    fun setPTVersion(version: Int)

    @Query("SELECT demo_image_version from app_state ORDER BY id desc limit 1")
    fun getDemoImageVersion(): Int

    @Query("SELECT demo_video_version from app_state ORDER BY id desc limit 1")
    fun getDemoVideoVersion(): Int


}
