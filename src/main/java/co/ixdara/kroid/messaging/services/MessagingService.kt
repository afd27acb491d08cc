/*
 * Posts the device's current Firebase instance token to the backend's token registration endpoint.
 */
package co.ixdara.kroid.messaging.services

import android.content.Context
import co.ixdara.kroid.messaging.MessagingApiService
import co.ixdara.kroid.messaging.entities.MessagingTokenInsertModel
import app.config.auth.NetworkClient
import app.network.executeRequest
import app.ui.Toaster
import com.google.firebase.iid.FirebaseInstanceId

class MessagingService {
    companion object {
        fun sendToken(context: Context, firebaseInstanceId: FirebaseInstanceId) {
            val token = firebaseInstanceId.token
            // The token can be null before Firebase has issued one; the user then sees a toast and
            // no request is sent.
            if (token == null) {
                Toaster.showToast(context, "token is empty ...")
                return
            }

            NetworkClient.getRetrofit(context, null)
                .create(MessagingApiService::class.java)
                .addNotificationToken(MessagingTokenInsertModel(token))
                .executeRequest({})
        }
    }
}
