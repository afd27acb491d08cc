/*
 * Fragment version of the activity base. It routes permission results for request codes 1111 and
 * 2222 to a stored PermissionCallback and passes the created view to the font helper.
 */
package app.ui;

import android.os.Bundle;
import android.view.View;

import androidx.fragment.app.Fragment;

import app.callback.PermissionCallback;

import kotlin.jvm.internal.Intrinsics;

import java.util.ArrayList;

public abstract class BaseFragment extends Fragment {
   private PermissionCallback permissionCallback;
   private final int firstRequestCode;
   private final int secondRequestCode;

   @Override
   public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
      Intrinsics.checkParameterIsNotNull(permissions, "permissions");
      Intrinsics.checkParameterIsNotNull(grantResults, "grantResults");
      // The superclass receives each result before the callback logic runs.
      super.onRequestPermissionsResult(requestCode, permissions, grantResults);
      if (requestCode == this.firstRequestCode) {
         // Exactly one result equal to 0 counts as granted, so a cancelled request with an empty
         // array calls onDenied.
         if (grantResults.length == 1 && grantResults[0] == 0) {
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
            // With no callback set, a denial is ignored.
            PermissionCallback callback = this.permissionCallback;
            if (callback != null) {
               callback.onDenied();
               return;
            }
         }

         return;
      }

   }

   @Override
   public void onViewCreated(View view, Bundle savedInstanceState) {
      Intrinsics.checkParameterIsNotNull(view, "view");
      // The root view goes to the font helper before super.onViewCreated runs, so subclass code
      // that runs after super sees the processed views.
      FontExtensionsKt.changeFont(view);
      super.onViewCreated(view, savedInstanceState);
   }

   public BaseFragment() {
      this.firstRequestCode = 1111;
      this.secondRequestCode = 2222;
      new ArrayList<>();
   }
}
