/*
 * Base screen for showing a single item of generic model type, loaded by id and type from the
 * launching intent, with like, bookmark, share and comment actions. onCreate reads the extras and
 * builds the item service, then onResume calls loadItem until a response is stored; subclasses
 * turn the raw reply into a typed response and draw the item. Like, bookmark and comment calls
 * each update local state or views from the reply and then call renewCache to refetch the item.
 * The companion object builds the intents whose extras onCreate reads back.
 */
package iran.tikapp.tik.ui.activities

import android.content.Context
import android.content.Intent
import android.graphics.drawable.Drawable
import android.os.Bundle
import android.util.Log
import android.view.Menu
import android.view.MenuItem
import android.view.View
import android.widget.EditText
import android.widget.FrameLayout
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import iran.tikapp.tik.R
import iran.tikapp.tik.models.BaseResponse
import iran.tikapp.tik.models.CommentType
import iran.tikapp.tik.models.blockModels.ItemType
import iran.tikapp.tik.models.commentsModel.AddBookmarkRequest
import iran.tikapp.tik.models.commentsModel.CommentInsertModel
import iran.tikapp.tik.models.commentsModel.CommentVm
import iran.tikapp.tik.models.commentsModel.LikeRequest
import iran.tikapp.tik.models.itemModels.ItemResponse
import iran.tikapp.tik.services.api.ItemService
import iran.tikapp.tik.ui.adapters.CommentsAdapter
import iran.tikapp.tik.util.errorToast
import iran.tikapp.tik.util.showLoadingDialog
import iran.tikapp.tik.util.successToast
import iran.tikapp.tik.util.warnToast
import app.config.auth.NetworkClient
import okhttp3.CacheControl
import app.network.enqueueRequest

abstract class BaseActivity2<TModel> : BaseActivity() {
    /**
     * Set only in onCreate from the "id" extra; the screen finishes there if it is null or empty.
     */
    var itemId: String? = ""
        private set
    var itemType: ItemType? = null
        private set
    /**
     * Local mirror of the server's like and bookmark flags, seeded from loadItem and changed by
     * the like and bookmark handlers.
     */
    private var liked = false
    private var bookmarked = false
    private lateinit var itemApiService: ItemService
    /**
     * Stays null until loadItem gets a successful reply; onResume uses that to decide whether to
     * load, and shareItem reads the share link from it.
     */
    private var itemResponse: ItemResponse<TModel>? = null

    /**
     * Null until the options menu is created, so updateBookmarkIcon uses a safe call and
     * onCreateOptionsMenu reapplies the stored bookmarked flag.
     */
    protected var bookmarkMenuItem: MenuItem? = null
        private set

    /**
     * With the default null, showComments only fills the adapter and inflates no comment layout.
     */
    open val commentType: CommentType?
        get() = null

    /**
     * Receives the reply's toString() from loadItem and must produce the response that decides the
     * success, not-found or error branch.
     */
    abstract fun parseResponse(response: String): ItemResponse<TModel>

    val commentsAdapter = CommentsAdapter()

    abstract fun bindItem(model: TModel)

    private fun postComment(model: CommentInsertModel) {
        val dialog = showLoadingDialog()

        val call = itemApiService.insertComment(itemType ?: return, itemId ?: return, model)
        call.enqueueRequest<BaseResponse>({
            if (it.isSuccess) {
                findViewById<EditText>(R.id.et_comment).setText("")
                successToast(this, "نظر شما با موفقیت ثبت شد")
            } else if (it.status == 1) {
                warnToast(this, "شما قبلا نظر ثبت کرده اید")
            } else {
                errorToast(this, "خطا در ارتباط با سرور")
            }
            // Runs after any server reply, whatever its status, but not on a transport failure.
            renewCache()
        }, {
            errorToast(this, "خطا در ارتباط با سرور")
        }) { _, _ ->
            dialog?.dismiss()
        }
    }

    /**
     * Fetches the item again and only logs the result. It uses the cache-backed client when
     * CacheControl.FORCE_NETWORK is non-null, and does nothing unless both type and id are set.
     */
    fun renewCache(type: ItemType? = itemType, id: String? = itemId) {
        val notNullCache = CacheControl.FORCE_NETWORK
        val retrofit = if (notNullCache != null) {
            NetworkClient.getRetrofitWithCache(this, null, notNullCache)
        } else {
            NetworkClient.getRetrofit(this, null)
        }
        val call = retrofit.create(ItemService::class.java)
        if (type != null && id != null) {
            call.getItem(type.value, id).enqueueRequest({
                Log.e("renewCache ==>", "response")
            })
        }
    }

