/*
 * OkHttp interceptor that adds a JSON Content-Type and, when AuthService has a token, an
 * Authorization header made of the configured token name followed by the access token. A 403
 * response launches the login activity, but the response is still returned to the caller.
 */
package co.ixdara.kroid.services.user.auth

import android.content.Context
import android.content.Intent
import co.ixdara.kroid.services.KServiceConfig
import co.ixdara.kroid.services.user.AuthService
import okhttp3.Interceptor
import okhttp3.Response

class ApplicationBasicsInterceptor(private val context: Context) : Interceptor {
    override fun intercept(chain: Interceptor.Chain): Response {

        val original = chain.request()

        val request = original.newBuilder()
                .header("Content-Type", "application/json")
                .method(original.method(), original.body())

        // A new AuthService is built on each call, so the token is read again for every request.
        val authService = AuthService(context)
        val token = authService.token
        if (token != null) {
            request.header("Authorization", "${KServiceConfig.authConfig.tokenName}${token.access_token}")
        }

        val response: Response
        response = chain.proceed(request.build())

        if (response.code() == 403) {
            gotoLoginPage()
        }
        return response
    }

    private fun gotoLoginPage() {
        val intent = Intent("iran.tikapp.tik.LOGIN_ACTIVITY")
                .apply {
                    // NEW_TASK lets startActivity work from a non-activity context, and SINGLE_TOP
                    // avoids stacking a second login screen when one is already on top.
                    addFlags(Intent.FLAG_ACTIVITY_NEW_TASK or
                            Intent.FLAG_ACTIVITY_SINGLE_TOP)
                }
        context.startActivity(intent)
    }
}
