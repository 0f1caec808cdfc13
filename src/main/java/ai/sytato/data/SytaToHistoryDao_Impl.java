/*
 * Stores and reads the records of face-animation jobs in a Room SQLite database: each job row in
 * `history` points by id at one `source_image` row and one `driving_video` row. Inserts go through
 * entity adapters, and updates and deletes go through reusable shared statements; each runs in its
 * own short transaction on the one `__db`. Reads map cursor columns back into `SytaToHistory`,
 * `SourceImage` and `DrivingVideo` objects, with `__converters` turning timestamps to and from
 * strings on both paths. Two queries return `LiveData` that reruns whenever the tables it names
 * change. `history()` also joins each job to its image and video through a batched `IN` lookup.
 */
package ai.sytato.data;

import android.database.Cursor;

import androidx.collection.LongSparseArray;
import androidx.lifecycle.LiveData;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.room.util.StringUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import java.time.OffsetDateTime;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.Callable;

@SuppressWarnings({"unchecked", "deprecation"})
public final class SytaToHistoryDao_Impl implements SytaToHistoryDao {
  // The one database every method works through for transactions, queries, shared statements and
  // change tracking; all adapters and statements below are bound to it.
  private final RoomDatabase __db;

  // Inserts whole `history` rows; insertProcessRecord owns it, and it is reused for every insert.
  private final EntityInsertionAdapter<SytaToHistory> __insertionAdapterOfSytaToHistory;

  // Inserts `source_image` rows and hands back the new row id through insertAndReturnId.
  private final EntityInsertionAdapter<SourceImage> __insertionAdapterOfSourceImage;

  // Inserts `driving_video` rows and hands back the new row id through insertAndReturnId.
  private final EntityInsertionAdapter<DrivingVideo> __insertionAdapterOfDrivingVideo;

  // One converter instance serves every bind and every read, so timestamps are written and parsed
  // by the same pair of methods throughout.
  private final Converters __converters = new Converters();

  // Each SharedSQLiteStatement below holds one fixed UPDATE or DELETE; a method must acquire it,
  // bind, execute and then release it so the next caller can reuse it.
  private final SharedSQLiteStatement __preparedStmtOfDelete;

  private final SharedSQLiteStatement __preparedStmtOfFinishProcess;

  private final SharedSQLiteStatement __preparedStmtOfDeleteSourceImage;

  private final SharedSQLiteStatement __preparedStmtOfDeleteDrivingVideo;

  private final SharedSQLiteStatement __preparedStmtOfUpdateOutputPath;

  private final SharedSQLiteStatement __preparedStmtOfCompletionViewed;

