/*
 * Shows one of two grids of books in a single screen, picked by the "_mode" string extra: the
 * user's bought items of a given ItemType, or their bookmarked books. onCreate builds the grid and
 * its adapter before calling one loader, so each loader only has to fill the shared adapter. Each
 * loader sets the toolbar title and empty-state text, shows a cancellable loading dialog, and runs
 * a Retrofit call through RequestExecutor. A success fills the adapter or reveals the empty-state
 * text, while a server or network error shows a toast and closes the screen.
 */
package iran.tikapp.tik.ui.activities

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.Toolbar
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.config.auth.NetworkClient
import app.ui.changeFont
import app.network.RequestExecutor
import iran.tikapp.tik.R
import iran.tikapp.tik.models.BookItemModel
import iran.tikapp.tik.models.blockModels.BlockResponse
import iran.tikapp.tik.models.blockModels.ItemType
import iran.tikapp.tik.models.itemModels.PageResponse
import iran.tikapp.tik.services.api.ItemService
import iran.tikapp.tik.services.api.OrderService
import iran.tikapp.tik.util.dpToPx
import iran.tikapp.tik.util.errorToast
import iran.tikapp.tik.util.loadImageHolder
import iran.tikapp.tik.util.showLoadingDialog

/**
 * Screen that lists bought or bookmarked books in a grid, with an empty-state text shown when
 * there is nothing to list.
 */
class BoughtActivity : BaseActivity() {
    /**
     * A single adapter instance is created with the activity; onCreate attaches it to the grid and
     * the loaders later push data into it.
     */
    private val adapter = BookAdapter()

    /**
     * The type argument is sent to the order service by its value, so the list holds only bought
     * items of that kind.
     */
    private fun loadBoughtBooks(type: ItemType) {
        supportActionBar?.setTitle("کتاب های خریداری شده")
        findViewById<TextView>(R.id.boughtBooks_noItems_textView).apply {
            text = "شما هیچ کتابی خریداری نکرده اید"
        }

        // A cancellable dialog lets the user abort the call; its cancel listener is wired up only
        // after the request object exists.
        val loadingDialog =
            showLoadingDialog(isCancelable = true)

        val request = NetworkClient.getRetrofit(this, null)
            .create(OrderService::class.java)
            .getOrderBlock(type.value)

        RequestExecutor.execute(request,
            onSuccess = { r: BlockResponse ->
                loadingDialog?.dismiss()
                if (r.isSuccess) {
                    // A null data or a null or empty items list both lead to the empty-state text.
                    if (!r.data?.items.isNullOrEmpty()) {
                        val list = arrayListOf<BookItemModel>()
                        // Each response item is mapped to a BookItemModel that keeps its price.
                        r.data?.items?.forEach { list.add(BookItemModel(it.cover, it.id, it.price, it.title)) }
                        adapter.setItems(list)
                    } else
                        findViewById<TextView>(R.id.boughtBooks_noItems_textView).visibility =
                            View.VISIBLE
                } else {
                    // A response that reports failure shows a toast and closes the screen, so the
                    // user never sees an empty grid for a server error.
                    errorToast(this, "خطا در سرور")
                    finish()
                }
            },
            onError = {
                loadingDialog?.dismiss()
                if (!request.isCanceled) {
                    // When the user cancelled the dialog, the request reports itself cancelled, so
                    // no toast appears, but the screen still closes.
                    errorToast(this, "خطا در ارتباط سرور")
                }
                finish()
            })

        // Cancelling the dialog cancels the request, and the error callback then takes the silent
        // path above.
        loadingDialog?.setOnCancelListener { request.cancel() }
    }

