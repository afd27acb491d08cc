/*
 * Base activity that wraps its context in the configured language before attaching it. Both
 * onCreate overloads style the window before calling super. Permission results for request codes
 * 1111 and 2222 go to a stored PermissionCallback, and any other code goes to the superclass.
 * Window styling happens only when getBackgroundRes returns non-null, which subclasses can arrange
 * by overriding it.
 */
package app.ui;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.Resources;
import android.os.Build;
import android.os.Bundle;
import android.os.PersistableBundle;
import android.view.Window;

import androidx.appcompat.app.AppCompatActivity;

import app.callback.PermissionCallback;
import app.config.AppConfig;
import app.shared.core.locale.LocaleHelper;

import kotlin.jvm.internal.Intrinsics;

import java.util.ArrayList;

public abstract class BaseActivity extends AppCompatActivity {
   private PermissionCallback permissionCallback;
   private final int firstRequestCode;
   private final int secondRequestCode;
   private Integer backgroundRes;

   public Integer getBackgroundRes() {
      return this.backgroundRes;
   }

   public void applyWindowStyle() {
      // Both a background resource and API level 21 or higher are required; otherwise neither the
      // status bar color nor the window background changes.
      if (this.getBackgroundRes() != null && Build.VERSION.SDK_INT >= 21) {
         this.getWindow().addFlags(-2147483648);
         Window window = this.getWindow();
         Intrinsics.checkExpressionValueIsNotNull(window, "window");
         window.setStatusBarColor(this.getResources().getColor(17170445));
         window = this.getWindow();
         Resources resources = this.getResources();
         Integer background = this.getBackgroundRes();
         if (background == null) {
            Intrinsics.throwNpe();
         }

         // The Integer is unboxed to a drawable resource id, which becomes the window background.
         window.setBackgroundDrawable(resources.getDrawable(background));
      }

   }

   @Override
   protected void attachBaseContext(Context base) {
      LocaleHelper localeHelper = LocaleHelper.INSTANCE;
      if (base == null) {
         Intrinsics.throwNpe();
      }

      // A null base throws here. The locale has to be applied in attachBaseContext, before any
      // resources are resolved through this context.
      super.attachBaseContext(localeHelper.wrapContext(base, AppConfig.INSTANCE.getLanguage()));
   }

   @Override
   @SuppressLint({"MissingSuperCall"})
   public void onCreate(Bundle savedInstanceState, PersistableBundle persistentState) {
      // Styling runs before super.onCreate, so the flags and background are on the window before
      // any content is created.
      this.applyWindowStyle();
      super.onCreate(savedInstanceState, persistentState);
   }

   @Override
   @SuppressLint({"MissingSuperCall"})
   protected void onCreate(Bundle savedInstanceState) {
      this.applyWindowStyle();
      super.onCreate(savedInstanceState);
   }

   @Override
   public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
      Intrinsics.checkParameterIsNotNull(permissions, "permissions");
      Intrinsics.checkParameterIsNotNull(grantResults, "grantResults");
      // Code 1111 counts as granted only when exactly one result arrived and it equals 0
      // (PERMISSION_GRANTED). For example, {0, 0} from two permissions calls onDenied.
      if (requestCode == this.firstRequestCode) {
         if (grantResults.length == 1 && grantResults[0] == 0) {
            // If no callback is set, the result is dropped without any effect.
            if (this.permissionCallback != null) {
               PermissionCallback callback = this.permissionCallback;
               if (callback != null) {
                  callback.onGranted();
               }
            }
         } else if (this.permissionCallback != null) {
            PermissionCallback callback = this.permissionCallback;
            if (callback != null) {
               callback.onDenied();
            }
         }
      } else {
         // Codes other than 1111 and 2222 skip the callback completely.
         if (requestCode != this.secondRequestCode) {
            super.onRequestPermissionsResult(requestCode, permissions, grantResults);
            return;
         }

         // An empty result means the request was cancelled
         if (grantResults.length > 0 && grantResults[0] == 0) {
            if (this.permissionCallback != null) {
               PermissionCallback callback = this.permissionCallback;
               if (callback != null) {
                  callback.onGranted();
                  return;
               }
            }
         } else if (this.permissionCallback != null) {
            PermissionCallback callback = this.permissionCallback;
            if (callback != null) {
               callback.onDenied();
               return;
            }
         }

         return;
      }

   }

   public BaseActivity() {
      // Permission requests must use these codes for their results to reach the callback.
      this.firstRequestCode = 1111;
      this.secondRequestCode = 2222;
      new ArrayList<>();
   }
}
