/*
 * Builds text toasts and, where the toast exposes a view, restyles its text through FontManager.
 */
package app.ui

import android.content.Context
import android.view.ViewGroup
import android.widget.Toast

class Toaster {
    companion object {
        /**
         * Used only by showToast; makeToast takes its own duration instead.
         */
        val duration : Int = Toast.LENGTH_SHORT
        fun makeToast(context: Context, text: CharSequence, duration: Int) : Toast{
            val toast = Toast.makeText(context, text, duration)
            return applyFontToToast(context, toast)
        }
        fun showToast(context: Context, message: String) {
            makeToast(context, message,  duration).show()
        }

        private  fun applyFontToToast(context: Context, toast: Toast): Toast {
            // Text toasts on Android 11 and later have no view; they keep the system font.
            val toastLayout = toast.view as? ViewGroup ?: return toast
            // Untagged text views here fall back to FontManager's default font, so setDefaultFont
            // must have been called first.
            FontManager.getInstance()!!.applyFontRecursively(toastLayout)
            return toast
        }
    }
}
