package iran.tikapp.tik.khalafi

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.RecyclerView
import app.ui.changeFont
import iran.tikapp.tik.R
import iran.tikapp.tik.ViewIds
import iran.tikapp.tik.database.KhalafiHistoryModel
import iran.tikapp.tik.database.TikDatabase

/**
 * The history page of the khalafi first step: the cards and plates saved by earlier inquiries
 * (Room table khalafi_histories).
 */
class HistoryFragment : Fragment() {

    /**
     * Called with the row the user picked.
     */
    var itemClickListener: ((KhalafiHistoryModel) -> Unit)? = null

    /**
     * Called when the back button of the page is pressed.
     */
    var backListener: (() -> Unit)? = null

    private val items = ArrayList<KhalafiHistoryModel>()
    private val adapter = ItemAdapter()
    private var emptyText: TextView? = null

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_khalafi_history, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        emptyText = view.findViewById(ViewIds.khalafi_hisFrg_emptyTv)
        view.findViewById<RecyclerView>(ViewIds.khalafi_hisFrg_recycler).adapter = adapter
        view.findViewById<View>(ViewIds.khalafi_hisFrg_backBtn).setOnClickListener {
            backListener?.invoke()
        }
        changeFont(view)
        loadHistory()
    }

    override fun onDestroyView() {
        super.onDestroyView()
        emptyText = null
    }

    /**
     * The pager keeps this page alive, so the list is read again each time the page is shown, to
     * include rows saved since.
     */
    @Suppress("DEPRECATION")
    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        super.setUserVisibleHint(isVisibleToUser)
        if (isVisibleToUser && view != null) loadHistory()
    }

    private fun loadHistory() {
        items.clear()
        items.addAll(TikDatabase.companion.getDatabase(requireActivity()).khalafiHistoryDao.all)
        adapter.notifyDataSetChanged()
        emptyText?.visibility = if (items.isEmpty()) View.VISIBLE else View.GONE
    }

    inner class ItemAdapter : RecyclerView.Adapter<ItemAdapter.ItemViewHolder>() {

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ItemViewHolder {
            val view = LayoutInflater.from(parent.context).inflate(R.layout.layout_khalafi_history_item, parent, false)
            return ItemViewHolder(view)
        }

        override fun onBindViewHolder(holder: ItemViewHolder, position: Int) {
            holder.bind(items[position])
        }

        override fun getItemCount(): Int = items.size

        inner class ItemViewHolder(view: View) : RecyclerView.ViewHolder(view) {
            private val plateText: TextView = itemView.findViewById(ViewIds.khalafiHistory_item_pelak_tv1)
            private val plateStateText: TextView = itemView.findViewById(ViewIds.khalafiHistory_item_pelak_tv2)

            fun bind(model: KhalafiHistoryModel) {
                // Same order as the plate of the second step: three digits, letter, two digits.
                plateText.text = String.format("%d  %s  %d", model.pelak3, model.pelakCh, model.pelak2)
                plateStateText.text = model.pelakState.toString()
                itemView.setOnClickListener {
                    itemClickListener?.invoke(model)
                }
                changeFont(itemView)
            }
        }
    }
}
