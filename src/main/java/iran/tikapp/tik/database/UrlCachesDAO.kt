package iran.tikapp.tik.database

import android.arch.persistence.room.Dao
import android.arch.persistence.room.Delete
import android.arch.persistence.room.Insert
import android.arch.persistence.room.OnConflictStrategy
import android.arch.persistence.room.Query
import android.arch.persistence.room.Update

@Dao
interface UrlCachesDAO {

    /**
     * Null when nothing matches; a null argument never matches, since SQL equality with NULL is
     * never true.
     */
    @Query("SELECT * FROM url_caches WHERE item_id = :id AND item_type = :type")
    fun get(id: String?, type: Int?): UrlCacheModel?

    @Query("SELECT * FROM url_caches")
    fun getAll(): List<UrlCacheModel>

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    fun insert(cache: UrlCacheModel)

    /**
     * Rows are matched by primary key id.
     */
    @Update
    fun update(cache: UrlCacheModel?)

    @Delete
    fun delete(cache: UrlCacheModel)

    @Query("DELETE from url_caches")
    fun deleteAll()
}
