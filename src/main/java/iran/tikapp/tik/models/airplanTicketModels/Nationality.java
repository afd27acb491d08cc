/*
 * Gson binds the two nationality codes to the JSON strings "1" and "2", and each constant keeps
 * that number as an int.
 */
package iran.tikapp.tik.models.airplanTicketModels;

import com.google.gson.annotations.SerializedName;

public enum Nationality {
    @SerializedName("1")
    Iranian(1),
    @SerializedName("2")
    Foriegn(2);
    
    private final int value;

    private Nationality(int value) {
        this.value = value;
    }

    public final int getValue() {
        return value;
    }

    @Override
    public String toString() {
        // Only code 1 gets a text label. Code 2 prints as the digit "2".
        return value != 1 ? String.valueOf(value) : "\u0627\u06cc\u0631\u0627\u0646\u06cc";
    }
}
