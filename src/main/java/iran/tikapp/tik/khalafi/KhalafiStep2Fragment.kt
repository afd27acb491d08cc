/*
 * Shows a list of KhalafiItem entries, lets the user sort it by date or by amount, and hands a
 * chosen item's shenasePardakht and shenaseGhabz to a listener. showResult fills the shared items
 * list, parses the plate string, and saves a history row through TikDatabase. The two filter views
 * sort that same list in place, and ItemAdapter renders it. Each row can expand or collapse a
 * details panel, and the open state is stored on the item itself. onViewCreated must run before
 * showResult, because showResult writes to the lateinit text views.
 */
package iran.tikapp.tik.khalafi

import android.animation.ValueAnimator
import android.os.Build
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView

import androidx.appcompat.widget.AppCompatButton
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.RecyclerView

import com.bumptech.glide.Glide

import iran.tikapp.tik.R
import iran.tikapp.tik.database.KhalafiHistoryModel
import iran.tikapp.tik.database.TikDatabase
import iran.tikapp.tik.models.KhalafiItem
import iran.tikapp.tik.models.KhalafiStep2Model
import iran.tikapp.tik.ui.widgets.CircleImageView
import iran.tikapp.tik.ui.widgets.FTextView
import iran.tikapp.tik.util.dpToPx
import iran.tikapp.tik.util.formatAmount
import iran.tikapp.tik.util.toCurrency
import app.ui.changeFont

class KhalafiStep2Fragment : Fragment() {

    /**
     * Called by the pay button with shenasePardakht first and shenaseGhabz second; it stays null,
     * and pay clicks do nothing, until setResultListener is called.
     */
    private var resultListener: ((String, String) -> Unit)? = null

    private lateinit var counterText: TextView
    private lateinit var plateText: TextView
    private lateinit var plateStateText: TextView
    private lateinit var sumText: TextView
    private var adapter: ItemAdapter? = null

    private var newsFilterView: TextView? = null

    /**
     * The single backing list for ItemAdapter. updateItems replaces its contents, and the filter
     * listeners reorder it in place, so positions in the adapter always index into this list.
     */
    private val items = ArrayList<KhalafiItem>()

    /**
     * A null or empty list leaves items empty, and the adapter is then told to redraw every row.
     */
    private fun updateItems(list: List<KhalafiItem>?) {
        items.clear()
        list?.let { if (it.isNotEmpty()) items.addAll(it) }
        adapter?.notifyDataSetChanged()
    }

    fun setResultListener(listener: (String, String) -> Unit) {
        this.resultListener = listener
    }

    /**
     * Throws UninitializedPropertyAccessException if called before onViewCreated has assigned the
     * text views.
     */
    fun showResult(result: KhalafiStep2Model, cardCode: String) {
        updateItems(result.list)
        sumText.text = result.sum?.formatAmount()
        // The counter, the plate texts, the history insert and the re-sort all sit inside this
        // let, so they run only when pelak is non-null. The sum and the list are always updated.
        result.pelak?.replace("\u0627\u064a\u0631\u0627\u0646", "")?.replace("\u0640\u0640", "")?.let {
            // the plate splits into its letter part and its digits: state (2), plate (3), serial (rest)
            val letter = it.replace("[0-9]+".toRegex(), "")
            // Example: "12X34567" gives letter "X" and iranCode "1234567", so state is 12, plate
            // is 345 and serial is 67. iranCode needs at least six digits, or the substring or
            // toInt calls throw.
            val iranCode = it.replace(letter, "")
            val state = iranCode.substring(0, 2).toInt()
            val plate = iranCode.substring(2, 5).toInt()
            val serial = iranCode.substring(5, iranCode.length).toInt()
            // Each showResult call with a plate inserts a new history row tied to cardCode.
            TikDatabase.companion.getDatabase(requireActivity()).khalafiHistoryDao.insert(KhalafiHistoryModel(null, cardCode, serial, letter, plate, state))

            counterText.text = String.format("%d \u0645\u0648\u0631\u062f", result.count)
            plateText.text = String.format("%d  %s  %d", plate, letter, serial)
            plateStateText.text = state.toString()

            // Re-applies the date sort and the date filter's selected look to the newly loaded
            // items, whatever filter was active before.
            newsFilterView?.performClick()
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_khalafi_step2, container, false)
    }


    override fun onDestroyView() {
        super.onDestroyView()
    }

