/*
 * Backs a RecyclerView with one list of models that can hold several kinds of row; each kind,
 * returned by getAdapterItems, pairs a layout, a model class and a view holder class.
 * getItemViewType picks the first kind whose model class accepts the item. onCreateViewHolder then
 * uses that index to inflate the layout, build the holder by reflection and attach the click
 * handlers. getAdapterItems must return the same entries in the same order on every call, because
 * the index is reused between these calls.
 */
package app.ui.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.annotation.LayoutRes
import androidx.recyclerview.widget.RecyclerView

abstract class BaseItemAdapter<TModel : Any>() : RecyclerView.Adapter<BaseItemAdapter.ItemViewHolder<TModel>>() {
    var onClick: ((view: View, position: Int, data: TModel) -> Unit)? = null
    var onLongClick: ((view: View, position: Int, data: TModel) -> Boolean)? = null
    var items: ArrayList<TModel> = ArrayList<TModel>()

    fun addItem(item: TModel) {
        items.add(item)
        // The new item's index is the size after adding, minus one: with 3 items the new one sits
        // at 3.
        this.notifyItemRangeInserted(itemCount - 1, 1)
    }

    fun addItems(_items: Array<TModel>) {
        items.addAll(_items)
        // The range starts at the old size: with 5 items plus 2 added, positions 5 and 6 are
        // reported.
        this.notifyItemRangeInserted(itemCount - _items.size, _items.size)
    }

    fun clearItems(
    ) {
        items.clear()
        this.notifyDataSetChanged()
    }

    open class ItemType2<T>(
        private val layoutRes: Int,
        private val modelClass: Class<*>,
        private val viewHolderClass: Class<*>
    ) {
        fun getLayoutRes(): Int = layoutRes

        fun <T> isModel(item: T): Boolean {
            return modelClass.isInstance(item)
        }

        fun getViewHolderClass(): Class<*> = viewHolderClass
    }

    open class ItemType<T>(layoutRes: Int, modelClass: Class<*>, viewHolderClass: Class<*>) :
        ItemType2<T>(layoutRes, modelClass, viewHolderClass)

    inner class TypedItemType<T : TModel, TViewModel : ItemViewHolder<T>>(
        @LayoutRes layoutRes: Int,
        modelClass: Class<T>,
        viewHolder: Class<TViewModel>
    ) : ItemType<T>(
        layoutRes,
        modelClass,
        viewHolder
    )

    abstract fun getAdapterItems(): Array<out ItemType2<*>>

    fun setItems(newItems: Array<TModel>?) {
        /**
         * With null the current list and display are left unchanged.
         */
        if (newItems == null) {
            return
        }

        items.clear()
        items.addAll(newItems)
        this.notifyDataSetChanged()
    }

    fun setItems(newItems: List<TModel>?) {
        if (newItems == null) {
            return
        }

        items.clear()
        items.addAll(newItems)
        this.notifyDataSetChanged()
    }

    fun removeItem(position: Int) {
        items.removeAt(position)
        this.notifyItemRemoved(position)
    }

    fun getItemList(): List<TModel> {
        // This is the live backing list, so changing it skips the adapter's notifications.
        return items
    }

    fun getItem(position: Int): TModel {
        return items[position]
    }

    override fun getItemViewType(position: Int): Int {
        val adapterItems = getAdapterItems()

        // The first match wins, so a kind for a superclass placed earlier hides a later kind for
        // its subclass. Every item must match some kind, because onCreateViewHolder indexes the
        // array with this value.
        for (i in adapterItems.indices) {
            val it = adapterItems[i].isModel(items[position])
            if (it) {
                return i
            }
        }

        return -1
    }

    protected open fun handleClick(
        viewHolder: ItemViewHolder<TModel>,
        clickPosition: (ItemViewHolder<TModel>) -> Int
    ) {
        val itemView = viewHolder.itemView
        itemView.setOnClickListener {
            // The position is read at click time, so the row's current position is used even after
            // items move.
            val position = clickPosition(viewHolder)
            this.onClick?.invoke(itemView, position, getItem(position))
        }

        // onLongClick is read once, when the holder is built, so only holders built after it is
        // set get a long-click listener.
        this.onLongClick?.let { onLongClick ->
            itemView.setOnLongClickListener {
                val position = clickPosition(viewHolder)
                onLongClick.invoke(itemView, position, getItem(position))
            }
        }
    }

    override fun getItemCount(): Int {
        return items.size
    }

    abstract class ItemViewHolder<TModel>(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val context: Context = itemView.context
        abstract fun bindItem(item: TModel, position: Int)
    }

    abstract class ItemHolder<TModel>(itemView: View) : ItemViewHolder<TModel>(itemView)

    override fun onBindViewHolder(holder: ItemViewHolder<TModel>, position: Int) {
        val item = items[position]
        holder.bindItem(item, position)
    }


    override fun onCreateViewHolder(
        parent: ViewGroup,
        viewType: Int
    ): ItemViewHolder<TModel> {
        val view = LayoutInflater
            .from(parent.context)
            .inflate(
                getAdapterItems()[viewType].getLayoutRes(), parent, false
            )

        val holder =
            getAdapterItems()[viewType].getViewHolderClass().getConstructor(View::class.java)
                .newInstance(view) as ItemViewHolder<TModel>
        this.handleClick(holder) { vh ->
            vh.layoutPosition
        }
        return holder
    }
}
