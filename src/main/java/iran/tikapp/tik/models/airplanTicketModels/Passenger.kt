/*
 * Describes one passenger for a ticket: gender, type and nationality are typed values and the rest
 * are plain strings.
 */
package iran.tikapp.tik.models.airplanTicketModels

/**
 * Birthday is the only var, so it alone can be reassigned after construction.
 */
data class Passenger(
    val PGender : Gender,
    val PType : PassengerType,
    val FirstName : String,
    val LastName : String,
    val FirstNameE : String,
    val LastNameE : String,
    var Birthday :  String,
    val Nationality : Nationality,
    val NationalityId : String,
    val PassNumber : String,
    val ExPass : String,
    val MeliCode :  String)
