/*
 * Collects Android helpers for screens: system-bar flags, dp-to-pixel conversion, view sizing and
 * visibility, TabLayout and BottomNavigationView tweaks, Glide image loading, text formatting for
 * money, sizes and times, toasts, a connectivity check and an app version check. Most helpers act
 * only on their receiver and keep no state. checkUpdate is the one that ties pieces together: it
 * uses showLoadingDialog, a Retrofit call run by RequestExecutor and the toast helpers, then
 * reports through a PublishSubject. The plain-call functions at the end forward to the extension
 * forms. Their JvmName annotations give them distinct JVM names, because otherwise both forms
 * would compile to the same static signature in AppExtensionsKt.
 */
@file:JvmName("AppExtensionsKt")

package iran.tikapp.tik.util

import android.annotation.SuppressLint
import android.app.Activity
import android.app.Dialog
import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Color
import android.graphics.drawable.GradientDrawable
import android.net.ConnectivityManager
import android.util.Base64
import android.util.DisplayMetrics
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.InputMethodManager
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import android.widget.Toast

import app.config.auth.NetworkClient
import app.network.RequestExecutor
import app.ui.changeFont

import com.bumptech.glide.Glide
import com.bumptech.glide.RequestBuilder
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.bumptech.glide.load.resource.bitmap.RoundedCorners
import com.bumptech.glide.request.RequestOptions
import com.bumptech.glide.request.target.SimpleTarget
import com.bumptech.glide.request.transition.Transition
import com.google.android.material.bottomnavigation.BottomNavigationItemView
import com.google.android.material.bottomnavigation.BottomNavigationMenuView
import com.google.android.material.bottomnavigation.BottomNavigationView
import com.google.android.material.tabs.TabLayout

import es.dmoral.toasty.Toasty

import io.reactivex.subjects.PublishSubject

import iran.tikapp.tik.R
import iran.tikapp.tik.services.api.UtilityService
import iran.tikapp.tik.ui.activities.SplashScreenActivity

import java.io.ByteArrayOutputStream
import java.text.DecimalFormat

@SuppressLint("InlinedApi")
fun Activity.hideSystemUi() {
    // Assignment, not OR, so any flags set earlier are replaced; with IMMERSIVE_STICKY a swipe
    // shows the bars only briefly before they hide again.
    window.decorView.systemUiVisibility = (View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY
            or View.SYSTEM_UI_FLAG_LAYOUT_STABLE
            or View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
            or View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
            or View.SYSTEM_UI_FLAG_LOW_PROFILE)
}

@SuppressLint("InlinedApi")
fun Activity.hideSystemUiFullScreen() {
    // Same as hideSystemUi plus SYSTEM_UI_FLAG_FULLSCREEN, which also hides the status bar.
    window.decorView.systemUiVisibility = (View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY
            or View.SYSTEM_UI_FLAG_LAYOUT_STABLE
            or View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
            or View.SYSTEM_UI_FLAG_FULLSCREEN
            or View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
            or View.SYSTEM_UI_FLAG_LOW_PROFILE)
}

fun Activity.showSystemUiFullScreen() {
    // SYSTEM_UI_FLAG_VISIBLE is zero, so this clears every flag set by the two hide helpers,
    // including the layout flags.
    window.decorView.systemUiVisibility = View.SYSTEM_UI_FLAG_VISIBLE
}

fun Context.dpToPx(dp: Float): Int {
    val metrics = resources.displayMetrics
    // toInt truncates: 10.3dp at density 2.625 gives 27.04, which becomes 27.
    return (dp * metrics.density).toInt()
}

/**
 * Sizes the view so that about expectedNumberOfItems copies fit across the screen width.
 */
fun View.itemsInRow(
        expectedNumberOfItems: Float = 3f,
        keepAspectRatio: Boolean = true
) {
    val displaySize = context.resources.displayMetrics.widthPixels
    // The extra 0.1 leaves slack: with width 1080 and 3 items, 1080 / 3.1 = 348.38, so the view is
    // 348 px and 36 px stay free.
    val size = (displaySize / (expectedNumberOfItems + 0.1)).toInt()
    // Replaces the params with plain ViewGroup.LayoutParams, dropping margins and other
    // parent-specific fields. When keepAspectRatio is false, the old params must already exist so
    // their height can be read.
    layoutParams = ViewGroup.LayoutParams(
            size,
            if (keepAspectRatio) size else layoutParams.height
    )
}

