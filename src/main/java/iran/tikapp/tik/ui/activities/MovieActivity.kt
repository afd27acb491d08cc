/*
 * Shows the detail screen for a movie or series item, lets the user buy it, and plays it in an
 * overlaid player while recording how far it was watched. bindItem fills the views from the parsed
 * item, decides whether the price bar, play button or upgrade prompt appears, and prefetches a
 * download link when the item is free to watch. resolveDownloadUrl serves links from a local cache
 * table until they expire and otherwise asks the order service, and openDownloadFragment hands the
 * link to the player fragment and keeps a watched-position row in sync. Buying runs startPayment,
 * then the external payment activity, then onActivityResult, verifyPayment and showPurchaseResult,
 * with orderToken carried between the first and last steps. movieItem is lateinit and set only in
 * bindItem, so every flow that reads it needs bindItem to have run first.
 */
package iran.tikapp.tik.ui.activities

import android.app.Dialog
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
import com.google.gson.reflect.TypeToken
import com.top.lib.mpl.view.PaymentInitiator

import iran.tikapp.tik.App
import iran.tikapp.tik.R
import iran.tikapp.tik.ViewIds
import iran.tikapp.tik.dialog.MessageDialog
import iran.tikapp.tik.dialog.VideoPlayerFragment
import iran.tikapp.tik.fragments.MovieGalleryFragment
import iran.tikapp.tik.fragments.SummaryFragment
import iran.tikapp.tik.database.TikDatabase
import iran.tikapp.tik.database.UrlCacheModel
import iran.tikapp.tik.database.WatchedMovieModel
import iran.tikapp.tik.models.BookOrderInqueryRequest
import iran.tikapp.tik.models.CommentType
import iran.tikapp.tik.models.OrderGetItemResponse
import iran.tikapp.tik.models.OrderGetTokenModel
import iran.tikapp.tik.models.OrderGetTokenResponse
import iran.tikapp.tik.models.OrderInqueryRequest
import iran.tikapp.tik.models.OrderInqueryResponse
import iran.tikapp.tik.models.accountModels.LoginResponseModel
import iran.tikapp.tik.models.blockModels.ItemType
import iran.tikapp.tik.models.itemModels.ItemResponse
import iran.tikapp.tik.models.itemModels.items.MovieItem
import iran.tikapp.tik.services.api.OrderService
import iran.tikapp.tik.ui.adapters.EpisodesAdapter
import iran.tikapp.tik.ui.adapters.MovieRelatedAdapter
import iran.tikapp.tik.ui.widgets.FTextView
import iran.tikapp.tik.util.PrefKeys
import iran.tikapp.tik.util.dpToPx
import iran.tikapp.tik.util.errorToast
import iran.tikapp.tik.util.formatAmount
import iran.tikapp.tik.util.hideView
import iran.tikapp.tik.util.infoToast
import iran.tikapp.tik.util.showLoadingDialog
import iran.tikapp.tik.util.showView

import app.config.auth.NetworkClient
import app.prefs.SharedPreferencesHelper
import app.ui.changeFont

import app.network.RequestExecutor

/**
 * Item-type specific half of a generic detail screen: supplies parsing, binding and comment type
 * to BaseActivity2, which provides itemType and loadItem.
 */
class MovieActivity : BaseActivity2<MovieItem>() {
    private lateinit var movieItem: MovieItem

    /**
     * Whether the stored account is pro; refreshed in onResume and after a successful upgrade
     * result, and used by bindItem to gate playback of pro items.
     */
    private var isProUser: Boolean = false
    /**
     * Currently opened player, kept so onBackPressed can leave its fullscreen mode before closing
     * anything.
     */
    private var downloadFragment: VideoPlayerFragment? = null
    /**
     * Watched-position row for the item last opened in the player; the position listener mutates
     * and writes this same object back on each report.
     */
    private var cacheEntry: WatchedMovieModel? = null
    /**
     * Set by a successful token request in startPayment and read by verifyPayment to identify
     * which order is being confirmed.
     */
    private var orderToken: OrderGetTokenModel? = null
    private var trailerFragment: MovieGalleryFragment? = null
    /**
     * Distinct from the request code 1 used for the upgrade screen, so onActivityResult can tell
     * the two results apart.
     */
    private val paymentRequestCode = 12

