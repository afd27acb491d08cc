/*
 * Rewrites each outgoing request so it carries a JSON content type. When a user is stored in the
 * session, it also adds an Authorization header before forwarding the request. On a 403 reply it
 * starts the login screen but still returns the response to the caller. The user is read from
 * SessionManager again on every request, so clearing the stored login affects the very next call.
 */
package app.config.auth;

import android.content.Context;
import android.content.Intent;

import java.io.IOException;

import app.config.AppConfig;
import app.session.SessionManager;
import app.shared.core.model.UserAccount;

import kotlin.jvm.internal.Intrinsics;

import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

public final class AuthInterceptor implements Interceptor {
   private Context context;

   @Override
   public Response intercept(Interceptor.Chain chain) throws IOException {
      Intrinsics.checkParameterIsNotNull(chain, "chain");
      Request request = chain.request();
      Request.Builder builder = request.newBuilder();
      builder.header("Content-Type", "application/json");
      builder.method(request.method(), request.body());
      UserAccount account = new SessionManager(this.context).loadUser();
      if (account != null) {
         // stringPlus joins the configured token prefix and the access token with nothing between
         // them, so any separating space has to be part of the prefix.
         builder.header("Authorization", Intrinsics.stringPlus(AuthConfigKt.getAuthConfig(AppConfig.INSTANCE).getToken(), account.getAccessToken()));
      }

      Response response = chain.proceed(builder.build());
      if (response.code() == 403) {
         this.navigateToLogin();
      }

      Intrinsics.checkExpressionValueIsNotNull(response, "response");
      return response;
   }

   private final void navigateToLogin() {
      // The activity is started by an implicit action string, so some activity must declare this
      // action or startActivity throws.
      Intent intent = new Intent("iran.tikapp.tik.LOGIN_ACTIVITY");
      intent.addFlags(805306368);
      this.context.startActivity(intent);
   }

   public AuthInterceptor(Context context) {
      Intrinsics.checkParameterIsNotNull(context, "context");
      this.context = context;
   }
}
