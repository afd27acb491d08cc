/*
 * Supplies TikDatabase's Room plumbing: an open helper that creates and checks khalafi_histories,
 * watched_movies and url_caches, an invalidation tracker over those tables, a bulk clear, and one
 * lazily created DAO per table. Opening a new file runs createAllTables and onCreate. Every open
 * runs onValidateSchema and then onOpen. The three DAO fields are shared by all callers, and each
 * is built at most once under this object's lock.
 */
package iran.tikapp.tik.database;

import androidx.room.DatabaseConfiguration;
import androidx.room.InvalidationTracker;
import androidx.room.RoomDatabase;
import androidx.room.RoomOpenHelper;
import androidx.room.util.DBUtil;
import androidx.room.util.TableInfo;
import androidx.sqlite.db.SupportSQLiteDatabase;
import androidx.sqlite.db.SupportSQLiteOpenHelper;

import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Set;

@SuppressWarnings({"unchecked", "deprecation"})
public final class TikDatabase_Impl extends TikDatabase {
  // Volatile, so the unlocked read in the getter sees a fully built DAO. It is written once, under
  // the lock.
  private volatile KhalafiHistoryDao _khalafiHistoryDao;

  private volatile WatchedMovieDao _watchedMovieDao;

  private volatile UrlCacheDao _urlCacheDao;

  @Override
  protected SupportSQLiteOpenHelper createOpenHelper(DatabaseConfiguration configuration) {
    // The delegate version 2 matches the @Database version. The first hash string is the same
    // value createAllTables writes to room_master_table.
    final SupportSQLiteOpenHelper.Callback _openCallback = new RoomOpenHelper(configuration, new RoomOpenHelper.Delegate(2) {
      @Override
      public void createAllTables(SupportSQLiteDatabase _db) {
        // The column types and NOT NULL flags here must match what onValidateSchema expects for
        // each table. For example, card_code is TEXT NOT NULL here and is checked with notNull
        // true there; a change on only one side makes validation fail.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `khalafi_histories` (`id` INTEGER PRIMARY KEY AUTOINCREMENT, `card_code` TEXT NOT NULL, `pelak_2` INTEGER NOT NULL, `pelak_char` TEXT NOT NULL, `pelak_3` INTEGER NOT NULL, `pelak_state` INTEGER NOT NULL)");
        _db.execSQL("CREATE UNIQUE INDEX IF NOT EXISTS `index_khalafi_histories_card_code` ON `khalafi_histories` (`card_code`)");
        _db.execSQL("CREATE TABLE IF NOT EXISTS `watched_movies` (`id` INTEGER PRIMARY KEY AUTOINCREMENT, `movie_id` TEXT, `time` INTEGER, `date` INTEGER)");
        _db.execSQL("CREATE UNIQUE INDEX IF NOT EXISTS `index_watched_movies_movie_id` ON `watched_movies` (`movie_id`)");
        _db.execSQL("CREATE TABLE IF NOT EXISTS `url_caches` (`id` INTEGER PRIMARY KEY AUTOINCREMENT, `item_id` TEXT, `item_type` INTEGER, `url` TEXT, `time` INTEGER)");
        _db.execSQL("CREATE UNIQUE INDEX IF NOT EXISTS `index_url_caches_item_id` ON `url_caches` (`item_id`)");
        // The master table keeps this schema's identity as a single row, rewritten by INSERT OR
        // REPLACE on each creation.
        _db.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
        _db.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, '67740dbc79ce496f0062e2e676afdb6f')");
      }

      @Override
      public void dropAllTables(SupportSQLiteDatabase _db) {
        // The three entity tables are dropped first; every registered callback is then told about
        // the destructive migration. room_master_table is not dropped here.
        _db.execSQL("DROP TABLE IF EXISTS `khalafi_histories`");
        _db.execSQL("DROP TABLE IF EXISTS `watched_movies`");
        _db.execSQL("DROP TABLE IF EXISTS `url_caches`");
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            mCallbacks.get(_i).onDestructiveMigration(_db);
          }
        }
      }