    /**
     * A null argument counts as hidden, because only an explicit true shows the bar.
     */
    private fun updatePriceVisibility(visible: Boolean?) {
        if (visible == true) {
            findViewById<LinearLayout>(ViewIds.movieDetails_price_container).visibility = View.VISIBLE
            // The larger bottom padding (72 dp against 8 dp) keeps the end of the scroll content
            // from sitting under the visible price bar; left, top and right padding are preserved.
            findViewById<NestedScrollView>(ViewIds.movieDetails_scrollView).setPadding(
                findViewById<NestedScrollView>(ViewIds.movieDetails_scrollView).paddingLeft,
                findViewById<NestedScrollView>(ViewIds.movieDetails_scrollView).paddingTop,
                findViewById<NestedScrollView>(ViewIds.movieDetails_scrollView).paddingRight,
                72.dpToPx(this)
            )
        } else {
            findViewById<LinearLayout>(ViewIds.movieDetails_price_container).visibility = View.GONE
            findViewById<NestedScrollView>(ViewIds.movieDetails_scrollView).setPadding(
                findViewById<NestedScrollView>(ViewIds.movieDetails_scrollView).paddingLeft,
                findViewById<NestedScrollView>(ViewIds.movieDetails_scrollView).paddingTop,
                findViewById<NestedScrollView>(ViewIds.movieDetails_scrollView).paddingRight,
                8.dpToPx(this)
            )
        }
    }

    override fun parseResponse(json: String): ItemResponse<MovieItem> {
        // The anonymous TypeToken subclass keeps the generic argument at runtime, so Gson builds
        // MovieItem objects instead of plain maps.
        return Gson().fromJson(json, object : TypeToken<ItemResponse<MovieItem>>() {}.type)
    }

    /**
     * Does nothing unless both values are non-null, so a play tap before any link has been
     * resolved is silently ignored.
     */
    private fun openDownloadFragment(movieId: String?, address: String?) {
        if (movieId != null && address != null) {
            val fragmentManager = supportFragmentManager
            downloadFragment = VideoPlayerFragment()
            downloadFragment?.setVideoUrl(address)

            // Watch state is keyed by the id passed in, which is the episode id when called from
            // the episode list and the item id otherwise.
            cacheEntry =
                TikDatabase.companion.getDatabase(this@MovieActivity).watchedMovieDao
                    .get(movieId)

            if (cacheEntry == null) {
                TikDatabase.companion.getDatabase(this@MovieActivity).watchedMovieDao
                    .insert(
                        WatchedMovieModel(
                            id = null,
                            movieId = movieId,
                            time = 0L,
                            date = System.currentTimeMillis()
                        )
                    )

                // Re-read after insert so cacheEntry is the row as stored rather than the local
                // object whose id is null, which the later update calls rely on.
                cacheEntry =
                    TikDatabase.companion.getDatabase(this@MovieActivity).watchedMovieDao
                        .get(movieId)
            } else {
                // Only an existing row sets a resume position; a first viewing starts wherever the
                // player defaults.
                downloadFragment?.setStartPosition(cacheEntry?.time ?: 0L)
            }

            // Each reported position is written to the database immediately together with the
            // current time, so the last report before closing is what resumes next time.
            downloadFragment?.setPositionListener {
                cacheEntry?.time = it
                cacheEntry?.date = System.currentTimeMillis()
                TikDatabase.companion.getDatabase(this@MovieActivity).watchedMovieDao
                    .update(cacheEntry)
            }

            val transaction = fragmentManager.beginTransaction()
            transaction.setTransition(androidx.fragment.app.FragmentTransaction.TRANSIT_FRAGMENT_OPEN)
            // Added over android.R.id.content so the player covers the whole screen, and put on
            // the back stack so Back removes it.
            transaction.add(android.R.id.content, downloadFragment!!).addToBackStack(null).commit()
            trailerFragment?.refreshSlider()
        }
    }

