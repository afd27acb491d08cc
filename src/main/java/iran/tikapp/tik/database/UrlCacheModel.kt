/*
 * Room entity for url_caches that stores a url and a time under an item id and a type.
 */
package iran.tikapp.tik.database

import androidx.room.ColumnInfo
import androidx.room.Entity
import androidx.room.Index
import androidx.room.PrimaryKey

/**
 * Uniqueness covers item_id alone, so there is one row per id whatever its type.
 */
@Entity(indices = [Index(value = ["item_id"], unique = true)], tableName = "url_caches")
data class UrlCacheModel(
    @PrimaryKey(autoGenerate = true)
    var id: Long?,
    @ColumnInfo(name = "item_id")
    var itemId: String?,
    @ColumnInfo(name = "item_type")
    var type: Int?,
    @ColumnInfo(name = "url")
    var url: String?,
    @ColumnInfo(name = "time")
    var time: Long?
)
