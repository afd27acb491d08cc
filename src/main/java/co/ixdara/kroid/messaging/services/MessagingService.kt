package co.ixdara.kroid.messaging.services

import android.content.Context
import co.ixdara.kroid.extentions.run
import co.ixdara.kroid.messaging.MessagingApiService
import co.ixdara.kroid.messaging.entities.MessagingTokenInsertModel
import co.ixdara.kroid.services.user.auth.AuthHttp
import co.ixdara.kroid.ui.Toast
import com.google.firebase.iid.FirebaseInstanceId

class MessagingService {
    companion object {
        fun sendToken(context: Context, firebaseInstanceId: FirebaseInstanceId) {
            val token = firebaseInstanceId.token
            // The token is null until Firebase has issued one; then nothing is sent, only a toast
            // is shown.
            if (token == null) {
                Toast.show(context, "token is empty ...")
                return
            }

            AuthHttp.instance(context, null)
                .create(MessagingApiService::class.java)
                .addNotificationToken(MessagingTokenInsertModel(token))
                .run {}
        }
    }
}
