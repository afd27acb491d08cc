/*
 * Builds platform toasts and runs KFont over each toast's view before returning it, so its text
 * uses the tagged or default font. The show helpers build and display a toast in one call,
 * defaulting to LENGTH_SHORT.
 */
package co.ixdara.kroid.ui

import android.content.Context
import android.view.ViewGroup

class Toast {
    companion object {
        private val SHORT = 0
        private var LONG = 1

        /**
         * These values, 0 and 1, equal the platform Toast.LENGTH_SHORT and LENGTH_LONG, so either
         * set can be passed as duration.
         */
        val LENGTH_SHORT: Int
            get() = SHORT

        val LENGTH_LONG: Int
            get() = LONG

        private fun changeFont(context: Context, toast: android.widget.Toast): android.widget.Toast {
            // Fonts are applied before the toast is shown. Text toasts on Android 11 and later
            // have no view; they keep the system font.
            val viewGroup = (toast.view) as? ViewGroup ?: return toast
            KFont.instance().replaceFonts(viewGroup)
            return toast
        }

        fun makeText(context: Context, text: CharSequence, duration: Int): android.widget.Toast {
            val toast = android.widget.Toast.makeText(context, text, duration)
            return changeFont(context, toast)
        }

        fun makeText(context: Context, redId: Int, duration: Int): android.widget.Toast {
            val toast = android.widget.Toast.makeText(context, redId, duration)
            return changeFont(context, toast)
        }

        fun show(context: Context, message: String) {
            makeText(context, message, LENGTH_SHORT).show()
        }

        fun show(context: Context, resId: Int) {
            makeText(context, resId, LENGTH_SHORT).show()
        }

        fun show(context: Context, message: String, duration: Int) {
            makeText(context, message, duration).show()
        }

        fun show(context: Context, resId: Int, duration: Int) {
            makeText(context, resId, duration).show()
        }
    }
}
