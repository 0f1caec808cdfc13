/*
 * Declares the Room database for app state, history, demo media and driving video, and hands out
 * one shared instance through getInstance. The instance is built lazily under a lock, so
 * concurrent first callers get the same object. Version 5 is reached from version 4 through
 * MIGRATION_4_5. Any other upgrade path drops and recreates the tables, losing stored data.
 */
package ai.sytato.data

import android.content.Context
import androidx.room.Database
import androidx.room.Room
import androidx.room.RoomDatabase
import androidx.room.TypeConverters
import androidx.room.migration.Migration
import androidx.sqlite.db.SupportSQLiteDatabase

@Database(entities = [ApplicationState::class,
                     SourceImage::class,
                     SytaToHistory::class,
                     DemoImage::class,
                     DemoVideo::class,
                     DrivingVideo::class], version = 5, exportSchema = false)
@TypeConverters(Converters::class)
abstract class ApplicationDatabase : RoomDatabase() {
    abstract fun appStateDao(): AppStateDao
    abstract fun sytatoHistoryDao(): SytaToHistoryDao
    abstract fun demoImageDao(): DemoImageDao
    abstract fun demoVideoDao(): DemoVideoDao

    companion object {
        private var INSTANCE: ApplicationDatabase? = null
        val MIGRATION_4_5 = object : Migration(4, 5) {
            override fun migrate(database: SupportSQLiteDatabase) {
                // Add the nullable thumbnail column
                database.execSQL("ALTER TABLE driving_video ADD drivingVidThumbUri TEXT")
            }
        }

        // Create the database on first use
        fun getInstance(context: Context): ApplicationDatabase {
            // Locking on the companion makes the null check and the assignment one step; without
            // it, two threads could each build a database.
            synchronized(this) {
                var instance = INSTANCE
                if (instance == null) {
                    // allowMainThreadQueries lets the DAOs' blocking calls run on the UI thread.
                    instance = Room.databaseBuilder(context.applicationContext, ApplicationDatabase::class.java, "sytato.db")
                        .allowMainThreadQueries()
                        .fallbackToDestructiveMigration()
                        .addMigrations(MIGRATION_4_5)
                        .build()
                    INSTANCE = instance
                }
                return instance
            }
        }
    }
}