    /**
     * The icon changes only after a successful reply; on a transport failure it is redrawn from
     * the stored bookmarked flag, so the visible state never runs ahead of the server.
     */
    fun requestBookmark(bookmark: Boolean) {
        val call = itemApiService.addBookmark(itemType ?: return, itemId ?: return, AddBookmarkRequest(bookmark))
        call.enqueueRequest<BaseResponse>({
            if (it.isSuccess) {
                updateBookmarkIcon(bookmark)
            } else {
                errorToast(this, "خطا در ارتباط با سرور")
            }
            renewCache()
        }, { error ->
            updateBookmarkIcon(bookmarked)
            errorToast(this, "خطا در ارتباط با سرور")
        })
    }

    fun requestLike(like: Boolean, notifyChange: Boolean) {
        val call = itemApiService.like(itemType ?: return, itemId ?: return, LikeRequest(like))
        call.enqueueRequest<BaseResponse>({
            // On success notifyChange is passed through; for status 1 it is forced to true so
            // subclasses still redraw.
            if (it.isSuccess) onLikeChanged(like, notifyChange)
            else if (it.status == 1) {
                warnToast(this, "قبلا پسندیده اید")
                onLikeChanged(like, true)
            } else {
                errorToast(this, "خطا در سرور")
            }
            renewCache()
        }, { error ->
            errorToast(this, "خطا در ارتباط با سرور")
        })
    }

    /**
     * A null list leaves everything untouched. Otherwise the adapter is filled, and only when
     * commentType is non-null is a layout inflated into comment_holder and the count and list
     * views updated.
     */
    open fun showComments(comments: Array<CommentVm>?) {
        if (comments == null) return
        commentsAdapter.setItems(comments)

        if (commentType != null) {
            val stub = findViewById<FrameLayout>(R.id.comment_holder)
            when (commentType) {
                null -> {}
                CommentType.Full -> {
                    val view = layoutInflater.inflate(R.layout.comment_full, null)
                    stub.addView(view)
                }
                CommentType.Mini -> {
                    val view = layoutInflater.inflate(R.layout.comment_mini, null)
                    stub.addView(view)
                    val commentsButton = findViewById<View>(R.id.btn_comments)
                    commentsButton.setOnClickListener {
                        val intent: Intent
                        // Decided at click time from the list captured when showComments ran: an
                        // empty list opens AddCommentActivity, a non-empty one opens
                        // CommentActivity.
                        intent = if (comments.isEmpty()) {
                            AddCommentActivity.createIntent(
                                this,
                                itemId ?: return@setOnClickListener,
                                itemType ?: return@setOnClickListener
                            )
                        } else {
                            CommentActivity.newIntent(
                                this,
                                itemId ?: return@setOnClickListener,
                                itemType ?: return@setOnClickListener
                            )
                        }
                        startActivity(intent)
                    }
                }
            }
            if (comments.isNotEmpty()) {
                findViewById<View>(R.id.rv_comments).visibility = View.VISIBLE
                // For example three comments give "3 " followed by the fixed label.
                findViewById<TextView>(R.id.tv_comment_count).text = comments.size.toString() + " " +
                        "نظر ثبت شده"
                findViewById<RecyclerView>(R.id.rv_comments).adapter = commentsAdapter
            } else {
                findViewById<View>(R.id.rv_comments).visibility = View.GONE
                findViewById<TextView>(R.id.tv_comment_count).text = "نظری برای نمایش وجود ندارد"
            }
        }
    }

    /**
     * Stores the flag before drawing so a later onCreateOptionsMenu or failed bookmark request
     * redraws the same state.
     */
    open fun updateBookmarkIcon(bookmark: Boolean) {
        bookmarked = bookmark
        bookmarkMenuItem?.setIcon(if (!bookmarked) R.drawable.ic_bookmark else R.drawable.ic_bookmark1)
    }

    /**
     * Only records the flag here; subclasses override it to update their views and can use
     * notifyChange to decide whether to.
     */
    open fun onLikeChanged(value: Boolean, notifyChange: Boolean) {
        liked = (value)
    }

    fun isLiked(): Boolean {
        return liked
    }

    /**
     * Shows a cancelable loading dialog and fetches the item. Success stores the response and
     * seeds like, bookmark and comments before bindItem; status 2 and other failures toast and
     * finish the screen.
     */
    protected fun loadItem() {
        if (isFinishing) return
        val dialog = showLoadingDialog(isCancelable = true)

        val service = itemApiService
        val type = itemType?.value ?: return
        val id = itemId ?: return
        val call = service.getItem(type, id)

        call.enqueueRequest({
            // The reply can arrive after the user left, so nothing is drawn on a finishing
            // activity.
            if (isFinishing) return@enqueueRequest
            val response = parseResponse(it.toString())
            when {
                response.isSuccess -> {
                    itemResponse = response
                    // Missing data counts as not liked and not bookmarked.
                    onLikeChanged(response.data?.isLiked ?: false, true)
                    updateBookmarkIcon(response.data?.isBookmark ?: false)
                    showComments(response.data?.comments)
                    dialog?.dismiss()
                    response.data?.item?.let { it2 ->
                        bindItem(it2)
                    }
                }
                response.status == 2 -> {
                    dialog?.dismiss()
                    errorToast(this, "یافت نشد")
                    finish()
                }
                else -> {
                    dialog?.dismiss()
                    errorToast(this, "خطا در سرور")
                    finish()
                }
            }

        }, {
            if (!isFinishing) dialog?.dismiss()
            // The toast shows only when call.isCanceled returns false. The screen finishes either way.
            if (call.isCanceled.not()) {
                errorToast(this, "خطا در ارتباط با سرور")
            }
            finish()
        })

        // Cancelling the dialog cancels the call and finishes the screen; the failure callback
        // then sees isCanceled and skips its toast.
        dialog?.setOnCancelListener {
            call.cancel()
            finish()
        }
    }

