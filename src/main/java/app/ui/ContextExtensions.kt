@file:JvmName("ContextExtensionsKt")

package app.ui

import android.content.Context

// Kotlin form of ContextExtensionsKt.java (kept out of the build): Kotlin callers use the
// extension, Java callers ContextExtensionsKt.toast(context, message).

/**
 * Both the context and the message must be non-null, or the call throws before showing
 * anything.
 */
fun Context.toast(message: String) {
    Toaster.showToast(this, message)
}
