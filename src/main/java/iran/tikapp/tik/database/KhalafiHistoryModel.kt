/*
 * Room entity for one khalafi_histories row: a card code and four pelak values, keyed by a
 * generated id.
 */
package iran.tikapp.tik.database

import android.arch.persistence.room.ColumnInfo
import android.arch.persistence.room.Entity
import android.arch.persistence.room.Index
import android.arch.persistence.room.PrimaryKey

/**
 * The unique index on card_code allows at most one row per code.
 */
@Entity(
    indices = [Index(
        value = ["card_code"],
        unique = true
    )],
    tableName = "khalafi_histories"
)
/**
 * Pass a null id on insert so Room assigns one.
 */
data class KhalafiHistoryModel(
    @PrimaryKey(autoGenerate = true)
    var id: Long?,
    @ColumnInfo(name = "card_code")
    var cardCode: String,
    @ColumnInfo(name = "pelak_2")
    var pelak2: Int,
    @ColumnInfo(name = "pelak_char")
    var pelakCh: String,
    @ColumnInfo(name = "pelak_3")
    var pelak3: Int,
    @ColumnInfo(name = "pelak_state")
    var pelakState : Int
)
