/*
 * Moves the schema from version 4 to 5 by adding a nullable drivingVidThumbUri text column to
 * driving_video, leaving existing rows NULL there.
 */
package ai.sytato.data;

import androidx.room.migration.Migration;
import androidx.sqlite.db.SupportSQLiteDatabase;

@SuppressWarnings({"unchecked", "deprecation"})
class ApplicationDatabase_AutoMigration_4_5_Impl extends Migration {
  public ApplicationDatabase_AutoMigration_4_5_Impl() {
    super(4, 5);
  }

  @Override
  public void migrate(SupportSQLiteDatabase database) {
    database.execSQL("ALTER TABLE `driving_video` ADD COLUMN `drivingVidThumbUri` TEXT DEFAULT NULL");
  }
}