  // Only builds the adapters and shared statements, supplying the SQL text and binding code for
  // each; no query runs here.
  public SytaToHistoryDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfSytaToHistory = new EntityInsertionAdapter<SytaToHistory>(__db) {
      @Override
      public String createQuery() {
        // Column order here fixes the bind indexes 1 to 9 used in bind below. `nullif(?, 0)` turns
        // an id of 0 into NULL, so an object whose id was never set is inserted without a
        // caller-chosen key, while any nonzero id is written as given. OR ABORT makes a constraint
        // clash throw, and the caller's transaction then ends without being marked successful.
        return "INSERT OR ABORT INTO `history` (`id`,`sourceImageId`,`drivingVidId`,`outputVidPath`,`completed`,`canceled`,`startedOn`,`endedOn`,`viewed`) VALUES (nullif(?, 0),?,?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, SytaToHistory value) {
        // The id is bound as-is; the 0-to-NULL step happens in SQL, not here.
        stmt.bindLong(1, value.getId());
        stmt.bindLong(2, value.getSourceImageId());
        stmt.bindLong(3, value.getDrivingVidId());
        // A null output path is stored as SQL NULL, which is how a job with no finished video
        // looks in the table.
        if (value.getOutputVidPath() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.getOutputVidPath());
        }
        final Integer _tmp;
        // Boolean flags are tri-state: null becomes NULL, true becomes 1, false becomes 0. The
        // read paths reverse this, so a stored 2 would read back as true.
        _tmp = value.getCompleted() == null ? null : (value.getCompleted() ? 1 : 0);
        if (_tmp == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindLong(5, _tmp);
        }
        final Integer _tmp_1;
        _tmp_1 = value.getCanceled() == null ? null : (value.getCanceled() ? 1 : 0);
        if (_tmp_1 == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindLong(6, _tmp_1);
        }
        final String _tmp_2;
        // `toOffsetDateTime` takes the OffsetDateTime and returns the String that is stored; a
        // null string result binds NULL for `startedOn`.
        _tmp_2 = __converters.toOffsetDateTime(value.getStartedOn());
        if (_tmp_2 == null) {
          stmt.bindNull(7);
        } else {
          stmt.bindString(7, _tmp_2);
        }
        final String _tmp_3;
        // Same conversion for `endedOn`, which stays NULL for a job that has not finished.
        _tmp_3 = __converters.toOffsetDateTime(value.getEndedOn());
        if (_tmp_3 == null) {
          stmt.bindNull(8);
        } else {
          stmt.bindString(8, _tmp_3);
        }
        final Integer _tmp_4;
        // `viewed` uses the same tri-state mapping as `completed` and `canceled`.
        _tmp_4 = value.getViewed() == null ? null : (value.getViewed() ? 1 : 0);
        if (_tmp_4 == null) {
          stmt.bindNull(9);
        } else {
          stmt.bindLong(9, _tmp_4);
        }
      }
    };
    this.__insertionAdapterOfSourceImage = new EntityInsertionAdapter<SourceImage>(__db) {
      @Override
      public String createQuery() {
        // Same `nullif(?, 0)` rule as the history insert, so an id of 0 lets the database choose
        // the key and insertSourceImage returns it.
        return "INSERT OR ABORT INTO `source_image` (`id`,`sourceImageUri`) VALUES (nullif(?, 0),?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, SourceImage value) {
        // Index 1 is the id and index 2 the image URI string, matching the column list above.
        stmt.bindLong(1, value.getId());
        if (value.getSourceImageUri() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getSourceImageUri());
        }
      }
    };
    this.__insertionAdapterOfDrivingVideo = new EntityInsertionAdapter<DrivingVideo>(__db) {
      @Override
      public String createQuery() {
        // Three columns: id with the same 0-to-NULL rule, then the video URI and its thumbnail
        // URI, both nullable.
        return "INSERT OR ABORT INTO `driving_video` (`id`,`drivingVidUri`,`drivingVidThumbUri`) VALUES (nullif(?, 0),?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, DrivingVideo value) {
        stmt.bindLong(1, value.getId());
        if (value.getDrivingVidUri() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getDrivingVidUri());
        }
        if (value.getDrivingVidThumbUri() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getDrivingVidThumbUri());
        }
      }
    };
    this.__preparedStmtOfDelete = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // Removes only the `history` row; the image and video rows it points at stay and are
        // removed by their own delete methods.
        final String _query = "DELETE FROM history WHERE id =?";
        return _query;
      }
    };
    this.__preparedStmtOfFinishProcess = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // Six placeholders, all bound by index in finishProcess; the order of the binds there must
        // follow this text.
        final String _query = "UPDATE history SET viewed = ?, completed = ?, endedOn = ?, canceled = ?, viewed = ? WHERE id = ?";
        return _query;
      }
    };
    this.__preparedStmtOfDeleteSourceImage = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // Deletes one image row by id, whether or not history rows still refer to it.
        final String _query = "DELETE FROM source_image WHERE id = ?";
        return _query;
      }
    };
    this.__preparedStmtOfDeleteDrivingVideo = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // Deletes one video row by id, whether or not history rows still refer to it.
        final String _query = "DELETE FROM driving_video WHERE id = ?";
        return _query;
      }
    };
    this.__preparedStmtOfUpdateOutputPath = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // Two placeholders: the new path first, then the job id.
        final String _query = "UPDATE history SET outputVidPath = ? WHERE id = ?";
        return _query;
      }
    };
    this.__preparedStmtOfCompletionViewed = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // The viewed flag is a literal 1, so only the id is bound and the flag can only be set,
        // never cleared, through this statement.
        final String _query = "UPDATE history SET viewed = 1 where id = ?";
        return _query;
      }
    };
  }

  @Override
  public void insertProcessRecord(SytaToHistory process) {
    // Room's check that this blocking call is not made from inside a coroutine transaction; it
    // runs before any transaction is opened.
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // If the insert throws, setTransactionSuccessful is skipped and endTransaction in the
      // finally block rolls the insert back.
      __insertionAdapterOfSytaToHistory.insert(process);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public long insertSourceImage(SourceImage image) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // Returns the row id of the new row; for an image passed with id 0 this is the key the
      // database picked, which callers can store as `sourceImageId`.
      final long _result = __insertionAdapterOfSourceImage.insertAndReturnId(image);
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public long insertDrivingVideo(DrivingVideo video) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // Same as insertSourceImage: the returned row id is the value a history row's `drivingVidId`
      // should hold.
      final long _result = __insertionAdapterOfDrivingVideo.insertAndReturnId(video);
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void delete(long processId) {
    __db.assertNotSuspendingTransaction();
    // The shared statement is acquired before the transaction and released in the finally block
    // after endTransaction, so it goes back for reuse even when execution throws.
    final SupportSQLiteStatement _stmt = __preparedStmtOfDelete.acquire();
    int _argIndex = 1;
    _stmt.bindLong(_argIndex, processId);
    __db.beginTransaction();
    try {
      // The count of affected rows is ignored, so deleting an id that does not exist passes
      // silently.
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfDelete.release(_stmt);
    }
  }

  @Override
  public void finishProcess(boolean completed, boolean canceled, OffsetDateTime finished,
      long processId) {
    __db.assertNotSuspendingTransaction();
    // Binds six values by position into the shared UPDATE and runs it in its own transaction;
    // `processId` selects the one row changed.
    final SupportSQLiteStatement _stmt = __preparedStmtOfFinishProcess.acquire();
    int _argIndex = 1;
    _stmt.bindLong(_argIndex, canceled ? 1L : 0L);
    _argIndex = 2;
    _stmt.bindLong(_argIndex, completed ? 1L : 0L);
    _argIndex = 3;
    final String _tmp;
    // A null `finished` time converts to a null string and is stored as NULL in `endedOn`.
    _tmp = __converters.toOffsetDateTime(finished);
    if (_tmp == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, _tmp);
    }
    _argIndex = 4;
    _stmt.bindLong(_argIndex, canceled ? 1L : 0L);
    _argIndex = 5;
    _stmt.bindLong(_argIndex, canceled ? 1L : 0L);
    _argIndex = 6;
    // The job id fills the last placeholder, the WHERE clause.
    _stmt.bindLong(_argIndex, processId);
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      // endTransaction comes before release so the statement is not handed back while its
      // transaction is still open.
      __db.endTransaction();
      __preparedStmtOfFinishProcess.release(_stmt);
    }
  }

  @Override
  public void deleteSourceImage(long noReferencerImageId) {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteSourceImage.acquire();
    int _argIndex = 1;
    _stmt.bindLong(_argIndex, noReferencerImageId);
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfDeleteSourceImage.release(_stmt);
    }
  }

  @Override
  public void deleteDrivingVideo(long noReferencerVideoId) {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteDrivingVideo.acquire();
    int _argIndex = 1;
    _stmt.bindLong(_argIndex, noReferencerVideoId);
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfDeleteDrivingVideo.release(_stmt);
    }
  }

  @Override
  public void updateOutputPath(String outputPath, long processId) {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfUpdateOutputPath.acquire();
    int _argIndex = 1;
    // A null path is stored as NULL, which clears any previous output path for the job.
    if (outputPath == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, outputPath);
    }
    _argIndex = 2;
    _stmt.bindLong(_argIndex, processId);
    __db.beginTransaction();
    try {
      // Changes one row at most, since `id` picks a single job; an unknown id updates nothing and
      // raises no error.
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfUpdateOutputPath.release(_stmt);
    }
  }

  @Override
  public void completionViewed(long processId) {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfCompletionViewed.acquire();
    int _argIndex = 1;
    _stmt.bindLong(_argIndex, processId);
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfCompletionViewed.release(_stmt);
    }
  }

  @Override
  public LiveData<List<ProcessHistory>> history() {
    // Only rows with `completed` 1 and `canceled` 0 are shown; rows where either flag is NULL fail
    // the test. The ordering is by the stored `startedOn` text, so it follows the string form the
    // converter writes.
    final String _sql = "SELECT * FROM history WHERE completed = 1 AND canceled = 0 ORDER BY startedOn DESC";
    // The query has no arguments and is acquired once; the same object is run on every refresh and
    // is only released in finalize below.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    // The table list drives refreshes: a write to any of the three tables makes the LiveData run
    // call() again. The `true` flag marks the callable as running inside a transaction.
    return __db.getInvalidationTracker().createLiveData(new String[]{"source_image","driving_video","history"}, true, new Callable<List<ProcessHistory>>() {
      @Override
      public List<ProcessHistory> call() throws Exception {
        // One transaction covers the history read and both relation lookups, so the jobs and the
        // rows they point at come from the same database state.
        __db.beginTransaction();
        try {
          final Cursor _cursor = DBUtil.query(__db, _statement, true, null);
          try {
            final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
            final int _cursorIndexOfSourceImageId = CursorUtil.getColumnIndexOrThrow(_cursor, "sourceImageId");
            final int _cursorIndexOfDrivingVidId = CursorUtil.getColumnIndexOrThrow(_cursor, "drivingVidId");
            final int _cursorIndexOfOutputVidPath = CursorUtil.getColumnIndexOrThrow(_cursor, "outputVidPath");
            final int _cursorIndexOfCompleted = CursorUtil.getColumnIndexOrThrow(_cursor, "completed");
            final int _cursorIndexOfCanceled = CursorUtil.getColumnIndexOrThrow(_cursor, "canceled");
            final int _cursorIndexOfStartedOn = CursorUtil.getColumnIndexOrThrow(_cursor, "startedOn");
            final int _cursorIndexOfEndedOn = CursorUtil.getColumnIndexOrThrow(_cursor, "endedOn");
            final int _cursorIndexOfViewed = CursorUtil.getColumnIndexOrThrow(_cursor, "viewed");
            // Keys are the distinct image and video ids seen in the result; values start as null
            // and are filled by the fetch helpers.
            final androidx.collection.LongSparseArray<SourceImage> _collectionSourceImage = new androidx.collection.LongSparseArray<SourceImage>();
            final androidx.collection.LongSparseArray<DrivingVideo> _collectionDrivingVideo = new androidx.collection.LongSparseArray<DrivingVideo>();
            // First pass only gathers ids. Duplicates collapse: jobs pointing at images 4, 4 and 7
            // give keys {4, 7}, so each image is loaded once.
            while (_cursor.moveToNext()) {
              final long _tmpKey = _cursor.getLong(_cursorIndexOfSourceImageId);
              _collectionSourceImage.put(_tmpKey, null);
              final long _tmpKey_1 = _cursor.getLong(_cursorIndexOfDrivingVidId);
              _collectionDrivingVideo.put(_tmpKey_1, null);
            }
            // Rewinds to before the first row so the second loop's moveToNext starts again at row
            // 0; without it the second pass would see no rows.
            _cursor.moveToPosition(-1);
            // Both calls fill the sparse arrays in place, turning each null value into the
            // matching object where a row exists.
            __fetchRelationshipSourceImage(_collectionSourceImage);
            __fetchRelationshipDrivingVideo(_collectionDrivingVideo);
            // getCount gives the exact row count, so the list is sized once.
            final List<ProcessHistory> _result = new ArrayList<ProcessHistory>(_cursor.getCount());
            while (_cursor.moveToNext()) {
              final SytaToHistory _tmpFaceHistory;
              // A row whose every column is NULL yields a null job object rather than one filled
              // with defaults.
              if (_cursor.isNull(_cursorIndexOfId) && _cursor.isNull(_cursorIndexOfSourceImageId) && _cursor.isNull(_cursorIndexOfDrivingVidId) && _cursor.isNull(_cursorIndexOfOutputVidPath) && _cursor.isNull(_cursorIndexOfCompleted) && _cursor.isNull(_cursorIndexOfCanceled) && _cursor.isNull(_cursorIndexOfStartedOn) && _cursor.isNull(_cursorIndexOfEndedOn) && _cursor.isNull(_cursorIndexOfViewed)) {
                _tmpFaceHistory = null;
              } else {
                final long _tmpSourceImageId;
                _tmpSourceImageId = _cursor.getLong(_cursorIndexOfSourceImageId);
                final long _tmpDrivingVidId;
                _tmpDrivingVidId = _cursor.getLong(_cursorIndexOfDrivingVidId);
                final String _tmpOutputVidPath;
                if (_cursor.isNull(_cursorIndexOfOutputVidPath)) {
                  _tmpOutputVidPath = null;
                } else {
                  _tmpOutputVidPath = _cursor.getString(_cursorIndexOfOutputVidPath);
                }
                final Boolean _tmpCompleted;
                final Integer _tmp;
                if (_cursor.isNull(_cursorIndexOfCompleted)) {
                  _tmp = null;
                } else {
                  _tmp = _cursor.getInt(_cursorIndexOfCompleted);
                }
                _tmpCompleted = _tmp == null ? null : _tmp != 0;
                final Boolean _tmpCanceled;
                final Integer _tmp_1;
                if (_cursor.isNull(_cursorIndexOfCanceled)) {
                  _tmp_1 = null;
                } else {
                  _tmp_1 = _cursor.getInt(_cursorIndexOfCanceled);
                }
                _tmpCanceled = _tmp_1 == null ? null : _tmp_1 != 0;
                final OffsetDateTime _tmpStartedOn;
                final String _tmp_2;
                if (_cursor.isNull(_cursorIndexOfStartedOn)) {
                  _tmp_2 = null;
                } else {
                  _tmp_2 = _cursor.getString(_cursorIndexOfStartedOn);
                }
                _tmpStartedOn = __converters.fromOffsetDateTime(_tmp_2);
                final OffsetDateTime _tmpEndedOn;
                final String _tmp_3;
                if (_cursor.isNull(_cursorIndexOfEndedOn)) {
                  _tmp_3 = null;
                } else {
                  _tmp_3 = _cursor.getString(_cursorIndexOfEndedOn);
                }
                _tmpEndedOn = __converters.fromOffsetDateTime(_tmp_3);
                final Boolean _tmpViewed;
                final Integer _tmp_4;
                if (_cursor.isNull(_cursorIndexOfViewed)) {
                  _tmp_4 = null;
                } else {
                  _tmp_4 = _cursor.getInt(_cursorIndexOfViewed);
                }
                _tmpViewed = _tmp_4 == null ? null : _tmp_4 != 0;
                // The constructor takes every column but the id, which is set afterwards through
                // setId.
                _tmpFaceHistory = new SytaToHistory(_tmpSourceImageId,_tmpDrivingVidId,_tmpOutputVidPath,_tmpCompleted,_tmpCanceled,_tmpStartedOn,_tmpEndedOn,_tmpViewed);
                final long _tmpId;
                _tmpId = _cursor.getLong(_cursorIndexOfId);
                _tmpFaceHistory.setId(_tmpId);
              }
              // A missing image or video row leaves the looked-up value null, so the
              // ProcessHistory then holds a null SourceImage or DrivingVideo.
              final SourceImage _tmpSourceImage = _collectionSourceImage.get(_cursor.getLong(_cursorIndexOfSourceImageId));
              final DrivingVideo _tmpDrivingVideo = _collectionDrivingVideo.get(_cursor.getLong(_cursorIndexOfDrivingVidId));
              final ProcessHistory _item;
              _item = new ProcessHistory(_tmpFaceHistory,_tmpSourceImage,_tmpDrivingVideo);
              _result.add(_item);
            }
            // The transaction here only reads, so marking it successful changes no data.
            __db.setTransactionSuccessful();
            return _result;
          } finally {
            _cursor.close();
          }
        } finally {
          __db.endTransaction();
        }
      }

      // Runs when the callable is collected, which is the only point where the shared query object
      // is no longer needed by later refreshes.
      @Override
      protected void finalize() {
        _statement.release();
      }
    });
  }

  @Override
  public List<SytaToHistory> fullHistoryList() {
    final String _sql = "SELECT * FROM history ORDER BY startedOn DESC";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    __db.assertNotSuspendingTransaction();
    // This read alone among the plain list queries is wrapped in a transaction; the rest query
    // without one.
    __db.beginTransaction();
    try {
      final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
      try {
        final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
        final int _cursorIndexOfSourceImageId = CursorUtil.getColumnIndexOrThrow(_cursor, "sourceImageId");
        final int _cursorIndexOfDrivingVidId = CursorUtil.getColumnIndexOrThrow(_cursor, "drivingVidId");
        final int _cursorIndexOfOutputVidPath = CursorUtil.getColumnIndexOrThrow(_cursor, "outputVidPath");
        final int _cursorIndexOfCompleted = CursorUtil.getColumnIndexOrThrow(_cursor, "completed");
        final int _cursorIndexOfCanceled = CursorUtil.getColumnIndexOrThrow(_cursor, "canceled");
        final int _cursorIndexOfStartedOn = CursorUtil.getColumnIndexOrThrow(_cursor, "startedOn");
        final int _cursorIndexOfEndedOn = CursorUtil.getColumnIndexOrThrow(_cursor, "endedOn");
        final int _cursorIndexOfViewed = CursorUtil.getColumnIndexOrThrow(_cursor, "viewed");
        // An empty table gives an empty list, never null.
        final List<SytaToHistory> _result = new ArrayList<SytaToHistory>(_cursor.getCount());
        while (_cursor.moveToNext()) {
          final long _tmpSourceImageId;
          _tmpSourceImageId = _cursor.getLong(_cursorIndexOfSourceImageId);
          final long _tmpDrivingVidId;
          _tmpDrivingVidId = _cursor.getLong(_cursorIndexOfDrivingVidId);
          final String _tmpOutputVidPath;
          if (_cursor.isNull(_cursorIndexOfOutputVidPath)) {
            _tmpOutputVidPath = null;
          } else {
            _tmpOutputVidPath = _cursor.getString(_cursorIndexOfOutputVidPath);
          }
          final Boolean _tmpCompleted;
          final Integer _tmp;
          if (_cursor.isNull(_cursorIndexOfCompleted)) {
            _tmp = null;
          } else {
            _tmp = _cursor.getInt(_cursorIndexOfCompleted);
          }
          _tmpCompleted = _tmp == null ? null : _tmp != 0;
          final Boolean _tmpCanceled;
          final Integer _tmp_1;
          if (_cursor.isNull(_cursorIndexOfCanceled)) {
            _tmp_1 = null;
          } else {
            _tmp_1 = _cursor.getInt(_cursorIndexOfCanceled);
          }
          _tmpCanceled = _tmp_1 == null ? null : _tmp_1 != 0;
          final OffsetDateTime _tmpStartedOn;
          final String _tmp_2;
          if (_cursor.isNull(_cursorIndexOfStartedOn)) {
            _tmp_2 = null;
          } else {
            _tmp_2 = _cursor.getString(_cursorIndexOfStartedOn);
          }
          _tmpStartedOn = __converters.fromOffsetDateTime(_tmp_2);
          final OffsetDateTime _tmpEndedOn;
          final String _tmp_3;
          if (_cursor.isNull(_cursorIndexOfEndedOn)) {
            _tmp_3 = null;
          } else {
            _tmp_3 = _cursor.getString(_cursorIndexOfEndedOn);
          }
          _tmpEndedOn = __converters.fromOffsetDateTime(_tmp_3);
          final Boolean _tmpViewed;
          final Integer _tmp_4;
          if (_cursor.isNull(_cursorIndexOfViewed)) {
            _tmp_4 = null;
          } else {
            _tmp_4 = _cursor.getInt(_cursorIndexOfViewed);
          }
          _tmpViewed = _tmp_4 == null ? null : _tmp_4 != 0;
          final SytaToHistory _item;
          // Booleans and timestamps are rebuilt with the same tri-state and converter rules as in
          // history(); the id is set after construction.
          _item = new SytaToHistory(_tmpSourceImageId,_tmpDrivingVidId,_tmpOutputVidPath,_tmpCompleted,_tmpCanceled,_tmpStartedOn,_tmpEndedOn,_tmpViewed);
          final long _tmpId;
          _tmpId = _cursor.getLong(_cursorIndexOfId);
          _item.setId(_tmpId);
          _result.add(_item);
        }
        // Marking success before the return keeps the read-only transaction from ending as a
        // rollback.
        __db.setTransactionSuccessful();
        return _result;
      } finally {
        // The cursor is closed and the query object released even when mapping throws; the
        // transaction is ended in the outer finally after both.
        _cursor.close();
        _statement.release();
      }
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public List<SytaToHistory> processesLinkedToSource(long imageId) {
    final String _sql = "SELECT * FROM history WHERE completed = 1 AND canceled = 0 AND sourceImageId = ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    // The single placeholder is the image id; an id with no jobs gives an empty list.
    _statement.bindLong(_argIndex, imageId);
    __db.assertNotSuspendingTransaction();
    // Runs without a transaction: one query with nothing else that needs to match it.
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfSourceImageId = CursorUtil.getColumnIndexOrThrow(_cursor, "sourceImageId");
      final int _cursorIndexOfDrivingVidId = CursorUtil.getColumnIndexOrThrow(_cursor, "drivingVidId");
      final int _cursorIndexOfOutputVidPath = CursorUtil.getColumnIndexOrThrow(_cursor, "outputVidPath");
      final int _cursorIndexOfCompleted = CursorUtil.getColumnIndexOrThrow(_cursor, "completed");
      final int _cursorIndexOfCanceled = CursorUtil.getColumnIndexOrThrow(_cursor, "canceled");
      final int _cursorIndexOfStartedOn = CursorUtil.getColumnIndexOrThrow(_cursor, "startedOn");
      final int _cursorIndexOfEndedOn = CursorUtil.getColumnIndexOrThrow(_cursor, "endedOn");
      final int _cursorIndexOfViewed = CursorUtil.getColumnIndexOrThrow(_cursor, "viewed");
      final List<SytaToHistory> _result = new ArrayList<SytaToHistory>(_cursor.getCount());
      while (_cursor.moveToNext()) {
        final long _tmpSourceImageId;
        _tmpSourceImageId = _cursor.getLong(_cursorIndexOfSourceImageId);
        final long _tmpDrivingVidId;
        _tmpDrivingVidId = _cursor.getLong(_cursorIndexOfDrivingVidId);
        final String _tmpOutputVidPath;
        if (_cursor.isNull(_cursorIndexOfOutputVidPath)) {
          _tmpOutputVidPath = null;
        } else {
          _tmpOutputVidPath = _cursor.getString(_cursorIndexOfOutputVidPath);
        }
        final Boolean _tmpCompleted;
        final Integer _tmp;
        if (_cursor.isNull(_cursorIndexOfCompleted)) {
          _tmp = null;
        } else {
          _tmp = _cursor.getInt(_cursorIndexOfCompleted);
        }
        _tmpCompleted = _tmp == null ? null : _tmp != 0;
        final Boolean _tmpCanceled;
        final Integer _tmp_1;
        if (_cursor.isNull(_cursorIndexOfCanceled)) {
          _tmp_1 = null;
        } else {
          _tmp_1 = _cursor.getInt(_cursorIndexOfCanceled);
        }
        _tmpCanceled = _tmp_1 == null ? null : _tmp_1 != 0;
        final OffsetDateTime _tmpStartedOn;
        final String _tmp_2;
        if (_cursor.isNull(_cursorIndexOfStartedOn)) {
          _tmp_2 = null;
        } else {
          _tmp_2 = _cursor.getString(_cursorIndexOfStartedOn);
        }
        _tmpStartedOn = __converters.fromOffsetDateTime(_tmp_2);
        final OffsetDateTime _tmpEndedOn;
        final String _tmp_3;
        if (_cursor.isNull(_cursorIndexOfEndedOn)) {
          _tmp_3 = null;
        } else {
          _tmp_3 = _cursor.getString(_cursorIndexOfEndedOn);
        }
        _tmpEndedOn = __converters.fromOffsetDateTime(_tmp_3);
        final Boolean _tmpViewed;
        final Integer _tmp_4;
        if (_cursor.isNull(_cursorIndexOfViewed)) {
          _tmp_4 = null;
        } else {
          _tmp_4 = _cursor.getInt(_cursorIndexOfViewed);
        }
        _tmpViewed = _tmp_4 == null ? null : _tmp_4 != 0;
        final SytaToHistory _item;
        _item = new SytaToHistory(_tmpSourceImageId,_tmpDrivingVidId,_tmpOutputVidPath,_tmpCompleted,_tmpCanceled,_tmpStartedOn,_tmpEndedOn,_tmpViewed);
        final long _tmpId;
        _tmpId = _cursor.getLong(_cursorIndexOfId);
        _item.setId(_tmpId);
        _result.add(_item);
      }
      // The list is in whatever order the database returns, since the SQL has no ORDER BY.
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public List<SytaToHistory> processesLinkedToDriving(long videoId) {
    final String _sql = "SELECT * FROM history WHERE completed = 1 AND canceled = 0 AND drivingVidId = ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    // The only bound argument is the video id.
    _statement.bindLong(_argIndex, videoId);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfSourceImageId = CursorUtil.getColumnIndexOrThrow(_cursor, "sourceImageId");
      final int _cursorIndexOfDrivingVidId = CursorUtil.getColumnIndexOrThrow(_cursor, "drivingVidId");
      final int _cursorIndexOfOutputVidPath = CursorUtil.getColumnIndexOrThrow(_cursor, "outputVidPath");
      final int _cursorIndexOfCompleted = CursorUtil.getColumnIndexOrThrow(_cursor, "completed");
      final int _cursorIndexOfCanceled = CursorUtil.getColumnIndexOrThrow(_cursor, "canceled");
      final int _cursorIndexOfStartedOn = CursorUtil.getColumnIndexOrThrow(_cursor, "startedOn");
      final int _cursorIndexOfEndedOn = CursorUtil.getColumnIndexOrThrow(_cursor, "endedOn");
      final int _cursorIndexOfViewed = CursorUtil.getColumnIndexOrThrow(_cursor, "viewed");
      final List<SytaToHistory> _result = new ArrayList<SytaToHistory>(_cursor.getCount());
      while (_cursor.moveToNext()) {
        final long _tmpSourceImageId;
        _tmpSourceImageId = _cursor.getLong(_cursorIndexOfSourceImageId);
        final long _tmpDrivingVidId;
        _tmpDrivingVidId = _cursor.getLong(_cursorIndexOfDrivingVidId);
        final String _tmpOutputVidPath;
        if (_cursor.isNull(_cursorIndexOfOutputVidPath)) {
          _tmpOutputVidPath = null;
        } else {
          _tmpOutputVidPath = _cursor.getString(_cursorIndexOfOutputVidPath);
        }
        final Boolean _tmpCompleted;
        final Integer _tmp;
        if (_cursor.isNull(_cursorIndexOfCompleted)) {
          _tmp = null;
        } else {
          _tmp = _cursor.getInt(_cursorIndexOfCompleted);
        }
        _tmpCompleted = _tmp == null ? null : _tmp != 0;
        final Boolean _tmpCanceled;
        final Integer _tmp_1;
        if (_cursor.isNull(_cursorIndexOfCanceled)) {
          _tmp_1 = null;
        } else {
          _tmp_1 = _cursor.getInt(_cursorIndexOfCanceled);
        }
        _tmpCanceled = _tmp_1 == null ? null : _tmp_1 != 0;
        final OffsetDateTime _tmpStartedOn;
        final String _tmp_2;
        if (_cursor.isNull(_cursorIndexOfStartedOn)) {
          _tmp_2 = null;
        } else {
          _tmp_2 = _cursor.getString(_cursorIndexOfStartedOn);
        }
        _tmpStartedOn = __converters.fromOffsetDateTime(_tmp_2);
        final OffsetDateTime _tmpEndedOn;
        final String _tmp_3;
        if (_cursor.isNull(_cursorIndexOfEndedOn)) {
          _tmp_3 = null;
        } else {
          _tmp_3 = _cursor.getString(_cursorIndexOfEndedOn);
        }
        _tmpEndedOn = __converters.fromOffsetDateTime(_tmp_3);
        final Boolean _tmpViewed;
        final Integer _tmp_4;
        if (_cursor.isNull(_cursorIndexOfViewed)) {
          _tmp_4 = null;
        } else {
          _tmp_4 = _cursor.getInt(_cursorIndexOfViewed);
        }
        _tmpViewed = _tmp_4 == null ? null : _tmp_4 != 0;
        final SytaToHistory _item;
        _item = new SytaToHistory(_tmpSourceImageId,_tmpDrivingVidId,_tmpOutputVidPath,_tmpCompleted,_tmpCanceled,_tmpStartedOn,_tmpEndedOn,_tmpViewed);
        final long _tmpId;
        _tmpId = _cursor.getLong(_cursorIndexOfId);
        _item.setId(_tmpId);
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public List<SourceImage> sourceImages() {
    final String _sql = "SELECT * FROM source_image";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfSourceImageUri = CursorUtil.getColumnIndexOrThrow(_cursor, "sourceImageUri");
      final List<SourceImage> _result = new ArrayList<SourceImage>(_cursor.getCount());
      while (_cursor.moveToNext()) {
        final SourceImage _item;
        final String _tmpSourceImageUri;
        if (_cursor.isNull(_cursorIndexOfSourceImageUri)) {
          _tmpSourceImageUri = null;
        } else {
          _tmpSourceImageUri = _cursor.getString(_cursorIndexOfSourceImageUri);
        }
        // The image is built from its URI alone and its id is set afterwards, matching how the
        // insert adapter reads it back.
        _item = new SourceImage(_tmpSourceImageUri);
        final long _tmpId;
        _tmpId = _cursor.getLong(_cursorIndexOfId);
        _item.setId(_tmpId);
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public List<DrivingVideo> drivingVideos() {
    final String _sql = "SELECT * FROM driving_video";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfDrivingVidUri = CursorUtil.getColumnIndexOrThrow(_cursor, "drivingVidUri");
      final int _cursorIndexOfDrivingVidThumbUri = CursorUtil.getColumnIndexOrThrow(_cursor, "drivingVidThumbUri");
      final List<DrivingVideo> _result = new ArrayList<DrivingVideo>(_cursor.getCount());
      while (_cursor.moveToNext()) {
        final DrivingVideo _item;
        final String _tmpDrivingVidUri;
        if (_cursor.isNull(_cursorIndexOfDrivingVidUri)) {
          _tmpDrivingVidUri = null;
        } else {
          _tmpDrivingVidUri = _cursor.getString(_cursorIndexOfDrivingVidUri);
        }
        final String _tmpDrivingVidThumbUri;
        if (_cursor.isNull(_cursorIndexOfDrivingVidThumbUri)) {
          _tmpDrivingVidThumbUri = null;
        } else {
          _tmpDrivingVidThumbUri = _cursor.getString(_cursorIndexOfDrivingVidThumbUri);
        }
        // Video URI first, thumbnail URI second, matching the constructor's argument order.
        _item = new DrivingVideo(_tmpDrivingVidUri,_tmpDrivingVidThumbUri);
        final long _tmpId;
        _tmpId = _cursor.getLong(_cursorIndexOfId);
        _item.setId(_tmpId);
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public SytaToHistory getProcessById(long processId) {
    final String _sql = "SELECT * FROM history WHERE id = ? LIMIT 1";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, processId);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfSourceImageId = CursorUtil.getColumnIndexOrThrow(_cursor, "sourceImageId");
      final int _cursorIndexOfDrivingVidId = CursorUtil.getColumnIndexOrThrow(_cursor, "drivingVidId");
      final int _cursorIndexOfOutputVidPath = CursorUtil.getColumnIndexOrThrow(_cursor, "outputVidPath");
      final int _cursorIndexOfCompleted = CursorUtil.getColumnIndexOrThrow(_cursor, "completed");
      final int _cursorIndexOfCanceled = CursorUtil.getColumnIndexOrThrow(_cursor, "canceled");
      final int _cursorIndexOfStartedOn = CursorUtil.getColumnIndexOrThrow(_cursor, "startedOn");
      final int _cursorIndexOfEndedOn = CursorUtil.getColumnIndexOrThrow(_cursor, "endedOn");
      final int _cursorIndexOfViewed = CursorUtil.getColumnIndexOrThrow(_cursor, "viewed");
      final SytaToHistory _result;
      // moveToFirst is false for an empty result, which is the only path that sets `_result` to
      // null.
      if(_cursor.moveToFirst()) {
        final long _tmpSourceImageId;
        _tmpSourceImageId = _cursor.getLong(_cursorIndexOfSourceImageId);
        final long _tmpDrivingVidId;
        _tmpDrivingVidId = _cursor.getLong(_cursorIndexOfDrivingVidId);
        final String _tmpOutputVidPath;
        if (_cursor.isNull(_cursorIndexOfOutputVidPath)) {
          _tmpOutputVidPath = null;
        } else {
          _tmpOutputVidPath = _cursor.getString(_cursorIndexOfOutputVidPath);
        }
        final Boolean _tmpCompleted;
        final Integer _tmp;
        if (_cursor.isNull(_cursorIndexOfCompleted)) {
          _tmp = null;
        } else {
          _tmp = _cursor.getInt(_cursorIndexOfCompleted);
        }
        _tmpCompleted = _tmp == null ? null : _tmp != 0;
        final Boolean _tmpCanceled;
        final Integer _tmp_1;
        if (_cursor.isNull(_cursorIndexOfCanceled)) {
          _tmp_1 = null;
        } else {
          _tmp_1 = _cursor.getInt(_cursorIndexOfCanceled);
        }
        _tmpCanceled = _tmp_1 == null ? null : _tmp_1 != 0;
        final OffsetDateTime _tmpStartedOn;
        final String _tmp_2;
        if (_cursor.isNull(_cursorIndexOfStartedOn)) {
          _tmp_2 = null;
        } else {
          _tmp_2 = _cursor.getString(_cursorIndexOfStartedOn);
        }
        _tmpStartedOn = __converters.fromOffsetDateTime(_tmp_2);
        final OffsetDateTime _tmpEndedOn;
        final String _tmp_3;
        if (_cursor.isNull(_cursorIndexOfEndedOn)) {
          _tmp_3 = null;
        } else {
          _tmp_3 = _cursor.getString(_cursorIndexOfEndedOn);
        }
        _tmpEndedOn = __converters.fromOffsetDateTime(_tmp_3);
        final Boolean _tmpViewed;
        final Integer _tmp_4;
        if (_cursor.isNull(_cursorIndexOfViewed)) {
          _tmp_4 = null;
        } else {
          _tmp_4 = _cursor.getInt(_cursorIndexOfViewed);
        }
        _tmpViewed = _tmp_4 == null ? null : _tmp_4 != 0;
        _result = new SytaToHistory(_tmpSourceImageId,_tmpDrivingVidId,_tmpOutputVidPath,_tmpCompleted,_tmpCanceled,_tmpStartedOn,_tmpEndedOn,_tmpViewed);
        final long _tmpId;
        _tmpId = _cursor.getLong(_cursorIndexOfId);
        _result.setId(_tmpId);
      } else {
        _result = null;
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public List<SytaToHistory> getLastProcesses(int amount) {
    final String _sql = "SELECT * FROM history ORDER BY id DESC LIMIT ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    // The limit is bound as a number: 0 gives an empty list, and in SQLite a negative limit lifts
    // the cap, so -1 returns every row.
    _statement.bindLong(_argIndex, amount);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfSourceImageId = CursorUtil.getColumnIndexOrThrow(_cursor, "sourceImageId");
      final int _cursorIndexOfDrivingVidId = CursorUtil.getColumnIndexOrThrow(_cursor, "drivingVidId");
      final int _cursorIndexOfOutputVidPath = CursorUtil.getColumnIndexOrThrow(_cursor, "outputVidPath");
      final int _cursorIndexOfCompleted = CursorUtil.getColumnIndexOrThrow(_cursor, "completed");
      final int _cursorIndexOfCanceled = CursorUtil.getColumnIndexOrThrow(_cursor, "canceled");
      final int _cursorIndexOfStartedOn = CursorUtil.getColumnIndexOrThrow(_cursor, "startedOn");
      final int _cursorIndexOfEndedOn = CursorUtil.getColumnIndexOrThrow(_cursor, "endedOn");
      final int _cursorIndexOfViewed = CursorUtil.getColumnIndexOrThrow(_cursor, "viewed");
      final List<SytaToHistory> _result = new ArrayList<SytaToHistory>(_cursor.getCount());
      while (_cursor.moveToNext()) {
        final long _tmpSourceImageId;
        _tmpSourceImageId = _cursor.getLong(_cursorIndexOfSourceImageId);
        final long _tmpDrivingVidId;
        _tmpDrivingVidId = _cursor.getLong(_cursorIndexOfDrivingVidId);
        final String _tmpOutputVidPath;
        if (_cursor.isNull(_cursorIndexOfOutputVidPath)) {
          _tmpOutputVidPath = null;
        } else {
          _tmpOutputVidPath = _cursor.getString(_cursorIndexOfOutputVidPath);
        }
        final Boolean _tmpCompleted;
        final Integer _tmp;
        if (_cursor.isNull(_cursorIndexOfCompleted)) {
          _tmp = null;
        } else {
          _tmp = _cursor.getInt(_cursorIndexOfCompleted);
        }
        _tmpCompleted = _tmp == null ? null : _tmp != 0;
        final Boolean _tmpCanceled;
        final Integer _tmp_1;
        if (_cursor.isNull(_cursorIndexOfCanceled)) {
          _tmp_1 = null;
        } else {
          _tmp_1 = _cursor.getInt(_cursorIndexOfCanceled);
        }
        _tmpCanceled = _tmp_1 == null ? null : _tmp_1 != 0;
        final OffsetDateTime _tmpStartedOn;
        final String _tmp_2;
        if (_cursor.isNull(_cursorIndexOfStartedOn)) {
          _tmp_2 = null;
        } else {
          _tmp_2 = _cursor.getString(_cursorIndexOfStartedOn);
        }
        _tmpStartedOn = __converters.fromOffsetDateTime(_tmp_2);
        final OffsetDateTime _tmpEndedOn;
        final String _tmp_3;
        if (_cursor.isNull(_cursorIndexOfEndedOn)) {
          _tmp_3 = null;
        } else {
          _tmp_3 = _cursor.getString(_cursorIndexOfEndedOn);
        }
        _tmpEndedOn = __converters.fromOffsetDateTime(_tmp_3);
        final Boolean _tmpViewed;
        final Integer _tmp_4;
        if (_cursor.isNull(_cursorIndexOfViewed)) {
          _tmp_4 = null;
        } else {
          _tmp_4 = _cursor.getInt(_cursorIndexOfViewed);
        }
        _tmpViewed = _tmp_4 == null ? null : _tmp_4 != 0;
        final SytaToHistory _item;
        _item = new SytaToHistory(_tmpSourceImageId,_tmpDrivingVidId,_tmpOutputVidPath,_tmpCompleted,_tmpCanceled,_tmpStartedOn,_tmpEndedOn,_tmpViewed);
        final long _tmpId;
        _tmpId = _cursor.getLong(_cursorIndexOfId);
        _item.setId(_tmpId);
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public int getSourceCount(long sourceImageId) {
    final String _sql = "SELECT COUNT('') FROM history WHERE sourceImageId = ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, sourceImageId);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _result;
      // COUNT always yields one row, so the 0 fallback only covers an empty cursor.
      if(_cursor.moveToFirst()) {
        _result = _cursor.getInt(0);
      } else {
        _result = 0;
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public int getDrivingCount(long drivingVideoId) {
    final String _sql = "SELECT COUNT('') FROM history WHERE drivingVidId = ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, drivingVideoId);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _result;
      if(_cursor.moveToFirst()) {
        _result = _cursor.getInt(0);
      } else {
        _result = 0;
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public long lastProcessId() {
    final String _sql = "SELECT id FROM history ORDER BY id DESC LIMIT 1";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final long _result;
      if(_cursor.moveToFirst()) {
        _result = _cursor.getLong(0);
      } else {
        _result = 0L;
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public SytaToHistory lastProcess() {
    final String _sql = "SELECT * from history ORDER BY id DESC LIMIT 1";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfSourceImageId = CursorUtil.getColumnIndexOrThrow(_cursor, "sourceImageId");
      final int _cursorIndexOfDrivingVidId = CursorUtil.getColumnIndexOrThrow(_cursor, "drivingVidId");
      final int _cursorIndexOfOutputVidPath = CursorUtil.getColumnIndexOrThrow(_cursor, "outputVidPath");
      final int _cursorIndexOfCompleted = CursorUtil.getColumnIndexOrThrow(_cursor, "completed");
      final int _cursorIndexOfCanceled = CursorUtil.getColumnIndexOrThrow(_cursor, "canceled");
      final int _cursorIndexOfStartedOn = CursorUtil.getColumnIndexOrThrow(_cursor, "startedOn");
      final int _cursorIndexOfEndedOn = CursorUtil.getColumnIndexOrThrow(_cursor, "endedOn");
      final int _cursorIndexOfViewed = CursorUtil.getColumnIndexOrThrow(_cursor, "viewed");
      final SytaToHistory _result;
      if(_cursor.moveToFirst()) {
        final long _tmpSourceImageId;
        _tmpSourceImageId = _cursor.getLong(_cursorIndexOfSourceImageId);
        final long _tmpDrivingVidId;
        _tmpDrivingVidId = _cursor.getLong(_cursorIndexOfDrivingVidId);
        final String _tmpOutputVidPath;
        if (_cursor.isNull(_cursorIndexOfOutputVidPath)) {
          _tmpOutputVidPath = null;
        } else {
          _tmpOutputVidPath = _cursor.getString(_cursorIndexOfOutputVidPath);
        }
        final Boolean _tmpCompleted;
        final Integer _tmp;
        if (_cursor.isNull(_cursorIndexOfCompleted)) {
          _tmp = null;
        } else {
          _tmp = _cursor.getInt(_cursorIndexOfCompleted);
        }
        _tmpCompleted = _tmp == null ? null : _tmp != 0;
        final Boolean _tmpCanceled;
        final Integer _tmp_1;
        if (_cursor.isNull(_cursorIndexOfCanceled)) {
          _tmp_1 = null;
        } else {
          _tmp_1 = _cursor.getInt(_cursorIndexOfCanceled);
        }
        _tmpCanceled = _tmp_1 == null ? null : _tmp_1 != 0;
        final OffsetDateTime _tmpStartedOn;
        final String _tmp_2;
        if (_cursor.isNull(_cursorIndexOfStartedOn)) {
          _tmp_2 = null;
        } else {
          _tmp_2 = _cursor.getString(_cursorIndexOfStartedOn);
        }
        _tmpStartedOn = __converters.fromOffsetDateTime(_tmp_2);
        final OffsetDateTime _tmpEndedOn;
        final String _tmp_3;
        if (_cursor.isNull(_cursorIndexOfEndedOn)) {
          _tmp_3 = null;
        } else {
          _tmp_3 = _cursor.getString(_cursorIndexOfEndedOn);
        }
        _tmpEndedOn = __converters.fromOffsetDateTime(_tmp_3);
        final Boolean _tmpViewed;
        final Integer _tmp_4;
        if (_cursor.isNull(_cursorIndexOfViewed)) {
          _tmp_4 = null;
        } else {
          _tmp_4 = _cursor.getInt(_cursorIndexOfViewed);
        }
        _tmpViewed = _tmp_4 == null ? null : _tmp_4 != 0;
        _result = new SytaToHistory(_tmpSourceImageId,_tmpDrivingVidId,_tmpOutputVidPath,_tmpCompleted,_tmpCanceled,_tmpStartedOn,_tmpEndedOn,_tmpViewed);
        final long _tmpId;
        _tmpId = _cursor.getLong(_cursorIndexOfId);
        _result.setId(_tmpId);
      } else {
        _result = null;
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public long getSourceImageId(String sourceImageUriString) {
    final String _sql = "SELECT id from source_image where sourceImageUri = ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    // A null URI binds NULL, and `= NULL` matches no row in SQL, so a null argument always gives
    // 0.
    if (sourceImageUriString == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, sourceImageUriString);
    }
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final long _result;
      if(_cursor.moveToFirst()) {
        _result = _cursor.getLong(0);
      } else {
        _result = 0L;
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public long getDrivingId(String uriString) {
    final String _sql = "SELECT id from driving_video where drivingVidUri = ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    if (uriString == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, uriString);
    }
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final long _result;
      if(_cursor.moveToFirst()) {
        _result = _cursor.getLong(0);
      } else {
        _result = 0L;
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public String getSourceImageUriString(long id) {
    final String _sql = "SELECT sourceImageUri from source_image where id = ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, id);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final String _result;
      if(_cursor.moveToFirst()) {
        if (_cursor.isNull(0)) {
          _result = null;
        } else {
          _result = _cursor.getString(0);
        }
      } else {
        _result = null;
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public String getDrivingUriString(long id) {
    final String _sql = "SELECT drivingVidUri from driving_video where id = ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, id);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final String _result;
      if(_cursor.moveToFirst()) {
        if (_cursor.isNull(0)) {
          _result = null;
        } else {
          _result = _cursor.getString(0);
        }
      } else {
        _result = null;
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public String getDrivingThumbUriString(long id) {
    final String _sql = "SELECT drivingVidThumbUri from driving_video where id = ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, id);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final String _result;
      if(_cursor.moveToFirst()) {
        if (_cursor.isNull(0)) {
          _result = null;
        } else {
          _result = _cursor.getString(0);
        }
      } else {
        _result = null;
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public LiveData<Integer> getHistoryCount() {
    final String _sql = "SELECT COUNT('') FROM history WHERE completed = 1 AND canceled = 0";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    // Only `history` is observed, since the count never reads the image or video tables; `false`
    // means the callable runs without a transaction.
    return __db.getInvalidationTracker().createLiveData(new String[]{"history"}, false, new Callable<Integer>() {
      @Override
      public Integer call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final Integer _result;
          if(_cursor.moveToFirst()) {
            final Integer _tmp;
            // COUNT is not NULL in SQL, so this null branch and the empty-cursor branch are only
            // fallbacks.
            if (_cursor.isNull(0)) {
              _tmp = null;
            } else {
              _tmp = _cursor.getInt(0);
            }
            _result = _tmp;
          } else {
            _result = null;
          }
          return _result;
        } finally {
          _cursor.close();
        }
      }

      // Releases the shared count query once the callable is collected, for the same reason as in
      // history().
      @Override
      protected void finalize() {
        _statement.release();
      }
    });
  }

  public static List<Class<?>> getRequiredConverters() {
    return Collections.emptyList();
  }

  // Fills the given map in place: every key is an image id, and after the call each key whose row
  // exists maps to a SourceImage, while the rest stay null.
  private void __fetchRelationshipSourceImage(
      final LongSparseArray<SourceImage> _collectionSourceImage) {
    // No ids means no query at all.
    if (_collectionSourceImage.isEmpty()) {
      return;
    }
    // Too many ids for one statement's bind limit are split into chunks, each fetched by a
    // recursive call. If the cap were 999, 2100 ids would go as 999, 999 and 102.
    if (_collectionSourceImage.size() > RoomDatabase.MAX_BIND_PARAMETER_CNT) {
      LongSparseArray<SourceImage> _tmpInnerCollectionSourceImage = new LongSparseArray<SourceImage>(RoomDatabase.MAX_BIND_PARAMETER_CNT);
      int _tmpIndex = 0;
      int _mapIndex = 0;
      final int _limit = _collectionSourceImage.size();
      while (_mapIndex < _limit) {
        // Keys are copied in sparse-array order with null values; the chunk gets the objects and
        // is copied back.
        _tmpInnerCollectionSourceImage.put(_collectionSourceImage.keyAt(_mapIndex), null);
        _mapIndex++;
        _tmpIndex++;
        // A full chunk is within the limit, so the recursive call takes the single-query path
        // below.
        if (_tmpIndex == RoomDatabase.MAX_BIND_PARAMETER_CNT) {
          __fetchRelationshipSourceImage(_tmpInnerCollectionSourceImage);
          // putAll copies the filled chunk back, overwriting the null placeholders for those keys
          // in the caller's map.
          _collectionSourceImage.putAll(_tmpInnerCollectionSourceImage);
          _tmpInnerCollectionSourceImage = new LongSparseArray<SourceImage>(RoomDatabase.MAX_BIND_PARAMETER_CNT);
          _tmpIndex = 0;
        }
      }
      // The last, partial chunk is fetched only if it holds at least one id.
      if (_tmpIndex > 0) {
        __fetchRelationshipSourceImage(_tmpInnerCollectionSourceImage);
        _collectionSourceImage.putAll(_tmpInnerCollectionSourceImage);
      }
      return;
    }
    // Builds `IN (?,?,...)` with one placeholder per id, so a map of 3 ids gives `IN (?,?,?)` and
    // 3 bind arguments.
    final StringBuilder _stringBuilder = StringUtil.newStringBuilder();
    _stringBuilder.append("SELECT `id`,`sourceImageUri` FROM `source_image` WHERE `id` IN (");
    final int _inputSize = _collectionSourceImage.size();
    StringUtil.appendPlaceholders(_stringBuilder, _inputSize);
    _stringBuilder.append(")");
    final String _sql = _stringBuilder.toString();
    final int _argCount = 0 + _inputSize;
    final RoomSQLiteQuery _stmt = RoomSQLiteQuery.acquire(_sql, _argCount);
    int _argIndex = 1;
    // Ids are bound in key order, one per placeholder from index 1 upward.
    for (int i = 0; i < _collectionSourceImage.size(); i++) {
      long _item = _collectionSourceImage.keyAt(i);
      _stmt.bindLong(_argIndex, _item);
      _argIndex ++;
    }
    final Cursor _cursor = DBUtil.query(__db, _stmt, false, null);
    try {
      // If the result has no `id` column, the map is left as it is, all values null.
      final int _itemKeyIndex = CursorUtil.getColumnIndex(_cursor, "id");
      if (_itemKeyIndex == -1) {
        return;
      }
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfSourceImageUri = CursorUtil.getColumnIndexOrThrow(_cursor, "sourceImageUri");
      while(_cursor.moveToNext()) {
        final long _tmpKey;
        _tmpKey = _cursor.getLong(_itemKeyIndex);
        // Only ids that were asked for are stored, so a row outside the requested set is ignored.
        if (_collectionSourceImage.containsKey(_tmpKey)) {
          final SourceImage _item_1;
          final String _tmpSourceImageUri;
          if (_cursor.isNull(_cursorIndexOfSourceImageUri)) {
            _tmpSourceImageUri = null;
          } else {
            _tmpSourceImageUri = _cursor.getString(_cursorIndexOfSourceImageUri);
          }
          _item_1 = new SourceImage(_tmpSourceImageUri);
          final long _tmpId;
          _tmpId = _cursor.getLong(_cursorIndexOfId);
          _item_1.setId(_tmpId);
          // Replaces the null placeholder for this id; ids with no row keep null.
          _collectionSourceImage.put(_tmpKey, _item_1);
        }
      }
    } finally {
      _cursor.close();
    }
  }

  // Same fill-in-place contract as the image fetch, for `driving_video` rows keyed by video id.
  private void __fetchRelationshipDrivingVideo(
      final LongSparseArray<DrivingVideo> _collectionDrivingVideo) {
    if (_collectionDrivingVideo.isEmpty()) {
      return;
    }
    // Same chunking rule as the image fetch, recursing on chunks no larger than the bind limit and
    // copying each filled chunk back.
    if (_collectionDrivingVideo.size() > RoomDatabase.MAX_BIND_PARAMETER_CNT) {
      LongSparseArray<DrivingVideo> _tmpInnerCollectionDrivingVideo = new LongSparseArray<DrivingVideo>(RoomDatabase.MAX_BIND_PARAMETER_CNT);
      int _tmpIndex = 0;
      int _mapIndex = 0;
      final int _limit = _collectionDrivingVideo.size();
      while (_mapIndex < _limit) {
        _tmpInnerCollectionDrivingVideo.put(_collectionDrivingVideo.keyAt(_mapIndex), null);
        _mapIndex++;
        _tmpIndex++;
        if (_tmpIndex == RoomDatabase.MAX_BIND_PARAMETER_CNT) {
          __fetchRelationshipDrivingVideo(_tmpInnerCollectionDrivingVideo);
          _collectionDrivingVideo.putAll(_tmpInnerCollectionDrivingVideo);
          _tmpInnerCollectionDrivingVideo = new LongSparseArray<DrivingVideo>(RoomDatabase.MAX_BIND_PARAMETER_CNT);
          _tmpIndex = 0;
        }
      }
      if (_tmpIndex > 0) {
        __fetchRelationshipDrivingVideo(_tmpInnerCollectionDrivingVideo);
        _collectionDrivingVideo.putAll(_tmpInnerCollectionDrivingVideo);
      }
      return;
    }
    final StringBuilder _stringBuilder = StringUtil.newStringBuilder();
    // Selects all three video columns for the ids in the map, one placeholder per id.
    _stringBuilder.append("SELECT `id`,`drivingVidUri`,`drivingVidThumbUri` FROM `driving_video` WHERE `id` IN (");
    final int _inputSize = _collectionDrivingVideo.size();
    StringUtil.appendPlaceholders(_stringBuilder, _inputSize);
    _stringBuilder.append(")");
    final String _sql = _stringBuilder.toString();
    final int _argCount = 0 + _inputSize;
    final RoomSQLiteQuery _stmt = RoomSQLiteQuery.acquire(_sql, _argCount);
    int _argIndex = 1;
    for (int i = 0; i < _collectionDrivingVideo.size(); i++) {
      long _item = _collectionDrivingVideo.keyAt(i);
      _stmt.bindLong(_argIndex, _item);
      _argIndex ++;
    }
    final Cursor _cursor = DBUtil.query(__db, _stmt, false, null);
    try {
      final int _itemKeyIndex = CursorUtil.getColumnIndex(_cursor, "id");
      // Without an `id` column there is no way to match rows to keys, so every value stays null.
      if (_itemKeyIndex == -1) {
        return;
      }
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfDrivingVidUri = CursorUtil.getColumnIndexOrThrow(_cursor, "drivingVidUri");
      final int _cursorIndexOfDrivingVidThumbUri = CursorUtil.getColumnIndexOrThrow(_cursor, "drivingVidThumbUri");
      while(_cursor.moveToNext()) {
        final long _tmpKey;
        _tmpKey = _cursor.getLong(_itemKeyIndex);
        // Rows are kept only for requested ids, each building a DrivingVideo from both URIs and
        // then setting its id.
        if (_collectionDrivingVideo.containsKey(_tmpKey)) {
          final DrivingVideo _item_1;
          final String _tmpDrivingVidUri;
          if (_cursor.isNull(_cursorIndexOfDrivingVidUri)) {
            _tmpDrivingVidUri = null;
          } else {
            _tmpDrivingVidUri = _cursor.getString(_cursorIndexOfDrivingVidUri);
          }
          final String _tmpDrivingVidThumbUri;
          if (_cursor.isNull(_cursorIndexOfDrivingVidThumbUri)) {
            _tmpDrivingVidThumbUri = null;
          } else {
            _tmpDrivingVidThumbUri = _cursor.getString(_cursorIndexOfDrivingVidThumbUri);
          }
          _item_1 = new DrivingVideo(_tmpDrivingVidUri,_tmpDrivingVidThumbUri);
          final long _tmpId;
          _tmpId = _cursor.getLong(_cursorIndexOfId);
          _item_1.setId(_tmpId);
          _collectionDrivingVideo.put(_tmpKey, _item_1);
        }
      }
    } finally {
      _cursor.close();
    }
  }
}
