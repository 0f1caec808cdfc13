/*
 * Persists and reads one configuration row in the application_state table through Room: every
 * keyed query and update targets id 1, so the table acts as a single record of flags (tutorial
 * read, agreement signed, processing, registered), API credentials, an auth token and three
 * version counters. Writes use prepared statements built once in the constructor, and each write
 * runs in its own transaction with the statement released in a finally block. Reads run a fresh
 * RoomSQLiteQuery, map the cursor by column name, and return null, 0 or false when the row is
 * absent. Booleans are stored as 1/0 integers, and the updated timestamp passes through the
 * Converters instance as a String. The row has to exist, normally through insertState, before the
 * setters have any effect, because an UPDATE that matches no row changes nothing and raises no
 * error.
 */
package ai.sytato.data;

import android.database.Cursor;

import androidx.lifecycle.LiveData;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import java.time.OffsetDateTime;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.Callable;

@SuppressWarnings({"unchecked", "deprecation"})
public final class AppStateDao_Impl implements AppStateDao {
  // Database every statement and query in this class runs against; also supplies the transaction
  // calls and the invalidation tracker behind the LiveData query.
  private final RoomDatabase __db;

  // Writes a whole ApplicationState in one INSERT; its bind order must match the twelve
  // placeholders of its query.
  private final EntityInsertionAdapter<ApplicationState> __insertionAdapterOfApplicationState;

  // One shared converter instance, used both when binding the updated column and when reading it
  // back, so the two directions stay consistent.
  private final Converters __converters = new Converters();

  // Each SharedSQLiteStatement below compiles its UPDATE once and hands it out through
  // acquire/release, so repeated writes reuse the compiled statement.
  private final SharedSQLiteStatement __preparedStmtOfUpdateApplicationState;

  private final SharedSQLiteStatement __preparedStmtOfSetDemoImageVersion;

  private final SharedSQLiteStatement __preparedStmtOfSetDemoVideoVersion;

  private final SharedSQLiteStatement __preparedStmtOfSetPTVersion;

  // Its query has no WHERE clause, so running it sets agreementSigned on every row in the table,
  // not only on id 1.
  private final SharedSQLiteStatement __preparedStmtOfSignAgreement;

  private final SharedSQLiteStatement __preparedStmtOfRegister;

  private final SharedSQLiteStatement __preparedStmtOfSetToken;

