/*
 * Declares access to url_caches: look up one entry by item id and type, insert an entry that
 * replaces any with the same item id, and update a stored entry.
 */
package iran.tikapp.tik.database;

import androidx.room.Dao;
import androidx.room.Insert;
import androidx.room.OnConflictStrategy;
import androidx.room.Query;
import androidx.room.Update;

@Dao
public interface UrlCacheDao {

    @Query("SELECT * FROM url_caches WHERE item_id = :id AND item_type = :type")
    UrlCacheModel getByItemIdAndType(String id, Integer type);

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    void insert(UrlCacheModel urlCacheModel);

    @Update
    void update(UrlCacheModel urlCacheModel);
}