      @Override
      protected void onCreate(SupportSQLiteDatabase _db) {
        // Callbacks run only after all tables and indices above exist.
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            mCallbacks.get(_i).onCreate(_db);
          }
        }
      }

      @Override
      public void onOpen(SupportSQLiteDatabase _db) {
        // The open database is stored before the invalidation tracker is initialised on it.
        // Registered callbacks run last, so they see a ready database.
        mDatabase = _db;
        internalInitInvalidationTracker(_db);
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            mCallbacks.get(_i).onOpen(_db);
          }
        }
      }

      @Override
      public void onPreMigrate(SupportSQLiteDatabase _db) {
        DBUtil.dropFtsSyncTriggers(_db);
      }

      @Override
      public void onPostMigrate(SupportSQLiteDatabase _db) {
      }

      @Override
      protected RoomOpenHelper.ValidationResult onValidateSchema(SupportSQLiteDatabase _db) {
        // Column arguments are name, SQL type, not-null flag, primary key position (1 for id, 0
        // otherwise) and default value. The expected table is built from columns, foreign keys and
        // indices, then compared with what TableInfo.read finds in the file.
        final HashMap<String, TableInfo.Column> _columnsKhalafiHistories = new HashMap<String, TableInfo.Column>(6);
        _columnsKhalafiHistories.put("id", new TableInfo.Column("id", "INTEGER", false, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsKhalafiHistories.put("card_code", new TableInfo.Column("card_code", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsKhalafiHistories.put("pelak_2", new TableInfo.Column("pelak_2", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsKhalafiHistories.put("pelak_char", new TableInfo.Column("pelak_char", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsKhalafiHistories.put("pelak_3", new TableInfo.Column("pelak_3", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsKhalafiHistories.put("pelak_state", new TableInfo.Column("pelak_state", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysKhalafiHistories = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesKhalafiHistories = new HashSet<TableInfo.Index>(1);
        _indicesKhalafiHistories.add(new TableInfo.Index("index_khalafi_histories_card_code", true, Arrays.asList("card_code")));
        final TableInfo _infoKhalafiHistories = new TableInfo("khalafi_histories", _columnsKhalafiHistories, _foreignKeysKhalafiHistories, _indicesKhalafiHistories);
        final TableInfo _existingKhalafiHistories = TableInfo.read(_db, "khalafi_histories");
        // The first table that differs ends the check with a failed result naming the entity and
        // printing both descriptions; later tables are not checked.
        if (! _infoKhalafiHistories.equals(_existingKhalafiHistories)) {
          return new RoomOpenHelper.ValidationResult(false, "khalafi_histories(iran.tikapp.tik.database.KhalafiHistoryModel).\n"
                  + " Expected:\n" + _infoKhalafiHistories + "\n"
                  + " Found:\n" + _existingKhalafiHistories);
        }
        // Every watched_movies column is nullable, and id alone is the primary key.
        final HashMap<String, TableInfo.Column> _columnsWatchedMovies = new HashMap<String, TableInfo.Column>(4);
        _columnsWatchedMovies.put("id", new TableInfo.Column("id", "INTEGER", false, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsWatchedMovies.put("movie_id", new TableInfo.Column("movie_id", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsWatchedMovies.put("time", new TableInfo.Column("time", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsWatchedMovies.put("date", new TableInfo.Column("date", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysWatchedMovies = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesWatchedMovies = new HashSet<TableInfo.Index>(1);
        _indicesWatchedMovies.add(new TableInfo.Index("index_watched_movies_movie_id", true, Arrays.asList("movie_id")));
        final TableInfo _infoWatchedMovies = new TableInfo("watched_movies", _columnsWatchedMovies, _foreignKeysWatchedMovies, _indicesWatchedMovies);
        final TableInfo _existingWatchedMovies = TableInfo.read(_db, "watched_movies");
        if (! _infoWatchedMovies.equals(_existingWatchedMovies)) {
          return new RoomOpenHelper.ValidationResult(false, "watched_movies(iran.tikapp.tik.database.WatchedMovieModel).\n"
                  + " Expected:\n" + _infoWatchedMovies + "\n"
                  + " Found:\n" + _existingWatchedMovies);
        }
        // Expects the unique index index_url_caches_item_id, which createAllTables and
        // Migration1To2 both create.
        final HashMap<String, TableInfo.Column> _columnsUrlCaches = new HashMap<String, TableInfo.Column>(5);
        _columnsUrlCaches.put("id", new TableInfo.Column("id", "INTEGER", false, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsUrlCaches.put("item_id", new TableInfo.Column("item_id", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsUrlCaches.put("item_type", new TableInfo.Column("item_type", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsUrlCaches.put("url", new TableInfo.Column("url", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsUrlCaches.put("time", new TableInfo.Column("time", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysUrlCaches = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesUrlCaches = new HashSet<TableInfo.Index>(1);
        _indicesUrlCaches.add(new TableInfo.Index("index_url_caches_item_id", true, Arrays.asList("item_id")));
        final TableInfo _infoUrlCaches = new TableInfo("url_caches", _columnsUrlCaches, _foreignKeysUrlCaches, _indicesUrlCaches);
        final TableInfo _existingUrlCaches = TableInfo.read(_db, "url_caches");
        if (! _infoUrlCaches.equals(_existingUrlCaches)) {
          return new RoomOpenHelper.ValidationResult(false, "url_caches(iran.tikapp.tik.database.UrlCacheModel).\n"
                  + " Expected:\n" + _infoUrlCaches + "\n"
                  + " Found:\n" + _existingUrlCaches);
        }
        // Reached only when all three tables matched.
        return new RoomOpenHelper.ValidationResult(true, null);
      }
    }, "67740dbc79ce496f0062e2e676afdb6f", "35c23e922dc925ce551bf34b0b88ce69");
    // The helper gets the configured database name and the callback above; the factory from the
    // builder's configuration creates the actual SQLite helper.
    final SupportSQLiteOpenHelper.Configuration _sqliteConfig = SupportSQLiteOpenHelper.Configuration.builder(configuration.context)
        .name(configuration.name)
        .callback(_openCallback)
        .build();
    final SupportSQLiteOpenHelper _helper = configuration.sqliteOpenHelperFactory.create(_sqliteConfig);
    return _helper;
  }

  @Override
  protected InvalidationTracker createInvalidationTracker() {
    // There are no shadow tables or views, so the tracker watches exactly the three entity tables
    // named here.
    final HashMap<String, String> _shadowTablesMap = new HashMap<String, String>(0);
    HashMap<String, Set<String>> _viewTables = new HashMap<String, Set<String>>(0);
    return new InvalidationTracker(this, _shadowTablesMap, _viewTables, "khalafi_histories","watched_movies","url_caches");
  }

  @Override
  public void clearAllTables() {
    super.assertNotMainThread();
    final SupportSQLiteDatabase _db = super.getOpenHelper().getWritableDatabase();
    try {
      // The three DELETEs share one transaction, so either every table is emptied or, on failure,
      // none is.
      super.beginTransaction();
      _db.execSQL("DELETE FROM `khalafi_histories`");
      _db.execSQL("DELETE FROM `watched_movies`");
      _db.execSQL("DELETE FROM `url_caches`");
      super.setTransactionSuccessful();
    } finally {
      super.endTransaction();
      // Once the transaction has ended, a full WAL checkpoint runs and its cursor is closed.
      // VACUUM is skipped while an outer transaction is still open, because SQLite refuses VACUUM
      // inside a transaction.
      _db.query("PRAGMA wal_checkpoint(FULL)").close();
      if (!_db.inTransaction()) {
        _db.execSQL("VACUUM");
      }
    }
  }

  // Double-checked lazy creation: the unlocked read returns the cached DAO, and the locked second
  // check makes sure only one KhalafiHistoryDaoImpl is created when threads race.
  @Override
  public KhalafiHistoryDao getKhalafiHistoryDao() {
    if (_khalafiHistoryDao != null) {
      return _khalafiHistoryDao;
    } else {
      synchronized(this) {
        if(_khalafiHistoryDao == null) {
          _khalafiHistoryDao = new KhalafiHistoryDaoImpl(this);
        }
        return _khalafiHistoryDao;
      }
    }
  }

  // Same once-only creation for the watched-movie DAO, using this object's lock, which the other
  // getters share.
  @Override
  public WatchedMovieDao getWatchedMovieDao() {
    if (_watchedMovieDao != null) {
      return _watchedMovieDao;
    } else {
      synchronized(this) {
        if(_watchedMovieDao == null) {
          _watchedMovieDao = new WatchedMovieDaoImpl(this);
        }
        return _watchedMovieDao;
      }
    }
  }

  // Same pattern for the URL cache DAO. All three getters lock on this object, so creating one DAO
  // briefly blocks creation of the others.
  @Override
  public UrlCacheDao getUrlCacheDao() {
    if (_urlCacheDao != null) {
      return _urlCacheDao;
    } else {
      synchronized(this) {
        if(_urlCacheDao == null) {
          _urlCacheDao = new UrlCacheDaoImpl(this);
        }
        return _urlCacheDao;
      }
    }
  }
}