    /**
     * Gets a playable link for the item or an episode and passes it, or null on any failure, to
     * the optional callback; on success it also stores the link in movieItem.fileAddress for the
     * play button.
     */
    private fun resolveDownloadUrl(
        movieId: String?,
        episodeId: String?,
        e: ((String?) -> Unit)? = null
    ) {
        // Series are cached per episode and movies per item, so the same cache table holds both,
        // told apart by the item type value.
        val id = if (itemType == ItemType.Series) episodeId else movieId

        val dao = TikDatabase.companion.getDatabase(this).urlCacheDao
        val entity = dao.getByItemIdAndType(id, itemType?.value)

        // A cached link is reused only while its stored expiry is strictly later than now: one
        // saved at 1,000,000 ms expires at 1,900,000 ms, so a call at 1,899,999 reuses it and a
        // call at 1,900,000 goes back to the server.
        if (entity?.url != null && (entity.time ?: 0L) > System.currentTimeMillis()) {
            movieItem.fileAddress = entity.url
            e?.invoke(entity.url)
        } else {
            // Disables the play button and shows the progress spinner for the duration of the
            // request; the third callback below turns this back off.
            setDownloadingUi(true)
            val orderService = NetworkClient.getRetrofit(this, null)
                .create(OrderService::class.java)
            // Both ids go to the server even though only one of them keys the cache.
            RequestExecutor.execute(
                orderService.getOrderItem(itemType?.value, movieId, episodeId),
                { r: OrderGetItemResponse ->
                    when (r.status) {
                        0 -> {
                            val url = r.data
                            // cached download links stay valid for 15 minutes
                            val e1 = System.currentTimeMillis() + (1000 * 60 * 15)
                            // Refreshes the existing row in place when there was an expired one,
                            // so each id and type pair keeps a single cache row.
                            if (entity != null) {
                                entity.url = url
                                entity.time = e1
                                dao.update(entity)
                            } else {
                                dao.insert(
                                    UrlCacheModel(
                                        null,
                                        id,
                                        itemType?.value,
                                        url,
                                        e1
                                    )
                                )
                            }
                            movieItem.fileAddress = url
                            e?.invoke(url)
                        }
                        // Status 1, status 2 and any other non-zero status each show their own
                        // error toast and report null to the callback, so callers never wait
                        // forever.
                        1 -> {
                            errorToast(this, "شما اجازه دسترسی به این آیتم را ندارید")
                            e?.invoke(null)
                        }
                        2 -> {
                            errorToast(this, "یافت نشد")
                            e?.invoke(null)
                        }

                        else -> {
                            errorToast(this, "خطا در سرور")
                            e?.invoke(null)
                        }
                    }
                },
                {
                    // The toast is skipped while the activity is closing, but the callback still
                    // receives null.
                    if (!isFinishing)
                        errorToast(this, "خطا در ارتباط با سرور")
                    e?.invoke(null)
                },
                { _, _ ->
                    setDownloadingUi(false)
                }
            )
        }
    }

