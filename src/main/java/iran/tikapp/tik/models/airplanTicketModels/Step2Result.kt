/*
 * Immutable value holders for a step-two airplane ticket result: one ticket record with its
 * passenger list, plus a token with an order id, expiry and status. There is no logic here; as
 * Kotlin data classes they get generated equality, hashing, toString and copy, so two results are
 * equal only when every nested field matches.
 */
package iran.tikapp.tik.models.airplanTicketModels

/**
 * Both properties are non-nullable, so a result cannot be built without both a ticket and a token.
 */
data class Step2Result(
    val tikect: Tikect,
    val token: Token
) {

    data class Token(
        val token: String,
        val orderId: Int,
        val expireDate: String,
        val status: Int,
        val message: String
    )

    data class Tikect(
        val ticket: Ticket,
        val passengers: List<Passenger>
    ) {
        /**
         * The property class is wrapped in backticks because class is a Kotlin keyword. Prices and
         * discount are Strings, so any arithmetic needs parsing first.
         */
        data class Ticket(
            val id: String,
            val registerdate: String,
            val registerdateF: String,
            val from: String,
            val fromf: String,
            val to: String,
            val tof: String,
            val price: String,
            val finalPrice: String,
            val discount: String,
            val status: String,
            val statusF: String,
            val flightNumber: String,
            val date: String,
            val dateF: String,
            val departure: String,
            val airline: String,
            val `class`: String,
            val email: String,
            val cellphoneNumber: String,
            val pnr: String,
            val pTypeE: String,
            val captchaID: String,
            val passengersCount: String,
            val paymentStatus: String,
            val paymentStatusF: String,
            val pdflink: String
        )

        /**
         * nationality holds a Nationality object, while nationalityId keeps a separate String, and
         * pGender is the only Int field.
         */
        data class Passenger(
            val id: String,
            val ticket_id: String,
            val pGender: Int,
            val firstName: String,
            val lastName: String,
            val firstNameE: String,
            val lastNameE: String,
            val meliCode: String,
            val passNumber: String,
            val birthday: String,
            val pTypeE: String,
            val nationality: Nationality,
            val price: String,
            val farePrice: String,
            val tfcPrice: String,
            val finalPrice: String,
            val nationalityId: String,
            val ticketNumber: String,
            val pnr: String
        )
    }
}
