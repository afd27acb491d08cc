/*
 * Shows a list of fine items with a total, a count and a parsed plate, and lets the user sort the
 * list, expand each item's details and start a payment. The host calls showResult after the view
 * exists; it fills the shared items list, which the inner RecyclerAdapter reads directly. The two
 * filter views re-sort that same list in place and refresh the adapter. Payment clicks go back to
 * the host through the callback set with setOnPaymentBtnClick.
 */
package iran.tikapp.tik.ui.fragments.khalafi

import android.animation.ValueAnimator
import android.os.Build
import android.os.Bundle
import android.support.v4.app.Fragment
import android.support.v7.widget.AppCompatButton
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView

import co.ixdara.kroid.ui.changeFont

import com.bumptech.glide.Glide

import iran.tikapp.tik.R
import iran.tikapp.tik.database.KhalafiHistoryModel
import iran.tikapp.tik.database.TikDatabase
import iran.tikapp.tik.helpers.toCurrency
import iran.tikapp.tik.helpers.toDp
import iran.tikapp.tik.models.KhalafiItem
import iran.tikapp.tik.models.KhalafiStep2Model
import iran.tikapp.tik.ui.widgets.CircleImageView
import iran.tikapp.tik.ui.widgets.FTextView

class KhalafiStep2Fragment : Fragment() {

    private lateinit var sumTv: TextView
    private lateinit var counterTv: TextView
    private lateinit var pelak1: TextView
    private lateinit var pelakState: TextView
    /**
     * Nullable because showResult reaches it through performClick, and it is only assigned in
     * onViewCreated.
     */
    private var newest: TextView? = null

    /**
     * Owned by the fragment and read by the adapter by index, so it must be changed only on the
     * main thread, followed by a notify call.
     */
    private val items = arrayListOf<KhalafiItem>()

    /**
     * Null until the host sets it; item pay clicks do nothing while it is null.
     */
    private var onPaymentBtnClick: ((shenasePardakht: String, shenaseGhabz: String) -> Unit)? = null

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? =
            inflater.inflate(R.layout.fragment_khalafi_step2, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        sumTv = view.findViewById(R.id.khalafi_step2_sum)
        counterTv = view.findViewById(R.id.khalafi_step2_counter)
        pelak1 = view.findViewById(R.id.khalafi_step2_pelak1)
        pelakState = view.findViewById(R.id.khalafi_step2_pelakState)
        // The adapter is created before the filter listeners, so their notifyDataSetChanged calls
        // reach it.
        recyclerAdapter = RecyclerAdapter()
        view.findViewById<RecyclerView>(R.id.khalafi_step2_recycler).apply { adapter = recyclerAdapter }
        // Runs before the filter views are looked up; it applies the font across the whole
        // inflated tree.
        view.changeFont()
        newest = view.findViewById(R.id.khalafi_step2_filter_news)
        val desc: TextView = view.findViewById(R.id.khalafi_step2_filter_desc)

        // Marks this filter as selected and deselects the other, then sorts by date in descending
        // order, because the comparator swaps its arguments. A null date on the second item counts
        // as equal; a null on the first compares as an empty string.
        newest?.setOnClickListener {
            it.isSelected = true
            desc.isSelected = false
            // Elevation exists only from API 21, so older devices get just the selected state.
            if (Build.VERSION.SDK_INT >= 21) {
                desc.elevation = 0f
                it.elevation = 5f
            }
            items.sortWith(Comparator { k2, k1 ->
                k1.date?.compareTo(k2.date ?: "") ?: 0
            })
            recyclerAdapter?.notifyDataSetChanged()
        }

        desc.setOnClickListener {
            it.isSelected = true
            newest?.isSelected = false
            if (Build.VERSION.SDK_INT >= 21) {
                newest?.elevation = 0f
                it.elevation = 5f
            }
            // Sorts by amount converted with toInt, largest first; a null amount counts as 0 or as
            // equal.
            items.sortWith(Comparator { k2, k1 ->
                k1.amount?.toInt()?.compareTo(k2.amount?.toInt() ?: 0) ?: 0
            })
            recyclerAdapter?.notifyDataSetChanged()
        }

        // Applies the date sort as the starting state.
        newest?.performClick()
    }


