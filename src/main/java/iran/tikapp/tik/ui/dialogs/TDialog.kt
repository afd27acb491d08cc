/*
 * Builds a titled message dialog from settings gathered by a fluent Builder, whose show creates
 * the dialog only for an Activity that is not finishing and otherwise returns null. All views are
 * wired once in init: a row of equal-width buttons split by thin dividers, an optional close
 * button, title, icon and message. The button, close and dismiss callbacks are stored in fields
 * and read only when the event fires, so they can be set after show returns.
 */
package iran.tikapp.tik.ui.dialogs

import android.app.Activity
import android.app.Dialog
import android.content.Context
import android.graphics.Color
import android.support.annotation.DrawableRes
import android.support.annotation.IdRes
import androidx.core.content.ContextCompat
import androidx.appcompat.widget.AppCompatImageView
import android.util.TypedValue
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import co.ixdara.kroid.ui.changeFont
import iran.tikapp.tik.R
import iran.tikapp.tik.util.dpToPx

class TDialog private constructor(private val builder: Builder) {

    /**
     * Computed on first use, when the first button is built in init; 45 dp becomes 90 px at a
     * density of 2.
     */
    private val buttonsHeight: Int by lazy { dpToPx(45, builder.context) }
    private val buttonsTextColor: Int by lazy { ContextCompat.getColor(builder.context, R.color.md_grey_800) }

    private var onButtonsClick: ((id: Int, text: String?) -> Unit)? = null
    private var onCloseClick: (() -> Unit)? = null
    private var onDismiss: (() -> Unit)? = null
    private var dialog: Dialog? = null

    class Builder(val context: Context) {
        internal var message: String? = null
        internal var title: String? = null
        internal var cancelable: Boolean = true
        internal var closable: Boolean = true
        /**
         * -1 means no icon; init checks this value to decide whether to show the icon and the
         * title row.
         */
        internal var icon = -1

        /**
         * Each entry pairs the id passed back on click with the label text; list order is the
         * left-to-right button order.
         */
        internal var buttons = arrayListOf<Pair<Int, String?>>()

        fun setCancelable(cancelable: Boolean): Builder {
            this.cancelable = cancelable
            return this
        }

        fun setIcon(@DrawableRes id: Int): Builder {
            icon = id
            return this
        }

        fun addButton(id: Int, text: String?): Builder {
            buttons.add(Pair(id, text))
            return this
        }

        fun setTitle(title: String?): Builder {
            this.title = title
            return this
        }

        fun setMessage(message: String): Builder {
            this.message = message
            return this
        }

        fun setClosable(closable: Boolean): Builder {
            this.closable = closable
            return this
        }

        /**
         * Returns null instead of a dialog when the context is not an Activity or is finishing, so
         * callers must handle a null result.
         */
        fun show(): TDialog? {
            if (context is Activity && !(context as Activity).isFinishing)
                return TDialog(this).show()
            return null
        }
    }

    init {
        dialog = Dialog(builder.context, R.style.AppTheme_Dialog)
        dialog?.setContentView(R.layout.layout_tdialog)
        dialog?.setCancelable(builder.cancelable)
        dialog?.setCanceledOnTouchOutside(builder.cancelable)
        // Invokes whatever listener is stored at dismissal time, including dismissals from cancel,
        // the close button and the action buttons.
        dialog?.setOnDismissListener {
            onDismiss?.invoke()
        }



        // buttons

        val buttonsContainer = findView<LinearLayout>(R.id.tdialog_buttons_container)
        // A divider is added before every button once the container already has a child, so three
        // buttons in an empty container give button, divider, button, divider, button.
        builder.buttons.forEach { button ->
            if (buttonsContainer?.childCount ?: 0 > 0)
                buttonsContainer?.addView(getDivider())
            buttonsContainer?.addView(newButton(button))
        }

        // With closable false, the close button is hidden and onCloseClick can never fire.
        if (!builder.closable) {
            findView<ImageView>(R.id.tdialog_close_btn)?.visibility = View.GONE
        } else {
            findView<ImageView>(R.id.tdialog_close_btn)?.setOnClickListener {
                onCloseClick?.invoke()
                dismiss()
            }
        }

        findView<TextView>(R.id.tdialog_title)?.text = builder.title

        if (builder.icon != -1) {
            dialog?.findViewById<AppCompatImageView>(R.id.tdialog_icon)?.also {
                it.visibility = View.VISIBLE
                it.setImageResource(builder.icon)
            }
        }

        findView<TextView>(R.id.tdialog_message)?.text = builder.message

        // The title row is hidden only when there is no title, no icon and the dialog is closable;
        // any other combination keeps it visible.
        if (builder.title == null && builder.closable && builder.icon == -1)
            findView<LinearLayout>(R.id.tdialog_title_container)?.visibility = View.GONE

        findView<LinearLayout>(R.id.tdialog_root)?.also {
            it.changeFont()
        }

    }

    private fun getDivider(): View {
        val view = View(builder.context)
        // A 0.8 dp wide line that fills the row's height.
        val lp = LinearLayout.LayoutParams(builder.context.dpToPx(0.8f), ViewGroup.LayoutParams.MATCH_PARENT)
        view.layoutParams = lp
        view.setBackgroundColor(Color.LTGRAY)
        return view
    }

    private fun newButton(button: Pair<Int, String?>): View {
        val view = TextView(builder.context)
        // Zero width with weight 1 splits the row evenly, so with two buttons and one divider each
        // button gets half of the width left after the divider.
        val lp = LinearLayout.LayoutParams(0, buttonsHeight, 1f)
        view.layoutParams = lp
        view.tag = "font:iyb"
        view.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14f)
        view.text = button.second
        view.gravity = Gravity.CENTER
        val value = TypedValue()
        view.context.theme.resolveAttribute(android.R.attr.selectableItemBackground, value, true)
        view.setBackgroundResource(value.resourceId)
        view.setTextColor(buttonsTextColor)
        // The dialog is dismissed before the listener gets the button's id and text.
        view.setOnClickListener {
            dismiss()
            onButtonsClick?.invoke(button.first, button.second)
        }
        return view
    }

    fun dismiss() {
        dialog?.dismiss()
    }

    fun show(): TDialog {
        dialog?.show()
        return this
    }

    fun setOnButtonClick(listener: (id: Int, text: String?) -> Unit) {
        onButtonsClick = listener
    }

    fun setOnCloseClick(listener: () -> Unit) {
        onCloseClick = listener
    }

    fun setOnDismiss(listener: (() -> Unit)) {
        onDismiss = listener
    }

    /**
     * Returns null only if the dialog is null; init assigns it first, so lookups after
     * construction go to the inflated layout.
     */
    fun <T : View> findView(@IdRes id: Int): T? = dialog?.findViewById<T>(id)

}