    /**
     * Runs after the payment screen returns, whatever its result code; the order token alone
     * identifies the order, and the encrypted payload, when present, adds the payment fields.
     */
    private fun verifyPayment(encData: String?) {
        val request = OrderInqueryRequest(orderToken?.token)
        if (encData != null) {
            val bookModel =
                Gson().fromJson<BookOrderInqueryRequest>(
                    encData,
                    object : TypeToken<BookOrderInqueryRequest>() {}.type
                )

            // A payload that parses to null leaves payInfo and payData unset and the inquiry is
            // sent with the token only.
            if (bookModel != null) {
                request.payInfo = bookModel.PayInfo
                request.payData = bookModel.PayData
            }
        }

        val loadingDialog = showLoadingDialog()

        val orderService = NetworkClient
            .getRetrofit(this, null)
            .create(OrderService::class.java)

        RequestExecutor.execute(
            orderService.inquery(request),
            { r: OrderInqueryResponse ->
                if (r.isSuccess) {
                    // Clearing needPay here is what lets updatePlayButton wire the play button to
                    // the player instead of the purchase reminder.
                    movieItem.needPay = false
                    showPurchaseResult(r.data?.rrn)
                    updatePriceVisibility(false)
                    renewCache()
                } else {
                    showPurchaseResult(null)
                }
            },
            {
                // Network failures are reported with the same failure dialog as a rejected
                // inquiry.
                showPurchaseResult(null)
            },
            { _, _ ->
                loadingDialog?.dismiss()
            }
        )
    }

    /**
     * A null rrn means failure and shows a dialog with a single acknowledge button (id 0); a
     * non-null rrn shows it as the tracking code, unlocks the screen and offers a play button (id
     * 1).
     */
    private fun showPurchaseResult(rrn: String?) {
        val builder: MessageDialog.MessageDialogBuilder =
            MessageDialog.MessageDialogBuilder(this)
        if (rrn == null) {
            builder.setTitle("خرید ناموفق")
            builder.setMessage("خرید فیلم انجام نشد")
            builder.setIcon(R.drawable.ic_error_pec)
            builder.addButton(0, "تایید")
        } else {
            builder.setTitle("خرید موفق")
            builder.setMessage("خرید فیلم با موفقیت انجام شد\nکد پیگیری: $rrn")
            builder.setIcon(R.drawable.ic_check_invite)
            builder.addButton(1, "پخش فیلم")
            updatePriceVisibility(false)
            renewCache()
            updatePlayButton()
        }

        val dlg: MessageDialog? = builder.show()
        // Only button id 1 does anything: it resolves a link using the first episode id, if any,
        // and opens the player once the link arrives.
        dlg?.setOnButtonClick { id, tag ->
            if (id == 1) {
                val itemId = movieItem.id
                val episodeId = movieItem.episodes?.firstOrNull()?.id
                resolveDownloadUrl(itemId, episodeId, { link ->
                    openDownloadFragment(movieItem.id, link)
                })
            }
        }
    }

    /**
     * Wrapped in runOnUiThread so it can be called from network callbacks; while downloading, the
     * button ignores taps and its icon is fully transparent so only the spinner shows.
     */
    private fun setDownloadingUi(downloading: Boolean) {
        runOnUiThread {
            findViewById<FloatingActionButton>(ViewIds.movieDetails_play_fab).isClickable =
                !downloading
            findViewById<FloatingActionButton>(ViewIds.movieDetails_play_fab).isFocusable =
                !downloading
            findViewById<ProgressBar>(ViewIds.movieDetails_download_progress).setVisibility(if (downloading) View.VISIBLE else View.GONE)
            findViewById<FloatingActionButton>(ViewIds.movieDetails_play_fab).imageAlpha =
                if (downloading) 0 else 255
        }
    }

    private fun onDataBound() {
    }