  public AppStateDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    // The statements are created here but compiled only when first acquired, so this constructor
    // does no database work.
    this.__insertionAdapterOfApplicationState = new EntityInsertionAdapter<ApplicationState>(__db) {
      @Override
      public String createQuery() {
        // nullif(?, 0) turns an id of 0 into NULL, so a new entity with id 0 is inserted without a
        // fixed key; OR ABORT makes a clash on an existing key fail with an exception instead of
        // replacing the row.
        return "INSERT OR ABORT INTO `application_state` (`id`,`tutorialRead`,`agreementSigned`,`processing`,`updated`,`api_username`,`api_password`,`registered`,`auth_token`,`demo_image_version`,`demo_video_version`,`pt_file_version`) VALUES (nullif(?, 0),?,?,?,?,?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, ApplicationState value) {
        // Positions 1 to 12 follow the column list of the query above; binding a field to the
        // wrong index would store it in the wrong column without any error.
        stmt.bindLong(1, value.getId());
        final int _tmp;
        // Booleans are stored as integers, true as 1 and false as 0; the read paths treat any
        // non-zero value as true.
        _tmp = value.getTutorialRead() ? 1 : 0;
        stmt.bindLong(2, _tmp);
        final int _tmp_1;
        _tmp_1 = value.getAgreementSigned() ? 1 : 0;
        stmt.bindLong(3, _tmp_1);
        final int _tmp_2;
        _tmp_2 = value.getProcessing() ? 1 : 0;
        stmt.bindLong(4, _tmp_2);
        // The converter yields a String, or null, which becomes SQL NULL, so an unset timestamp is
        // stored as NULL rather than as text.
        final String _tmp_3 = __converters.toOffsetDateTime(value.getUpdated());
        if (_tmp_3 == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, _tmp_3);
        }
        // Nullable text fields get an explicit bindNull, since binding a Java null as a string is
        // not accepted.
        if (value.getApi_username() == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindString(6, value.getApi_username());
        }
        if (value.getApi_password() == null) {
          stmt.bindNull(7);
        } else {
          stmt.bindString(7, value.getApi_password());
        }
        final int _tmp_4;
        _tmp_4 = value.getRegistered() ? 1 : 0;
        stmt.bindLong(8, _tmp_4);
        if (value.getAuth_token() == null) {
          stmt.bindNull(9);
        } else {
          stmt.bindString(9, value.getAuth_token());
        }
        // The three version counters are ints, widened to long for bindLong, so the full int range
        // is stored without loss.
        stmt.bindLong(10, value.getDemo_image_version());
        stmt.bindLong(11, value.getDemo_video_version());
        stmt.bindLong(12, value.getPt_file_version());
      }
    };
    this.__preparedStmtOfUpdateApplicationState = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // Writes only three columns of row 1; the agreement, registration, credential, token and
        // version columns are left as they were.
        final String _query = "UPDATE application_state SET tutorialRead = ?, processing = ?, updated = ? WHERE id = 1";
        return _query;
      }
    };
    this.__preparedStmtOfSetDemoImageVersion = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "UPDATE application_state SET demo_image_version = ? WHERE id = 1";
        return _query;
      }
    };
    this.__preparedStmtOfSetDemoVideoVersion = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "UPDATE application_state SET demo_video_version = ? WHERE id = 1";
        return _query;
      }
    };
    this.__preparedStmtOfSetPTVersion = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "UPDATE application_state SET pt_file_version = ? WHERE id = 1";
        return _query;
      }
    };
    this.__preparedStmtOfSignAgreement = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // Takes no arguments, so nothing is bound before execution.
        final String _query = "UPDATE application_state SET agreementSigned = 1";
        return _query;
      }
    };
    this.__preparedStmtOfRegister = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // Sets the flag to 1 only; no statement in this class sets it back to 0.
        final String _query = "UPDATE application_state SET registered = 1 where id = 1";
        return _query;
      }
    };
    this.__preparedStmtOfSetToken = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // The single placeholder takes the token, and a null token clears the stored value to
        // NULL.
        final String _query = "UPDATE application_state SET auth_token = ? where id = 1";
        return _query;
      }
    };
  }

  @Override
  public long insertState(final ApplicationState state) {
    // Refuses to run while a suspending Room transaction is active on the calling thread, before
    // any database work starts.
    __db.assertNotSuspendingTransaction();
    // The insert runs inside a transaction, and only setTransactionSuccessful lets it commit; if
    // the insert throws, endTransaction rolls it back.
    __db.beginTransaction();
    try {
      // Returns the row id SQLite assigned, which is the bound id when one was given, or a newly
      // chosen one when the id was 0.
      long _result = __insertionAdapterOfApplicationState.insertAndReturnId(state);
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      // Runs even when the insert throws, so the transaction is always closed and the exception
      // still reaches the caller.
      __db.endTransaction();
    }
  }

  @Override
  public void updateApplicationState(boolean tutorialRead, boolean processing, OffsetDateTime updated) {
    __db.assertNotSuspendingTransaction();
    // acquire returns a statement that may carry bindings from an earlier call, so all three
    // placeholders are bound again below before execution.
    final SupportSQLiteStatement _stmt = __preparedStmtOfUpdateApplicationState.acquire();
    int _argIndex = 1;
    final int _tmp;
    // Example: tutorialRead true and processing false bind 1 and 0 to the first two placeholders.
    _tmp = tutorialRead ? 1 : 0;
    _stmt.bindLong(_argIndex, _tmp);
    _argIndex = 2;
    final int _tmp_1;
    _tmp_1 = processing ? 1 : 0;
    _stmt.bindLong(_argIndex, _tmp_1);
    _argIndex = 3;
    // A null updated value goes through the converter and is bound as SQL NULL.
    final String _tmp_2 = __converters.toOffsetDateTime(updated);
    if (_tmp_2 == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, _tmp_2);
    }
    // Binding happens before the transaction opens; only executeUpdateDelete runs inside it.
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      // Releasing after endTransaction, inside finally, returns the statement for reuse even when
      // the update throws.
      __preparedStmtOfUpdateApplicationState.release(_stmt);
    }
  }

  // Overwrites demo_image_version of row 1 with version; nothing compares it to the stored value, so a
  // lower version replaces a higher one.
  @Override
  public void setDemoImageVersion(final int version) {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfSetDemoImageVersion.acquire();
    int _argIndex = 1;
    _stmt.bindLong(_argIndex, version);
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfSetDemoImageVersion.release(_stmt);
    }
  }

  // Same pattern as setDemoImageVersion, applied to demo_video_version of row 1.
  @Override
  public void setDemoVideoVersion(final int version) {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfSetDemoVideoVersion.acquire();
    int _argIndex = 1;
    _stmt.bindLong(_argIndex, version);
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfSetDemoVideoVersion.release(_stmt);
    }
  }

  // Same pattern as the demo version setters, writing version into pt_file_version of row 1.
  @Override
  public void setPTVersion(final int version) {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfSetPTVersion.acquire();
    int _argIndex = 1;
    _stmt.bindLong(_argIndex, version);
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfSetPTVersion.release(_stmt);
    }
  }

  // Runs the WHERE-less update prepared in the constructor, marking the agreement as signed on all
  // rows.
  @Override
  public void signAgreement() {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfSignAgreement.acquire();
    __db.beginTransaction();
    try {
      // An empty table makes this a no-op that changes nothing and throws nothing.
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfSignAgreement.release(_stmt);
    }
  }

  // Sets registered to 1 on row 1; calling it again leaves the value at 1.
  @Override
  public void register() {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfRegister.acquire();
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfRegister.release(_stmt);
    }
  }

  // Stores token on row 1, or NULL when token is null; the stored token is read back by getToken.
  @Override
  public void setToken(final String token) {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfSetToken.acquire();
    int _argIndex = 1;
    // Null is checked before binding, because the string binder does not take a null value.
    if (token == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, token);
    }
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfSetToken.release(_stmt);
    }
  }

  // Acquires the same shared statement as setDemoImageVersion and runs the same update, so the two
  // methods have the same effect.
  @Override
  public void updateDemoImageVersion(int version) {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfSetDemoImageVersion.acquire();
    int _argIndex = 1;
    _stmt.bindLong(_argIndex, version);
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfSetDemoImageVersion.release(_stmt);
    }
  }

  // Acquires the same shared statement as setDemoVideoVersion and runs the same update, so the two
  // methods have the same effect.
  @Override
  public void updateDemoVideoVersion(int version) {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfSetDemoVideoVersion.acquire();
    int _argIndex = 1;
    _stmt.bindLong(_argIndex, version);
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfSetDemoVideoVersion.release(_stmt);
    }
  }

  // Returns an observable view of row 1 that requeries whenever application_state is written
  // through Room, rather than a single snapshot.
  @Override
  public LiveData<ApplicationState> getApplicationState() {
    final String _sql = "SELECT * FROM application_state WHERE id = 1";
    // This query object is kept for the LiveData's whole lifetime and reused on each rerun, so it
    // is not released after the first read.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    // The table list tells the invalidation tracker which writes trigger a requery; false means
    // the callable runs outside a transaction.
    return __db.getInvalidationTracker().createLiveData(new String[]{"application_state"}, false, new Callable<ApplicationState>() {
      @Override
      public ApplicationState call() throws Exception {
        // Runs on each invalidation, opening a new cursor over the same query every time.
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          // Columns are looked up by name, so their order in the table does not matter; a missing
          // column throws instead of yielding wrong data.
          final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
          final int _cursorIndexOfTutorialRead = CursorUtil.getColumnIndexOrThrow(_cursor, "tutorialRead");
          final int _cursorIndexOfAgreementSigned = CursorUtil.getColumnIndexOrThrow(_cursor, "agreementSigned");
          final int _cursorIndexOfProcessing = CursorUtil.getColumnIndexOrThrow(_cursor, "processing");
          final int _cursorIndexOfUpdated = CursorUtil.getColumnIndexOrThrow(_cursor, "updated");
          final int _cursorIndexOfAPIUsername = CursorUtil.getColumnIndexOrThrow(_cursor, "api_username");
          final int _cursorIndexOfAPIPassword = CursorUtil.getColumnIndexOrThrow(_cursor, "api_password");
          final int _cursorIndexOfRegistered = CursorUtil.getColumnIndexOrThrow(_cursor, "registered");
          final int _cursorIndexOfAuthToken = CursorUtil.getColumnIndexOrThrow(_cursor, "auth_token");
          final int _cursorIndexOfDemoImageVersion = CursorUtil.getColumnIndexOrThrow(_cursor, "demo_image_version");
          final int _cursorIndexOfDemoVideoVersion = CursorUtil.getColumnIndexOrThrow(_cursor, "demo_video_version");
          final int _cursorIndexOfPtFileVersion = CursorUtil.getColumnIndexOrThrow(_cursor, "pt_file_version");
          final ApplicationState _result;
          // No row at id 1 gives a null value to observers instead of an exception.
          if (_cursor.moveToFirst()) {
            final boolean _tmpTutorialRead;
            final int _tmp;
            _tmp = _cursor.getInt(_cursorIndexOfTutorialRead);
            // Any non-zero integer reads as true, so a stored 1 becomes true and 0 becomes false.
            _tmpTutorialRead = _tmp != 0;
            final boolean _tmpAgreementSigned;
            final int _tmp_1;
            _tmp_1 = _cursor.getInt(_cursorIndexOfAgreementSigned);
            _tmpAgreementSigned = _tmp_1 != 0;
            final boolean _tmpProcessing;
            final int _tmp_2;
            _tmp_2 = _cursor.getInt(_cursorIndexOfProcessing);
            _tmpProcessing = _tmp_2 != 0;
            final String _tmp_3;
            // A NULL updated column is passed to the converter as null rather than read as a
            // string.
            if (_cursor.isNull(_cursorIndexOfUpdated)) {
              _tmp_3 = null;
            } else {
              _tmp_3 = _cursor.getString(_cursorIndexOfUpdated);
            }
            final OffsetDateTime _tmpUpdated;
            _tmpUpdated = __converters.fromOffsetDateTime(_tmp_3);
            final String _tmpApi_username;
            if (_cursor.isNull(_cursorIndexOfAPIUsername)) {
              _tmpApi_username = null;
            } else {
              _tmpApi_username = _cursor.getString(_cursorIndexOfAPIUsername);
            }
            final String _tmpApi_password;
            if (_cursor.isNull(_cursorIndexOfAPIPassword)) {
              _tmpApi_password = null;
            } else {
              _tmpApi_password = _cursor.getString(_cursorIndexOfAPIPassword);
            }
            final boolean _tmpRegistered;
            final int _tmp_4;
            _tmp_4 = _cursor.getInt(_cursorIndexOfRegistered);
            _tmpRegistered = _tmp_4 != 0;
            final String _tmpAuth_token;
            if (_cursor.isNull(_cursorIndexOfAuthToken)) {
              _tmpAuth_token = null;
            } else {
              _tmpAuth_token = _cursor.getString(_cursorIndexOfAuthToken);
            }
            final int _tmpDemo_image_version;
            _tmpDemo_image_version = _cursor.getInt(_cursorIndexOfDemoImageVersion);
            final int _tmpDemo_video_version;
            _tmpDemo_video_version = _cursor.getInt(_cursorIndexOfDemoVideoVersion);
            final int _tmpPt_file_version;
            _tmpPt_file_version = _cursor.getInt(_cursorIndexOfPtFileVersion);
            // The constructor takes every column except id, so the id is set on the object after
            // it is built.
            _result = new ApplicationState(_tmpTutorialRead,_tmpAgreementSigned,_tmpProcessing,_tmpUpdated,_tmpApi_username,_tmpApi_password,_tmpRegistered,_tmpAuth_token,_tmpDemo_image_version,_tmpDemo_video_version,_tmpPt_file_version);
            _result.setId(_cursor.getLong(_cursorIndexOfId));
          } else {
            _result = null;
          }
          return _result;
        } finally {
          // The cursor is closed on every run, including when mapping throws, while the query
          // object stays open for later runs.
          _cursor.close();
        }
      }

      // The shared query is released only when this callable is garbage collected, because it is
      // reused on every requery until then.
      @Override
      protected void finalize() {
        _statement.release();
      }
    });
  }

  // Synchronous snapshot of row 1 for callers off the main thread; returns null when the row does
  // not exist.
  @Override
  public ApplicationState getApplicationCurrentState() {
    final String _sql = "SELECT * FROM application_state WHERE id = 1";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    __db.assertNotSuspendingTransaction();
    // The last two arguments turn off cancellation and cursor wrapping, so the cursor is read
    // directly.
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfTutorialRead = CursorUtil.getColumnIndexOrThrow(_cursor, "tutorialRead");
      final int _cursorIndexOfAgreementSigned = CursorUtil.getColumnIndexOrThrow(_cursor, "agreementSigned");
      final int _cursorIndexOfProcessing = CursorUtil.getColumnIndexOrThrow(_cursor, "processing");
      final int _cursorIndexOfUpdated = CursorUtil.getColumnIndexOrThrow(_cursor, "updated");
      final int _cursorIndexOfAPIUsername = CursorUtil.getColumnIndexOrThrow(_cursor, "api_username");
      final int _cursorIndexOfAPIPassword = CursorUtil.getColumnIndexOrThrow(_cursor, "api_password");
      final int _cursorIndexOfRegistered = CursorUtil.getColumnIndexOrThrow(_cursor, "registered");
      final int _cursorIndexOfAuthToken = CursorUtil.getColumnIndexOrThrow(_cursor, "auth_token");
      final int _cursorIndexOfDemoImageVersion = CursorUtil.getColumnIndexOrThrow(_cursor, "demo_image_version");
      final int _cursorIndexOfDemoVideoVersion = CursorUtil.getColumnIndexOrThrow(_cursor, "demo_video_version");
      final int _cursorIndexOfPtFileVersion = CursorUtil.getColumnIndexOrThrow(_cursor, "pt_file_version");
      final ApplicationState _result;
      // moveToFirst is false for an empty result, which leads to the null return below.
      if (_cursor.moveToFirst()) {
        final boolean _tmpTutorialRead;
        final int _tmp;
        _tmp = _cursor.getInt(_cursorIndexOfTutorialRead);
        _tmpTutorialRead = _tmp != 0;
        final boolean _tmpAgreementSigned;
        final int _tmp_1;
        _tmp_1 = _cursor.getInt(_cursorIndexOfAgreementSigned);
        _tmpAgreementSigned = _tmp_1 != 0;
        final boolean _tmpProcessing;
        final int _tmp_2;
        _tmp_2 = _cursor.getInt(_cursorIndexOfProcessing);
        _tmpProcessing = _tmp_2 != 0;
        final String _tmp_3;
        if (_cursor.isNull(_cursorIndexOfUpdated)) {
          _tmp_3 = null;
        } else {
          _tmp_3 = _cursor.getString(_cursorIndexOfUpdated);
        }
        final OffsetDateTime _tmpUpdated;
        _tmpUpdated = __converters.fromOffsetDateTime(_tmp_3);
        final String _tmpApi_username;
        if (_cursor.isNull(_cursorIndexOfAPIUsername)) {
          _tmpApi_username = null;
        } else {
          _tmpApi_username = _cursor.getString(_cursorIndexOfAPIUsername);
        }
        final String _tmpApi_password;
        if (_cursor.isNull(_cursorIndexOfAPIPassword)) {
          _tmpApi_password = null;
        } else {
          _tmpApi_password = _cursor.getString(_cursorIndexOfAPIPassword);
        }
        final boolean _tmpRegistered;
        final int _tmp_4;
        _tmp_4 = _cursor.getInt(_cursorIndexOfRegistered);
        _tmpRegistered = _tmp_4 != 0;
        final String _tmpAuth_token;
        if (_cursor.isNull(_cursorIndexOfAuthToken)) {
          _tmpAuth_token = null;
        } else {
          _tmpAuth_token = _cursor.getString(_cursorIndexOfAuthToken);
        }
        final int _tmpDemo_image_version;
        _tmpDemo_image_version = _cursor.getInt(_cursorIndexOfDemoImageVersion);
        final int _tmpDemo_video_version;
        _tmpDemo_video_version = _cursor.getInt(_cursorIndexOfDemoVideoVersion);
        final int _tmpPt_file_version;
        _tmpPt_file_version = _cursor.getInt(_cursorIndexOfPtFileVersion);
        _result = new ApplicationState(_tmpTutorialRead,_tmpAgreementSigned,_tmpProcessing,_tmpUpdated,_tmpApi_username,_tmpApi_password,_tmpRegistered,_tmpAuth_token,_tmpDemo_image_version,_tmpDemo_video_version,_tmpPt_file_version);
        // The id comes from the id column and is assigned after construction, as the constructor
        // does not take it.
        _result.setId(_cursor.getLong(_cursorIndexOfId));
      } else {
        _result = null;
      }
      return _result;
    } finally {
      _cursor.close();
      // Unlike the LiveData query, this one is used once, so it is released along with the cursor
      // in the same finally block.
      _statement.release();
    }
  }

  // Runs the same query and mapping as getApplicationCurrentState and returns the same result for
  // the same data.
  @Override
  public ApplicationState getStartupApplicationState() {
    final String _sql = "SELECT * FROM application_state WHERE id = 1";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfTutorialRead = CursorUtil.getColumnIndexOrThrow(_cursor, "tutorialRead");
      final int _cursorIndexOfAgreementSigned = CursorUtil.getColumnIndexOrThrow(_cursor, "agreementSigned");
      final int _cursorIndexOfProcessing = CursorUtil.getColumnIndexOrThrow(_cursor, "processing");
      final int _cursorIndexOfUpdated = CursorUtil.getColumnIndexOrThrow(_cursor, "updated");
      final int _cursorIndexOfAPIUsername = CursorUtil.getColumnIndexOrThrow(_cursor, "api_username");
      final int _cursorIndexOfAPIPassword = CursorUtil.getColumnIndexOrThrow(_cursor, "api_password");
      final int _cursorIndexOfRegistered = CursorUtil.getColumnIndexOrThrow(_cursor, "registered");
      final int _cursorIndexOfAuthToken = CursorUtil.getColumnIndexOrThrow(_cursor, "auth_token");
      final int _cursorIndexOfDemoImageVersion = CursorUtil.getColumnIndexOrThrow(_cursor, "demo_image_version");
      final int _cursorIndexOfDemoVideoVersion = CursorUtil.getColumnIndexOrThrow(_cursor, "demo_video_version");
      final int _cursorIndexOfPtFileVersion = CursorUtil.getColumnIndexOrThrow(_cursor, "pt_file_version");
      final ApplicationState _result;
      if (_cursor.moveToFirst()) {
        final boolean _tmpTutorialRead;
        final int _tmp;
        _tmp = _cursor.getInt(_cursorIndexOfTutorialRead);
        _tmpTutorialRead = _tmp != 0;
        final boolean _tmpAgreementSigned;
        final int _tmp_1;
        _tmp_1 = _cursor.getInt(_cursorIndexOfAgreementSigned);
        _tmpAgreementSigned = _tmp_1 != 0;
        final boolean _tmpProcessing;
        final int _tmp_2;
        _tmp_2 = _cursor.getInt(_cursorIndexOfProcessing);
        _tmpProcessing = _tmp_2 != 0;
        final String _tmp_3;
        if (_cursor.isNull(_cursorIndexOfUpdated)) {
          _tmp_3 = null;
        } else {
          _tmp_3 = _cursor.getString(_cursorIndexOfUpdated);
        }
        final OffsetDateTime _tmpUpdated;
        _tmpUpdated = __converters.fromOffsetDateTime(_tmp_3);
        final String _tmpApi_username;
        if (_cursor.isNull(_cursorIndexOfAPIUsername)) {
          _tmpApi_username = null;
        } else {
          _tmpApi_username = _cursor.getString(_cursorIndexOfAPIUsername);
        }
        final String _tmpApi_password;
        if (_cursor.isNull(_cursorIndexOfAPIPassword)) {
          _tmpApi_password = null;
        } else {
          _tmpApi_password = _cursor.getString(_cursorIndexOfAPIPassword);
        }
        final boolean _tmpRegistered;
        final int _tmp_4;
        _tmp_4 = _cursor.getInt(_cursorIndexOfRegistered);
        _tmpRegistered = _tmp_4 != 0;
        final String _tmpAuth_token;
        if (_cursor.isNull(_cursorIndexOfAuthToken)) {
          _tmpAuth_token = null;
        } else {
          _tmpAuth_token = _cursor.getString(_cursorIndexOfAuthToken);
        }
        final int _tmpDemo_image_version;
        _tmpDemo_image_version = _cursor.getInt(_cursorIndexOfDemoImageVersion);
        final int _tmpDemo_video_version;
        _tmpDemo_video_version = _cursor.getInt(_cursorIndexOfDemoVideoVersion);
        final int _tmpPt_file_version;
        _tmpPt_file_version = _cursor.getInt(_cursorIndexOfPtFileVersion);
        _result = new ApplicationState(_tmpTutorialRead,_tmpAgreementSigned,_tmpProcessing,_tmpUpdated,_tmpApi_username,_tmpApi_password,_tmpRegistered,_tmpAuth_token,_tmpDemo_image_version,_tmpDemo_video_version,_tmpPt_file_version);
        _result.setId(_cursor.getLong(_cursorIndexOfId));
      } else {
        _result = null;
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  // Reads one column of row 1 through index 0, since the SELECT names a single column.
  @Override
  public int getDemoImageVersion() {
    final String _sql = "SELECT demo_image_version FROM application_state WHERE id = 1";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _result;
      if (_cursor.moveToFirst()) {
        _result = _cursor.getInt(0);
      } else {
        // A missing row returns 0, which callers cannot tell apart from a stored version of 0.
        _result = 0;
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  // Same single-column read as getDemoImageVersion for demo_video_version, also returning 0 when
  // row 1 is absent.
  @Override
  public int getDemoVideoVersion() {
    final String _sql = "SELECT demo_video_version FROM application_state WHERE id = 1";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _result;
      if (_cursor.moveToFirst()) {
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

  // Same single-column read for pt_file_version, returning 0 when row 1 is absent.
  @Override
  public int getPTVersion() {
    final String _sql = "SELECT pt_file_version FROM application_state WHERE id = 1";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _result;
      if (_cursor.moveToFirst()) {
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

  // Returns the token written by setToken, or null.
  @Override
  public String getToken() {
    final String _sql = "SELECT auth_token FROM application_state where id = 1";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final String _result;
      if (_cursor.moveToFirst()) {
        // Null is returned both for a NULL column and for a missing row, so the two cases look the
        // same to the caller.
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

  // Returns true when row 1 holds any non-zero value in registered.
  @Override
  public boolean registered() {
    final String _sql = "SELECT registered FROM application_state WHERE id = 1";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final boolean _result;
      if (_cursor.moveToFirst()) {
        final int _tmp;
        _tmp = _cursor.getInt(0);
        _result = _tmp != 0;
      } else {
        // A missing row reads as not registered.
        _result = false;
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  // Returns api_username of row 1, or null when the column is NULL or the row is absent.
  @Override
  public String getUserName() {
    final String _sql = "SELECT api_username FROM application_state WHERE id = 1";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final String _result;
      if (_cursor.moveToFirst()) {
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

  // Returns api_password of row 1, or null when the column is NULL or the row is absent.
  @Override
  public String getPassword() {
    final String _sql = "SELECT api_password FROM application_state WHERE id = 1";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final String _result;
      if (_cursor.moveToFirst()) {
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

  // Reports no converters that must be supplied from outside, since this class creates its own
  // Converters instance in a field initializer.
  public static List<Class<?>> getRequiredConverters() {
    return Collections.emptyList();
  }
}
