/*
 * Binds one transaction record to a list row. bind() fills the title, date, amount and
 * description, then uses integer codes on the model to pick the status colours and icon, the bank
 * label, the type icon and label, and whether the view button or the description is shown. The
 * details section's height comes from the model's expanded flag, which a row click flips, so open
 * or closed state lives in the model and survives view recycling. The view button passes the item
 * to onItemClicked, which opens a screen chosen by type.
 */
package iran.tikapp.tik.ui.activities

import android.animation.ValueAnimator
import android.graphics.drawable.GradientDrawable
import android.view.View
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.appcompat.widget.AppCompatButton
import androidx.appcompat.widget.AppCompatImageView
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import app.ui.changeFont
import iran.tikapp.tik.R
import iran.tikapp.tik.models.accountModels.TransactionItemModel
import iran.tikapp.tik.util.dpToPx
import iran.tikapp.tik.util.formatAmount
import iran.tikapp.tik.util.hideView
import iran.tikapp.tik.util.showView

/**
 * Views are looked up once per holder and reused for every item it later shows, so bind overwrites
 * each view it touches on every call.
 */
class TransactionItemViewHolder(view: View) : RecyclerView.ViewHolder(view) {

    private val iconView: AppCompatImageView = itemView.findViewById(R.id.transactions_item_icon)
    private val titleView: TextView = itemView.findViewById(R.id.transactions_item_title)
    private val dateView: TextView = itemView.findViewById(R.id.transactions_item_date)
    private val amountView: TextView = itemView.findViewById(R.id.transactions_item_amount)
    private val amountUnitView: TextView = itemView.findViewById(R.id.transactions_item_amountUnit)

    private val statusView: TextView = itemView.findViewById(R.id.transactions_item_status)
    private val rrnView: TextView = itemView.findViewById(R.id.transactions_item_rrn)
    private val typeView: TextView = itemView.findViewById(R.id.transactions_item_type)
    private val bankView: TextView = itemView.findViewById(R.id.transactions_item_bank)

    private val descView: TextView = itemView.findViewById(R.id.transactions_item_desc)
    private val descLabelView: TextView = itemView.findViewById(R.id.transactions_item_descLabel)
    private val viewButton: AppCompatButton = itemView.findViewById(R.id.transactions_item_viewBtn)

    private val detailsContainer: RelativeLayout = itemView.findViewById(R.id.transactions_item_detailsContainer)

    /**
     * Both colours are resolved once from the row's context, and the status switch reuses them for
     * the badge and the amount text.
     */
    private val successColor = ContextCompat.getColor(view.context, R.color.success)
    private val failColor = ContextCompat.getColor(view.context, R.color.not_success)

    /**
     * One drawable per holder, recoloured on each bind rather than recreated; both gradient stops
     * get the same colour, so the badge is a solid rounded shape.
     */
    private val statusBackground: GradientDrawable = GradientDrawable()
        .apply { cornerRadius = 4.dpToPx(itemView.context).toFloat() }

    private val expandAnimator: ValueAnimator = ValueAnimator.ofInt(120.dpToPx(itemView.context), 0)
        .apply { duration = 150 }