    /**
     * Returns before launching the chooser when no item has loaded yet or the reply has no share
     * link.
     */
    protected fun shareItem() {
        val sendIntent = Intent()
        sendIntent.action = Intent.ACTION_SEND
        sendIntent.type = "text/plain"
        val link = itemResponse?.data?.shareLink ?: return
        val subject = "اینو ببین"
        val body = link
        sendIntent.putExtra(Intent.EXTRA_SUBJECT, subject)
        sendIntent.putExtra(Intent.EXTRA_TEXT, body)
        startActivity(Intent.createChooser(sendIntent, "Share via"))
    }

    fun getLikeDrawable(): Drawable? {
        return ContextCompat.getDrawable(
            this,
            if (liked) R.drawable.ic_favorite_24dp else R.drawable.ic_favorite_border_24dp
        )
    }

    // region ActivityInfo
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        itemId = intent.getStringExtra("id")

        // The type is stored as its int value; the -1 default matches an ItemType only if one has
        // that value, otherwise find yields null and the screen finishes.
        val typeInt = intent.getIntExtra("type", -1)

        itemType = ItemType.values().find { it.value == typeInt }

        if (itemId.isNullOrEmpty() || itemType == null) {
            // Returning here leaves itemApiService uninitialized; loadItem's isFinishing check
            // runs first, so onResume never reaches it.
            finish()
            return
        }

        itemApiService = NetworkClient.getRetrofit(this, null).create(ItemService::class.java)
    }
    // endregion

    // region MenuInfo
    override fun onCreateOptionsMenu(menu: Menu?): Boolean {
        menuInflater.inflate(R.menu.actionbar_items, menu)
        if (menu != null) {
            bookmarkMenuItem = menu.findItem(R.id.btn_bookmark)
            bookmarkMenuItem?.setIcon(if (bookmarked) R.drawable.ic_bookmark1 else R.drawable.ic_bookmark)
        }
        return super.onCreateOptionsMenu(menu)
    }

    /**
     * Returns true for every item, including ones not handled here.
     */
    override fun onOptionsItemSelected(item: MenuItem?): Boolean {
        when (item?.itemId) {
            R.id.btn_share -> shareItem()
            R.id.btn_bookmark -> requestBookmark(!bookmarked)
        }
        return true
    }
    // endregion

    // region Lifecycle
    override fun onResume() {
        super.onResume()
        // Once a load succeeds, coming back to the screen does not refetch; a failed load keeps
        // this null.
        if (itemResponse == null) loadItem()
    }
    // endregion

    fun sendComment(view: View) {
        val text = findViewById<EditText>(R.id.et_comment).text.toString()
        // Whitespace-only text is rejected, but the untrimmed text is what gets sent.
        if (text.trim().isEmpty()) {
            warnToast(this, "لطفا نظر خود را وارد کنید")
            return
        }
        val model = CommentInsertModel(1, text)
        postComment(model)
    }


    companion object {
        /**
         * Maps each ItemType to its screen, with Movie and Series both opening MovieActivity, and
         * writes the "id" and "type" extras that onCreate reads back.
         */
        fun createIntent(context: Context, id: String, itemType: ItemType): Intent {
            val itemClass = when (itemType) {
                ItemType.Movie -> MovieActivity::class.java
                ItemType.Music -> MusicActivity::class.java
                ItemType.News -> NewsActivity::class.java
                ItemType.Profile -> ProfileActivity::class.java
                ItemType.Channel -> ChannelActivity::class.java
                ItemType.Telecast -> TODO()
                ItemType.Course -> TODO()
                ItemType.Game -> GameActivity::class.java
                ItemType.Series -> MovieActivity::class.java
                ItemType.Book -> BookDetailsActivity::class.java

                ItemType.ProfileItem -> ProfileItemActivity::class.java
                ItemType.GameList -> GameListActivity::class.java
            }
            val intent = Intent(context, itemClass)
            intent.putExtra("id", id)
            intent.putExtra("type", itemType.value)
            return intent
        }

        fun start(context: Context, id: String, itemType: ItemType) {
            val intent = createIntent(context, id, itemType)
            context.startActivity(intent)
        }
    }

}