    private var recyclerAdapter: RecyclerAdapter? = null

    inner class RecyclerAdapter : RecyclerView.Adapter<RecyclerAdapter.ViewHolder>() {
        inner class ViewHolder(view: View) : RecyclerView.ViewHolder(view) {
            private val typeTv: TextView = view.findViewById(R.id.khalafi_step2_item_typeTv)
            private val typeIv: CircleImageView = view.findViewById(R.id.khalafi_step2_item_typeIv)
            private val amount: TextView = view.findViewById(R.id.khalafi_step2_item_amount)
            private val title: TextView = view.findViewById(R.id.khalafi_step2_item_title)
            private val date: TextView = view.findViewById(R.id.khalafi_step2_item_date)
            private val address: TextView = view.findViewById(R.id.khalafi_step2_item_details_address)
            private val payBtn: AppCompatButton = view.findViewById(R.id.khalafi_step2_item_payBtn)
            private val showDetails: LinearLayout = view.findViewById(R.id.khalafi_step2_item_showDetails)
            private val showDetailsTv: FTextView = view.findViewById(R.id.khalafi_step2_item_showDetailsTv)
            /**
             * Left public so its height can be set from bind and from the animator listeners.
             */
            val detailsContainer: LinearLayout = view.findViewById(R.id.khalafi_step2_item_details_container)
            private val shPTv: TextView = view.findViewById(R.id.khalafi_step2_item_sh_p)
            private val shGhTv: TextView = view.findViewById(R.id.khalafi_step2_item_sh_gh)

            /**
             * Runs on every rebind of a recycled holder, so it resets the text, the height and the
             * click listeners from the model each time.
             */
            fun bind(model: KhalafiItem) {
                typeTv.text = model.description
                title.text = model.type
                amount.text = model.amount?.toCurrency()
                shPTv.text = model.shenasePardakht
                shGhTv.text = model.shenaseGhabz
                address.text = "${model.city} - ${model.place}"
                date.text = model.persianDate

                // The expanded flag lives on the item, not the holder, so a recycled row shows the
                // state of the item it now holds, without animation.
                if (model.expanded.not()) {
                    showDetailsTv.text = "\u0646\u0645\u0627\u06cc\u0634 \u062c\u0632\u0626\u06cc\u0627\u062a"
                    showDetailsTv.setCompoundDrawablesRelativeWithIntrinsicBounds(R.drawable.ic_arrow_down_black_24dp, 0, 0, 0)
                    detailsContainer.layoutParams = LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0)
                } else {
                    showDetailsTv.text = "\u0645\u062e\u0641\u06cc \u06a9\u0631\u062f\u0646 \u062c\u0632\u0626\u06cc\u0627\u062a"
                    showDetailsTv.setCompoundDrawablesRelativeWithIntrinsicBounds(R.drawable.ic_arrow_up_black_24dp, 0, 0, 0)
                    // Height in pixels for 90dp; the animators below use the same value, so a
                    // fully open row matches.
                    val dp = 90.toDp(requireActivity())
                    detailsContainer.layoutParams = LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, dp)
                }


                showDetails.setOnClickListener {
                    if (model.expanded) {
                        // Animates the height from 90dp down to 0, and flips the flag first so a
                        // rebind during the animation shows the new state.
                        val animiter = ValueAnimator.ofInt(90.toDp(requireActivity()), 0)
                        model.expanded = false

                        animiter.addUpdateListener {
                            // The animated Int is read back through toString and toInt, and each
                            // frame replaces the layout params.
                            detailsContainer.layoutParams = LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, it.animatedValue.toString().toInt())
                        }
                        animiter.start()
                        showDetailsTv.text = "\u0646\u0645\u0627\u06cc\u0634 \u062c\u0632\u0626\u06cc\u0627\u062a"
                        showDetailsTv.setCompoundDrawablesRelativeWithIntrinsicBounds(R.drawable.ic_arrow_down_black_24dp, 0, 0, 0)

                    } else {
                        val animiter = ValueAnimator.ofInt(0, 90.toDp(requireActivity()))
                        model.expanded = true
                        animiter.addUpdateListener {
                            detailsContainer.layoutParams = LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, it.animatedValue.toString().toInt())
                        }
                        animiter.start()
                        showDetailsTv.text = "\u0645\u062e\u0641\u06cc \u06a9\u0631\u062f\u0646 \u062c\u0632\u0626\u06cc\u0627\u062a"
                        showDetailsTv.setCompoundDrawablesRelativeWithIntrinsicBounds(R.drawable.ic_arrow_up_black_24dp, 0, 0, 0)
                    }
                }
                // The drawable is chosen by an exact match on the description; any other value, or
                // null, falls back to the first drawable.
                Glide.with(typeIv).load(
                        when (model.description) {
                            "\u062a\u0633\u0644\u064a\u0645\u064a" -> R.drawable.ic_khalafi_taslimi
                            "\u0627\u0644\u0635\u0627\u0642\u064a" -> R.drawable.ic_khalafi_elsaghi
                            "\u062f\u0648\u0631\u0628\u064a\u0646" -> R.drawable.ic_khalafi_camera
                            else -> R.drawable.ic_khalafi_taslimi
                        }
                ).into(typeIv)

                payBtn.setOnClickListener {
                    // Both ids must be non-null and non-empty, which is what lets the following
                    // line use !!.
                    if (model.shenasePardakht.isNullOrEmpty().not() && model.shenaseGhabz.isNullOrEmpty().not())
                        onPaymentBtnClick?.invoke(model.shenasePardakht!!, model.shenaseGhabz!!)
                }

                // Reapplied on every bind because fonts are set per view tree.
                itemView.changeFont()
            }
        }

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder =
                ViewHolder(LayoutInflater.from(requireActivity()).inflate(R.layout.layout_khalafi_step2_item, parent, false))

        /**
         * Reads the fragment's live list, so its size follows each clear, addAll and sort.
         */
        override fun getItemCount(): Int = items.size

        override fun onBindViewHolder(holder: ViewHolder, position: Int) =
                holder.bind(items[position])

    }

    /**
     * Needs onViewCreated to have run first, since the lateinit text views are used here. The list
     * and the sum are always set. The plate fields, the counter, the history insert and the
     * re-sort only happen when the plate is non-null.
     */
    fun showResult(result: KhalafiStep2Model, cardCode: String) {
        setItems(result.list)
        sumTv.text = result.sum?.toCurrency()
        result.pelak?.let { model ->
            val plate = model.replace("\u0627\u064a\u0631\u0627\u0646", "").replace("\u0640\u0640", "")
            // Letters are split from the digits; the digits hold the state code (2), the middle part (3) and the rest
            val letters = Regex("[0-9]+").replace(plate, "")
            // Removes the letters as one literal substring, so digits is what remains once that
            // block is gone.
            val digits = plate.replace(letters, "")
            // Requires at least six digits: fewer than five makes substring throw, and exactly
            // five leaves an empty tail that toInt rejects. Example: "12345678" gives state 12,
            // middle 345, iranCode 678.
            val state = digits.substring(0, 2).toInt()
            val middle = digits.substring(2, 5).toInt()
            val iranCode = digits.substring(5, digits.length).toInt()
            // Stores the parsed plate with cardCode as a new history row, on the calling thread.
            TikDatabase.getInstance(requireActivity()).khalafiDataDao()
                    .insert(KhalafiHistoryModel(null, cardCode, iranCode, letters, middle, state))
            counterTv.text = "%d \u0645\u0648\u0631\u062f".format(result.count)
            // Prints the middle number, then the letters, then the tail digits; the state code
            // goes in its own view.
            pelak1.text = "%d  %s  %d".format(middle, letters, iranCode)
            pelakState.text = state.toString()

            // Re-sorts the new items by date and resets the selected filter to date.
            newest?.performClick()
        }
    }

    /**
     * Clears the list first, so a null or empty result leaves it empty. It notifies even when the
     * adapter is still null.
     */
    private fun setItems(items: List<KhalafiItem>?) {
        this.items.clear()
        if (items.isNullOrEmpty().not()) {
            this.items.addAll(items!!)
        }
        recyclerAdapter?.notifyDataSetChanged()
    }

    /**
     * Replaces any earlier listener; only the last one set is called.
     */
    fun setOnPaymentBtnClick(listener: (shenasePardakht: String, shenaseGhabz: String) -> Unit) {
        this.onPaymentBtnClick = listener
    }


}
