/*
 * Extension that null-checks a view, then passes it to the shared FontManager instance's
 * applyFontRecursively.
 */
package app.ui;

import android.view.View;

import kotlin.jvm.internal.Intrinsics;

public final class FontExtensionsKt {
   public static final void changeFont(View $this$changeFont) {
      Intrinsics.checkParameterIsNotNull($this$changeFont, "$this$changeFont");
      FontManager.Companion.getInstance().applyFontRecursively($this$changeFont);
   }
}