fun Activity.showLoadingDialog(
        loadingMessage: String? = null,
        isCancelable: Boolean = false
): Dialog? {
    val dialog = Dialog(this, R.style.AppTheme_Dialog)
    dialog.setContentView(R.layout.loading_dialog)
    dialog.setCancelable(isCancelable)
    dialog.setCanceledOnTouchOutside(false)
    // When the activity is finishing, the dialog is never shown and null is returned, so callers
    // must handle a null dialog.
    return if (!isFinishing) {
        dialog.show()
        val cancelButton = dialog.findViewById<TextView>(R.id.loading_view_cancel)
        if (isCancelable) {
            cancelButton.showView()
            cancelButton.setOnClickListener {
                dialog.cancel()
            }
        } else {
            cancelButton.hideView()
        }

        // The message view is only changed when a message is given; otherwise the layout's own
        // text stays.
        loadingMessage?.also {
            dialog.findViewById<TextView>(R.id.loading_view_message)?.text = it
        }

        dialog
    } else null
}

fun Context.dpToPx(dp: Int): Int {
    // Uses xdpi / 160 and rounds rather than using density; for example, xdpi 320 turns 10dp into
    // 20 px. An Int argument picks this overload over the Float one.
    return Math.round(dp * (this.resources.displayMetrics.xdpi / DisplayMetrics.DENSITY_DEFAULT))
}

fun Int.dpToPx(context: Context): Int {
    // Rounds up: density 2.625 × 5 = 13.125, which becomes 14 px.
    return Math.ceil((context.resources.displayMetrics.density * this).toDouble()).toInt()
}

fun View?.showView() {
    if (this != null) {
        // A null receiver is silently ignored, which lets callers pass findViewById results
        // straight in.
        visibility = View.VISIBLE
    }
}

fun View?.hideView() {
    if (this != null) {
        // GONE also removes the view from layout, so it takes no space.
        visibility = View.GONE
    }
}

@SuppressLint("RestrictedApi")
fun BottomNavigationView.disableShiftMode() {
    val menuView = getChildAt(0) as BottomNavigationMenuView
    try {
        // Reads a private field by reflection. When the library has no such field,
        // NoSuchFieldException is caught and the menu keeps its default shifting.
        val shiftingMode = menuView::class.java.getDeclaredField("mShiftingMode")
        with(shiftingMode) {
            isAccessible = true
            setBoolean(menuView, false)
            isAccessible = false
        }
        for (i in 0 until menuView.childCount) {
            val item = menuView.getChildAt(i) as BottomNavigationItemView
            item.setShifting(false)
            // Re-applies each item's checked state after shifting is turned off. A null itemData
            // throws here, and only the two listed exception types are swallowed.
            item.setChecked(item.itemData!!.isChecked)
        }
    } catch (e: NoSuchFieldException) {
    } catch (e: IllegalStateException) {
    }

}

fun TabLayout.divider() {
    // Assumes the tab strip is the first child and is a LinearLayout.
    val ll = this.getChildAt(0) as LinearLayout
    ll.showDividers = LinearLayout.SHOW_DIVIDER_MIDDLE
    val divider = GradientDrawable()
    divider.setColor(Color.BLACK)//make it whatever color you want
    divider.setSize(1, 1)
    // dividerPadding is in pixels, not dp.
    ll.dividerPadding = 40
    ll.dividerDrawable = divider
}


fun TabLayout.addItemSpace(space: Int) {
    val viewGroup = getChildAt(0) as ViewGroup
    for (index in 0 until viewGroup.childCount) {
        // A weight of 0 stops tabs from stretching to fill the strip. Half the space on each side
        // gives adjacent tabs the full space between them; integer division turns 7 into 3 per
        // side.
        viewGroup.getChildAt(index).layoutParams = (viewGroup.getChildAt(index).layoutParams as LinearLayout.LayoutParams).apply {
            weight = 0f
            marginEnd = (space / 2).dpToPx(context)
            marginStart = (space / 2).dpToPx(context)
        }
        requestLayout()
    }
}

