/*
 * Token registration request body; Provider is declared outside the constructor, so it stays out
 * of equals and copy.
 */
package co.ixdara.kroid.messaging.entities

data class MessagingTokenInsertModel(var Token: String) {
    var Provider: Int = 0
}
