/*
 * Room's implementation of DemoVideoDao for the demo_video table: inserts go through an entity
 * adapter, the clear runs a shared DELETE statement, and the list query maps each row back into a
 * DemoVideo by column name. Each write runs in its own transaction.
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

@SuppressWarnings({"unchecked", "deprecation"})
public final class DemoVideoDao_Impl implements DemoVideoDao {
  private final RoomDatabase __db;

  private final EntityInsertionAdapter<DemoVideo> __insertionAdapterOfDemoVideo;

  private final SharedSQLiteStatement __preparedStmtOfClearDemoVideos;

  public DemoVideoDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfDemoVideo = new EntityInsertionAdapter<DemoVideo>(__db) {
      @Override
      public String createQuery() {
        return "INSERT OR ABORT INTO `demo_video` (`video_id`,`video_uri`,`video_url`,`id`) VALUES (?,?,?,nullif(?, 0))";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, DemoVideo value) {
        stmt.bindLong(1, value.getVideo_id());
        if (value.getVideo_uri() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getVideo_uri());
        }
        if (value.getVideo_url() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getVideo_url());
        }
        stmt.bindLong(4, value.getId());
      }
    };
    this.__preparedStmtOfClearDemoVideos = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "DELETE FROM demo_video";
        return _query;
      }
    };
  }

  @Override
  public void insertVideo(final DemoVideo video) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __insertionAdapterOfDemoVideo.insert(video);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void clearDemoVideos() {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfClearDemoVideos.acquire();
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfClearDemoVideos.release(_stmt);
    }
  }

  @Override
  public List<DemoVideo> getDemoVideos() {
    final String _sql = "SELECT * from demo_video";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfVideoId = CursorUtil.getColumnIndexOrThrow(_cursor, "video_id");
      final int _cursorIndexOfVideoUri = CursorUtil.getColumnIndexOrThrow(_cursor, "video_uri");
      final int _cursorIndexOfVideoUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "video_url");
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final List<DemoVideo> _result = new ArrayList<DemoVideo>(_cursor.getCount());
      while (_cursor.moveToNext()) {
        final DemoVideo _item;
        final int _tmpVideo_id;
        _tmpVideo_id = _cursor.getInt(_cursorIndexOfVideoId);
        final String _tmpVideo_uri;
        if (_cursor.isNull(_cursorIndexOfVideoUri)) {
          _tmpVideo_uri = null;
        } else {
          _tmpVideo_uri = _cursor.getString(_cursorIndexOfVideoUri);
        }
        final String _tmpVideo_url;
        if (_cursor.isNull(_cursorIndexOfVideoUrl)) {
          _tmpVideo_url = null;
        } else {
          _tmpVideo_url = _cursor.getString(_cursorIndexOfVideoUrl);
        }
        _item = new DemoVideo(_tmpVideo_id,_tmpVideo_uri,_tmpVideo_url);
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

  public static List<Class<?>> getRequiredConverters() {
    return Collections.emptyList();
  }
}
