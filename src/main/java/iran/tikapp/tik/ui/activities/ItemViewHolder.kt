/*
 * Binds one transaction record into a list row: a status pill colored by outcome, bank and type
 * labels chosen from integer codes, and a details panel the user opens or closes by tapping the
 * row. The holder looks up its child views and colors once at construction, and bind reuses them
 * and a single status background drawable for every record it receives. Expansion state is stored
 * on the record itself, so a recycled row that is rebound reopens the way the user left it. Some
 * types show a button that opens a type-specific screen through openItemDetails.
 */
package iran.tikapp.tik.ui.activities

import android.animation.ValueAnimator
import android.graphics.drawable.GradientDrawable
import android.support.v4.content.ContextCompat
import android.support.v7.widget.AppCompatButton
import android.support.v7.widget.AppCompatImageView
import android.support.v7.widget.RecyclerView
import android.view.View
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView

import co.ixdara.kroid.ui.changeFont

import iran.tikapp.tik.R
import iran.tikapp.tik.helpers.gone
import iran.tikapp.tik.helpers.toCurrency
import iran.tikapp.tik.helpers.toDp
import iran.tikapp.tik.helpers.visible
import iran.tikapp.tik.models.accountModels.TransactionItemModel

internal class ItemViewHolder(view: View) : RecyclerView.ViewHolder(view) {
    private val icon = view.findViewById<AppCompatImageView>(R.id.transactions_item_icon)
    private val title = view.findViewById<TextView>(R.id.transactions_item_title)
    private val date = view.findViewById<TextView>(R.id.transactions_item_date)
    private val amount = view.findViewById<TextView>(R.id.transactions_item_amount)
    private val amountUnit = view.findViewById<TextView>(R.id.transactions_item_amountUnit)
    private val status = view.findViewById<TextView>(R.id.transactions_item_status)
    private val rrn = view.findViewById<TextView>(R.id.transactions_item_rrn)
    private val type = view.findViewById<TextView>(R.id.transactions_item_type)
    private val bank = view.findViewById<TextView>(R.id.transactions_item_bank)
    private val desc = view.findViewById<TextView>(R.id.transactions_item_desc)
    private val descLabel = view.findViewById<TextView>(R.id.transactions_item_descLabel)
    private val viewBtn = view.findViewById<AppCompatButton>(R.id.transactions_item_viewBtn)
    private val detailsContainer = view.findViewById<RelativeLayout>(R.id.transactions_item_detailsContainer)
    private val colorSuccess = ContextCompat.getColor(view.context, R.color.success)
    private val colorNotSuccess = ContextCompat.getColor(view.context, R.color.not_success)
    /**
     * Shared by both status outcomes; bind recolors this one drawable rather than creating a new
     * one per call.
     */
    private val statusBg = GradientDrawable()
    private val anim = ValueAnimator.ofInt(120.toDp(view.context), 0)

    init {
        statusBg.cornerRadius = 4.toDp(view.context).toFloat()
        anim.duration = 150
    }

