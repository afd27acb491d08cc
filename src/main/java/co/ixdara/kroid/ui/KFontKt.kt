/*
 * Applies the shared KFont's tag-based fonts to this view and its descendants.
 */
package co.ixdara.kroid.ui

import android.view.View

fun View.changeFont() {
    KFont.instance().replaceFonts(this)
}
