/*
 * Declares access to khalafi_histories: insert one record, replacing any row it conflicts with,
 * and read back every stored record.
 */
package iran.tikapp.tik.database;

import androidx.room.Dao;
import androidx.room.Insert;
import androidx.room.OnConflictStrategy;
import androidx.room.Query;

import java.util.List;

@Dao
public interface KhalafiHistoryDao {
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    void insert(KhalafiHistoryModel khalafiHistory);

    @Query("SELECT * from khalafi_histories")
    List<KhalafiHistoryModel> getAll();
}
