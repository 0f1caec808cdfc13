/*
 * Room's implementation of ApplicationDatabase at schema version 5: it creates the six tables the
 * DAO implementations query (application_state, source_image, history, demo_image, demo_video and
 * driving_video), checks an opened database against them, and hands out one instance of each DAO
 * implementation. The 4 to 5 auto migration is offered to Room, which uses it only when no
 * migration for that step was added to the builder.
 */
package ai.sytato.data;

import androidx.room.DatabaseConfiguration;
import androidx.room.InvalidationTracker;
import androidx.room.RoomDatabase;
import androidx.room.RoomOpenHelper;
import androidx.room.migration.AutoMigrationSpec;
import androidx.room.migration.Migration;
import androidx.room.util.DBUtil;
import androidx.room.util.TableInfo;
import androidx.sqlite.db.SupportSQLiteDatabase;
import androidx.sqlite.db.SupportSQLiteOpenHelper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Lazily builds the helper Room opens the file through, then serves one DAO implementation per
 * interface. On open, createOpenHelper's delegate compares the stored schema identity and version
 * 5 with this build. It then creates, migrates or drops the tables, and checks each of the six
 * against the columns it expects before the database is used. onOpen keeps the open handle and
 * starts invalidation tracking, so DAO queries made after it are observed per table. The DAO
 * getters share one lock on this instance, and clearAllTables empties every table in one
 * transaction.
 */
@SuppressWarnings({"unchecked", "deprecation"})
public final class ApplicationDatabase_Impl extends ApplicationDatabase {
  // Volatile so that a thread reading a non-null value in the unlocked check of appStateDao also
  // sees the fully built DAO; the other three DAO fields below follow the same rule.
  private volatile AppStateDao _appStateDao;

  private volatile SytaToHistoryDao _sytaToHistoryDao;

  private volatile DemoImageDao _demoImageDao;

  private volatile DemoVideoDao _demoVideoDao;

