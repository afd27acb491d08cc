/*
 * Room queries over url_caches, where a cached entry is looked up by item id together with type.
 */
package iran.tikapp.tik.database

import androidx.room.Dao
import androidx.room.Delete
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import androidx.room.Update

@Dao
interface UrlCachesDAO {

    /**
     * Returns null when nothing matches; a null argument never matches, because SQL equality with
     * NULL is never true.
     */
    @Query("SELECT * FROM url_caches WHERE item_id = :id AND item_type = :type")
    fun get(id: String?, type: Int?): UrlCacheModel?

    @Query("SELECT * FROM url_caches")
    fun getAll(): List<UrlCacheModel>

    /**
     * An insert whose item_id already exists replaces the existing row.
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    fun insert(cache: UrlCacheModel)

    @Update
    fun update(cache: UrlCacheModel?)

    @Delete
    fun delete(cache: UrlCacheModel)

    @Query("DELETE from url_caches")
    fun deleteAll()
}
