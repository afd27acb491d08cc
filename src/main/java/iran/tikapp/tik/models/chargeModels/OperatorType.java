/*
 * Lists four mobile operators and maps each one to a numeric wire code, an icon and a phone-number
 * detector. Gson reads and writes each constant as the quoted digit in its SerializedName.
 * getValue returns the same digit as an Integer, so the two mappings must be changed together.
 * getDrawable resolves the operator's drawable resource against a Context the caller supplies. The
 * static Companion instance exposes getOperatorFromNumber, which tests a number against fixed
 * four-digit prefix lists and returns the matching operator or null.
 */
package iran.tikapp.tik.models.chargeModels;

import android.content.Context;
import android.graphics.drawable.Drawable;

import androidx.core.content.ContextCompat;

import com.google.gson.annotations.SerializedName;

import kotlin.NoWhenBranchMatchedException;
import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;
import kotlin.text.StringsKt;

import iran.tikapp.tik.R;

public enum OperatorType {

    /**
     * Gson maps the JSON string "0" to MCI and back, and the other constants follow with "1" to
     * "3".
     */
    @SerializedName("0")MCI,
    @SerializedName("1")Talia,
    @SerializedName("2")Irancell,
    @SerializedName("3")Rightel;

    public final Drawable getDrawable(Context context) {
        // Throws if context is null, before any resource lookup.
        Intrinsics.checkParameterIsNotNull(context,"context");

        int iconRes = 0;

        switch (this) {
            case MCI:
                iconRes = R.drawable.ic_hamrah;
                break;
            case Rightel:
                iconRes = R.drawable.rightel;
                break;
            case Irancell:
                iconRes = R.drawable.ic_irancell;
                break;
            case Talia:
                iconRes = R.drawable.ic_talia;
                break;
            // Cannot be reached for the four declared constants and only guards the switch.
            default:
                throw new NoWhenBranchMatchedException();
        }
        // Resolves the chosen resource id through ContextCompat, which handles API-level
        // differences in loading drawables.
        return ContextCompat.getDrawable(context, iconRes);
    }

    public final Integer getValue() {

        Integer value = 0;

        // The returned codes match the SerializedName strings: MCI 0, Talia 1, Irancell 2, Rightel
        // 3.
        switch (this) {
            case MCI:
                value = 0;
                break;
            case Rightel:
                value = 3;
                break;
            case Talia:
                value = 1;
                break;
            case Irancell:
                value = 2;
                break;
            default:
                throw new NoWhenBranchMatchedException();
        }
        return value;
    }

    /**
     * Holds the number lookup and is reached through the static Companion field.
     */
    public static final class Companion {
        // Detects the operator from the prefix of a phone number
        public final OperatorType getOperatorFromNumber(String number) {
            // A null number yields null instead of throwing, so callers must handle a null result.
            if (number == null) {
                return null;
            } else {
                // Each prefix is four characters including the leading zero, so numbers written as
                // "912..." or "+98912..." match nothing and end as null. Example: "09121234567"
                // starts with "0912" and returns MCI at once.
                String[] mciPrefixes = new String[]{"0910", "0911", "0912", "0913", "0914", "0915", "0916", "0917", "0918", "0919", "0990"};

                int mciCount = mciPrefixes.length;


                boolean isMci = false;
                for (int mciIndex = 0; mciIndex < mciCount; ++mciIndex) {
                    String num = mciPrefixes[mciIndex];
                    // Case-sensitive test of the start of the string only, so the length and the
                    // remaining digits are not checked.
                    if (StringsKt.startsWith(number, num, false)) {
                        isMci = true;
                        break;
                    }
                }
                if (isMci) {
                    return OperatorType.MCI;
                }
                else {

                    // Reached only when no MCI prefix matched. No prefix appears in two lists, so
                    // the order of these checks does not change the result.
                    String[] irancellPrefixes = new String[]{"0930", "0933", "0935", "0936", "0937", "0938", "0939", "0901", "0902", "0903"};

                    int irancellCount = irancellPrefixes.length;


                    boolean isIrancell = false;
                    for (int irancellIndex = 0; irancellIndex < irancellCount; ++irancellIndex) {
                        String num = irancellPrefixes[irancellIndex];
                        if (StringsKt.startsWith(number, num, false)) {
                            isIrancell = true;
                            break;
                        }
                    }

                    if (isIrancell) {
                        return OperatorType.Irancell;
                    } else {
                        // Example: "09311234567" fails the MCI and Irancell lists, then matches
                        // "0931" here and yields Rightel.
                        String[] rightelPrefixes = new String[]{"0920", "0921", "0931"};

                        int rightelCount = rightelPrefixes.length;

                        boolean isRightel = false;
                        for (int rightelIndex = 0; rightelIndex < rightelCount; ++rightelIndex) {
                            String num = rightelPrefixes[rightelIndex];
                            if (StringsKt.startsWith(number, num, false)) {
                                isRightel = true;
                                break;
                            }
                        }

                        if (isRightel) {
                            return OperatorType.Rightel;
                        } else {
                            boolean isTalia = false;
                            String[] taliaPrefixes = new String[]{"0932", "0934"};

                            int taliaCount = taliaPrefixes.length;

                            for (int taliaIndex = 0; taliaIndex < taliaCount; ++taliaIndex) {
                                String num = taliaPrefixes[taliaIndex];
                                if (StringsKt.startsWith(number, num, false)) {
                                    isTalia = true;
                                    break;
                                }
                            }

                            // Falls through to null when none of the four lists matched, e.g. for
                            // "0999...".
                            return isTalia ? OperatorType.Talia : null;
                        }
                    }
                }
            }
        }

        private Companion() {
        }

        /**
         * Public constructor that ignores its marker argument and delegates to the private one; it
         * builds the single static instance below.
         */
        public Companion(DefaultConstructorMarker marker) {
            this();
        }
    }

    /**
     * Shared instance through which callers reach the lookup, e.g.
     * OperatorType.Companion.getOperatorFromNumber(number).
     */
    public static final Companion Companion = new Companion(null);
}
