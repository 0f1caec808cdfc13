/*
 * Room's implementation of DemoImageDao for the demo_image table: inserts go through an entity
 * adapter, the clear runs a shared DELETE statement, and the list query maps each row back into a
 * DemoImage by column name. Each write runs in its own transaction.
 */
package ai.sytato.data;

import android.database.Cursor;

import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Runs each DemoImageDao call against the database it was built with. The insert adapter and
 * DELETE statement are built once in the constructor and then reused by insertImage and
 * clearDemoImages. getDemoImages opens a fresh query each time and builds a new list from every
 * row. Each DemoImage has three constructor fields, and its id is set afterwards from the table's
 * key.
 */
@SuppressWarnings({"unchecked", "deprecation"})
public final class DemoImageDao_Impl implements DemoImageDao {
  private final RoomDatabase __db;

  // Holds the compiled INSERT and binds one DemoImage per call in the order of the columns.
  private final EntityInsertionAdapter<DemoImage> __insertionAdapterOfDemoImage;

  private final SharedSQLiteStatement __preparedStmtOfClearDemoImages;

  public DemoImageDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfDemoImage = new EntityInsertionAdapter<DemoImage>(__db) {
      @Override
      public String createQuery() {
        // nullif turns an id of 0 into NULL, so SQLite assigns the next key: an entity with id 0
        // gets a new row, while one with id 7 is stored as 7. A second insert with id 7 violates
        // the key, and OR ABORT makes insertImage throw and roll back.
        return "INSERT OR ABORT INTO `demo_image` (`image_id`,`image_uri`,`image_url`,`id`) VALUES (?,?,?,nullif(?, 0))";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, DemoImage value) {
        stmt.bindLong(1, value.getImage_id());
        // image_uri and image_url are NOT NULL in the table, so a null bound here makes the insert
        // fail and throw.
        if (value.getImage_uri() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getImage_uri());
        }
        if (value.getImage_url() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getImage_url());
        }
        stmt.bindLong(4, value.getId());
      }
    };
    // Shares one compiled DELETE among callers; acquire hands out the cached statement when it is
    // free, or a new one when it is in use.
    this.__preparedStmtOfClearDemoImages = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "DELETE FROM demo_image";
        return _query;
      }
    };
  }

  @Override
  public void insertImage(final DemoImage image) {
    // Throws if called from inside a coroutine transaction, where this blocking call could
    // deadlock.
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __insertionAdapterOfDemoImage.insert(image);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void clearDemoImages() {
    __db.assertNotSuspendingTransaction();
    // Acquired before the transaction, so the release in finally always has a statement to return.
    final SupportSQLiteStatement _stmt = __preparedStmtOfClearDemoImages.acquire();
    __db.beginTransaction();
    try {
      // Removes every row without resetting the AUTOINCREMENT counter, so later inserts with id 0
      // keep getting higher keys.
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfClearDemoImages.release(_stmt);
    }
  }

  @Override
  public List<DemoImage> getDemoImages() {
    final String _sql = "SELECT * from demo_image";
    // Zero bind arguments; the pooled query object goes back to its pool in the finally block.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    __db.assertNotSuspendingTransaction();
    // The false flag reads the cursor without copying it into memory first, so it must stay open
    // until the loop ends.
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfImageId = CursorUtil.getColumnIndexOrThrow(_cursor, "image_id");
      final int _cursorIndexOfImageUri = CursorUtil.getColumnIndexOrThrow(_cursor, "image_uri");
      final int _cursorIndexOfImageUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "image_url");
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      // Sized from the row count; an empty table gives an empty list, never null.
      final List<DemoImage> _result = new ArrayList<DemoImage>(_cursor.getCount());
      while (_cursor.moveToNext()) {
        final DemoImage _item;
        final int _tmpImage_id;
        _tmpImage_id = _cursor.getInt(_cursorIndexOfImageId);
        final String _tmpImage_uri;
        // The null checks run although the columns are NOT NULL, and they pass null through to the
        // constructor unchanged.
        if (_cursor.isNull(_cursorIndexOfImageUri)) {
          _tmpImage_uri = null;
        } else {
          _tmpImage_uri = _cursor.getString(_cursorIndexOfImageUri);
        }
        final String _tmpImage_url;
        if (_cursor.isNull(_cursorIndexOfImageUrl)) {
          _tmpImage_url = null;
        } else {
          _tmpImage_url = _cursor.getString(_cursorIndexOfImageUrl);
        }
        _item = new DemoImage(_tmpImage_id,_tmpImage_uri,_tmpImage_url);
        final long _tmpId;
        // The key is read as a long and set after construction, because the constructor takes only
        // the three data fields.
        _tmpId = _cursor.getLong(_cursorIndexOfId);
        _item.setId(_tmpId);
        _result.add(_item);
      }
      return _result;
    } finally {
      // Closes the cursor before releasing the statement, both on return and on an exception.
      _cursor.close();
      _statement.release();
    }
  }

  public static List<Class<?>> getRequiredConverters() {
    // DemoImageDao_Impl needs no type converters, so ApplicationDatabase_Impl registers an empty
    // list for this DAO.
    return Collections.emptyList();
  }
}
