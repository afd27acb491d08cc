/*
 * Describes one bill with its ids, price, logo, reference and time; success reads true only when
 * the status is Done.
 */
package iran.tikapp.tik.models.billModels

import com.google.gson.annotations.SerializedName

data class BillVm(
    val billId: String?,
    val payId: String?,
    val type: String?,
    val price: Int?,
    val logo: String?,
    val status: Status?,
    val rrn: String?,
    val time: String?
) {
    /**
     * Gson maps these from the string codes shown, so "-1" parses to FailedToGetToken and an
     * unlisted code gives null.
     */
    enum class Status {
        @SerializedName("0")
        PendingToPay,

        @SerializedName("1")
        FailedToPay,

        @SerializedName("2")
        FailedToGetService,

        @SerializedName("3")
        Done,

        @SerializedName("-1")
        FailedToGetToken,
    }

    // The stored value is only written; reads are derived from the status.
    var success: Boolean = false
        get() = status == Status.Done
}
