/*
 * Manages the logged-in user's data, stored in the default "Kroid" preferences under
 * "user.login.auth". loadUser decodes that data, hasLoginAuth checks whether it exists, and
 * clearLoginAuth removes it. Each method opens a new preferences helper, so no queued editor state
 * carries over between calls. The companion only exposes the user-info key name.
 */
package app.session;

import android.content.Context;

import app.shared.core.model.UserAccount;
import app.prefs.SharedPreferencesHelper;

import com.google.gson.Gson;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

public final class SessionManager {
   private final Context context;
   private static String loginAuthKey = "user.login.auth";
   private static String userInfoKey = "user.info";
   public static final SessionManager.SessionCompanion companion = new SessionManager.SessionCompanion((DefaultConstructorMarker)null);

   // Reads the stored login data; non-primitive types are decoded from JSON
   public final UserAccount loadUser() {
      SharedPreferencesHelper prefs = new SharedPreferencesHelper(this.context, (String)null, 2, (DefaultConstructorMarker)null);
      // UserAccount matches none of the primitive or String class checks, so only the Gson branch
      // runs, parsing getString(loginAuthKey, "") into a UserAccount. When nothing is stored, Gson
      // returns null for the empty string, which is how AuthInterceptor ends up sending no
      // Authorization header.
      return (UserAccount)(!Intrinsics.areEqual(UserAccount.class, Integer.TYPE) ? (!Intrinsics.areEqual(UserAccount.class, String.class) ? (!Intrinsics.areEqual(UserAccount.class, Boolean.TYPE) ? (!Intrinsics.areEqual(UserAccount.class, Long.TYPE) ? (!Intrinsics.areEqual(UserAccount.class, Float.TYPE) ? new Gson().fromJson(prefs.getPreferences().getString(loginAuthKey, ""), UserAccount.class) : prefs.getPreferences().getFloat(loginAuthKey, 0.0F)) : prefs.getPreferences().getLong(loginAuthKey, 0L)) : prefs.getPreferences().getBoolean(loginAuthKey, false)) : prefs.getPreferences().getString(loginAuthKey, "")) : prefs.getPreferences().getInt(loginAuthKey, 0));
   }

   public static final String getUserInfoKey() {
      return userInfoKey;
   }

   public final boolean hasLoginAuth() {
      return (new SharedPreferencesHelper(this.context, (String)null, 2, (DefaultConstructorMarker)null)).hasKey(loginAuthKey);
   }

   public final void clearLoginAuth() {
      SharedPreferencesHelper prefs = new SharedPreferencesHelper(this.context, (String)null, 2, (DefaultConstructorMarker)null);
      String key = loginAuthKey;
      // The removal is only queued on the helper's editor; the applyChanges call on the next line
      // is what commits it.
      prefs.removeKey(key);
      prefs.applyChanges();
   }

   public SessionManager(Context context) {
      Intrinsics.checkParameterIsNotNull(context, "context");
      this.context = context;
   }

   static {
      loginAuthKey = "user.login.auth";
      userInfoKey = "user.info";
   }

   public static final class SessionCompanion {
      private SessionCompanion() {
      }

      public final String getInfoKey() {
         return SessionManager.getUserInfoKey();
      }

      public SessionCompanion(DefaultConstructorMarker constructorMarker) {
         this();
      }
   }
}