fun formatAmount(amount: Int, convert: Boolean = true, isRial: Boolean = true, unit: String = "تومان"): String {
    return try {
        val decimalFormat = DecimalFormat("#,###")
        // With convert, integer division by 10 drops the last digit: 125009 becomes 12500, giving
        // "12,500" followed by a space and the unit.
        decimalFormat.format(if (convert) amount / 10 else amount) + (if (isRial) " $unit" else "")
    } catch (e: Exception) {
        amount.toString()
    }
}

fun String.toCurrency(convert: Boolean = true, isRial: Boolean = true): String {
    return try {
        val decimalFormat = DecimalFormat("#,###")
        // A non-numeric string or one beyond Int range throws NumberFormatException, which is
        // caught and the input is returned unchanged. The unit text is fixed here, unlike
        // formatAmount.
        decimalFormat.format(if (convert) this.toInt() / 10 else this.toInt()) + (if (isRial) " تومان" else "")
    } catch (e: Exception) {
        this
    }
}

fun formatMegabytes(sizeByte: Long): String {
    // Divides by 1048576 (2^20): 1572864 gives "1.50". The decimal separator follows the default
    // locale.
    return String.format("%.02f", sizeByte / 1048576f)
}

fun ImageView.loadSrc(src: String?) {
    if (src != null) {
        // Only a URL ending exactly in ".gif" takes the animated path; one with a query string
        // after ".gif" loads as a static image.
        if (src.endsWith(".gif")) {
            // The application context ties the request to the app's lifecycle rather than to this
            // view's activity.
            Glide.with(this.context.applicationContext)
                    .asGif()
                    .load(src)
                    .apply(
                            RequestOptions()
                                    .diskCacheStrategy(DiskCacheStrategy.ALL)
                                    .timeout(30_000)
                    )
                    .into(this)
        } else {
            Glide.with(this.context.applicationContext)
                    .load(src)
                    .apply(
                            RequestOptions()
                                    .diskCacheStrategy(DiskCacheStrategy.ALL)
                                    .optionalFitCenter()
                                    .dontTransform()
                                    .timeout(30_000)
                    )
                    .into(this)
        }
    } else return
}

/**
 * width and height are in dp and converted here; a null size falls back to 100 raw pixels, not
 * 100dp. A null src shows the placeholder drawable.
 */
fun ImageView.loadImageResized(src: String?, width: Int?, height: Int?) {
    if (src != null) {
        Glide.with(this.context.applicationContext)
                .load(src)
                .apply(
                        RequestOptions()
                                .override(width?.dpToPx(context) ?: 100, height?.dpToPx(context) ?: 100)
                                .dontTransform()
                                .timeout(30_000)
                                .diskCacheStrategy(DiskCacheStrategy.ALL)
                )
                .into(this)
    } else setImageResource(R.drawable.tik_placeholder)
}

/**
 * crossinline is needed because onReady is called from inside an anonymous object. Only the
 * success callback is forwarded, so failures are not reported.
 */
inline fun <T : Any> RequestBuilder<T>.intoSimpleTarget(crossinline onReady: (T) -> Unit) {
    into(object : SimpleTarget<T>() {
        override fun onResourceReady(resource: T, transition: Transition<in T>?) {
            onReady(resource)
        }
    })
}

fun ImageView.loadImageHolder(src: String?, holder: Int = R.drawable.logo_type_white) {
    if (src != null) {
        Glide.with(this.context.applicationContext)
                .load(src)
                .apply(
                        RequestOptions().override(this.width, this.height)
                                .diskCacheStrategy(DiskCacheStrategy.ALL)
                                .fallback(holder)
                                .dontTransform()
                                .timeout(30_000)
                                .placeholder(holder)
                )
                .into(this)
    } else this.setImageResource(holder)
}

