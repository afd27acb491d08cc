/*
 * Shows one item fetched from the item API, with its payload typed as TModel; subclasses parse the
 * JSON reply and display the item. The companion builds an Intent that picks a concrete activity
 * from the ItemType and adds "id" and "type" extras. onCreate reads those extras back and finishes
 * the screen when either is missing. onResume calls getData until a successful reply is stored,
 * and getData hands that reply to onLike, onBookmark, onComments and then onBind. Like, bookmark
 * and comment requests update local state from the server's reply and then call renewCache.
 */
package iran.tikapp.tik.ui.activities

import android.content.Context
import android.content.Intent
import android.graphics.drawable.Drawable
import android.os.Bundle
import android.support.v4.content.ContextCompat
import android.support.v7.widget.RecyclerView
import android.util.Log
import android.view.Menu
import android.view.MenuItem
import android.view.View
import android.widget.EditText
import android.widget.FrameLayout
import android.widget.TextView

import co.ixdara.kroid.extentions.run
import co.ixdara.kroid.services.user.auth.AuthHttp

import iran.tikapp.tik.R
import iran.tikapp.tik.helpers.errorToast
import iran.tikapp.tik.helpers.showLoadingDialog
import iran.tikapp.tik.helpers.successToast
import iran.tikapp.tik.helpers.warnToast
import iran.tikapp.tik.models.CommentType
import iran.tikapp.tik.models.blockModels.ItemType
import iran.tikapp.tik.models.commentsModel.AddBookmarkRequest
import iran.tikapp.tik.models.commentsModel.CommentInsertModel
import iran.tikapp.tik.models.commentsModel.CommentVm
import iran.tikapp.tik.models.commentsModel.LikeRequest
import iran.tikapp.tik.models.itemModels.ItemResponse
import iran.tikapp.tik.services.http.IItemApiService
import iran.tikapp.tik.ui.adapters.CommentsAdapter

import okhttp3.CacheControl

/**
 * Subclasses supply jsonToModel to parse the raw reply and onBind to show data.item; the open on*
 * hooks let them react to like, bookmark and comment state.
 */
abstract class BaseItemActivity<TModel : Any> : BaseActivity() {


    /**
     * Assigned in onCreate only after the extras are validated; every request method reads it, so
     * none may run before that assignment.
     */
    private lateinit var itemApiService: IItemApiService

    var id: String? = ""
    var itemType: ItemType? = null
    var isLiked = false

    /**
     * Stays null until the options menu is built; onBookmark and onCreateOptionsMenu both set its
     * icon from isBookmarked, so either order of menu creation and data arrival ends with the
     * right icon.
     */
    protected var bookmarkMenu: MenuItem? = null
    private var isBookmarked = false
    val commentAdapter: CommentsAdapter = CommentsAdapter()

    companion object {
        fun openIntent(context: Context, id: String, itemType: ItemType): Intent {
            return Intent(context, when (itemType) {
                ItemType.Movie -> MovieActivity::class.java
                ItemType.Game -> GameActivity::class.java
                ItemType.GameList -> GameListActivity::class.java
                ItemType.Music -> MusicActivity::class.java
                ItemType.Course -> throw NotImplementedError()
                ItemType.Telecast -> throw NotImplementedError()
                ItemType.News -> NewsActivity::class.java
                ItemType.Book -> BookDetailsActivity::class.java
                ItemType.ProfileItem -> ProfileItemActivity::class.java
                ItemType.Channel -> ChannelActivity::class.java
                ItemType.Series -> throw NotImplementedError()
                ItemType.Profile -> ProfileActivity::class.java
            }).apply {
                // These keys must match the ones onCreate reads; the type is stored as the enum's
                // integer value, not its name.
                putExtra("id", id)
                putExtra("type", itemType.value)
            }
        }

        fun start(context: Context, id: String, itemType: ItemType) {
            context.startActivity(openIntent(context, id, itemType))
        }
    }

    abstract fun jsonToModel(json: String): ItemResponse<TModel>

    private var responseModel: ItemResponse<TModel>? = null

    open val commentType: CommentType? = null

