/*
 * Retrofit declaration that posts a push notification token to the backend, with the body
 * serialized from MessagingTokenInsertModel.
 */
package co.ixdara.kroid.messaging

import co.ixdara.kroid.messaging.entities.MessagingTokenInsertModel
import okhttp3.ResponseBody
import retrofit2.Call
import retrofit2.http.Body
import retrofit2.http.POST

interface MessagingApiService {
    @POST("api/NotifTokens/AddNotifToken")
    fun addNotificationToken(@Body notifTokenInsertModel: MessagingTokenInsertModel): Call<ResponseBody>
}