    /**
     * Asks the server for an order token and, on status 0, opens the payment activity with it; the
     * result comes back to onActivityResult under paymentRequestCode.
     */
    private fun startPayment() {
        // Cancellable so the user can abandon the request; the cancel listener set at the end
        // cancels the network call.
        val loadingDialog = showLoadingDialog(isCancelable = true)

        val orderService = NetworkClient
            .getRetrofit(this, null)
            .create(OrderService::class.java)

        // The token is always requested with the Movie item type value.
        val call = orderService.getOrderToken(ItemType.Movie.value!!, movieItem.id)
        RequestExecutor.execute(
            call,
            { result: OrderGetTokenResponse ->
                when (result.status) {
                    0 -> {
                        orderToken = result.data
                        val intent = Intent(this@MovieActivity, PaymentInitiator::class.java)
                        intent.putExtra("Type", "1")
                        intent.putExtra("OrderID", orderToken?.orderId)
                        intent.putExtra("Token", orderToken?.token)
                        startActivityForResult(intent, paymentRequestCode)
                    }
                    // Statuses 1, 2 and 3 and any other non-zero status each show a different
                    // error toast and leave orderToken unchanged.
                    1 -> {
                        errorToast(this, "یافت نشد")
                    }

                    2 -> {
                        errorToast(this, "آیتم رایگان است")
                    }

                    3 -> {
                        errorToast(this, "محصول قبلا خریداری شده است")
                    }

                    else -> {
                        errorToast(this, "خطا در سرور")
                    }
                }
            },
            {
                // A failure caused by the user cancelling the dialog is not reported as a
                // connection error.
                if (!call.isCanceled)
                    errorToast(this, "خطا در ارتباط با سرور")
            },
            { _, _ ->
                loadingDialog?.dismiss()
            }
        )

        loadingDialog?.setOnCancelListener {
            call.cancel()
        }
    }

