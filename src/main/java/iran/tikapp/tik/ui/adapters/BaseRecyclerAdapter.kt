/*
 * Generic RecyclerView adapter that keeps its own item list and picks a layout and holder class
 * per item. Subclasses return AdapterItemHolder entries. getItemViewType uses the array index of
 * the first entry whose condition accepts the item as the view type. onCreateViewHolder inflates
 * that entry's layout and builds its holder class by reflection. onBindViewHolder passes the item
 * and its position to bindItem, and the mutators keep the list and change notifications in step.
 */
package iran.tikapp.tik.ui.adapters

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

abstract class BaseRecyclerAdapter<TModel> : RecyclerView.Adapter<BaseRecyclerAdapter.ItemViewHolder<TModel>>() {
    /**
     * viewHolder must be an ItemViewHolder subclass with a public constructor taking a single
     * View, because onCreateViewHolder looks up exactly that constructor.
     */
    class AdapterItemHolder<TModel>(val layout: Int,
                                    val condition: (item : TModel) -> Boolean,
                                    val viewHolder: Class<*>)


    /**
     * This is called again on every view-type lookup and on every holder creation, so it must
     * return the entries in the same order each time, since indices are the view types.
     */
    abstract fun getAdapterItems(): Array<AdapterItemHolder<TModel>>
    private val items = arrayListOf<TModel>()

    /**
     * Passing null just empties the list.
     */
    fun setItems(newItems: Array<TModel>?) {
        items.clear()
        if (newItems == null) {
            notifyDataSetChanged()
            return
        }
        items.addAll(newItems)
        notifyDataSetChanged()
    }

    fun addItems(newItems: Array<TModel>?) {
        if (newItems == null) return
        items.addAll(newItems)
        // New items go at the end, so the range starts at the old size; for example 3 items plus 2
        // new gives a size of 5 and notifies positions 3 to 4.
        notifyItemRangeInserted(items.size - newItems.size, newItems.size)

    }

    fun clearItems() {
        items.clear()
        notifyDataSetChanged()

    }

    override fun getItemCount(): Int {
        return items.size
    }

    // The view type is the index of the first item holder whose condition accepts the item
    override fun getItemViewType(position: Int): Int {
        getAdapterItems().forEachIndexed { index, itemType2 ->
            if (itemType2.condition(items[position])) return index
        }
        // -1 means no entry accepted the item, and the array has no entry at that index.
        return -1
    }

    // The view holder class is instantiated through its (View) constructor
    override fun onCreateViewHolder(parent: ViewGroup, pType: Int): ItemViewHolder<TModel> {
        val view = LayoutInflater.from(parent.context).inflate(getAdapterItems()[pType].layout, parent, false)
        return getAdapterItems()[pType].viewHolder.getConstructor(View::class.java).newInstance(view) as  ItemViewHolder<TModel>
    }

    override fun onBindViewHolder(holder: ItemViewHolder<TModel>, position: Int) {
        holder.bindItem(items[position], position)
    }

    abstract class ItemViewHolder<TModel>(itemView: View) : RecyclerView.ViewHolder(itemView) {
        /**
         * Captured once from the item view so subclasses can resolve resources and reach the host.
         */
        val context: Context = itemView.context

        abstract fun bindItem(item: TModel, pos: Int)

    }
}