  @Override
  protected SupportSQLiteOpenHelper createOpenHelper(final DatabaseConfiguration config) {
    // Version 5 is compared with the version stored in the file: a lower stored version runs the
    // added migrations, or else the 4 to 5 auto migration returned by getAutoMigrations. If no
    // path exists and the builder allows it, dropAllTables and createAllTables run instead.
    final SupportSQLiteOpenHelper.Callback _openCallback = new RoomOpenHelper(config, new RoomOpenHelper.Delegate(5) {
      @Override
      public void createAllTables(final SupportSQLiteDatabase db) {
        // auth_token is the only column in this table that allows NULL; every other column must be
        // bound, or the insert fails on its NOT NULL constraint.
        db.execSQL("CREATE TABLE IF NOT EXISTS `application_state` (`tutorialRead` INTEGER NOT NULL, `agreementSigned` INTEGER NOT NULL, `processing` INTEGER NOT NULL, `updated` TEXT NOT NULL, `api_username` TEXT NOT NULL, `api_password` TEXT NOT NULL, `registered` INTEGER NOT NULL, `auth_token` TEXT, `demo_image_version` INTEGER NOT NULL, `demo_video_version` INTEGER NOT NULL, `pt_file_version` INTEGER NOT NULL, `id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL)");
        db.execSQL("CREATE TABLE IF NOT EXISTS `source_image` (`sourceImageUri` TEXT NOT NULL, `id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL)");
        // sourceImageId and drivingVidId are plain integers with no foreign key, so deleting a
        // source_image or driving_video row leaves the history rows that refer to it unchanged.
        db.execSQL("CREATE TABLE IF NOT EXISTS `history` (`sourceImageId` INTEGER NOT NULL, `drivingVidId` INTEGER NOT NULL, `outputVidPath` TEXT, `completed` INTEGER, `canceled` INTEGER, `startedOn` TEXT NOT NULL, `endedOn` TEXT, `viewed` INTEGER, `id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL)");
        db.execSQL("CREATE TABLE IF NOT EXISTS `demo_image` (`image_id` INTEGER NOT NULL, `image_uri` TEXT NOT NULL, `image_url` TEXT NOT NULL, `id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL)");
        db.execSQL("CREATE TABLE IF NOT EXISTS `demo_video` (`video_id` INTEGER NOT NULL, `video_uri` TEXT NOT NULL, `video_url` TEXT NOT NULL, `id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL)");
        db.execSQL("CREATE TABLE IF NOT EXISTS `driving_video` (`drivingVidUri` TEXT NOT NULL, `drivingVidThumbUri` TEXT, `id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL)");
        // Room keeps one row with id 42 in this table holding the schema identity; INSERT OR
        // REPLACE overwrites that row rather than adding a second.
        db.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
        db.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, '1b180122af5b039ebb8d5af81f33cf7a')");
      }

      @Override
      public void dropAllTables(final SupportSQLiteDatabase db) {
        // None of these tables has a foreign key to another, so the drop order does not matter.
        db.execSQL("DROP TABLE IF EXISTS `application_state`");
        db.execSQL("DROP TABLE IF EXISTS `source_image`");
        db.execSQL("DROP TABLE IF EXISTS `history`");
        db.execSQL("DROP TABLE IF EXISTS `demo_image`");
        db.execSQL("DROP TABLE IF EXISTS `demo_video`");
        db.execSQL("DROP TABLE IF EXISTS `driving_video`");
        // Copied to a local so the null check and the loop work on the same list.
        final List<? extends RoomDatabase.Callback> _callbacks = mCallbacks;
        if (_callbacks != null) {
          for (RoomDatabase.Callback _callback : _callbacks) {
            // Tells each registered callback that the old data was discarded, so it can restore
            // what it needs.
            _callback.onDestructiveMigration(db);
          }
        }
      }

      @Override
      public void onCreate(final SupportSQLiteDatabase db) {
        final List<? extends RoomDatabase.Callback> _callbacks = mCallbacks;
        if (_callbacks != null) {
          for (RoomDatabase.Callback _callback : _callbacks) {
            // Runs only when the file was created fresh, after createAllTables, so callbacks can
            // seed rows into existing tables.
            _callback.onCreate(db);
          }
        }
      }

      @Override
      public void onOpen(final SupportSQLiteDatabase db) {
        // Set before the callbacks run, so a callback that queries through this database already
        // has an open handle.
        mDatabase = db;
        internalInitInvalidationTracker(db);
        final List<? extends RoomDatabase.Callback> _callbacks = mCallbacks;
        if (_callbacks != null) {
          for (RoomDatabase.Callback _callback : _callbacks) {
            _callback.onOpen(db);
          }
        }
      }

      @Override
      public void onPreMigrate(final SupportSQLiteDatabase db) {
        // Removes any FTS sync triggers before migrating; no table in this schema is FTS, so
        // onPostMigrate below has none to recreate.
        DBUtil.dropFtsSyncTriggers(db);
      }

      @Override
      public void onPostMigrate(final SupportSQLiteDatabase db) {
      }

      @Override
      public RoomOpenHelper.ValidationResult onValidateSchema(final SupportSQLiteDatabase db) {
        // Each Column holds name, SQL type, not-null flag and primary-key position, with 1 for the
        // single key column and 0 otherwise. For example, auth_token has the flag false, matching
        // the TEXT column created without NOT NULL.
        final HashMap<String, TableInfo.Column> _columnsApplicationState = new HashMap<String, TableInfo.Column>(12);
        _columnsApplicationState.put("tutorialRead", new TableInfo.Column("tutorialRead", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsApplicationState.put("agreementSigned", new TableInfo.Column("agreementSigned", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsApplicationState.put("processing", new TableInfo.Column("processing", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsApplicationState.put("updated", new TableInfo.Column("updated", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsApplicationState.put("api_username", new TableInfo.Column("api_username", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsApplicationState.put("api_password", new TableInfo.Column("api_password", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsApplicationState.put("registered", new TableInfo.Column("registered", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsApplicationState.put("auth_token", new TableInfo.Column("auth_token", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsApplicationState.put("demo_image_version", new TableInfo.Column("demo_image_version", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsApplicationState.put("demo_video_version", new TableInfo.Column("demo_video_version", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsApplicationState.put("pt_file_version", new TableInfo.Column("pt_file_version", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsApplicationState.put("id", new TableInfo.Column("id", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysApplicationState = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesApplicationState = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoApplicationState = new TableInfo("application_state", _columnsApplicationState, _foreignKeysApplicationState, _indicesApplicationState);
        // Reads the columns, foreign keys and indices the file actually has; equals below must
        // match all three sets, so even one extra index fails validation.
        final TableInfo _existingApplicationState = TableInfo.read(db, "application_state");
        if (!_infoApplicationState.equals(_existingApplicationState)) {
          // A failed result makes Room refuse the database and report this Expected and Found
          // text, naming the first table that differs; later tables are not checked.
          return new RoomOpenHelper.ValidationResult(false, "application_state(ai.sytato.data.ApplicationState).\n"
                  + " Expected:\n" + _infoApplicationState + "\n"
                  + " Found:\n" + _existingApplicationState);
        }
        // source_image expects two columns, the URI and the key.
        final HashMap<String, TableInfo.Column> _columnsSourceImage = new HashMap<String, TableInfo.Column>(2);
        _columnsSourceImage.put("sourceImageUri", new TableInfo.Column("sourceImageUri", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsSourceImage.put("id", new TableInfo.Column("id", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysSourceImage = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesSourceImage = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoSourceImage = new TableInfo("source_image", _columnsSourceImage, _foreignKeysSourceImage, _indicesSourceImage);
        final TableInfo _existingSourceImage = TableInfo.read(db, "source_image");
        if (!_infoSourceImage.equals(_existingSourceImage)) {
          return new RoomOpenHelper.ValidationResult(false, "source_image(ai.sytato.data.SourceImage).\n"
                  + " Expected:\n" + _infoSourceImage + "\n"
                  + " Found:\n" + _existingSourceImage);
        }
        // In history, the five nullable columns here must match the columns created without NOT
        // NULL in createAllTables.
        final HashMap<String, TableInfo.Column> _columnsSytaToHistory = new HashMap<String, TableInfo.Column>(9);
        _columnsSytaToHistory.put("sourceImageId", new TableInfo.Column("sourceImageId", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsSytaToHistory.put("drivingVidId", new TableInfo.Column("drivingVidId", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsSytaToHistory.put("outputVidPath", new TableInfo.Column("outputVidPath", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsSytaToHistory.put("completed", new TableInfo.Column("completed", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsSytaToHistory.put("canceled", new TableInfo.Column("canceled", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsSytaToHistory.put("startedOn", new TableInfo.Column("startedOn", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsSytaToHistory.put("endedOn", new TableInfo.Column("endedOn", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsSytaToHistory.put("viewed", new TableInfo.Column("viewed", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsSytaToHistory.put("id", new TableInfo.Column("id", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysSytaToHistory = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesSytaToHistory = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoSytaToHistory = new TableInfo("history", _columnsSytaToHistory, _foreignKeysSytaToHistory, _indicesSytaToHistory);
        final TableInfo _existingSytaToHistory = TableInfo.read(db, "history");
        if (!_infoSytaToHistory.equals(_existingSytaToHistory)) {
          return new RoomOpenHelper.ValidationResult(false, "history(ai.sytato.data.SytaToHistory).\n"
                  + " Expected:\n" + _infoSytaToHistory + "\n"
                  + " Found:\n" + _existingSytaToHistory);
        }
        // demo_image expects these four columns, the same ones the insert in DemoImageDao_Impl
        // binds.
        final HashMap<String, TableInfo.Column> _columnsDemoImage = new HashMap<String, TableInfo.Column>(4);
        _columnsDemoImage.put("image_id", new TableInfo.Column("image_id", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsDemoImage.put("image_uri", new TableInfo.Column("image_uri", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsDemoImage.put("image_url", new TableInfo.Column("image_url", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsDemoImage.put("id", new TableInfo.Column("id", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysDemoImage = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesDemoImage = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoDemoImage = new TableInfo("demo_image", _columnsDemoImage, _foreignKeysDemoImage, _indicesDemoImage);
        final TableInfo _existingDemoImage = TableInfo.read(db, "demo_image");
        if (!_infoDemoImage.equals(_existingDemoImage)) {
          return new RoomOpenHelper.ValidationResult(false, "demo_image(ai.sytato.data.DemoImage).\n"
                  + " Expected:\n" + _infoDemoImage + "\n"
                  + " Found:\n" + _existingDemoImage);
        }
        // demo_video mirrors demo_image, with video_ prefixes in place of image_.
        final HashMap<String, TableInfo.Column> _columnsDemoVideo = new HashMap<String, TableInfo.Column>(4);
        _columnsDemoVideo.put("video_id", new TableInfo.Column("video_id", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsDemoVideo.put("video_uri", new TableInfo.Column("video_uri", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsDemoVideo.put("video_url", new TableInfo.Column("video_url", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsDemoVideo.put("id", new TableInfo.Column("id", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysDemoVideo = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesDemoVideo = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoDemoVideo = new TableInfo("demo_video", _columnsDemoVideo, _foreignKeysDemoVideo, _indicesDemoVideo);
        final TableInfo _existingDemoVideo = TableInfo.read(db, "demo_video");
        if (!_infoDemoVideo.equals(_existingDemoVideo)) {
          return new RoomOpenHelper.ValidationResult(false, "demo_video(ai.sytato.data.DemoVideo).\n"
                  + " Expected:\n" + _infoDemoVideo + "\n"
                  + " Found:\n" + _existingDemoVideo);
        }
        // In driving_video, drivingVidThumbUri is the only nullable column.
        final HashMap<String, TableInfo.Column> _columnsDrivingVideo = new HashMap<String, TableInfo.Column>(3);
        _columnsDrivingVideo.put("drivingVidUri", new TableInfo.Column("drivingVidUri", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsDrivingVideo.put("drivingVidThumbUri", new TableInfo.Column("drivingVidThumbUri", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsDrivingVideo.put("id", new TableInfo.Column("id", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysDrivingVideo = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesDrivingVideo = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoDrivingVideo = new TableInfo("driving_video", _columnsDrivingVideo, _foreignKeysDrivingVideo, _indicesDrivingVideo);
        final TableInfo _existingDrivingVideo = TableInfo.read(db, "driving_video");
        if (!_infoDrivingVideo.equals(_existingDrivingVideo)) {
          return new RoomOpenHelper.ValidationResult(false, "driving_video(ai.sytato.data.DrivingVideo).\n"
                  + " Expected:\n" + _infoDrivingVideo + "\n"
                  + " Found:\n" + _existingDrivingVideo);
        }
        // Reached only when all six tables matched.
        return new RoomOpenHelper.ValidationResult(true, null);
      }
    }, "1b180122af5b039ebb8d5af81f33cf7a", "bc60143cb691695ad702ebc9393f3e08");
    // The builder's database name goes into the configuration unchanged; with a null name the
    // helper opens an in-memory database.
    final SupportSQLiteOpenHelper.Configuration _sqliteConfig = SupportSQLiteOpenHelper.Configuration.builder(config.context).name(config.name).callback(_openCallback).build();
    final SupportSQLiteOpenHelper _helper = config.sqliteOpenHelperFactory.create(_sqliteConfig);
    return _helper;
  }

  @Override
  protected InvalidationTracker createInvalidationTracker() {
    // Both maps stay empty because the schema has no FTS shadow tables and no views.
    final HashMap<String, String> _shadowTablesMap = new HashMap<String, String>(0);
    final HashMap<String, Set<String>> _viewTables = new HashMap<String, Set<String>>(0);
    // Only these six table names can be observed; a query on a table left out of this list would
    // not be refreshed when that table changes.
    return new InvalidationTracker(this, _shadowTablesMap, _viewTables, "application_state", "source_image", "history", "demo_image", "demo_video", "driving_video");
  }

  @Override
  public void clearAllTables() {
    // Throws when called on the main thread unless the builder allowed main-thread queries.
    super.assertNotMainThread();
    final SupportSQLiteDatabase _db = super.getOpenHelper().getWritableDatabase();
    try {
      // All six deletes commit together, or none do if one throws.
      super.beginTransaction();
      _db.execSQL("DELETE FROM `application_state`");
      _db.execSQL("DELETE FROM `source_image`");
      _db.execSQL("DELETE FROM `history`");
      _db.execSQL("DELETE FROM `demo_image`");
      _db.execSQL("DELETE FROM `demo_video`");
      _db.execSQL("DELETE FROM `driving_video`");
      super.setTransactionSuccessful();
    } finally {
      super.endTransaction();
      // Runs after the transaction ends, even when a delete failed. The full checkpoint copies the
      // write-ahead log into the main file before VACUUM shrinks it.
      _db.query("PRAGMA wal_checkpoint(FULL)").close();
      // SQLite rejects VACUUM inside a transaction, so it is skipped when the caller is still
      // inside an outer one.
      if (!_db.inTransaction()) {
        _db.execSQL("VACUUM");
      }
    }
  }

  @Override
  protected Map<Class<?>, List<Class<?>>> getRequiredTypeConverters() {
    // Maps each DAO interface to the type converters its implementation requires, so Room can
    // check that the builder supplied them.
    final HashMap<Class<?>, List<Class<?>>> _typeConvertersMap = new HashMap<Class<?>, List<Class<?>>>();
    _typeConvertersMap.put(AppStateDao.class, AppStateDao_Impl.getRequiredConverters());
    _typeConvertersMap.put(SytaToHistoryDao.class, SytaToHistoryDao_Impl.getRequiredConverters());
    _typeConvertersMap.put(DemoImageDao.class, DemoImageDao_Impl.getRequiredConverters());
    _typeConvertersMap.put(DemoVideoDao.class, DemoVideoDao_Impl.getRequiredConverters());
    return _typeConvertersMap;
  }

  @Override
  public Set<Class<? extends AutoMigrationSpec>> getRequiredAutoMigrationSpecs() {
    // Empty because the 4 to 5 auto migration needs no spec class.
    final HashSet<Class<? extends AutoMigrationSpec>> _autoMigrationSpecsSet = new HashSet<Class<? extends AutoMigrationSpec>>();
    return _autoMigrationSpecsSet;
  }

  @Override
  public List<Migration> getAutoMigrations(
      final Map<Class<? extends AutoMigrationSpec>, AutoMigrationSpec> autoMigrationSpecs) {
    final List<Migration> _autoMigrations = new ArrayList<Migration>();
    // The only auto migration here, so a stored version below 4 needs migrations added to the
    // builder or a destructive fallback.
    _autoMigrations.add(new ApplicationDatabase_AutoMigration_4_5_Impl());
    return _autoMigrations;
  }

  @Override
  public AppStateDao appStateDao() {
    // Fast path without the lock once the DAO exists.
    if (_appStateDao != null) {
      return _appStateDao;
    } else {
      synchronized(this) {
        // Checked again under the lock, because two threads can both pass the unlocked check; only
        // the first one builds the DAO, so each caller gets the same instance.
        if(_appStateDao == null) {
          _appStateDao = new AppStateDao_Impl(this);
        }
        return _appStateDao;
      }
    }
  }

  @Override
  public SytaToHistoryDao sytatoHistoryDao() {
    if (_sytaToHistoryDao != null) {
      return _sytaToHistoryDao;
    } else {
      // Locks the same monitor as the other getters, so building one DAO briefly blocks the first
      // build of the others.
      synchronized(this) {
        if(_sytaToHistoryDao == null) {
          _sytaToHistoryDao = new SytaToHistoryDao_Impl(this);
        }
        return _sytaToHistoryDao;
      }
    }
  }

  @Override
  public DemoImageDao demoImageDao() {
    if (_demoImageDao != null) {
      return _demoImageDao;
    } else {
      synchronized(this) {
        if(_demoImageDao == null) {
          _demoImageDao = new DemoImageDao_Impl(this);
        }
        return _demoImageDao;
      }
    }
  }

  @Override
  public DemoVideoDao demoVideoDao() {
    if (_demoVideoDao != null) {
      return _demoVideoDao;
    } else {
      // Same double-checked creation as appStateDao, for demo_video.
      synchronized(this) {
        if(_demoVideoDao == null) {
          _demoVideoDao = new DemoVideoDao_Impl(this);
        }
        return _demoVideoDao;
      }
    }
  }
}
