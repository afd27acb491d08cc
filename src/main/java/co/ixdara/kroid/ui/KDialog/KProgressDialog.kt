/*
 * Shows the platform progress dialog with the given title and message, passes it to
 * Utils.ChangeDialogFont as an AlertDialog, and returns it so the caller can dismiss it.
 */
package co.ixdara.kroid.ui.KDialog

import android.app.AlertDialog
import android.app.Dialog
import android.app.ProgressDialog
import android.content.Context

class KProgressDialog {
    companion object {
        fun show(context: Context, title: String, message: String): Dialog {
            val dialog = ProgressDialog.show(context, title, message)
            Utils.ChangeDialogFont(context, dialog as android.app.AlertDialog)

            return dialog
        }
    }

}
