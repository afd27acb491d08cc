/*
 * Gson binds the twelve item kinds to the JSON strings "0" to "11", and each constant keeps the
 * same number as an int.
 */
package iran.tikapp.tik.models.blockModels;

import com.google.gson.annotations.SerializedName;

public enum ItemType {
    @SerializedName("0")
    Channel(0),
    @SerializedName("1")
    Course(1),
    @SerializedName("2")
    Game(2),
    @SerializedName("3")
    Movie(3),
    @SerializedName("4")
    Music(4),
    @SerializedName("5")
    News(5),
    @SerializedName("6")
    Profile(6),
    @SerializedName("7")
    Telecast(7),
    @SerializedName("8")
    Series(8),
    @SerializedName("9")
    ProfileItem(9),
    @SerializedName("10")
    GameList(10),
    @SerializedName("11")
    Book(11);
    
    /**
     * Each value equals both the constant's declaration position and its serialized name, so Book
     * is 11 every way.
     */
    private final int value;

    private ItemType(int value) {
        this.value = value;
    }

    public final int getValue() {
        return value;
    }
}
