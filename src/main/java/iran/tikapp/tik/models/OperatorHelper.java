/*
 * Maps an integer operator id to a logo drawable and a display name through methods on a shared
 * companion instance. The constants name operator ids 1 to 4 and two payment-type codes.
 */
package iran.tikapp.tik.models;

import kotlin.jvm.internal.DefaultConstructorMarker;

import iran.tikapp.tik.R;

public final class OperatorHelper {

    public static final Companion Companion = new Companion((DefaultConstructorMarker) null);
    public static final int Irancell = 2;
    public static final int MCI = 1;
    /**
     * POST_PAID and PRE_PAID reuse the values 1 and 2, so they overlap the operator ids and form a
     * separate set of codes.
     */
    public static final int POST_PAID = 1;
    public static final int PRE_PAID = 2;
    public static final int Rightel = 3;
    public static final int Talia = 4;

    public static final class Companion {
        private Companion() {
        }

        public Companion(DefaultConstructorMarker marker) {
            this();
        }

        public final int idToLogo(Integer operatorId) {
            // Tests ids 1, 2 and 3 in order. A null id or any other value, such as 7, falls
            // through to the fourth logo.
            return (operatorId != null && operatorId.intValue() == 1) ? R.drawable.ic_hamrah : (operatorId != null && operatorId.intValue() == 2) ? R.drawable.ic_irancell : (operatorId != null && operatorId.intValue() == 3) ? R.drawable.ic_rightell : R.drawable.ic_talia;
        }

        public final String idToName(Integer operatorId) {
            // Uses the same fall-through as idToLogo, so a null or unknown id gets the fourth
            // name.
            return (operatorId != null && operatorId.intValue() == 1) ? "\u0647\u0645\u0631\u0627\u0647 \u0627\u0648\u0644" : (operatorId != null && operatorId.intValue() == 2) ? "\u0627\u06cc\u0631\u0627\u0646\u0633\u0644" : (operatorId != null && operatorId.intValue() == 3) ? "\u0631\u0627\u06cc\u062a\u0644" : "\u062a\u0627\u0644\u06cc\u0627";
        }
    }
}