fun ImageView.loadImageCropped(src: String?) {
    if (src != null) {
        Glide.with(this.context.applicationContext)
                .load(src)
                .apply(
                        RequestOptions()
                                .centerCrop()
                                .dontTransform()
                                .timeout(30_000)
                )
                .into(this)
    } else return
}

fun ImageView.loadImageRounded(src: String?, radius: Int = 8) {
    if (src != null) {
        Glide.with(this.context.applicationContext)
                .load(src)
                .apply(
                        RequestOptions().override(this.width, this.height)
                                .transform(RoundedCorners(radius.dpToPx(context)))
                )
                .into(this)
    } else return
}

fun Context.connectivityManager(): ConnectivityManager {
    return getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
}

fun Context.isNetworkConnected(): Boolean {
    val info = connectivityManager().activeNetworkInfo
    // activeNetworkInfo is null when no network is active, which yields false.
    return info != null && info.isConnected
}

fun Context.errorToast(message: String) {
    Toasty.error(this, message, Toast.LENGTH_SHORT).show()
}

fun Context.infoToast(message: String) {
    Toasty.info(this, message, Toast.LENGTH_SHORT).show()
}

fun Context.successToast(message: String) {
    Toasty.success(this, message, Toast.LENGTH_SHORT).show()
}

fun Context.warnToast(message: String) {
    Toasty.warning(this, message, Toast.LENGTH_SHORT).show()
}

fun Bitmap.toBase64(): String {
    val byteArrayInStream = ByteArrayOutputStream()
    // PNG is lossless, so the quality value 100 has no effect.
    this.compress(Bitmap.CompressFormat.PNG, 100, byteArrayInStream)
    val imageByte = byteArrayInStream.toByteArray()
    // Base64.DEFAULT inserts line breaks into the output.
    return Base64.encodeToString(imageByte, Base64.DEFAULT)
}

/**
 * Treats sizeByte as milliseconds and does not cap the minutes: 125000 gives "02:05" and 3725000
 * gives "62:05".
 */
fun formatMinutesSeconds(sizeByte: Long): String {
    val seconds = sizeByte / 1000
    return String.format("%02d:%02d", seconds / 60, seconds % 60)
}

fun formatDuration(sizeByte: Long): String {
    if (sizeByte <= 0) {
        return "00:00:00"
    }
    val seconds = sizeByte / 1000 % 60
    val minutes = sizeByte / (1000 * 60) % 60
    // Hours wrap at 24, so whole days are dropped: 90061000 ms (25h 1m 1s) gives "01:01:01".
    val hours = sizeByte / (1000 * 60 * 60) % 24
    return String.format("%02d:%02d:%02d", hours, minutes, seconds)
}

fun TabLayout.selectedBold() {
    this.addOnTabSelectedListener(object : TabLayout.OnTabSelectedListener {
        override fun onTabReselected(tab: TabLayout.Tab?) {
            ((this@selectedBold.getChildAt(0) as ViewGroup).getChildAt(tab!!.position) as LinearLayout).getChildAt(1).apply {
                tag = "font:iyb"
            }.also {
                it as TextView
                changeFont(it)
            }
        }

        override fun onTabUnselected(tab: TabLayout.Tab?) {
            ((this@selectedBold.getChildAt(0) as ViewGroup).getChildAt(tab!!.position) as LinearLayout).getChildAt(1).apply {
                tag = "font:iy"
            }.also {
                it as TextView
                changeFont(it)
            }
        }

        override fun onTabSelected(tab: TabLayout.Tab?) {
            ((this@selectedBold.getChildAt(0) as ViewGroup).getChildAt(tab!!.position) as LinearLayout).getChildAt(1).apply {
                tag = "font:iyb"
            }.also {
                it as TextView
                changeFont(it)
            }
        }
    })
}

/**
 * Returns the subject before the request finishes. A PublishSubject does not replay, so callers
 * must subscribe at once or they miss the single value. The value is false on a forced update or
 * an error, and true otherwise, including an unknown status.
 */
