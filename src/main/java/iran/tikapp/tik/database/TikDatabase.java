/*
 * Declares the Room database holding the three entity tables at schema version 2 and exposes one
 * DAO per table. A single process-wide instance is built lazily through Companion.getDatabase and
 * kept in a volatile static field, so every later caller shares one database and its DAOs.
 */
package iran.tikapp.tik.database;

import android.content.Context;

import androidx.room.Database;
import androidx.room.Room;
import androidx.room.RoomDatabase;

import kotlin.Unit;
import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

@Database(entities = {KhalafiHistoryModel.class, WatchedMovieModel.class, UrlCacheModel.class}, version = 2)
public abstract class TikDatabase extends RoomDatabase {

    // Volatile, so a thread reading it outside the lock sees a fully built database.
    private static volatile TikDatabase instance;

    public static final Companion companion = new Companion(null);

    public static final class Companion {
        private Companion() {
        }

        public Companion(DefaultConstructorMarker marker) {
            this();
        }

	        /**
	         * Double-checked locking: the unlocked check skips the lock once the database is
	         * built, and the second check under the class lock stops two racing threads from both
	         * building one. The application context keeps the instance from holding the caller's
	         * context.
	         */
	        public final TikDatabase getDatabase(Context context) {
            Intrinsics.checkParameterIsNotNull(context, "context");
	            if (TikDatabase.getInstance() == null) {
	                synchronized (TikDatabase.class) {
	                    if (TikDatabase.getInstance() == null) {
	                        TikDatabase.setInstance(
	                                Room.databaseBuilder(
	                                        context.getApplicationContext(),
	                                        TikDatabase.class,
	                                        "TikDatabase.db")
	                                        .allowMainThreadQueries()
	                                        .addMigrations(new Migration1To2(1, 2)) // Add migration
	                                        .build()
	                        );
	                    }
	                    Unit unit = Unit.INSTANCE;
	                }
	            }
	            TikDatabase tikDatabase = TikDatabase.getInstance();
	            if (tikDatabase != null) {
	                return tikDatabase;
	            }
	            // Reached only if the instance is still null after the build; a
	            // NullPointerException is thrown instead of returning null.
	            Intrinsics.throwNpe();
	            throw null;
        }
    }

    public static final TikDatabase getInstance() {
        return instance;
    }

    public static final void setInstance(TikDatabase tikDatabase) {
        instance = tikDatabase;
    }

    public abstract KhalafiHistoryDao getKhalafiHistoryDao();

    public abstract UrlCacheDao getUrlCacheDao();

    public abstract WatchedMovieDao getWatchedMovieDao();
}
