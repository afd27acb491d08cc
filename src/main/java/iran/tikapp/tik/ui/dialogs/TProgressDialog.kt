/*
 * Shows a modal progress dialog built only through Builder, since the constructor is private, with
 * the builder's options applied once in init. Progress, secondary text and message updates are
 * posted to a main-thread Handler, so background threads can drive them, and dismiss drops any
 * still queued.
 */
package iran.tikapp.tik.ui.dialogs

import android.app.Dialog
import android.content.Context
import android.os.Handler
import android.os.Looper
import android.view.View
import android.widget.ProgressBar
import android.widget.TextView

import iran.tikapp.tik.R

class TProgressDialog private constructor(val builder: Builder) {

    /**
     * Bound to the main looper, so posted view updates run on the UI thread whichever thread calls
     * the setters.
     */
    private val mHandler: Handler = Handler(Looper.getMainLooper())

    private val dialog: Dialog
    private val messageTv: TextView
    private val progressBar: ProgressBar
    private val primaryProgressTv: TextView
    private val secondaryProgressTv: TextView

    init {
        dialog = Dialog(builder.context, R.style.AppTheme_Dialog)
        dialog.setContentView(R.layout.layout_fprogress)

        dialog.setCancelable(builder.cancelable)
        // Outside touches never cancel; only back press (when cancelable) or the cancel button
        // closes the dialog.
        dialog.setCanceledOnTouchOutside(false)
        // dismiss does not reach this listener, which is why the cancel button calls onCancel
        // itself.
        dialog.setOnCancelListener { builder.onCancel?.invoke() }

        messageTv = dialog.findViewById(R.id.progressDialog_message)
        progressBar = dialog.findViewById(R.id.dldialog_progress)


        primaryProgressTv = dialog.findViewById(R.id.dldialog_primaryProgress)
        secondaryProgressTv = dialog.findViewById(R.id.dldialog_secondaryProgress)

        progressBar.isIndeterminate = builder.indeterminate
        progressBar.max = builder.max

        messageTv.text = builder.message

        // Nullable, so a layout without this view simply skips the button handling.
        val cancelBtn: TextView? = dialog.findViewById(R.id.dldialog_cancel)
        if (builder.hasCancelButton) {
            cancelBtn?.setOnClickListener {
                dismiss()
                builder.onCancel?.invoke()
            }
        } else {
            cancelBtn?.visibility = View.GONE
        }

    }

    /**
     * Stored now but drawn later on the main thread; the label puts the percent sign first, so 42
     * shows as "%42".
     */
    var progress: Int = 0
        set(value) {
            field = value
            mHandler.post {
                progressBar.progress = value
                primaryProgressTv.text = "%$value"
            }
        }

    fun secondaryProgress(text: String) {
        mHandler.post {
            secondaryProgressTv.text = text
        }
    }

    /**
     * Unlike the other setters, this writes the bar directly instead of posting.
     */
    var indeterminate: Boolean = true
        set(value) {
            field = value
            progressBar.isIndeterminate = value
        }


    fun setMessage(message: String?) {
        mHandler.post {
            messageTv.text = message
        }
    }

    fun show(): TProgressDialog {
        dialog.show()
        return this
    }


    fun dismiss() {
        // Cleared first so no queued update runs after dismiss.
        mHandler.removeCallbacksAndMessages(null)
        dialog.dismiss()
    }

    /**
     * Defaults: cancelable, cancel button shown, max 100, indeterminate; each setter returns the
     * builder for chaining.
     */
    class Builder(val context: Context) {

        var message: String? = null
        var cancelable = true
        var onCancel: (() -> Unit)? = null

        var hasCancelButton = true

        var max: Int = 100
        var indeterminate: Boolean = true


        fun setMessage(message: String?): Builder {
            this.message = message
            return this
        }

        fun setCancelable(cancelable: Boolean): Builder {
            this.cancelable = cancelable
            return this
        }


        fun setMax(max: Int): Builder {
            this.max = max
            return this
        }

        fun setIsIndeterminate(indeterminate: Boolean): Builder {
            this.indeterminate = indeterminate
            return this
        }


        fun setOnCancel(listener: () -> Unit): Builder {
            this.onCancel = listener
            return this
        }

        fun setHasCancelButton(enable: Boolean): Builder {
            this.hasCancelButton = enable
            return this
        }

        fun show(): TProgressDialog {
            return TProgressDialog(this).show()
        }

    }

}
