/*
 * Holds one row of khalafi_histories: a nullable auto-assigned id, a card code that must be unique
 * across rows, two int values, a text value and an int state. No setters exist, so an instance
 * never changes after construction. Equality, hashing and printing cover all six fields, id
 * included, so an unsaved copy with a null id never equals the stored row.
 */
package iran.tikapp.tik.database;

import androidx.room.ColumnInfo;
import androidx.room.Entity;
import androidx.room.Index;
import androidx.room.PrimaryKey;

import kotlin.jvm.internal.Intrinsics;

@Entity(
        tableName = "khalafi_histories",
        indices = {@Index(
                value = "card_code",
                unique = true
        )}
)
public final class KhalafiHistoryModel {

    // Null until the row is inserted, when the database assigns it.
    @PrimaryKey(autoGenerate = true)
    private Long id;
    // Backed by a unique index. Inserting a second model with the same card code through the DAO's
    // REPLACE strategy removes the first row.
    @ColumnInfo(name = "card_code")
    private String cardCode;
    @ColumnInfo(name = "pelak_2")
    private int pelak2;
    @ColumnInfo(name = "pelak_char")
    private String pelakCh;
    @ColumnInfo(name = "pelak_3")
    private int pelak3;
    @ColumnInfo(name = "pelak_state")
    private int pelakState;

    public KhalafiHistoryModel(Long id, String cardCode, int pelak2, String pelakCh, int pelak3, int pelakState) {
        // Both text fields map to NOT NULL columns. A null for either is rejected here with an
        // exception before any field is set.
        Intrinsics.checkParameterIsNotNull(cardCode, "cardCode");
        Intrinsics.checkParameterIsNotNull(pelakCh, "pelakCh");
        this.id = id;
        this.cardCode = cardCode;
        this.pelak2 = pelak2;
        this.pelakCh = pelakCh;
        this.pelak3 = pelak3;
        this.pelakState = pelakState;
    }

    public final String getCardCode() {
        return this.cardCode;
    }

    public final Long getId() {
        return this.id;
    }

    public final int getPelak2() {
        return this.pelak2;
    }

    public final int getPelak3() {
        return this.pelak3;
    }

    public final String getPelakCh() {
        return this.pelakCh;
    }

    // Ints are compared with == and the nullable id and strings with a null-aware equality, so two
    // nulls count as equal.
    public boolean equals(Object other) {
        if (this == other) {
            return true;
        } else {
            if (other instanceof KhalafiHistoryModel) {
                KhalafiHistoryModel model = (KhalafiHistoryModel) other;
                return Intrinsics.areEqual(this.id, model.id)
                        && Intrinsics.areEqual(this.cardCode, model.cardCode)
                        && this.pelak2 == model.pelak2
                        && Intrinsics.areEqual(this.pelakCh, model.pelakCh)
                        && this.pelak3 == model.pelak3
                        && this.pelakState == model.pelakState;
            } else {
                return false;
            }
        }
    }

    public final int getPelakState() {
        return this.pelakState;
    }

    // Expands to hash(id)·31^5 + hash(cardCode)·31^4 + pelak2·31^3 + hash(pelakCh)·31^2 +
    // pelak3·31 + pelakState, with int overflow wrapping. A null id or text contributes 0. For
    // example, an id of 1 contributes 28629151 (31^5).
    public int hashCode() {
        Long idValue = this.id;
        int result = (idValue != null ? idValue.hashCode() : 0) * 31;
        String text = this.cardCode;
        result = ((result + (text != null ? text.hashCode() : 0)) * 31 + this.pelak2) * 31;
        text = this.pelakCh;
        return ((result + (text != null ? text.hashCode() : 0)) * 31 + this.pelak3) * 31 + this.pelakState;
    }

    public String toString() {
        return "KhalafiHistoryModel(id="
                + this.id + ", cardCode=" + this.cardCode
                + ", pelak2=" + this.pelak2
                + ", pelakCh=" + this.pelakCh
                + ", pelak3=" + this.pelak3
                + ", pelakState=" + this.pelakState + ')';
    }
}
