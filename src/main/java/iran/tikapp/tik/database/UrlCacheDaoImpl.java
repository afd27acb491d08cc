/*
 * Implements UrlCacheDao on Room for the url_caches table: insert writes a row, replacing any row
 * it conflicts with; update changes the row matched by id; and getByItemIdAndType reads one row by
 * item id and type. Both writes bind the model through bindModel inside a transaction that commits
 * only if the statement finishes without throwing. The read fills a pooled query and closes the
 * cursor and releases the query in finally.
 */
package iran.tikapp.tik.database;

import android.database.Cursor;

import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

@SuppressWarnings({"unchecked", "deprecation"})
public final class UrlCacheDaoImpl implements UrlCacheDao {
  private final RoomDatabase __db;

  private final EntityInsertionAdapter<UrlCacheModel> __insertionAdapterOfUrlCacheModel;

  private final EntityDeletionOrUpdateAdapter<UrlCacheModel> __updateAdapterOfUrlCacheModel;

  public UrlCacheDaoImpl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfUrlCacheModel = new EntityInsertionAdapter<UrlCacheModel>(__db) {
      @Override
      public String createQuery() {
        // OR REPLACE deletes a row that clashes on a unique column and writes this one, so insert
        // also serves to overwrite.
        return "INSERT OR REPLACE INTO `url_caches` (`id`,`item_id`,`item_type`,`url`,`time`) VALUES (?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, UrlCacheModel value) {
        bindModel(stmt, value);
      }
    };
    this.__updateAdapterOfUrlCacheModel = new EntityDeletionOrUpdateAdapter<UrlCacheModel>(__db) {
      @Override
      public String createQuery() {
        // OR ABORT makes a conflicting update throw and undo the statement; the sixth placeholder
        // is the id in WHERE, so the id is rewritten to its own value.
        return "UPDATE OR ABORT `url_caches` SET `id` = ?,`item_id` = ?,`item_type` = ?,`url` = ?,`time` = ? WHERE `id` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, UrlCacheModel value) {
        bindModel(stmt, value);
        // The WHERE clause matches the row by its id.
        if (value.getId() == null) {
          // With a null id, `id = NULL` is never true in SQL, so the update touches no row.
          stmt.bindNull(6);
        } else {
          stmt.bindLong(6, value.getId());
        }
      }
    };
  }

  // Binds the five columns in the order of the INSERT and UPDATE statements (indexes 1 to 5).
  private static void bindModel(SupportSQLiteStatement stmt, UrlCacheModel value) {
    if (value.getId() == null) {
      stmt.bindNull(1);
    } else {
      stmt.bindLong(1, value.getId());
    }
    if (value.getItemId() == null) {
      stmt.bindNull(2);
    } else {
      stmt.bindString(2, value.getItemId());
    }
    if (value.getItemType() == null) {
      stmt.bindNull(3);
    } else {
      // The Integer item type is widened to long for binding.
      stmt.bindLong(3, value.getItemType());
    }
    if (value.getUrl() == null) {
      stmt.bindNull(4);
    } else {
      stmt.bindString(4, value.getUrl());
    }
    if (value.getTime() == null) {
      stmt.bindNull(5);
    } else {
      stmt.bindLong(5, value.getTime());
    }
  }

  @Override
  public void insert(UrlCacheModel urlCacheModel) {
    // Throws if a suspending transaction is open, because this blocking write cannot join it.
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __insertionAdapterOfUrlCacheModel.insert(urlCacheModel);
      // Without this mark, endTransaction rolls the insert back; it is reached only if insert did
      // not throw.
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void update(UrlCacheModel urlCacheModel) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // handle binds the model and runs the UPDATE; when no row has that id, nothing changes and
      // no error is raised.
      __updateAdapterOfUrlCacheModel.handle(urlCacheModel);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public UrlCacheModel getByItemIdAndType(String id, Integer type) {
    final String _sql = "SELECT * FROM url_caches WHERE item_id = ? AND item_type = ?";
    // Takes a pooled statement with two argument slots; release in finally gives it back.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
    int _argIndex = 1;
    // A null id binds NULL, and `item_id = NULL` never matches, so the method then returns null.
    if (id == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, id);
    }
    _argIndex = 2;
    if (type == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindLong(_argIndex, type);
    }
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      // Indexes are looked up by column name, so the table's column order does not matter; a
      // missing column throws.
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfItemId = CursorUtil.getColumnIndexOrThrow(_cursor, "item_id");
      final int _cursorIndexOfItemType = CursorUtil.getColumnIndexOrThrow(_cursor, "item_type");
      final int _cursorIndexOfUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "url");
      final int _cursorIndexOfTime = CursorUtil.getColumnIndexOrThrow(_cursor, "time");
      final UrlCacheModel _result;
      // Only the first row is read; if several rows share the item id and type, the others are
      // ignored.
      if(_cursor.moveToFirst()) {
        // Every column is nullable, so each one is read as a boxed value that keeps NULL.
        final Long _tmpId = _cursor.isNull(_cursorIndexOfId) ? null : _cursor.getLong(_cursorIndexOfId);
        final String _tmpItemId = _cursor.isNull(_cursorIndexOfItemId) ? null : _cursor.getString(_cursorIndexOfItemId);
        final Integer _tmpItemType = _cursor.isNull(_cursorIndexOfItemType) ? null : _cursor.getInt(_cursorIndexOfItemType);
        final String _tmpUrl = _cursor.isNull(_cursorIndexOfUrl) ? null : _cursor.getString(_cursorIndexOfUrl);
        final Long _tmpTime = _cursor.isNull(_cursorIndexOfTime) ? null : _cursor.getLong(_cursorIndexOfTime);
        _result = new UrlCacheModel(_tmpId, _tmpItemId, _tmpItemType, _tmpUrl, _tmpTime);
      } else {
        // No match yields null rather than an exception.
        _result = null;
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }
}
