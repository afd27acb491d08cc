/*
 * Shows one book's details from a parsed item response and drives buying, downloading and opening
 * it. bindItem fills the views and stores bookItem, which updateReadButton, openBook and the
 * purchase flow all read afterwards. A purchase runs requestOrderToken, then PaymentInitiator
 * through startActivityForResult, then onActivityResult, verifyPayment and showPurchaseResult,
 * whose button chains fetchBookItem, downloadFile and openBook. Reading runs openBook, which
 * fetches and downloads the file first when no local copy exists. isPro is reloaded from saved
 * login info in onResume and after the upgrade screen returns, and onStop cancels any running
 * download.
 */
package iran.tikapp.tik.ui.activities

import android.app.Activity
import android.content.Intent
import android.graphics.Typeface
import android.os.Bundle
import android.view.View
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.TextView

import androidx.appcompat.widget.AppCompatButton
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatRatingBar
import androidx.appcompat.widget.Toolbar
import androidx.cardview.widget.CardView
import androidx.coordinatorlayout.widget.CoordinatorLayout
import androidx.core.widget.NestedScrollView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.bumptech.glide.Glide
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.bumptech.glide.request.RequestOptions
import com.google.android.material.appbar.CollapsingToolbarLayout
import com.google.android.material.floatingactionbutton.FloatingActionButton
import com.google.gson.Gson
import com.radaee.reader.PDFViewAct
import com.top.lib.mpl.view.PaymentInitiator

import app.prefs.SharedPreferencesHelper
import app.config.auth.NetworkClient
import app.ui.changeFont
import app.network.RequestExecutor
import iran.tikapp.tik.App
import iran.tikapp.tik.R
import iran.tikapp.tik.ViewIds
import iran.tikapp.tik.dialog.ImageDialogFragment
import iran.tikapp.tik.dialog.MessageDialog
import iran.tikapp.tik.models.BookOrderInqueryRequest
import iran.tikapp.tik.models.CommentType
import iran.tikapp.tik.models.OrderGetTokenModel
import iran.tikapp.tik.models.OrderInqueryRequest
import iran.tikapp.tik.models.accountModels.LoginResponseModel
import iran.tikapp.tik.models.blockModels.ItemType
import iran.tikapp.tik.models.itemModels.ItemResponse
import iran.tikapp.tik.models.itemModels.items.BookItem
import iran.tikapp.tik.services.api.OrderService
import iran.tikapp.tik.ui.adapters.RelatedItemsAdapter
import iran.tikapp.tik.ui.widgets.FTextView
import iran.tikapp.tik.util.DownloadTask
import iran.tikapp.tik.util.FileUtils2
import iran.tikapp.tik.util.PrefKeys
import iran.tikapp.tik.util.dpToPx
import iran.tikapp.tik.util.errorToast
import iran.tikapp.tik.util.formatAmount
import iran.tikapp.tik.util.hideView
import iran.tikapp.tik.util.infoToast
import iran.tikapp.tik.util.showLoadingDialog
import iran.tikapp.tik.util.showView
import iran.tikapp.tik.util.successToast

class BookDetailsActivity : BaseDetailsActivity<BookItem>() {

    /**
     * Set by requestOrderToken on status 0; verifyPayment later sends its token, so it must still
     * hold the same order when the payment screen returns.
     */
    private var orderToken: OrderGetTokenModel? = null

    /**
     * Matched in onActivityResult to send the payment result to verifyPayment; the upgrade screen
     * uses request code 1 instead.
     */
    private var paymentRequestCode: Int = 123
    /**
     * Null until bindItem runs, so id, title and fileType read before then are all null.
     */
    private var bookItem: BookItem? = null
    /**
     * Compared with item.isPro in bindItem to decide whether the upgrade prompt replaces the read
     * button.
     */
    private var isPro: Boolean = false

    /**
     * Kept so onStop can cancel the download in progress.
     */
    private var downloadTask: DownloadTask? = null

    /**
     * Posted to the UI thread because the download's update callback calls it. Example: 512 of
     * 2048 bytes gives 512*100/2048 = 25, shown as "%25".
     */
    private fun setDownloadPercent(percent: Long) {
        runOnUiThread {
            findViewById<TextView>(ViewIds.bookDetails_download_progressTv)
                    .text = "%$percent"
        }
    }

