/*
 * Data class pairing a number string with whether it is registered.
 */
package co.ixdara.kroid.services.user

data class ToTpRequestResponse(
    val number: String,
    val isRegistered: Boolean
)