    abstract fun onBind(model: TModel)

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        id = intent.getStringExtra("id")
        // When the extra is absent, -1 comes back, and the find below yields null unless some
        // ItemType has value -1, so the screen finishes.
        val type = intent.getIntExtra("type", -1)
        itemType = ItemType.values().find { it.value == type }
        if (id.isNullOrEmpty() || itemType == null) {
            finish()
            return
        }
        itemApiService = AuthHttp.instance(this, null).create(IItemApiService::class.java)
    }

    override fun onResume() {
        super.onResume()
        // responseModel is set only after a successful parse, so coming back to a loaded screen
        // does not fetch again.
        if (responseModel == null)
            getData()
    }

    override fun onCreateOptionsMenu(menu: Menu?): Boolean {
        menuInflater.inflate(R.menu.actionbar_items, menu)
        if (menu != null) {
            bookmarkMenu = menu.findItem(R.id.btn_bookmark)
            bookmarkMenu?.setIcon(if (isBookmarked) R.drawable.ic_bookmark1 else R.drawable.ic_bookmark)
        }
        return super.onCreateOptionsMenu(menu)
    }

    override fun onOptionsItemSelected(item: MenuItem?): Boolean {
        when (item?.itemId) {
            R.id.btn_share -> shareItem()
            // Sends the opposite of the stored state; the icon changes only when onBookmark runs
            // after the server's reply.
            R.id.btn_bookmark -> bookmark(!isBookmarked)
        }
        return true
    }

    protected fun getData() {
        if (isFinishing) return
        val dialog = showLoadingDialog(loadCancellable = true)
        val request = itemApiService.getItem(itemType?.value ?: return, id ?: return)
        request.run({ response ->
            if (isFinishing) return@run
            // The reply is turned back into a string and parsed by the subclass, so the concrete
            // model type is decided by jsonToModel.
            val data = jsonToModel(response.toString())
            if (data.isSuccess) {
                responseModel = data
                val responseData = data.data
                // firstTime is true here to mark this as the server's initial state rather than a
                // user toggle.
                onLike(responseData?.isLiked == true, true)
                onBookmark(responseData?.isBookmark == true)
                onComments(responseData?.comments)
                dialog?.dismiss()
                responseData?.item?.let {
                    onBind(it)
                }
            } else {
                dialog?.dismiss()
                // Status 2 selects the not-found message; any other failing status uses the
                // server-error message; both close the screen.
                errorToast(if (data.status == 2) "یافت نشد" else "خطا در سرور")
                finish()
            }
        }, {
            if (!isFinishing) {
                dialog?.dismiss()
            }
            // A user cancel has already finished the screen through the cancel listener, so no
            // connection error is shown for it.
            if (!request.isCanceled) {
                errorToast("خطا در ارتباط با سرور")
            }
            finish()
        })
        // Cancelling the loading dialog aborts the request and closes the screen, since it cannot
        // work without the item.
        dialog?.setOnCancelListener {
            request.cancel()
            finish()
        }
    }

    protected fun shareItem() {
        val sendIntent = Intent()
        sendIntent.action = Intent.ACTION_SEND
        sendIntent.type = "text/plain"
        // Copied into a local val so the null check and the read below use one snapshot of the
        // property.
        val responseModel = responseModel
        val link = responseModel?.data?.shareLink
        if (link != null) {
            sendIntent.putExtra(Intent.EXTRA_SUBJECT, "اینو ببین")
            sendIntent.putExtra(Intent.EXTRA_TEXT, link)
            startActivity(Intent.createChooser(sendIntent, "Share via"))
        }
    }

    open fun onComments(comments: Array<CommentVm>?) {
        // A null array leaves the comment area untouched; an empty array still builds the section
        // and shows the no-comments text.
        if (comments == null) return
        commentAdapter.setItems(comments)
        val commentType = this.commentType
        // A null commentType, the default, means the screen has no comment section, though the
        // adapter still receives the items.
        if (commentType != null) {
            val holder = findViewById<FrameLayout>(R.id.comment_holder)

            when (commentType) {
                CommentType.Full -> {
                    val view = layoutInflater.inflate(R.layout.comment_full, null)
                    holder.addView(view)
                }
                CommentType.Mini -> {
                    val view = layoutInflater.inflate(R.layout.comment_mini, null)
                    holder.addView(view)
                    findViewById<View>(R.id.btn_see_comments).setOnClickListener {
                        // With no comments the button opens the add-comment screen; otherwise it
                        // opens the comment list.
                        if (comments.isEmpty()) {
                            startActivity(AddCommentActivity.openIntent(this, id ?: return@setOnClickListener,
                                    itemType ?: return@setOnClickListener))
                        } else startActivity(CommentActivity.openIntent(this, id
                                ?: return@setOnClickListener,
                                itemType ?: return@setOnClickListener))
                    }
                }
            }
            // rv_comments and tv_comment_count are looked up after the inflated layout is added,
            // so views from that layout can be found.
            if (comments.isNotEmpty()) {
                findViewById<View>(R.id.rv_comments).visibility = View.VISIBLE
                findViewById<TextView>(R.id.tv_comment_count).text = "${comments.size} نظر ثبت شده"
                findViewById<RecyclerView>(R.id.rv_comments).adapter = commentAdapter
            } else {
                findViewById<View>(R.id.rv_comments).visibility = View.GONE
                findViewById<TextView>(R.id.tv_comment_count).text = "نظری برای نمایش وجود ندارد"
            }
        }
    }

    /**
     * The base only stores the flag; subclasses override it to redraw, using firstTime to tell
     * server state from a user action.
     */
    open fun onLike(_isLiked: Boolean, firstTime: Boolean) {
        isLiked = _isLiked
    }

    open fun onBookmark(_isBookmarked: Boolean) {
        isBookmarked = _isBookmarked
        bookmarkMenu?.setIcon(if (_isBookmarked) R.drawable.ic_bookmark1 else R.drawable.ic_bookmark)
    }

    fun like(set: Boolean, firstTime: Boolean) {
        itemApiService.like(itemType ?: return, id ?: return, LikeRequest(set)).run({
            if (it.isSuccess) {
                onLike(set, firstTime)
            } else if (it.status == 1) {
                warnToast("قبلا پسندیده اید")
                onLike(set, true)
            } else {
                errorToast("خطا در سرور")
            }
            // Runs after any server reply, success or not, but not after a connection error.
            renewCache()
        }) {
            errorToast("خطا در ارتباط با سرور")
        }
    }

    fun bookmark(set: Boolean) {
        itemApiService.setBookmark(itemType ?: return, id ?: return, AddBookmarkRequest(set)).run({
            if (it.isSuccess)
                onBookmark(set)
            else
                errorToast("خطا در ارتباط با سرور")
            renewCache()
        }) {
            // On a connection error the stored state is applied again, so overrides redraw the
            // unchanged bookmark.
            onBookmark(isBookmarked)
            errorToast("خطا در ارتباط با سرور")
        }
    }

    /**
     * Used by subclasses to pick the filled or outline heart from the current isLiked.
     */
    fun getLikeStatusDrawable(): Drawable? =
            ContextCompat.getDrawable(this, if (isLiked) R.drawable.ic_favorite_24dp else R.drawable.ic_favorite_border_24dp)


    private fun setComment(response: CommentInsertModel) {
        val dialog = showLoadingDialog()
        // The third callback dismisses the loading dialog; the first handles the server's status
        // and the second a connection error.
        itemApiService.addComment(itemType ?: return, id ?: return, response).run({
            if (it.isSuccess) {
                // Only a successful insert clears the input; after a warning or error the user's
                // text stays.
                findViewById<EditText>(R.id.et_comment).setText("")
                successToast("نظر شما با موفقیت ثبت شد")

            } else if (it.status == 1) {
                warnToast("شما قبلا نظر ثبت کرده اید")
            } else {
                errorToast("خطا در ارتباط با سرور")
            }
            renewCache()
        }, {
            errorToast("خطا در ارتباط با سرور")
        }, { _, _ ->
            dialog?.dismiss()
        })
    }

    /**
     * Defaults to this screen's item; a fresh client with CacheControl.FORCE_NETWORK fetches it
     * from the network, and the reply is only logged.
     */
    fun renewCache(type: ItemType? = itemType, iId: String? = id) {
        val listeningRefresh = AuthHttp.newInstance(this, null, CacheControl.FORCE_NETWORK).create(IItemApiService::class.java)
        listeningRefresh.getItem(type?.value ?: return, iId ?: return).run({
            Log.e("renewCache ==>", "response")
        })
    }

    @Suppress("unused")
    fun sendComment(view: View) {
        val comment = findViewById<EditText>(R.id.et_comment).text.toString()
        // Whitespace-only input is rejected with a warning and no request is sent.
        if (comment.trim().isEmpty()) {
            warnToast("لطفا نظر خود را وارد کنید")
            return
        }

        setComment(CommentInsertModel(1, comment))
    }
}