    private fun loadMarkedBooks() {
        supportActionBar?.setTitle("کتاب های نشان شده")
        findViewById<TextView>(R.id.boughtBooks_noItems_textView).apply {
            text = "شما هیچ کتابی نشان نکرده اید"
        }
        val loadingDialog =
            showLoadingDialog(isCancelable = true)

        val request = NetworkClient.getRetrofit(this, null)
            .create(ItemService::class.java)
            .getBookmarks()

        RequestExecutor.execute(request,
            onSuccess = { r: PageResponse ->
                loadingDialog?.dismiss()
                if (r.isSuccess) {
                    // The empty-state text is hidden first, so a later branch must set it visible
                    // again if no books are found.
                    if (!r.data?.blocks.isNullOrEmpty()) {
                        findViewById<TextView>(R.id.boughtBooks_noItems_textView).visibility =
                            View.GONE

                        // Only the first block whose itemType is Book is used. If no block
                        // matches, the callback returns early and the adapter is left unchanged.
                        val b =
                            r.data?.blocks?.firstOrNull { y -> y.itemType == ItemType.Book }
                                ?: return@execute

                        if (!b.items.isNullOrEmpty()) {
                            val list = arrayListOf<BookItemModel>()
                            // Bookmarks are mapped with a price of 0.
                            b.items?.forEach { list.add(BookItemModel(it.cover, it.id, 0,  it.title)) }
                            adapter.setItems(list)
                        } else {
                            findViewById<TextView>(R.id.boughtBooks_noItems_textView).visibility =
                                View.VISIBLE
                        }
                    } else
                        findViewById<TextView>(R.id.boughtBooks_noItems_textView).visibility =
                            View.VISIBLE
                } else {
                    // Status 2 gets its own message, and any other failing status gets the generic
                    // connection message.
                    errorToast(
                        this,
                        when (r.status) {
                            2 -> "یافت نشد"
                            else -> "خطا در ارتباط با سرور"
                        }
                    )
                    finish()
                }
            },
            onError = {
                loadingDialog?.dismiss()
                if (!request.isCanceled) {
                    errorToast(this, "خطا در ارتباط با سرور")
                }
                finish()
            })

        loadingDialog?.setOnCancelListener { request.cancel() }


    }


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_bought_books)
        setSupportActionBar(findViewById<Toolbar>(R.id.toolbar))

        // The column count is the screen width divided by 120 dp in pixels. For example, 1080 px
        // at density 3 gives 1080 / 360 = 3 columns.
        val spanCount = resources.displayMetrics.widthPixels / dpToPx(120, this)

        findViewById<RecyclerView>(R.id.boughtBooks_recycler).layoutManager =
            GridLayoutManager(this, spanCount)

        findViewById<RecyclerView>(R.id.boughtBooks_recycler).setHasFixedSize(true)
        findViewById<RecyclerView>(R.id.boughtBooks_recycler).adapter = adapter

        // Any other mode value, or no extra at all, leaves the grid empty and shows no dialog.
        when (intent.getStringExtra("_mode")) {

            "_bought" -> loadBoughtBooks(intent.getSerializableExtra("_item_type_key") as ItemType)
            "_marked_book" -> loadMarkedBooks()
        }


    }


    /**
     * Adapter that holds its own copy of the books and rebinds the whole list whenever setItems is
     * called.
     */
    private class BookAdapter : RecyclerView.Adapter<BookAdapter.BookViewHolder>() {
        private val items = arrayListOf<BookItemModel>()

        override fun getItemCount(): Int {
            return items.size
        }

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BookViewHolder =
            BookViewHolder(
                LayoutInflater.from(parent.context)
                    .inflate(R.layout.layout_bought_book_item, parent, false)
            )

        override fun onBindViewHolder(holder: BookViewHolder, position: Int) {
            // The position is read from the holder rather than from the parameter.
            val item = items[holder.adapterPosition]
            holder.bind(item)
        }

        /**
         * A null list is ignored and keeps the current items. Any other list replaces them all,
         * followed by a full refresh.
         */
        fun setItems(list: List<BookItemModel>?) {
            list ?: return
            items.clear()
            items.addAll(list)
            notifyDataSetChanged()
        }

        class BookViewHolder constructor(view: View) : RecyclerView.ViewHolder(view) {
            private val cover = itemView.findViewById<AppCompatImageView>(R.id.boughtBookItem_cover_imageView)
            private val title = itemView.findViewById<TextView>(R.id.boughtBookItem_title_textView)

            /**
             * Loads the cover with a placeholder, sets the title, and wires a click that opens the
             * item's page as a Book. The click needs a non-null id, because the !! throws when the
             * id is null.
             */
            fun bind(item: BookItemModel) {
                cover.loadImageHolder(item.cover, R.drawable.tik_placeholder)
                title.text = item.title

                itemView.setOnClickListener {
                    val intent = BaseActivity2.createIntent(itemView.context, item.id!!, ItemType.Book)
                    itemView.context.startActivity(intent)
                }

                // The font is applied again on every bind, since holders are reused across items.
                changeFont(itemView)
            }
        }
    }

    companion object;
}
