/*
 * Holds one flight search result as an immutable value, so equals, hashCode and copy cover every
 * constructor property.
 */
package iran.tikapp.tik.models.airplanTicketModels

import java.io.Serializable

/**
 * Implementing Serializable lets instances go through Java object serialization, which works
 * because every property is a String or Int.
 */
data class SearchResult(
    val id: String,
    val discount: Int,
    val pretotalPrice: Int,
    val adlPrice: Int,
    val chdPrice: Int,
    val bTypeE: String,
    val bTypeP: String,
    val totalPrice: String,
    val totalPriceNumber: String,
    val infrice: Int,
    val capacity: Int,
    val from: String,
    val cityNameFrom: String,
    val to: String,
    val cityNameTo: String,
    val flightNumber: String,
    val flightName: String,
    val date: String,
    val datep: String,
    val departure: String,
    val arrive: String,
    val airline: String,
    val airlineID: Int,
    val airlineP: String,
    val `class`: String,
    val ptime: Int,
    val logo: String,
):Serializable
