/*
 * Moves the database from schema 1 to schema 2 by adding the url_caches table and a unique index
 * on its item_id column.
 */
package iran.tikapp.tik.database;

import androidx.room.migration.Migration;
import androidx.sqlite.db.SupportSQLiteDatabase;

import kotlin.jvm.internal.Intrinsics;

public final class Migration1To2 extends Migration {
	Migration1To2(int startVersion, int endVersion) {
		super(startVersion, endVersion);
	}

	@Override
	public void migrate(SupportSQLiteDatabase database) {
		Intrinsics.checkParameterIsNotNull(database, "database");

		// Both statements use IF NOT EXISTS, so a database that already has the table or index is
		// left unchanged.
		database.execSQL(
				"CREATE TABLE IF NOT EXISTS url_caches (id INTEGER PRIMARY KEY AUTOINCREMENT, item_id TEXT UNIQUE, item_type INTEGER, url TEXT, time INTEGER)"
		);
		database.execSQL(
				"CREATE UNIQUE INDEX IF NOT EXISTS index_url_caches_item_id ON url_caches (item_id)"
		);
	}
}
