/*
 * Holds one url_caches row: an auto-assigned id, a unique item id, an item type, a URL and a time
 * value, all nullable. Only url and time can change after construction, so a row read through
 * UrlCacheDao can be altered and written back with update. Equality, hashing and printing cover
 * all five fields.
 */
package iran.tikapp.tik.database;

import androidx.room.ColumnInfo;
import androidx.room.Entity;
import androidx.room.Index;
import androidx.room.PrimaryKey;

import kotlin.jvm.internal.Intrinsics;

@Entity(
        tableName = "url_caches",
        indices = {@Index(
                value = "item_id",
                unique = true
        )}
)
public final class UrlCacheModel {

    // Null before insertion. update finds the row by this key, so it must be set for an update to
    // change anything.
    @PrimaryKey(autoGenerate = true)
    private Long id;
    // Unique across rows. An insert with an existing item id replaces that row even when the item
    // type differs, because the index covers item_id alone.
    @ColumnInfo(name = "item_id")
    private String itemId;
    @ColumnInfo(name = "item_type")
    private Integer itemType;
    @ColumnInfo(name = "url")
    private String url;
    @ColumnInfo(name = "time")
    private Long time;

    public UrlCacheModel(Long id, String itemId, Integer itemType, String url, Long time) {
        this.id = id;
        this.itemId = itemId;
        this.itemType = itemType;
        this.url = url;
        this.time = time;
    }

    public final Long getId() {
        return this.id;
    }

    public final String getItemId() {
        return this.itemId;
    }

    public final Integer getItemType() {
        return this.itemType;
    }

    public final String getUrl() {
        return this.url;
    }

    public final Long getTime() {
        return this.time;
    }

    public final void setTime(Long time) {
        this.time = time;
    }

    public final void setUrl(String url) {
        this.url = url;
    }

    // Every field is compared with a null-aware equality, so two nulls in the same field count as
    // equal.
    public boolean equals(Object other) {
        if (this == other) {
            return true;
        } else {
            if (other instanceof UrlCacheModel) {
                UrlCacheModel model = (UrlCacheModel) other;
                return Intrinsics.areEqual(this.id, model.id)
                        && Intrinsics.areEqual(this.itemId, model.itemId)
                        && Intrinsics.areEqual(this.itemType, model.itemType)
                        && Intrinsics.areEqual(this.url, model.url)
                        && Intrinsics.areEqual(this.time, model.time);
            } else {
                return false;
            }
        }
    }

    // Expands to hash(id)·31^4 + hash(itemId)·31^3 + hash(itemType)·31^2 + hash(url)·31 +
    // hash(time), with null counting as 0 and int overflow wrapping. For example, an id of 1 with
    // every other field null gives 923521.
    public int hashCode() {
        Long longValue = this.id;
        int result = (longValue != null ? longValue.hashCode() : 0) * 31;
        String text = this.itemId;
        result = (result + (text != null ? text.hashCode() : 0)) * 31;
        Integer type = this.itemType;
        result = (result + (type != null ? type.hashCode() : 0)) * 31;
        text = this.url;
        result = (result + (text != null ? text.hashCode() : 0)) * 31;
        longValue = this.time;
        return result + (longValue != null ? longValue.hashCode() : 0);
    }

    public String toString() {
        return "UrlCacheModel(id=" + this.id
                + ", itemId=" + this.itemId
                + ", type=" + this.itemType
                + ", url=" + this.url
                + ", time=" + this.time + ')';
    }
}
