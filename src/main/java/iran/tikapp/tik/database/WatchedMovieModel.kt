/*
 * Room entity that records a watched movie by its id, with time and date values and a generated
 * key.
 */
package iran.tikapp.tik.database

import androidx.room.ColumnInfo
import androidx.room.Entity
import androidx.room.Index
import androidx.room.PrimaryKey

/**
 * movie_id is unique, so each movie has at most one row.
 */
@Entity(
    indices = [Index(value = ["movie_id"], unique = true)],
    tableName = "watched_movies"
)
data class WatchedMovieModel(
    @PrimaryKey(autoGenerate = true)
    var id: Long?,
    @ColumnInfo(name = "movie_id")
    var movieId: String?,
    @ColumnInfo(name = "time")
    var time: Long?,
    @ColumnInfo(name = "date")
    var date: Long?
)