    /**
     * The adapter is attached before the filter listeners are set up, so the final performClick
     * can sort and refresh through it.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        sumText = view.findViewById(R.id.khalafi_step2_sum)
        counterText = view.findViewById(R.id.khalafi_step2_counter)
        plateText = view.findViewById(R.id.khalafi_step2_pelak1)
        plateStateText = view.findViewById(R.id.khalafi_step2_pelakState)
        adapter = ItemAdapter()

        val itemRecyclerView: RecyclerView = view.findViewById(R.id.khalafi_step2_recycler)
        itemRecyclerView.adapter = adapter

        view.changeFont()

        newsFilterView = view.findViewById(R.id.khalafi_step2_filter_news)
        val filterDescText: TextView = view.findViewById(R.id.khalafi_step2_filter_desc)

        // Selects this filter and deselects the other. Elevation is set only on API 21 and above,
        // because View.elevation does not exist on older versions.
        newsFilterView?.setOnClickListener {
            it.isSelected = true
            filterDescText.isSelected = false
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                filterDescText.elevation = 0f
                it.elevation = 5f
            }
            items.sortWith(DateDescComparator)
            adapter?.notifyDataSetChanged()
        }

        filterDescText.setOnClickListener {
            it.isSelected = true
            newsFilterView?.isSelected = false

            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                newsFilterView?.elevation = 0f
                it.elevation = 5f
            }

            items.sortWith(AmountDescComparator)
            adapter?.notifyDataSetChanged()
        }

        // Starts the screen in the date-sorted state with that filter shown as selected.
        newsFilterView?.performClick()
    }

    inner class ItemAdapter : RecyclerView.Adapter<ItemAdapter.ItemViewHolder>() {

        override fun onBindViewHolder(holder: ItemViewHolder, position: Int) {
            holder.bind(items[position])
        }

        override fun getItemCount(): Int {
            return items.size
        }

        /**
         * Rows are inflated with parent but not attached, so RecyclerView can add them itself.
         */
        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): KhalafiStep2Fragment.ItemAdapter.ItemViewHolder {
            val details = LayoutInflater.from(requireActivity()).inflate(R.layout.layout_khalafi_step2_item, parent, false)
            return ItemViewHolder(details)
        }

        inner class ItemViewHolder(view: View) : RecyclerView.ViewHolder(view) {

            private val typeText: TextView = itemView.findViewById(R.id.khalafi_step2_item_typeTv)
            private val typeIcon: CircleImageView = itemView.findViewById(R.id.khalafi_step2_item_typeIv)
            private val amountText: TextView = itemView.findViewById(R.id.khalafi_step2_item_amount)
            private val titleText: TextView = itemView.findViewById(R.id.khalafi_step2_item_title)
            private val dateText: TextView = itemView.findViewById(R.id.khalafi_step2_item_date)
            private val addressText: TextView = itemView.findViewById(R.id.khalafi_step2_item_details_address)
            private val payButton: AppCompatButton = itemView.findViewById(R.id.khalafi_step2_item_payBtn)
            private val showDetailsLayout: LinearLayout = itemView.findViewById(R.id.khalafi_step2_item_showDetails)
            private val showDetailsText: FTextView = itemView.findViewById(R.id.khalafi_step2_item_showDetailsTv)
            private val detailsContainer: LinearLayout = itemView.findViewById(R.id.khalafi_step2_item_details_container)
            private val shenasePardakhtText: TextView = itemView.findViewById(R.id.khalafi_step2_item_sh_p)
            private val shenaseGhabzText: TextView = itemView.findViewById(R.id.khalafi_step2_item_sh_gh)

            /**
             * Every view is rewritten on each bind because holders are recycled. The open state
             * comes from model.expanded, so it survives scrolling.
             */
            fun bind(model: KhalafiItem) {
                typeText.text = model.description
                titleText.text = model.type
                amountText.text = model.amount?.toCurrency()
                shenasePardakhtText.text = model.shenasePardakht
                shenaseGhabzText.text = model.shenaseGhabz
                addressText.text = String.format("%s - %s", model.city, model.place)
                dateText.text = model.persianDate

                // A collapsed row gets a zero-height details container. An expanded row gets a
                // fixed 90dp height, the same value the toggle animates to.
                if (!model.expanded){
                    showDetailsText.text = "\u0646\u0645\u0627\u06cc\u0634 \u062c\u0632\u0626\u06cc\u0627\u062a"
                    showDetailsText.setCompoundDrawablesRelativeWithIntrinsicBounds(R.drawable.ic_arrow_down_black_24dp, 0,0, 0)
                    detailsContainer.layoutParams = LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0)
                }else{
                    showDetailsText.text = "\u0645\u062e\u0641\u06cc \u06a9\u0631\u062f\u0646 \u062c\u0632\u0626\u06cc\u0627\u062a"
                    showDetailsText.setCompoundDrawablesRelativeWithIntrinsicBounds(R.drawable.ic_arrow_up_black_24dp, 0,0, 0)
                    detailsContainer.layoutParams = LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, dpToPx(90, requireActivity()))
                }

                // The listener is set again on every bind, so its closure always refers to the
                // model currently shown in this holder.
                showDetailsLayout.setOnClickListener {
                    if (model.expanded){
                        // Flips model.expanded before the animation starts. A second tap during
                        // the animation therefore starts the opposite animation from the full
                        // height, not from the current height.
                        val valueAnimator : ValueAnimator? = ValueAnimator.ofInt(dpToPx(90, requireActivity()), 0)
                        model.expanded = false
                        valueAnimator?.addUpdateListener { animation ->
                            val value = animation.animatedValue.toString().toInt()
                            detailsContainer.layoutParams = LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, value)
                        }
                        valueAnimator?.start()

                        showDetailsText.text = "\u0646\u0645\u0627\u06cc\u0634 \u062c\u0632\u0626\u06cc\u0627\u062a"
                        showDetailsText.setCompoundDrawablesRelativeWithIntrinsicBounds(R.drawable.ic_arrow_down_black_24dp, 0,0, 0)
                    }else{
                        val valueAnimator : ValueAnimator? = ValueAnimator.ofInt(0, dpToPx(90, requireActivity()))
                        model.expanded = true
                        valueAnimator?.addUpdateListener { animation ->
                            val value = animation.animatedValue.toString().toInt()
                            detailsContainer.layoutParams = LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, value)
                        }
                        valueAnimator?.start()

                        showDetailsText.text = "\u0645\u062e\u0641\u06cc \u06a9\u0631\u062f\u0646 \u062c\u0632\u0626\u06cc\u0627\u062a"
                        showDetailsText.setCompoundDrawablesRelativeWithIntrinsicBounds(R.drawable.ic_arrow_up_black_24dp, 0,0, 0)
                    }
                }

                // The icon is picked by matching description against fixed strings, and any other
                // value falls back to the same drawable as the second case.
                Glide.with(typeIcon).load(when(model.description){
                    "\u0627\u0644\u0635\u0627\u0642\u064a" -> R.drawable.ic_khalafi_elsaghi
                    "\u062a\u0633\u0644\u064a\u0645\u064a" -> R.drawable.ic_khalafi_taslimi
                    "\u062f\u0648\u0631\u0628\u064a\u0646" -> R.drawable.ic_khalafi_camera
                    else -> R.drawable.ic_khalafi_taslimi
                }).into(typeIcon)

                payButton.setOnClickListener {
                    // Both identifiers must be non-empty before the listener is called, which
                    // makes the following non-null assertions hold.
                    if (model.shenasePardakht.isNullOrEmpty() || model.shenaseGhabz.isNullOrEmpty()) return@setOnClickListener
                    resultListener?.invoke(model.shenasePardakht!!, model.shenaseGhabz!!)
                }

                // Runs after the texts are set on every bind, so the font is applied again to
                // recycled rows.
                itemView.changeFont()
            }
        }
    }

    /**
     * Used by the date filter; items.sortWith applies it in place, newest first.
     */
    internal object DateDescComparator : Comparator<KhalafiItem> {
        override fun compare(lhs: KhalafiItem, rhs: KhalafiItem): Int {
            // Dates compare as strings, so newest-first holds only if they sort correctly as text.
            // A null date on either side compares as "".
            return (rhs.date ?: "").compareTo(lhs.date ?: "")
        }
    }

    /**
     * Used by the amount filter; items.sortWith applies it in place, largest amount first.
     */
    internal object AmountDescComparator : Comparator<KhalafiItem> {
        override fun compare(lhs: KhalafiItem, rhs: KhalafiItem): Int {
            // Largest amount first. A missing amount on either side counts as 0.
            return (rhs.amount?.toInt() ?: 0).compareTo(lhs.amount?.toInt() ?: 0)
        }
    }
}
