/*
 * Holds API settings created from an endpoint and keeps the token as its only stored value, which
 * the setter can replace. The companion's withEndpoint fills in fixed account paths. It then lets
 * the mask constructor supply defaults for the root path, the token and the grant type.
 */
package app.config.auth;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

public final class ApiConfig {
   private String token;
   public static final ApiConfig.Companion Companion = new ApiConfig.Companion((DefaultConstructorMarker)null);

   public final String getToken() {
      return this.token;
   }

   public final void setToken(String token) {
      this.token = token;
   }

   public ApiConfig(String endPoint, String loginPath, String registerPath, String userInfoPath, String editUserInfoPath, String forgotPasswordRequestPath, String forgotPasswordPath, String setProfilePath, String rootPath, String token, String grantType) {
      // endPoint is the only argument checked here, and a null value throws before the token is
      // stored.
      Intrinsics.checkParameterIsNotNull(endPoint, "endPoint");
      this.token = token;
   }

   // Kotlin default-argument constructor: each set bit in mask selects the default for that parameter
   public ApiConfig(String endPoint, String loginPath, String registerPath, String userInfoPath, String editUserInfoPath, String forgotPasswordRequestPath, String forgotPasswordPath, String setProfilePath, String rootPath, String token, String grantType, int mask, DefaultConstructorMarker marker) {
      // Bit 1 belongs to endPoint, which has no default, so the masks start at 2. For example,
      // mask 1792 replaces only the last three arguments.
      this(endPoint,
         (mask & 2) != 0 ? null : loginPath,
         (mask & 4) != 0 ? null : registerPath,
         (mask & 8) != 0 ? null : userInfoPath,
         (mask & 16) != 0 ? null : editUserInfoPath,
         (mask & 32) != 0 ? null : forgotPasswordRequestPath,
         (mask & 64) != 0 ? null : forgotPasswordPath,
         (mask & 128) != 0 ? null : setProfilePath,
         (mask & 256) == 0 ? rootPath : null,
         (mask & 512) != 0 ? "Bearer " : token,
         (mask & 1024) != 0 ? "password" : grantType);
   }

   public static final class Companion {
      private Companion() {
      }

      public final ApiConfig withEndpoint(String endPoint) {
         Intrinsics.checkParameterIsNotNull(endPoint, "endPoint");
         // 1792 = 256 + 512 + 1024, so the three nulls passed here become a null root path, the
         // token "Bearer " with a trailing space, and the grant type "password".
         return new ApiConfig(endPoint, "api/Account/Login", "api/Account/Register", "api/Account/Info", "api/Account/Edit", "api/Account/RequestToTp", "api/Account/LoginToTp", "api/Account/SetProfile", (String)null, (String)null, (String)null, 1792, (DefaultConstructorMarker)null);
      }

      public Companion(DefaultConstructorMarker constructorMarker) {
         this();
      }
   }
}