    /**
     * Fills every view from the parsed item and wires the buttons; the order matters only in that
     * movieItem must be assigned before updatePlayButton and any listener reads it.
     */
    override fun bindItem(item: MovieItem) {
        movieItem = item

        findViewById<TextView>(ViewIds.movie_tv_county).text = item.countries
        findViewById<TextView>(ViewIds.movie_tv_year).text = item.year
        findViewById<TextView>(ViewIds.tv_title).text = item.title
        findViewById<TextView>(ViewIds.movie_tv_geners).text = item.geners
        // A missing rating is shown as 0.
        findViewById<TextView>(ViewIds.movie_tv_imdb).text = (item.imdb ?: 0).toString()

        if (itemType == ItemType.Series) {
            showView(findViewById<RecyclerView>(ViewIds.serial_episodes))
            val adapter = EpisodesAdapter()
            adapter.setItems(item.episodes?.toTypedArray())
            // Each episode tap shows a loading dialog and resolves that episode's link; the player
            // then records watch position under the episode id.
            adapter.onClick = { view, position, e ->
                val loadingDialog: Dialog? = showLoadingDialog()

                // The loading dialog is dismissed when the request ends, with a link or with null
                // on failure, while the activity is still alive.
                resolveDownloadUrl(movieItem.id, e.id, { link ->
                    if (!this@MovieActivity.isFinishing) {
                        loadingDialog?.dismiss()
                        openDownloadFragment(
                            e.id,
                            link
                        )
                    }
                })
            }
            findViewById<RecyclerView>(ViewIds.serial_episodes).apply {
                setHasFixedSize(true)
                this.adapter = adapter
            }
        } else {
            findViewById<RecyclerView>(ViewIds.serial_episodes).hideView()
        }

        findViewById<CollapsingToolbarLayout?>(ViewIds.movieDetails_collapsingToolbar)?.apply {
            title = item.title
        }

        findViewById<CollapsingToolbarLayout>(ViewIds.movieDetails_collapsingToolbar)
            .apply {
                setCollapsedTitleTypeface(Typeface.createFromAsset(assets, "fonts/iyb.ttf"))
            }

        updatePriceVisibility(item.needPay)

        // Pro items are playable only by pro users: others get an upgrade prompt instead of the
        // play button, launched with request code 1 so a successful upgrade reloads the item.
        if (item.isPro && !isProUser) {
            findViewById<FloatingActionButton>(ViewIds.movieDetails_play_fab).hideView()
            showView(findViewById<FTextView>(ViewIds.movieDetails_upgradeTv))
            findViewById<FTextView>(ViewIds.movieDetails_upgradeTv).apply {
                this.setOnClickListener {
                    val intent = Intent(this@MovieActivity, UpgradeUserActivity::class.java)
                    this@MovieActivity.startActivityForResult(intent, 1)
                }
            }
        } else {
            showView(findViewById<FloatingActionButton>(ViewIds.movieDetails_play_fab))
            findViewById<FTextView>(ViewIds.movieDetails_upgradeTv).hideView()
        }

        // Prefetches the link only when needPay is exactly false and the user may watch it, so a
        // later play tap can open the player without waiting.
        if (item.needPay == false && (!item.isPro || isProUser))
            resolveDownloadUrl(item.id, null)

        // A null or zero price shows the free label; only a positive price is formatted as an
        // amount.
        findViewById<TextView>(ViewIds.movieDetails_price_textView).text =
            if ((item.price ?: 0) > 0) item.price?.formatAmount() else "رایگان"

        updatePlayButton()

        findViewById<AppCompatButton>(ViewIds.movieDetails_buy_button).apply {
            setOnClickListener {
                startPayment()
            }
        }

        findViewById<AppCompatRatingBar>(ViewIds.ratingBar_score).rating = item.avgVote ?: 0f
        // The wide header image is cropped to the screen width by 150 dp, with the cover preferred
        // and the poster as fallback.
        Glide.with(applicationContext)
            .load(item.cover ?: item.poster)
            .apply(
                RequestOptions()
                    .diskCacheStrategy(DiskCacheStrategy.DATA)
                    .centerCrop()
                    .override(
                        resources.displayMetrics.widthPixels,
                        150.dpToPx(this)
                    )
            ).into(findViewById<AppCompatImageView>(ViewIds.movieDetails_posterLarge_imageView))

        Glide.with(applicationContext)
            .load(item.cover ?: item.poster)
            .apply(
                RequestOptions()
                    .placeholder(R.drawable.tik_placeholder)
                    .diskCacheStrategy(
                        DiskCacheStrategy.DATA
                    )
            )
            .into(findViewById<AppCompatImageView>(ViewIds.movieDetails_poster_iv))

        val summeryFragment =
            SummaryFragment.newInstance(item.summary, item.directors, item.casts)

        trailerFragment = MovieGalleryFragment.newInstance(
            item.trailerAddress,
            item.screenshots?.toCollection(ArrayList())
        )

        // Commit allowing state loss so binding does not throw if it runs after the activity state
        // has been saved.
        supportFragmentManager.beginTransaction()
            .replace(R.id.movieDetails_descHolder, summeryFragment)
            .commitAllowingStateLoss()

        val boldTypeFace = Typeface.createFromAsset(assets, "fonts/iyb.ttf")
        val regularTypeFace = Typeface.createFromAsset(assets, "fonts/iyr.ttf")

        findViewById<TextView>(ViewIds.movieDetails_summaryBtn).apply {
            isSelected = true
        }
        // The two tab buttons swap bold and regular typefaces and their selected state, then swap
        // the fragment shown in the description holder.
        findViewById<TextView>(ViewIds.movieDetails_summaryBtn).apply {
            setOnClickListener {
                findViewById<TextView>(ViewIds.movieDetails_summaryBtn).typeface = boldTypeFace
                this@MovieActivity.findViewById<TextView>(ViewIds.movieDetails_galleryBtn).typeface = regularTypeFace
                it.isSelected = true
                this@MovieActivity.findViewById<TextView>(ViewIds.movieDetails_galleryBtn).isSelected = false
                supportFragmentManager.beginTransaction()
                    .replace(R.id.movieDetails_descHolder, summeryFragment).commit()
            }
        }

        findViewById<TextView>(ViewIds.movieDetails_galleryBtn).apply {
            setOnClickListener {
                findViewById<TextView>(ViewIds.movieDetails_galleryBtn).typeface = boldTypeFace
                this@MovieActivity.findViewById<TextView>(ViewIds.movieDetails_summaryBtn).typeface = regularTypeFace
                it.isSelected = true
                this@MovieActivity.findViewById<TextView>(ViewIds.movieDetails_summaryBtn).isSelected = false
                supportFragmentManager.beginTransaction()
                    .replace(R.id.movieDetails_descHolder, trailerFragment ?: return@setOnClickListener)
                    .commit()
            }
        }
        // The gallery tab is enabled only when there is a trailer or at least one screenshot.
        findViewById<TextView>(ViewIds.movieDetails_galleryBtn)
            .isEnabled = item.trailerAddress != null || !item.screenshots.isNullOrEmpty()

        val adapter = MovieRelatedAdapter()

        findViewById<RecyclerView>(ViewIds.rv_items).apply {
            layoutManager = LinearLayoutManager(
                this@MovieActivity,
                LinearLayoutManager.HORIZONTAL,
                false
            )

            this.adapter = adapter
        }
        // Related entries inherit this screen's item type before being shown.
        item.relates?.forEach {
            it.itemType = this.itemType
        }
        adapter.setItems(item.relates?.toTypedArray())

        // Applied after all text is set so every text view under the root gets the app font.
        findViewById<CoordinatorLayout>(ViewIds.root_view).changeFont()

        onDataBound()
    }

