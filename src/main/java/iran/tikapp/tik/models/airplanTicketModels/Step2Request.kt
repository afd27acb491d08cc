/*
 * Bundles captcha, flight, contact and passenger details into one immutable value.
 */
package iran.tikapp.tik.models.airplanTicketModels

/**
 * Nothing here ties PassengersCount to Passengers.size.
 */
data class Step2Request(
    val CaptchaID: String,
    val Captcha: String,
    val From: String,
    val To: String,
    val Departure: String,
    val FlightNumber: String,
    val Class: String,
    val Airline: String,
    val CellphoneNumber: String,
    val Email: String,
    val PassengersCount: Int,
    val BTypeE: String,
    val Passengers: List<Passenger>
)
