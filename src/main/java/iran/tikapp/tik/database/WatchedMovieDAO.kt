package iran.tikapp.tik.database

import android.arch.persistence.room.Dao
import android.arch.persistence.room.Insert
import android.arch.persistence.room.OnConflictStrategy
import android.arch.persistence.room.Query
import android.arch.persistence.room.Update

@Dao
interface WatchedMovieDAO {

    /**
     * A duplicate movie_id removes the old row; the new row gets its own id.
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    fun insert(watchingMovie: WatchedMovieModel)

    /**
     * Null when nothing matches; a null movieId never matches.
     */
    @Query("SELECT * FROM watched_movies WHERE movie_id = :movieId")
    fun get(movieId: String?): WatchedMovieModel?

    @Query("SELECT * FROM watched_movies")
    fun getAll(): List<WatchedMovieModel>

    @Update
    fun update(movie: WatchedMovieModel?)

    @Query("DELETE from watched_movies")
    fun deleteAll()
}
