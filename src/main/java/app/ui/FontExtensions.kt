@file:JvmName("FontExtensionsKt")

package app.ui

import android.view.View

// Kotlin form of FontExtensionsKt.java (kept out of the build): Kotlin callers use both the
// extension and the plain call, Java callers FontExtensionsKt.changeFont(view).

/**
 * Applies the shared FontManager font to this view and its children.
 */
fun View.changeFont() {
    FontManager.getInstance()!!.applyFontRecursively(this)
}

@JvmName("changeFontOf")
fun changeFont(view: View) = view.changeFont()