    fun bind(item: TransactionItemModel?) {
        if (item == null) return

        titleView.text = item.title.toString()
        // Dashes become spaces, so "a-b-c" shows as "a b c"; a null time leaves the view empty.
        dateView.text = item.time?.replace("-", " ")
        amountView.text = item.amount?.formatAmount()

        descView.text = item.description
        descView.isSelected = true


        // status 3 marks a successful transaction, anything else is shown as failed
        when (item.status) {
            3 -> {
                statusBackground.colors = intArrayOf(successColor, successColor)
                statusView.text = "موفق"
                statusView.setCompoundDrawablesRelativeWithIntrinsicBounds(
                        0, 0, R.drawable.ic_check_white_12dp, 0)
                statusView.background = statusBackground
                amountUnitView.setTextColor(successColor)
                amountView.setTextColor(successColor)
            }
            else -> {
                statusBackground.colors = intArrayOf(failColor, failColor)
                statusView.text = "ناموفق"
                statusView.setCompoundDrawablesRelativeWithIntrinsicBounds(
                        0, 0, R.drawable.ic_close_white_12dp, 0)
                statusView.background = statusBackground
                amountUnitView.setTextColor(failColor)
                amountView.setTextColor(failColor)
            }
        }

        // A missing reference number is shown as 0 rather than left blank.
        rrnView.text = "${item.rrn ?: 0L}"
        // Port codes 1 to 6 map to fixed labels; any other code, including null, gets the generic
        // label.
        bankView.text = when (item.port) {
            1 -> "بانک ایران کیش"
            2 -> "بانک مبنا"
            3 -> "بانک پرشین"
            4 -> "بانک سامان"
            5 -> "بانک پارسیان"
            6 -> "آسان پرداخت"
            else -> "بانک"
        }

        // Type 3 has no case here, so it gets the airplane icon and generic label from the else
        // branch, while the next switch still groups it with 4 and 5.
        when (item.type) {
            1 -> {
                iconView.setImageResource(R.drawable.ic_airplane_primary_24dp)
                typeView.text = "خرید بلیط هواپیما"
            }
            2 -> {
                iconView.setImageResource(R.drawable.ic_bill_primary)
                typeView.text = "پرداخت قبض"
            }
            4 -> {
                iconView.setImageResource(R.drawable.ic_sim_primary)
                typeView.text = "خرید شارژ"
            }
            5 -> {
                iconView.setImageResource(R.drawable.ic_signal_3g_primary)
                typeView.text = "خرید بسته اینترنت"
            }
            6 -> {
                iconView.setImageResource(R.drawable.ic_download_primary)
                typeView.text = "خرید"
            }
            7 -> {
                iconView.setImageResource(R.drawable.ic_credit_card)
                typeView.text = "کارت به کارت"
            }
            8 -> {
                iconView.setImageResource(R.drawable.ic_medal)
                typeView.text = "ارتقا حساب"
            }
            else -> {
                iconView.setImageResource(R.drawable.ic_airplane_primary_24dp)
                typeView.text = "خرید"
            }
        }

        // Every branch sets visibility explicitly because a recycled holder may keep the previous
        // item's state. Only the else branch (types 1, 2, 6 and any unlisted code) shows the
        // button and attaches a listener.
        when (item.type) {
            3, 4, 5 -> {
                viewButton.hideView()
                showView(descView)
                showView(descLabelView)
            }
            7, 8 -> {
                viewButton.hideView()
                descView.hideView()
                descLabelView.hideView()
            }
            else -> {
                showView(viewButton)
                descView.hideView()
                descLabelView.hideView()
                viewButton.setOnClickListener { onItemClicked(item) }
            }
        }

        // The cast requires the container's parent to be a LinearLayout. Height 0 collapses the
        // details, and WRAP_CONTENT sizes them to their content.
        val params = detailsContainer.layoutParams as LinearLayout.LayoutParams
        params.height = if (item.expanded) LinearLayout.LayoutParams.WRAP_CONTENT
        else 0
        detailsContainer.layoutParams = params

        // toggles the details section of the item
        itemView.setOnClickListener {
            // The lambda captures this item and the same params object and reads expanded at click
            // time, so each click sets the height from the current state and then stores the
            // flipped state on the model.
            if (item.expanded) {
                params.height = 0
                detailsContainer.layoutParams = params
            } else {
                params.height = LinearLayout.LayoutParams.WRAP_CONTENT
                detailsContainer.layoutParams = params
            }

            item.expanded = !item.expanded
        }

        // Runs last, so the font change applies after all texts and drawables are set.
        changeFont(itemView)
    }

    /**
     * Only types 1, 2 and 6 open a screen; other codes that reach here do nothing. A null service
     * id is passed on as an empty string.
     */
    private fun onItemClicked(item: TransactionItemModel) {
        when (item.type) {
            1 -> {
                AirplaneTicketHistoryItemActivity.start(itemView.context, item.serviceId
                        ?: "")
            }
            2 -> {
                ShowBillResultActivity.launcher.start(itemView.context, item.serviceId ?: "")
            }
            6 -> {
                val servType = item.itemType
                val servId = item.itemId
                // Both values must be present; if either is null, the click is ignored.
                if (servType != null && servId != null) {
                    BaseActivity2.start(itemView.context, servId, servType)
                }
            }
        }
    }

}