fun Activity.checkUpdate(isShowLoading: Boolean = true): PublishSubject<Boolean> {
    val result = PublishSubject.create<Boolean>()
    val loading = if (isShowLoading) this@checkUpdate.showLoadingDialog() else null

    RequestExecutor.execute(
            call = NetworkClient.getRetrofit(this@checkUpdate, null).create(UtilityService::class.java).getAppVersion(0, 66),
            onSuccess = {
                when (it.status) {
                    0 -> {
                        if (it.data?.isForced == true) {
                            // A forced update restarts at SplashScreenActivity and finishes this
                            // activity.
                            startActivity(Intent(this@checkUpdate, SplashScreenActivity::class.java))
                            warnToast("آپدیت موجود است")
                            finish()
                            result.onNext(false)
                            // Leaves the lambda early, so the result(true) call below is skipped
                            // and only one value is emitted.
                            return@execute
                        }
                        warnToast("آپدیت موجود است" + " " + "برای دریافت برنامه را ببندید و مجدد راه اندازی کنید")
                    }
                    1 -> {
                        // The up-to-date toast appears only when a loading dialog was shown, which
                        // keeps silent checks quiet.
                        if (isShowLoading) successToast("شما از آخرین نسخه نرم افزار استفاده میکنید")
                    }
                    else -> errorToast("خطا در ارتباط با سرور")
                }
                result.onNext(true)
            },
            onError = {
                result.onNext(false)
            },
            onFinish = { _, _ ->
                loading?.dismiss()
            })

    return result
}

@JvmName("toHttp")
inline fun String?.toHttp() = this?.replace("https://", "http://")

fun Activity.closeKeyboard() {
    val inputMethodManager = getSystemService(Activity.INPUT_METHOD_SERVICE) as InputMethodManager
    // Uses the decor view's window token, so the keyboard is hidden whichever view has focus.
    inputMethodManager.hideSoftInputFromWindow(window.decorView.windowToken, 0)
}

@JvmName("filterPhoneNumber")
fun String.filterPhoneNumber(): String {
    // Order matters: "+98" is turned into "0" before the leading "98" rule runs, otherwise the "+"
    // would survive and give "+0…". Example: "+98 912 345 6789" becomes "09123456789".
    return this.replace(" ", "").replace("""[^+0-9]""".toRegex(), "").replace("+98", "0").replace("^98".toRegex(), "0")
}

// The same helpers in the plain-call form (receiver first) that many callers use.

@JvmName("errorToastOf")
fun errorToast(context: Context, message: String) = context.errorToast(message)

@JvmName("infoToastOf")
fun infoToast(context: Context, message: String) = context.infoToast(message)

@JvmName("successToastOf")
fun successToast(context: Context, message: String) = context.successToast(message)

@JvmName("warnToastOf")
fun warnToast(context: Context, message: String) = context.warnToast(message)

@JvmName("isNetworkConnectedOf")
fun isNetworkConnected(context: Context) = context.isNetworkConnected()

@JvmName("closeKeyboardOf")
fun closeKeyboard(activity: Activity) = activity.closeKeyboard()

@JvmName("showViewOf")
fun showView(view: View?) = view.showView()

@JvmName("hideSystemUiFullScreenOf")
fun hideSystemUiFullScreen(activity: Activity) = activity.hideSystemUiFullScreen()

@JvmName("dividerOf")
fun divider(tabLayout: TabLayout) = tabLayout.divider()

@JvmName("selectedBoldOf")
fun selectedBold(tabLayout: TabLayout) = tabLayout.selectedBold()

@JvmName("dpToPxOf")
fun dpToPx(dp: Int, context: Context) = dp.dpToPx(context)

@JvmName("formatAmountOf")
fun Int.formatAmount(convert: Boolean = true, isRial: Boolean = true, unit: String = "تومان") =
    formatAmount(this, convert, isRial, unit)

@JvmName("formatMinutesSecondsOf")
fun Long.formatMinutesSeconds() = formatMinutesSeconds(this)

@JvmName("formatMegabytesOf")
fun Long.formatMegabytes() = formatMegabytes(this)