    /**
     * Rewires the play button from movieItem.needPay; a null needPay is treated like false, so the
     * button opens the player with whatever link has been resolved so far.
     */
    private fun updatePlayButton() {
        if (movieItem.needPay == true) {
            findViewById<FloatingActionButton>(ViewIds.movieDetails_play_fab).setOnClickListener {
                infoToast(this, "برای مشاهده باید فیلم را خریداری کنید")
            }
        } else {
            findViewById<FloatingActionButton>(ViewIds.movieDetails_play_fab).setOnClickListener {
                openDownloadFragment(movieItem.id, movieItem.fileAddress)
            }
        }
    }

    fun showsComments(): Boolean {
        return false
    }

    override val commentType: CommentType?
        get() = CommentType.Mini

    /**
     * Replaces the default close animation with a slide and fade.
     */
    override fun finish() {
        super.finish()
        overridePendingTransition(android.R.anim.slide_in_left, android.R.anim.fade_out)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Payment results are verified whatever their result code; the encrypted payload is passed
        // only when the returned intent carries it.
        if (requestCode == paymentRequestCode) {
            verifyPayment(
                if (data != null && data.hasExtra("enData"))
                    data.getStringExtra("enData")
                else null
            )
        }

        // After a successful upgrade the pro flag is reread from the stored account and the item
        // is loaded again so bindItem can re-run its access checks.
        if (requestCode == 1 && resultCode == RESULT_OK) {
            val preferences = SharedPreferencesHelper(this)
            isProUser = Gson().fromJson<LoginResponseModel>(
                preferences.preferences.getString(
                    PrefKeys.instance.accountKey,
                    ""
                ),
                LoginResponseModel::class.java
            ).isPro
            loadItem()
        }
    }

    override fun onBackPressed() {
        // Back first leaves the player's fullscreen mode; only a second Back goes through the
        // normal handling, which pops the player off the back stack.
        if (downloadFragment?.isFullscreen() == true) {
            downloadFragment?.exitFullscreen()
        } else
            super.onBackPressed()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_movie)

        setSupportActionBar(findViewById<Toolbar>(ViewIds.toolbar))

        // The collapsed toolbar's scrim uses the app's primary color, and the action bar title is
        // emptied so only the collapsing layout shows the title.
        findViewById<CollapsingToolbarLayout>(ViewIds.movieDetails_collapsingToolbar).apply {
            setContentScrimColor(App.getPrimaryColor())
        }

        supportActionBar?.title = ""
    }

    override fun onPause() {
        super.onPause()
        // Refreshes the trailer slider when the screen is paused, as openDownloadFragment does
        // when the player opens.
        trailerFragment?.refreshSlider()
    }

    override fun onResume() {
        super.onResume()
        val preferences = SharedPreferencesHelper(this)
        // Reread on every resume so a login or upgrade elsewhere is reflected; if parsing yields
        // null, the flag becomes false.
        isProUser =
            Gson().fromJson<LoginResponseModel>(
                preferences.preferences.getString(
                    PrefKeys.instance.accountKey,
                    ""
                ),
                LoginResponseModel::class.java
            )?.isPro ?: false
    }
}
