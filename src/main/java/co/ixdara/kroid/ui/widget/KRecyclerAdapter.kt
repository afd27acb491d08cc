/*
 * A generic RecyclerView adapter that keeps its models in a mutable list and picks a layout and
 * view holder for each item by matching the item's runtime class against the subclass's
 * adapterItems array. getItemViewType returns the index of the first matching entry.
 * onCreateViewHolder uses that index to inflate the layout, build the holder by reflection and
 * wire the click callbacks. onBindViewHolder hands the model to bindItem. Each list mutator calls
 * the matching notify method so the views stay in step with the list.
 */
package co.ixdara.kroid.ui.widget

import android.content.Context
import android.support.annotation.LayoutRes
import androidx.recyclerview.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

abstract class KRecyclerAdapter<TModel> : RecyclerView.Adapter<KRecyclerAdapter.ItemViewHolder<TModel>>() {

    abstract val adapterItems: Array<AdapterItemHolder>
    var items = ArrayList<TModel>()

    var onLongClick: ((View, Int, TModel) -> Boolean)? = null
    var onClick: ((View, Int, TModel) -> Unit)? = null

    open class AdapterItemHolder(val layout: Int, val modelClass: Class<*>, val viewHolder: Class<*>) {

        fun <T> isModel(model: T): Boolean {
            return modelClass.isInstance(model)
        }
    }


    abstract class ItemViewHolder<TModel>(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val context: Context = itemView.context

        abstract fun bindItem(item: TModel, pos: Int)
    }

    inner class AdapterItem<T : TModel, TViewModel : ItemViewHolder<T>>(@LayoutRes layout: Int, modelClass: Class<T>, viewHolder: Class<TViewModel>) : AdapterItemHolder(layout, modelClass, viewHolder)

    /**
     * The first entry whose modelClass accepts the item wins, so the order of adapterItems matters
     * when classes overlap; an item that matches no entry gets -1.
     */
    override fun getItemViewType(position: Int): Int {
        var type = -1
        val items = adapterItems
        for (i in items.indices)
            if (items[i].isModel(this@KRecyclerAdapter.items[position])) {
                type = i
                break
            }
        return type
    }

    override fun onBindViewHolder(holder: ItemViewHolder<TModel>, position: Int) {
        val item = items[position]
        holder.bindItem(item, position)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ItemViewHolder<TModel> {
        val view = LayoutInflater.from(parent.context).inflate(adapterItems[viewType].layout, parent, false)
        // The view holder class is instantiated through its (View) constructor
        @Suppress("UNCHECKED_CAST")
        val viewHolder = adapterItems[viewType].viewHolder.getConstructor(View::class.java).newInstance(view) as ItemViewHolder<TModel>
        // The position is read from layoutPosition when the click happens, not captured now, so
        // clicks still report the right item after items move.
        handleClick(viewHolder, { it.layoutPosition })
        return viewHolder
    }

    /**
     * Subclasses can override this to change how clicks are wired or which position is reported;
     * clickPosition is called again on every click.
     */
    protected open fun handleClick(viewHolder: ItemViewHolder<TModel>, clickPosition: (ItemViewHolder<TModel>) -> Int) {
        viewHolder.itemView.setOnClickListener {
            val position = clickPosition(viewHolder)
            if (onClick != null)
                onClick!!(viewHolder.itemView, position, getItem(position))
        }

        // onClick is read at click time, but onLongClick is captured here, so a long-click handler
        // set after a holder is created never reaches that holder.
        onLongClick?.let { longClick ->
            viewHolder.itemView.setOnLongClickListener {
                val position = clickPosition(viewHolder)
                longClick(viewHolder.itemView, position, getItem(position))
            }
        }
    }

    fun addItem(item: TModel) {
        items.add(item)
        // After the add, itemCount - 1 is the new last index, e.g. a list of 3 grows to 4 and the
        // insert is reported at 3.
        notifyItemRangeInserted(itemCount - 1, 1)
    }

    fun addItems(_items: Array<TModel>) {
        items.addAll(_items)
        // The start index is the old size: 5 items plus 2 new ones gives 7 - 2 = 5, with a count
        // of 2.
        notifyItemRangeInserted(itemCount - _items.size, _items.size)
    }

    fun setItems(_items: Array<TModel>?) {
        // A null array leaves the current items untouched, while an empty array clears them.
        if (_items == null) return
        items.clear()
        items.addAll(_items)
        notifyDataSetChanged()
    }

    /**
     * Returns the live backing list under a read-only type, so later changes to the adapter show
     * through it.
     */
    fun getItems(): List<TModel> {
        return items
    }

    fun getItem(position: Int): TModel {
        return items[position]
    }

    fun clearItems() {
        items.clear()
        notifyDataSetChanged()
    }

    fun removeItem(pos: Int) {
        items.removeAt(pos)
        notifyItemRemoved(pos)
    }

    override fun getItemCount(): Int {
        return items.size
    }
}
