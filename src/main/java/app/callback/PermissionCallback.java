/*
 * Receives the outcome of a permission request, split into granted and denied.
 */
package app.callback;

import android.annotation.SuppressLint;

public interface PermissionCallback {
   @SuppressLint({"MissingPermission"})
   void onGranted();

   void onDenied();
}
