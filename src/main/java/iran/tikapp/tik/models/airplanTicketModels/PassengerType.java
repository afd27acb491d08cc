/*
 * Gson binds the three passenger categories to the JSON strings "1" to "3". Each exposes that
 * number through getValue and a text label through toString.
 */
package iran.tikapp.tik.models.airplanTicketModels;

import com.google.gson.annotations.SerializedName;

public enum PassengerType {
    @SerializedName("1")
    Adult(1),
    @SerializedName("2")
    Child(2),
    @SerializedName("3")
    NeoNatal(3);
    
    private final int value;

    private PassengerType(int value) {
        this.value = value;
    }

    public final int getValue() {
        return value;
    }

    @Override
    public String toString() {
        switch (value) {
            case 1:
                return "\u0628\u0632\u0631\u06af\u0633\u0627\u0644";
            case 2:
                return "\u06a9\u0648\u062f\u06a9";
            case 3:
                return "\u0646\u0648\u0632\u0627\u062f";
            // No constant reaches this branch, since each value is 1 to 3. It returns the same
            // label as code 3.
            default:
                return "\u0646\u0648\u0632\u0627\u062f";
        }
    }
}