    /**
     * Calls finished(true) only on SUCCESS; on cancel or failure it deletes the partial file and
     * calls finished(false).
     */
    private fun downloadFile(url: String?, finished: (Boolean) -> Unit) {
        if (url == null) {
            errorToast(this, "خطایی رخ داده!")
            return
        }
        setDownloadProgressVisible(true)
        // Keeps the part of the url from the first '/' onward, which is then checked for its
        // extension.
        val urlLen = url.substring(url.indexOf('/'), url.length)

        // ".rar" is stripped before the check, so "x/b.epub.rar" ends in ".epub" and the file is
        // saved as "<id>.epub"; any other ending saves it under the id alone.
        val urlLen2 = if (urlLen.replace(".rar", "").endsWith(".epub")) {
            "${bookItem?.id}.epub"
        } else if (urlLen.replace(".rar", "").endsWith(".pdf")) {
            "${bookItem?.id}.pdf"
        } else {
            bookItem?.id ?: ""
        }
        val file = FileUtils2.getBookFile(this, urlLen2)
        downloadTask = DownloadTask.DownloadBuilder().apply {
            setUrl(url)
            setDest(file)
            setOnUpdate { done, max ->
                setDownloadPercent(done * 100 / max)
            }
            // Progress and the button are reset first, so the icon reflects the new file before
            // the result toast appears.
            setOnResponse { result ->
                setDownloadProgressVisible(false)
                updateReadButton()
                val ok = when (result) {
                    DownloadTask.Result2.SUCCESS -> {
                        runOnUiThread {
                            successToast(this@BookDetailsActivity, "دانلود فایل به اتمام رسید")
                        }
                        true
                    }
                    // A cancel, such as from onStop, deletes the file without a toast.
                    DownloadTask.Result2.CANCELLED -> {
                        file.delete()
                        false
                    }
                    else -> {
                        runOnUiThread {
                            errorToast(this@BookDetailsActivity, "دریافت فایل انجام نشد")
                        }
                        file.delete()
                        false
                    }
                }
                // Runs for every result, so callers can chain openBook only when ok is true.
                finished(ok)
            }
        }.start()
    }

    /**
     * A local file opens only when fileType is 1, in the PDF viewer; other types found locally do
     * nothing here. With no local copy it fetches the url, downloads, and on success calls itself
     * again so the local branch runs.
     */
    private fun openBook(id: String?, title: String?, fileType: Int?) {
        if (id == null || title == null) {
            errorToast(this, "خطایی رخ داده!")
            return
        }
        if (FileUtils2.bookExists(this, id, fileType)) {
            val file = FileUtils2.findBookFile(this, id, fileType)
            // A directory at the book's path cannot be opened, so it is reported as an error.
            if (file.isDirectory) {
                errorToast(this, "خطایی رخ داده!")
                return
            }
            if (fileType == 1) {
                val intent = Intent(this, PDFViewAct::class.java)
                intent.putExtra("PDFPath", file.path)
                intent.putExtra("PDFTitle", title)
                startActivity(intent)
            }
        } else {
            fetchBookItem(id) {
                downloadFile(it) { ok ->
                    if (ok)
                        openBook(id, title, fileType)
                }
            }
        }
    }

