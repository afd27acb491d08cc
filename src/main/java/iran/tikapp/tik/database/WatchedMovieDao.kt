/*
 * Room access to watched_movies, which holds at most one row per movie id.
 */
package iran.tikapp.tik.database

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import androidx.room.Update

@Dao
interface WatchedMovieDao {

    /**
     * Inserting a movie_id that already exists overwrites that row.
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    fun insert(watchingMovie: WatchedMovieModel)

    /**
     * Returns null if the movie has no row or if movieId is null.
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