    fun bind(item: TransactionItemModel?) {
        // A null record returns before touching any view, so the row keeps whatever the previous
        // bind wrote.
        if (item == null) return

        title.text = item.title.toString()

        // Every dash in the time string becomes a space.
        date.text = item.time?.replace("-", " ")

        amount.text = item.amount?.toCurrency()

        desc.text = item.description
        // A TextView's marquee scrolling only runs while it is selected.
        desc.isSelected = true

        // Only status code 3 counts as success; every other code, null included, gets the failure
        // label, close icon and failure color.
        if (item.status != 3) {
            status.text = "ناموفق"
            // Both gradient stops get the same color, which gives a solid fill.
            statusBg.colors = intArrayOf(colorNotSuccess, colorNotSuccess)
            status.setCompoundDrawablesRelativeWithIntrinsicBounds(0, 0, R.drawable.ic_close_white_12dp, 0)
            status.background = statusBg

            amount.setTextColor(colorNotSuccess)
            amountUnit.setTextColor(colorNotSuccess)
        } else {
            statusBg.colors = intArrayOf(colorSuccess, colorSuccess)
            status.text = "موفق"
            status.setCompoundDrawablesRelativeWithIntrinsicBounds(0, 0, R.drawable.ic_check_white_12dp, 0)
            status.background = statusBg

            amount.setTextColor(colorSuccess)
            amountUnit.setTextColor(colorSuccess)
        }

        // A null reference number is shown as 0.
        rrn.text = "${item.rrn ?: 0}"

        // Port codes 1 to 6 map to fixed provider names; anything else, null included, shows the
        // generic word for bank.
        bank.text = when (item.port) {
            1 -> "بانک ایران کیش"
            2 -> "بانک مبنا"
            3 -> "بانک پرشین"
            4 -> "بانک سامان"
            5 -> "بانک پارسیان"
            6 -> "آسان پرداخت"
            else -> "بانک"
        }

        // Type 3 has no branch of its own, so it and any unknown code reuse the airplane icon with
        // the generic purchase label.
        when (item.type) {
            1 -> {
                icon.setImageResource(R.drawable.ic_airplane_primary_24dp)
                type.text = "خرید بلیط هواپیما"
            }
            2 -> {
                icon.setImageResource(R.drawable.ic_bill_primary)
                type.text = "پرداخت قبض"
            }
            4 -> {
                icon.setImageResource(R.drawable.ic_sim_primary)
                type.text = "خرید شارژ"
            }
            5 -> {
                icon.setImageResource(R.drawable.ic_signal_3g_primary)
                type.text = "خرید بسته اینترنت"
            }
            6 -> {
                icon.setImageResource(R.drawable.ic_download_primary)
                type.text = "خرید"
            }
            7 -> {
                icon.setImageResource(R.drawable.ic_credit_card)
                type.text = "کارت به کارت"
            }
            8 -> {
                icon.setImageResource(R.drawable.ic_medal)
                type.text = "ارتقا حساب"
            }
            else -> {
                icon.setImageResource(R.drawable.ic_airplane_primary_24dp)
                type.text = "خرید"
            }
        }

        // Visibility is decided apart from the icon switch: types 3 to 5 show the description, 7
        // and 8 hide both the description and the button, and every other type shows the view
        // button.
        if (item.type == 3 || item.type == 4 || item.type == 5) {
            gone(viewBtn)
            visible(desc)
            visible(descLabel)
        } else if (item.type == 7 || item.type == 8) {
            gone(viewBtn)
            gone(desc)
            gone(descLabel)
        } else {
            visible(viewBtn)
            gone(desc)
            gone(descLabel)

            // The listener is set only on this path, and on the other paths the button is hidden,
            // so a listener left from an earlier bind can't be clicked.
            viewBtn.setOnClickListener { openItemDetails(item) }
        }

        // The cast requires the details container's parent to be a LinearLayout; a height of 0
        // hides it, and WRAP_CONTENT sizes it to its content.
        var param = detailsContainer.layoutParams as LinearLayout.LayoutParams
        param.height = if (item.expanded) LinearLayout.LayoutParams.WRAP_CONTENT else 0
        detailsContainer.layoutParams = param

        // The handler changes the same params object captured above and assigns it back, because
        // assigning layoutParams is what asks for a new layout; the flag is written to the record
        // so the next bind restores it.
        itemView.setOnClickListener {
            if (item.expanded) {
                param.height = 0
                detailsContainer.layoutParams = param

                item.expanded = false
            } else {
                param.height = LinearLayout.LayoutParams.WRAP_CONTENT
                detailsContainer.layoutParams = param

                item.expanded = true
            }
        }

        itemView.changeFont()
    }

    /**
     * Types 1 and 2 pass serviceId, or an empty string if it is null; type 6 needs both itemId and
     * itemType and returns quietly if either is null; any other type does nothing, so for type 0
     * the button shows but a tap has no effect.
     */
    private fun openItemDetails(item: TransactionItemModel) {
        when (item.type) {
            1 -> AirplaneTicketHistoryItemActivity.start(itemView.context, item.serviceId ?: "")
            2 -> ShowBillResultActivity.start(itemView.context, item.serviceId ?: "")
            6 -> {
                if (item.itemType == null || item.itemId == null) return

                BaseItemActivity.start(itemView.context, item.itemId, item.itemType!!)
            }
            else -> {
            }
        }
    }
}
