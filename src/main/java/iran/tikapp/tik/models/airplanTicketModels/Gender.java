package iran.tikapp.tik.models.airplanTicketModels;

import com.google.gson.annotations.SerializedName;

public enum Gender {
    /**
     * Wire form is the annotated string; value 1 is the one the ticket screens read as male.
     */
    @SerializedName("1")
    Male(1),
    @SerializedName("2")
    Female(2);

    private final int value;

    private Gender(int value) {
        this.value = value;
    }

    public final int getValue() {
        return value;
    }

    @Override
    public String toString() {
        return value == 1 ? "\u0645\u0631\u062f" : "\u0632\u0646";
    }
}
