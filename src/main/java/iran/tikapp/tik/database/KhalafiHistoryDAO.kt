/*
 * Room access to the khalafi_histories table that inserts a row, reads all rows or clears the
 * table.
 */
package iran.tikapp.tik.database

import android.arch.persistence.room.Dao
import android.arch.persistence.room.Insert
import android.arch.persistence.room.OnConflictStrategy
import android.arch.persistence.room.Query

@Dao
interface KhalafiHistoryDAO {

    /**
     * Because card_code has a unique index, inserting a duplicate card_code replaces the old row
     * instead of failing.
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    fun insert(weatherData: KhalafiHistoryModel)

    @Query("SELECT * from khalafi_histories")
    fun getAll(): List<KhalafiHistoryModel>

    @Query("DELETE from khalafi_histories")
    fun deleteAll()

}
