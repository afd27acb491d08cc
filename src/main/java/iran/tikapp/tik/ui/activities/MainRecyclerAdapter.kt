/*
 * Supplies a RecyclerView with a flat list of entries, each either a section title or a single
 * transaction. The row kind comes from whether the entry's title is null, and each holder receives
 * only its part of the entry.
 */
package iran.tikapp.tik.ui.activities

import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.ViewGroup

import iran.tikapp.tik.R
import iran.tikapp.tik.models.accountModels.TransactionGroupModel

internal class MainRecyclerAdapter : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    private var items = arrayListOf<TransactionGroupModel>()
    private val TYPE_TITLE = 1
    private val TYPE_ITEM = 2

    /**
     * Copies the entries into the adapter's own list, so later changes to the caller's list aren't
     * seen, then redraws every row.
     */
    fun setItems(items: List<TransactionGroupModel>) {
        this.items.clear()
        this.items.addAll(items)
        notifyDataSetChanged()
    }

    override fun onCreateViewHolder(parent: ViewGroup, type: Int): RecyclerView.ViewHolder {
        val holder: RecyclerView.ViewHolder
        if (type == TYPE_ITEM) {
            val view = LayoutInflater.from(parent.context).inflate(R.layout.layout_transaction_item, parent, false)
            holder = ItemViewHolder(view)
        } else {
            val view = LayoutInflater.from(parent.context).inflate(R.layout.layout_transaction_title, parent, false)
            holder = TitleViewHolder(view)
        }
        return holder
    }

    override fun getItemCount() = items.size

    override fun getItemViewType(position: Int): Int {
        // A non-null title wins, so an entry that has both a title and an item is shown only as a
        // title.
        return if (items[position].title == null) TYPE_ITEM else TYPE_TITLE
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val type = getItemViewType(position)

        if (type == TYPE_TITLE) (holder as TitleViewHolder).bind(items[holder.adapterPosition].title)
        else if (type == TYPE_ITEM) (holder as ItemViewHolder).bind(items[holder.adapterPosition].item)
    }
}
