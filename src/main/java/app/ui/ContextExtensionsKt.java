/*
 * Adds a toast extension on Context that rejects null arguments and leaves the display to
 * Toaster's companion.
 */
package app.ui;

import android.content.Context;

import kotlin.jvm.internal.Intrinsics;

public final class ContextExtensionsKt {
   public static final void toast(Context $this$toast, String message) {
      Intrinsics.checkParameterIsNotNull($this$toast, "$this$toast");
      Intrinsics.checkParameterIsNotNull(message, "message");
      Toaster.Companion.show($this$toast, message);
   }
}