    /**
     * Sets a horizontal list; a null relates leaves the list without an adapter.
     */
    private fun setupRelatedItems(relates: List<BookItem.Relate>?) {
        findViewById<RecyclerView>(ViewIds.bookDetails_related_recyclerView).setHasFixedSize(true)
        findViewById<RecyclerView>(ViewIds.bookDetails_related_recyclerView).layoutManager = LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false)
        if (relates != null)
            findViewById<RecyclerView>(ViewIds.bookDetails_related_recyclerView).adapter = RelatedItemsAdapter(relates)
    }

    /**
     * Sends the stored order token, plus PayInfo and PayData parsed from the payment screen's JSON
     * when present. Only a successful inquiry clears needPay and passes the rrn on; both a failed
     * result and an error show the failure dialog.
     */
    private fun verifyPayment(payData: String?) {
        val inquery = OrderInqueryRequest(orderToken?.token)
        if (payData != null) {
            Gson().fromJson<BookOrderInqueryRequest>(payData, BookOrderInqueryTypeToken().type)?.also {
                inquery.payInfo = it.PayInfo
                inquery.payData = it.PayData
            }
        }
        val dialog = showLoadingDialog()
        RequestExecutor.execute(
                NetworkClient.getRetrofit(this, null).create(OrderService::class.java)
                        .inquery(inquery),
                onSuccess = { result ->
                    if (result.isSuccess) {
                        // Cleared locally so the read button and buy button stop asking for
                        // payment without reloading the item.
                        bookItem?.needPay = false
                        updateNeedPayLayout(false)
                        refreshUserInfo()
                        updateReadButton()
                        showPurchaseResult(result.data?.rrn)
                    } else
                        showPurchaseResult(null)
                },
                onError = {
                    showPurchaseResult(null)
                },
                onFinish = { _, _ ->
                    dialog?.dismiss()
                }
        )
    }

    /**
     * Asks the server for the book's download url. Only status 0 reaches onSuccess; 1, 2 and any
     * other status show their own error toast.
     */
    private fun fetchBookItem(id: String?, onSuccess: (String?) -> Unit) {
        if (id == null) {
            errorToast(this, "خطایی رخ داده!")
            return
        }
        setDownloadProgressVisible(true)
        RequestExecutor.execute(
                NetworkClient.getRetrofit(this, null).create(OrderService::class.java)
                        .getOrderItem(ItemType.Book.value, id, null),
                onSuccess = {
                    setDownloadProgressVisible(false)
                    when (it.status) {
                        // data is the url handed on to downloadFile by both callers.
                        0 -> onSuccess(it.data)
                        1 -> errorToast(this, "شما اجازه دریافت این کتاب را ندارید")
                        2 -> errorToast(this, "کتاب یافت نشد")
                        else -> errorToast(this, "خطا در سرور")
                    }
                },
                onError = {
                    errorToast(this, "خطا در ارتباط با سرور")
                    setDownloadProgressVisible(false)
                },
                onFinish = { _, _ ->
                    updateReadButton()
                }
        )
    }

    /**
     * A null rrn means failure and adds button 0, which the click handler ignores; a non-null rrn
     * adds button 1, which fetches, downloads and opens the book.
     */
    private fun showPurchaseResult(rrn: String?) {
        val builder = MessageDialog.MessageDialogBuilder(this)
        var btn: Int
        var btnText: String
        when (rrn) {
            null -> {
                builder.setTitle("خرید ناموفق")
                builder.setMessage("خرید کتاب انجام نشد")
                builder.setIcon(R.drawable.ic_error_pec)
                btn = 0
                btnText = "تایید"
            }
            else -> {
                builder.setTitle("خرید موفق")
                builder.setMessage("خرید کتاب با موفقیت انجام شد\nکد پیگیری: $rrn")
                builder.setIcon(R.drawable.ic_check_invite)
                btn = 1
                btnText = "شروع دانلود"
            }
        }
        builder.addButton(btn, btnText)
        val dialog = builder.show()
        dialog?.setOnButtonClick { button, _ ->
            when (button) {
                1 -> fetchBookItem(bookItem?.id) { url ->
                    downloadFile(url) { ok ->
                        if (ok) openBook(bookItem?.id, bookItem?.title, bookItem?.fileType)
                    }
                }
            }
        }
    }

    /**
     * Shows the price container with 72dp bottom padding on the scroll view, or hides it with 8dp;
     * the other paddings are kept as they are.
     */
    private fun updateNeedPayLayout(needPay: Boolean) {
        val margin = if (needPay) {
            findViewById<LinearLayout>(ViewIds.bookDetails_price_container).visibility = View.VISIBLE
            dpToPx(72, this)
        } else {
            findViewById<LinearLayout>(ViewIds.bookDetails_price_container).visibility = View.GONE
            dpToPx(8, this)
        }
        findViewById<NestedScrollView>(ViewIds.bookDetails_nestedScrollView).setPadding(
                findViewById<NestedScrollView>(ViewIds.bookDetails_nestedScrollView).paddingLeft,
                findViewById<NestedScrollView>(ViewIds.bookDetails_nestedScrollView).paddingTop,
                findViewById<NestedScrollView>(ViewIds.bookDetails_nestedScrollView).paddingRight,
                margin
        )
    }

    /**
     * On status 0 it stores the token and opens PaymentInitiator with Type "1", the order ID and
     * the token; the result comes back through onActivityResult.
     */
    private fun requestOrderToken(bookId: String?) {
        val dialog = showLoadingDialog(null, true)
        val req = NetworkClient.getRetrofit(this, null).create(OrderService::class.java)
                .getOrderToken(ItemType.Book.value, bookId)
        RequestExecutor.execute(
                req,
                onSuccess = {
                    when (it.status) {
                        0 -> {
                            orderToken = it.data
                            val i = Intent(this@BookDetailsActivity, PaymentInitiator::class.java)
                            i.putExtra("Type", "1")
                            i.putExtra("OrderID", orderToken?.orderId)
                            i.putExtra("Token", orderToken?.token)
                            startActivityForResult(i, paymentRequestCode)
                        }
                        2 -> errorToast(this, "آیتم رایگان است")
                        1 -> errorToast(this, "یافت نشد")
                        3 -> errorToast(this, "محصول قبلا خریداری شده است")
                        else -> errorToast(this, "خطا در سرور")
                    }
                },
                onError = { _ ->
                    if (!req.isCanceled)
                        errorToast(this@BookDetailsActivity, "خطا در ارتباط با سرور")
                },
                onFinish = { _, _ ->
                    dialog?.dismiss()
                }
        )
        // Cancelling the loading dialog cancels the call, and onError then skips its toast because
        // req.isCanceled is true.
        dialog?.setOnCancelListener {
            req.cancel()
        }
    }

    /**
     * Posted to the UI thread because the download callbacks call it; bar and percent text always
     * change together.
     */
    private fun setDownloadProgressVisible(visible: Boolean) {
        runOnUiThread {
            findViewById<ProgressBar>(ViewIds.bookDetails_download_progress).visibility = if (visible) View.VISIBLE else View.GONE
            findViewById<TextView>(ViewIds.bookDetails_download_progressTv).visibility = if (visible) View.VISIBLE else View.GONE
            // The button icon is hidden while the progress is shown over it
            findViewById<FloatingActionButton>(ViewIds.bookDetails_readOrDownload_fab).imageAlpha = if (visible) 0 else 255
        }
    }

    /**
     * Three states: needPay keeps the eyeglasses icon but the click only asks for purchase;
     * otherwise the click opens the book, with the eyeglasses icon if the file exists locally and
     * the download arrow if not.
     */
    private fun updateReadButton() {
        if (bookItem?.needPay == true) {
            findViewById<FloatingActionButton>(ViewIds.bookDetails_readOrDownload_fab).setImageResource(R.drawable.ic_eyeglasses)
            findViewById<FloatingActionButton>(ViewIds.bookDetails_readOrDownload_fab).setOnClickListener {
                infoToast(this@BookDetailsActivity, "برای مطالعه ی کتاب لطفاً آن را خریداری کنید")
            }
        } else {
            findViewById<FloatingActionButton>(ViewIds.bookDetails_readOrDownload_fab).setOnClickListener {
                openBook(bookItem?.id, bookItem?.title, bookItem?.fileType)
            }
            if (FileUtils2.bookExists(this, bookItem?.id, bookItem?.fileType))
                findViewById<FloatingActionButton>(ViewIds.bookDetails_readOrDownload_fab).setImageResource(R.drawable.ic_eyeglasses)
            else
                findViewById<FloatingActionButton>(ViewIds.bookDetails_readOrDownload_fab).setImageResource(R.drawable.ic_download_arrow)
        }
    }

    /**
     * The TypeToken subclass lets Gson keep the generic BookItem type inside ItemResponse.
     */
    override fun parseResponse(json: String): ItemResponse<BookItem> {
        return Gson().fromJson<ItemResponse<BookItem>>(json, BookItemResponseTypeToken().type)
    }

    /**
     * Stores the item first, since updateReadButton and the click handlers read bookItem.
     */
    override fun bindItem(item: BookItem) {
        bookItem = item
        // A null or zero price shows the free label; a positive one is formatted.
        findViewById<TextView>(ViewIds.bookDetails_price_textView).text = if ((item.price ?: 0) > 0) item.price?.formatAmount() else "رایگان"
        updateNeedPayLayout(item.needPay == true)
        // A pro book for a non-pro user hides the read button and shows the upgrade text, which
        // opens the upgrade screen with request code 1.
        if (item.isPro && !isPro) {
            findViewById<FTextView>(ViewIds.booksDetails_upgradeTv).showView()
            findViewById<FloatingActionButton>(ViewIds.bookDetails_readOrDownload_fab).hideView()
            findViewById<FTextView>(ViewIds.booksDetails_upgradeTv).setOnClickListener {
                val i = Intent(this@BookDetailsActivity, UpgradeUserActivity::class.java)
                startActivityForResult(i, 1)
            }
        } else {
            findViewById<FloatingActionButton>(ViewIds.bookDetails_readOrDownload_fab).showView()
            findViewById<FTextView>(ViewIds.booksDetails_upgradeTv).hideView()
        }
        updateReadButton()
        findViewById<CollapsingToolbarLayout>(ViewIds.bookDetails_collapsingToolbar)?.title = item.title
        findViewById<CollapsingToolbarLayout>(ViewIds.bookDetails_collapsingToolbar).setCollapsedTitleTypeface(
                Typeface.createFromAsset(assets, "fonts/iyb.ttf"))
        findViewById<TextView>(ViewIds.bookDetails_summary_textView).text = item.description
        // Only 0 shows "epub"; any other value, null included, shows "pdf".
        findViewById<TextView>(ViewIds.bookDetails_fileType_textView).text = when (item.fileType) {
            0 -> "epub"
            else -> "pdf"
        }
        findViewById<TextView>(ViewIds.bookDetails_year_textView).text = item.year
        findViewById<TextView>(ViewIds.bookDetails_language_textView).text = item.language ?: "فارسی"
        findViewById<TextView>(ViewIds.bookDetails_name_textView).text = item.title
        findViewById<TextView>(ViewIds.bookDetails_author_textView).text = item.author
        // A null average vote shows as 0 stars.
        findViewById<AppCompatRatingBar>(ViewIds.bookDetails_ratingBarCompat).rating = item.avgVote ?: 0f

        setupRelatedItems(item.relates)

        // Poster
        Glide.with(this)
                .load(item.cover)
                .apply(RequestOptions()
                        .diskCacheStrategy(DiskCacheStrategy.DATA)
                        .centerCrop()
                        .override(resources.displayMetrics.widthPixels, dpToPx(150, this))
                )
                .into(findViewById<AppCompatImageView>(ViewIds.bookDetails_posterLarge_imageView))

        // The small poster gets a placeholder while loading; both loads cache only the source data
        // on disk.
        Glide.with(this)
                .asDrawable()
                .load(item.cover)
                .apply(RequestOptions()
                        .placeholder(R.drawable.tik_placeholder)
                        .diskCacheStrategy(DiskCacheStrategy.DATA)
                )
                .into(findViewById<AppCompatImageView>(ViewIds.bookDetails_poster_imageView))

        findViewById<CardView>(ViewIds.bookDetails_poster_cardView).setOnClickListener {
            val dialogFragment = ImageDialogFragment()
            dialogFragment.showImage(item.cover, supportFragmentManager)
        }
        // Paid books start the order flow; others open or download directly.
        findViewById<AppCompatButton>(ViewIds.bookDetails_buy_button).setOnClickListener {
            if (item.needPay == true)
                requestOrderToken(item.id ?: "")
            else
                openBook(item.id, item.title, item.fileType)
        }
    }

    /**
     * Comments are turned off here even though a comment type is given.
     */
    override fun isCommentEnabled(): Boolean = false
    override val commentType: CommentType? get() = CommentType.Mini

    /**
     * A payment result is verified whatever resultCode is, with payData read from the "enData"
     * extra or left null. An OK from the upgrade screen reloads isPro and lets the base class
     * handle the profile change.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (requestCode == paymentRequestCode) {
            val payData = if (data != null && data.hasExtra("enData")) {
                data.getStringExtra("enData")
            } else null
            verifyPayment(payData)
        }
        if (requestCode == 1 && resultCode == Activity.RESULT_OK) {
            val preferenceCore = SharedPreferencesHelper(this)
            val loginInfo = Gson().fromJson(preferenceCore.preferences
                    .getString(PrefKeys.instance.accountKey, ""), LoginResponseModel::class.java)
            isPro = loginInfo.isPro
            super.onProfileChanged()
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_book_details)

        setSupportActionBar(findViewById<Toolbar>(ViewIds.toolbar))

        findViewById<CollapsingToolbarLayout>(ViewIds.bookDetails_collapsingToolbar).setContentScrimColor(App.getPrimaryColor())
        findViewById<CoordinatorLayout>(ViewIds.root_view).changeFont()
    }

    /**
     * Reloads isPro on each resume; login info that parses to null gives false.
     */
    override fun onResume() {
        super.onResume()
        val preferenceCore = SharedPreferencesHelper(this)
        val loginInfo = Gson().fromJson(preferenceCore.preferences
                .getString(PrefKeys.instance.accountKey, ""), LoginResponseModel::class.java)
        isPro = loginInfo?.isPro ?: false
    }

    /**
     * Stops the download when the screen is no longer visible; a CANCELLED result then deletes the
     * partial file.
     */
    override fun onStop() {
        super.onStop()
        downloadTask?.cancelDownload()
    }
}
