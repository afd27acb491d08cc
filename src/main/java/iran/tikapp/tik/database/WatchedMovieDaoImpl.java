/*
 * Implements WatchedMovieDao on Room for the watched_movies table: insert and update write one
 * model, deleteAll empties the table, get finds a row by movie id and getAll returns all rows.
 * Writes go through bindModel and reads through readModel, both in the column order id, movie_id,
 * time, date. Each write runs in a transaction that commits only if its statement finishes without
 * throwing; each read uses a pooled query and closes its cursor in finally.
 */
package iran.tikapp.tik.database;

import android.database.Cursor;

import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import java.util.ArrayList;
import java.util.List;

@SuppressWarnings({"unchecked", "deprecation"})
public final class WatchedMovieDaoImpl implements WatchedMovieDao {
  private final RoomDatabase __db;

  private final EntityInsertionAdapter<WatchedMovieModel> __insertionAdapterOfWatchedMovieModel;

  private final EntityDeletionOrUpdateAdapter<WatchedMovieModel> __updateAdapterOfWatchedMovieModel;

  // One DELETE statement kept for this instance and handed out by acquire; each deleteAll must
  // release it again.
  private final SharedSQLiteStatement __preparedStmtOfDeleteAll;

  public WatchedMovieDaoImpl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfWatchedMovieModel = new EntityInsertionAdapter<WatchedMovieModel>(__db) {
      @Override
      public String createQuery() {
        // A row that clashes on a unique column is replaced instead of making the insert fail.
        return "INSERT OR REPLACE INTO `watched_movies` (`id`,`movie_id`,`time`,`date`) VALUES (?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, WatchedMovieModel value) {
        bindModel(stmt, value);
      }
    };
    this.__updateAdapterOfWatchedMovieModel = new EntityDeletionOrUpdateAdapter<WatchedMovieModel>(__db) {
      @Override
      public String createQuery() {
        // OR ABORT makes a conflicting update throw; the fifth placeholder is the id used by the
        // WHERE clause.
        return "UPDATE OR ABORT `watched_movies` SET `id` = ?,`movie_id` = ?,`time` = ?,`date` = ? WHERE `id` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, WatchedMovieModel value) {
        bindModel(stmt, value);
        // The WHERE clause matches the row by its id.
        if (value.getId() == null) {
          // A null id makes `id = NULL` in WHERE, which is never true, so no row is updated.
          stmt.bindNull(5);
        } else {
          stmt.bindLong(5, value.getId());
        }
      }
    };
    // The query has no arguments, so the same prepared statement serves every deleteAll call.
    this.__preparedStmtOfDeleteAll = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // No WHERE clause, so every row is removed.
        final String _query = "DELETE from watched_movies";
        return _query;
      }
    };
  }

  // Binds the four columns in the order of the INSERT and UPDATE statements (indexes 1 to 4).
  private static void bindModel(SupportSQLiteStatement stmt, WatchedMovieModel value) {
    if (value.getId() == null) {
      stmt.bindNull(1);
    } else {
      stmt.bindLong(1, value.getId());
    }
    if (value.getMovieId() == null) {
      stmt.bindNull(2);
    } else {
      stmt.bindString(2, value.getMovieId());
    }
    if (value.getTime() == null) {
      stmt.bindNull(3);
    } else {
      stmt.bindLong(3, value.getTime());
    }
    if (value.getDate() == null) {
      stmt.bindNull(4);
    } else {
      stmt.bindLong(4, value.getDate());
    }
  }

  @Override
  public void insert(WatchedMovieModel watchingMovie) {
    // Throws if a suspending transaction is open, because this blocking write cannot join it.
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __insertionAdapterOfWatchedMovieModel.insert(watchingMovie);
      // Marks the insert for commit; if insert throws, this is skipped and endTransaction rolls
      // back.
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void update(WatchedMovieModel movie) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // handle binds the model and runs the UPDATE; if no row has the id, nothing changes and no
      // error is raised.
      __updateAdapterOfWatchedMovieModel.handle(movie);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void deleteAll() {
    __db.assertNotSuspendingTransaction();
    // Acquired before the try and released in finally after the transaction ends, whether or not
    // the delete throws.
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteAll.acquire();
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      // Reached only when the delete did not throw, so a failed delete is rolled back.
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfDeleteAll.release(_stmt);
    }
  }

  @Override
  public WatchedMovieModel get(String movieId) {
    final String _sql = "SELECT * FROM watched_movies WHERE movie_id = ?";
    // A pooled statement with one argument slot, given back by release in finally.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    // A null movie id binds NULL, and `movie_id = NULL` never matches, so get then returns null.
    if (movieId == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, movieId);
    }
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfMovieId = CursorUtil.getColumnIndexOrThrow(_cursor, "movie_id");
      final int _cursorIndexOfTime = CursorUtil.getColumnIndexOrThrow(_cursor, "time");
      final int _cursorIndexOfDate = CursorUtil.getColumnIndexOrThrow(_cursor, "date");
      final WatchedMovieModel _result;
      // Only the first match is returned; with no ORDER BY, which of several rows with one movie
      // id comes first is left to SQLite.
      if(_cursor.moveToFirst()) {
        _result = readModel(_cursor, _cursorIndexOfId, _cursorIndexOfMovieId, _cursorIndexOfTime, _cursorIndexOfDate);
      } else {
        // No row gives null, not an exception.
        _result = null;
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public List<WatchedMovieModel> getAll() {
    final String _sql = "SELECT * FROM watched_movies";
    // Zero argument slots, as the query has no placeholders.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfMovieId = CursorUtil.getColumnIndexOrThrow(_cursor, "movie_id");
      final int _cursorIndexOfTime = CursorUtil.getColumnIndexOrThrow(_cursor, "time");
      final int _cursorIndexOfDate = CursorUtil.getColumnIndexOrThrow(_cursor, "date");
      // Sized from the row count; an empty table gives an empty list, never null.
      final List<WatchedMovieModel> _result = new ArrayList<WatchedMovieModel>(_cursor.getCount());
      // The cursor starts before the first row, so the first moveToNext lands on row 0 and the
      // loop stops after the last row.
      while(_cursor.moveToNext()) {
        _result.add(readModel(_cursor, _cursorIndexOfId, _cursorIndexOfMovieId, _cursorIndexOfTime, _cursorIndexOfDate));
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  // Every column is nullable, so each one is read as a boxed value that keeps NULL.
  private static WatchedMovieModel readModel(Cursor _cursor, int _cursorIndexOfId, int _cursorIndexOfMovieId,
      int _cursorIndexOfTime, int _cursorIndexOfDate) {
    // Takes the column indexes the caller looked up once, so getAll resolves names once rather
    // than per row.
    final Long _tmpId = _cursor.isNull(_cursorIndexOfId) ? null : _cursor.getLong(_cursorIndexOfId);
    final String _tmpMovieId = _cursor.isNull(_cursorIndexOfMovieId) ? null : _cursor.getString(_cursorIndexOfMovieId);
    final Long _tmpTime = _cursor.isNull(_cursorIndexOfTime) ? null : _cursor.getLong(_cursorIndexOfTime);
    final Long _tmpDate = _cursor.isNull(_cursorIndexOfDate) ? null : _cursor.getLong(_cursorIndexOfDate);
    return new WatchedMovieModel(_tmpId, _tmpMovieId, _tmpTime, _tmpDate);
  }
}
