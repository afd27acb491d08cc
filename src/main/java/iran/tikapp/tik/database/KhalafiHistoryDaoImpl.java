/*
 * Implements KhalafiHistoryDao on a RoomDatabase. insert binds a model's six fields into a
 * prepared INSERT OR REPLACE statement and runs it in its own transaction. getAll runs a plain
 * SELECT and rebuilds one model per row. Both methods assert they are not inside a suspending
 * transaction before touching the database. The column order in the insert SQL, the bind positions
 * and the column names read in getAll must stay in step with the table schema.
 */
package iran.tikapp.tik.database;

import android.database.Cursor;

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
public final class KhalafiHistoryDaoImpl implements KhalafiHistoryDao {
  private final RoomDatabase __db;

  private final EntityInsertionAdapter<KhalafiHistoryModel> __insertionAdapterOfKhalafiHistoryModel;

  // The insertion adapter is built once here and reused for every insert call on this database.
  public KhalafiHistoryDaoImpl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfKhalafiHistoryModel = new EntityInsertionAdapter<KhalafiHistoryModel>(__db) {
      @Override
      public String createQuery() {
        // Placeholders 1 to 6 follow the listed column order, which is the order bind uses. On a
        // unique card_code clash, SQLite deletes the older row with that card code and inserts
        // this one.
        return "INSERT OR REPLACE INTO `khalafi_histories` (`id`,`card_code`,`pelak_2`,`pelak_char`,`pelak_3`,`pelak_state`) VALUES (?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, KhalafiHistoryModel value) {
        // A null id is bound as NULL, so the AUTOINCREMENT key assigns a fresh id. A non-null id
        // replaces the row that already has that id.
        if (value.getId() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindLong(1, value.getId());
        }
        if (value.getCardCode() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getCardCode());
        }
        // The int fields are widened to long for binding, and getAll reads them back with getInt,
        // so the values round-trip unchanged.
        stmt.bindLong(3, value.getPelak2());
        if (value.getPelakCh() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.getPelakCh());
        }
        stmt.bindLong(5, value.getPelak3());
        stmt.bindLong(6, value.getPelakState());
      }
    };
    new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "DELETE from khalafi_histories";
        return _query;
      }
    };
  }

  @Override
  public void insert(KhalafiHistoryModel khalafiHistory) {
    __db.assertNotSuspendingTransaction();
    // If the insert throws, setTransactionSuccessful is skipped and endTransaction in the finally
    // block rolls the insert back.
    __db.beginTransaction();
    try {
      __insertionAdapterOfKhalafiHistoryModel.insert(khalafiHistory);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public List<KhalafiHistoryModel> getAll() {
    final String _sql = "SELECT * from khalafi_histories";
    // The query has no parameters, so the statement is acquired with zero bind slots; it is
    // released in the finally block.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      // Column positions are looked up by name once, before the loop. A missing column throws here
      // instead of failing on each row.
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfCardCode = CursorUtil.getColumnIndexOrThrow(_cursor, "card_code");
      final int _cursorIndexOfPelak2 = CursorUtil.getColumnIndexOrThrow(_cursor, "pelak_2");
      final int _cursorIndexOfPelakCh = CursorUtil.getColumnIndexOrThrow(_cursor, "pelak_char");
      final int _cursorIndexOfPelak3 = CursorUtil.getColumnIndexOrThrow(_cursor, "pelak_3");
      final int _cursorIndexOfPelakState = CursorUtil.getColumnIndexOrThrow(_cursor, "pelak_state");
      // The list is presized to the row count. An empty table yields an empty list, not null.
      final List<KhalafiHistoryModel> _result = new ArrayList<KhalafiHistoryModel>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final KhalafiHistoryModel _item;
        final Long _tmpId;
        // A NULL id stays null instead of being read as 0 by getLong.
        if (_cursor.isNull(_cursorIndexOfId)) {
          _tmpId = null;
        } else {
          _tmpId = _cursor.getLong(_cursorIndexOfId);
        }
        final String _tmpCardCode;
        // card_code and pelak_char are NOT NULL in the schema; a null here would make the model
        // constructor throw.
        _tmpCardCode = _cursor.getString(_cursorIndexOfCardCode);
        final int _tmpPelak2;
        _tmpPelak2 = _cursor.getInt(_cursorIndexOfPelak2);
        final String _tmpPelakCh;
        _tmpPelakCh = _cursor.getString(_cursorIndexOfPelakCh);
        final int _tmpPelak3;
        _tmpPelak3 = _cursor.getInt(_cursorIndexOfPelak3);
        final int _tmpPelakState;
        _tmpPelakState = _cursor.getInt(_cursorIndexOfPelakState);
        _item = new KhalafiHistoryModel(_tmpId,_tmpCardCode,_tmpPelak2,_tmpPelakCh,_tmpPelak3,_tmpPelakState);
        _result.add(_item);
      }
      return _result;
    } finally {
      // The cursor is closed and the statement released even if reading a row throws.
      _cursor.close();
      _statement.release();
    }
  }
}
