/*
 * Kotlin extension functions for Android views, activities, contexts, numbers and strings, used as
 * shared helpers across the app. The image loaders pass a URL through Glide with per-call options:
 * size, crop, caching, placeholders and transforms. Other helpers reshape support-library widgets
 * by reaching into their first child views, convert durations, sizes and prices into display
 * strings, and toggle system UI flags. checkUpdate is the one asynchronous helper: it may show a
 * loading dialog, calls the update API, and reports the outcome through a returned PublishSubject.
 * The toast and visibility helpers are used by the rest of the file as well as by callers.
 */
package iran.tikapp.tik.helpers

import android.annotation.SuppressLint
import android.app.Activity
import android.app.Dialog
import android.app.Service
import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Typeface
import android.graphics.drawable.GradientDrawable
import android.net.ConnectivityManager
import android.support.annotation.DrawableRes
import android.support.design.internal.BottomNavigationItemView
import android.support.design.internal.BottomNavigationMenuView
import android.support.design.widget.BottomNavigationView
import android.support.design.widget.TabLayout
import android.support.v7.widget.Toolbar
import android.util.Base64
import android.util.DisplayMetrics
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.InputMethodManager
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import android.widget.Toast

import co.ixdara.kroid.extentions.run
import co.ixdara.kroid.services.user.auth.AuthHttp
import co.ixdara.kroid.ui.changeFont

import com.bumptech.glide.Glide
import com.bumptech.glide.RequestBuilder
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.bumptech.glide.load.resource.bitmap.RoundedCorners
import com.bumptech.glide.request.RequestOptions
import com.bumptech.glide.request.target.SimpleTarget
import com.bumptech.glide.request.transition.Transition

import es.dmoral.toasty.Toasty

import io.reactivex.subjects.PublishSubject

import iran.tikapp.tik.R
import iran.tikapp.tik.services.http.IUtilityApiService
import iran.tikapp.tik.ui.activities.SplashScreenActivity

import java.io.ByteArrayOutputStream
import java.text.DecimalFormat

fun ImageView.loadSrc(src: String?) {
    if (src == null) return
    // GIF URLs are decoded as animated GIFs, and every other URL is loaded as a still image that
    // fits its bounds without a fade-in. Both paths cache the decoded resource on disk and give up
    // after 30 seconds.
    if (src.endsWith(".gif"))
        Glide.with(context.applicationContext)
                .asGif()
                .load(src)
                .apply(RequestOptions()
                        .diskCacheStrategy(DiskCacheStrategy.RESOURCE)
                        .timeout(30000)
                )
                .into(this)
    else
        Glide.with(context.applicationContext)
                .load(src)
                .apply(RequestOptions()
                        .diskCacheStrategy(DiskCacheStrategy.RESOURCE)
                        .optionalFitCenter()
                        .dontAnimate()
                        .timeout(30000)
                )
                .into(this)
}

fun ImageView.loadImageCropped(url: String?) {
    if (url == null) return
    Glide.with(context.applicationContext)
            .load(url)
            .apply(RequestOptions()
                    .centerCrop()
                    .dontAnimate()
                    .timeout(30000)
            )
            .into(this)
}

/**
 * A null URL shows the placeholder instead of leaving the previous image. Width and height are
 * given in dp and converted with toDp, and a null dimension falls back to 100 pixels.
 */
fun ImageView.loadImageResized(url: String?, width: Int?, height: Int?) {
    if (url == null) {
        setImageResource(R.drawable.tik_placeholder)
        return
    }

    Glide.with(context.applicationContext)
            .load(url)
            .apply(RequestOptions()
                    .override(width?.toDp(context) ?: 100, height?.toDp(context) ?: 100)
                    .dontAnimate()
                    .timeout(30000)
                    .diskCacheStrategy(DiskCacheStrategy.RESOURCE)
            )
            .into(this)
}

/**
 * The holder drawable is used three ways: directly when the URL is null, while loading, and when
 * loading fails.
 */
fun ImageView.loadImageHolder(url: String?, @DrawableRes holder: Int = R.drawable.logo_type_white) {
    if (url == null) {
        setImageResource(holder)
        return
    }
    Glide.with(context.applicationContext)
            .load(url)
            .apply(RequestOptions()
                    .override(width, height)
                    .diskCacheStrategy(DiskCacheStrategy.RESOURCE)
                    .placeholder(holder)
                    .dontAnimate()
                    .timeout(30000)
                    .error(holder)
            )
            .into(this)
}

/**
 * The radius is in dp, so radius 8 on a density-2.0 screen rounds the corners by 16 pixels.
 */
fun ImageView.loadImageRounded(url: String?, radius: Int = 8) {
    if (url == null) return
    Glide.with(context.applicationContext)
            .load(url)
            .apply(RequestOptions()
                    .override(width, height)
                    .transform(RoundedCorners(radius.toDp(context)))
            )
            .into(this)
}

fun ImageView.loadImageGradient(url: String) {
    Glide.with(this)
            .load(url)
            .apply(RequestOptions()
                    .transform(GradientTransformer())
            )
            .into(this)
}

fun ImageView.loadImageBlurred(url: String?) {
    if (url == null) return

    Glide.with(this)
            .load(url)
            .apply(RequestOptions()
                    .diskCacheStrategy(DiskCacheStrategy.ALL)
                    .centerCrop()
                    .transform(BlurTransformer(context, 25f))
            )
            .into(this)
}

/**
 * Reflection clears the private mShiftingMode flag on the menu view. A missing field or an
 * IllegalStateException is swallowed, leaving the default behaviour in place.
 */
@SuppressLint("RestrictedApi")
fun BottomNavigationView.disableShiftMode() {
    val menuView = getChildAt(0) as BottomNavigationMenuView
    try {
        val shiftingMode = menuView.javaClass.getDeclaredField("mShiftingMode")
        shiftingMode.isAccessible = true
        shiftingMode.setBoolean(menuView, false)
        shiftingMode.isAccessible = false
        for (i in 0 until menuView.childCount) {
            val item = menuView.getChildAt(i) as BottomNavigationItemView
            item.setShifting(false)
            // Re-setting the checked state after setShifting(false) makes each item redraw with
            // its current selection.
            item.setChecked(item.itemData.isChecked)
        }
    } catch (e: NoSuchFieldException) {

    } catch (e: IllegalStateException) {
    }
}

/**
 * Minutes do not wrap at 60. For example, 125000 ms gives "02:05", and 3725000 ms gives "62:05".
 */
fun Long.toMinuteFormat(): String {
    val min = this / (1000 * 60)
    val sec = ((this / 1000) % 60)
    return String.format("%02d:%02d", min, sec)
}

/**
 * For example, 3725000 ms gives "01:02:05". Hours wrap at 24, so 25 hours gives "01:00:00". Zero
 * and negative input give all zeros.
 */
fun Long.toHourFormat(): String {
    if (this <= 0) {
        return "00:00:00"
    }
    val sec = ((this / 1000) % 60)
    val min = ((this / (1000 * 60)) % 60)
    val hour = ((this / (1000 * 60 * 60)) % 24)
    return String.format("%02d:%02d:%02d", hour, min, sec)
}

/**
 * This only works when the context is an Activity. It sizes the view so that count items fit
 * across the screen. Adding 0.1 to count leaves slack: on a 1080 px screen with count 3, 1080 /
 * 3.1 truncates to 348 px, and the view is square when fixHeight is true.
 */
fun View.itemsInRow(count: Float = 3f, fixHeight: Boolean = true) {
    val dm = DisplayMetrics()
    val wm = ((this.context) as Activity).windowManager
    wm.defaultDisplay.getMetrics(dm)
    val width = (dm.widthPixels / (count + 0.1)).toInt()
    layoutParams = ViewGroup.LayoutParams(width, if (fixHeight) width else layoutParams.height)
}

/**
 * 1048576 bytes make one unit, so 1572864 gives "1.50".
 */
fun Long.toMB(): String {
    val float = 1024 * 1024f
    return String.format("%.02f", this / float)
}

fun Context.dpToPx(dp: Int): Int {
    // This scale comes from the horizontal physical dpi divided by 160, not from the density
    // bucket the Float overload below uses. It is rounded, while the Float overload truncates.
    val scale = resources.displayMetrics.xdpi / DisplayMetrics.DENSITY_DEFAULT
    return Math.round(dp * scale)
}

fun Context.dpToPx(dp: Float): Int {
    val scale = resources.displayMetrics.density
    return (dp * scale).toInt()
}

/**
 * Results arrive on a PublishSubject, so a caller must subscribe before the response comes back or
 * the value is lost. true means the current screen may carry on. false means the request failed or
 * a forced update restarted the app from the splash screen.
 */
fun Activity.checkUpdate(withLoader: Boolean = true): PublishSubject<Boolean> {
    val result = PublishSubject.create<Boolean>()
    var dialog: Dialog? = null

    if (withLoader) {
        dialog = showLoadingDialog()
    }

    AuthHttp.instance(this, null).create(IUtilityApiService::class.java).checkUpdate(0, 58).run(
            onResponse = {
                when (it.status) {
                    // Status 0 means an update exists. Only when data is present and isForced is
                    // true does the activity restart at SplashScreenActivity and finish itself.
                    // Otherwise the user is only warned.
                    0 -> {
                        val data = it.data
                        if (data == null || !data.isForced) {
                            warnToast("آپدیت موجود است برای دریافت برنامه را ببندید و مجدد راه اندازی کنید")
                            result.onNext(true)
                        } else {
                            startActivity(Intent(this, SplashScreenActivity::class.java))
                            warnToast("آپدیت موجود است")
                            finish()
                            result.onNext(false)
                        }
                    }
                    1 -> {
                        // The up-to-date toast appears only for checks that showed a loader, so
                        // silent background checks stay quiet.
                        if (withLoader) {
                            successToast("شما از آخرین نسخه نرم افزار استفاده میکنید")
                        }
                        result.onNext(true)
                    }
                    else -> {
                        errorToast("خطا در ارتباط با سرور")
                        result.onNext(true)
                    }
                }
            },
            onApiFailed = {
                result.onNext(false)
            },
            onFinish = { r, e ->
                dialog?.dismiss()
            }
    )

    return result;
}

fun Bitmap.toBase64(): String {
    val byteArrayOutputStream = ByteArrayOutputStream()
    // PNG is lossless, so the quality value 100 has no effect on the output. The Base64.DEFAULT
    // output contains line breaks.
    this.compress(Bitmap.CompressFormat.PNG, 100, byteArrayOutputStream)
    val byteArray = byteArrayOutputStream.toByteArray()

    return Base64.encodeToString(byteArray, Base64.DEFAULT)
}

/**
 * The tab strip is the TabLayout's first child. Setting weight to 0 stops the tabs from stretching
 * to fill it. space is split across both sides, so the default 8 gives 4 dp of margin at the start
 * and end of each tab.
 */
fun TabLayout.addItemSpace(space: Int = 8) {
    val vg = this.getChildAt(0) as ViewGroup
    val tabsCount = vg.childCount

    for (j in 0 until tabsCount) {
        val vgTab = vg.getChildAt(j)
        val lp = vgTab.layoutParams as LinearLayout.LayoutParams
        lp.weight = 0f
        lp.marginEnd = (space / 2).toDp(this.context)
        lp.marginStart = (space / 2).toDp(this.context)
        vgTab.layoutParams = lp
        this.requestLayout()
    }
}

fun Activity.closeKeyboard() {
    this.window.decorView.let { decorView ->
        with(decorView) {
            // The system service comes from the Activity, and the token from the decor view, which
            // covers the whole window whichever view holds focus.
            val inputMethodManager = getSystemService(Service.INPUT_METHOD_SERVICE) as InputMethodManager
            inputMethodManager.hideSoftInputFromWindow(windowToken, 0);
        }
    }
}

@SuppressLint("InlinedApi")
fun Activity.hideSystemUiFullScreen() {
    // LOW_PROFILE, LAYOUT_STABLE, FULLSCREEN, HIDE_NAVIGATION, LAYOUT_HIDE_NAVIGATION and
    // IMMERSIVE_STICKY hide both the status and navigation bars until the user swipes.
    // hideSystemUi below sets the same flags without FULLSCREEN, so its status bar stays visible.
    val newUiOptions = (View.SYSTEM_UI_FLAG_LOW_PROFILE
            or View.SYSTEM_UI_FLAG_LAYOUT_STABLE
            or View.SYSTEM_UI_FLAG_FULLSCREEN
            or View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
            or View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
            or View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY)

    window.decorView.systemUiVisibility = newUiOptions
}

fun Activity.showSystemUiFullScreen() {
    // Zero clears every flag the two hide functions set, bringing both bars back.
    val newUiOptions = 0
    window.decorView.systemUiVisibility = newUiOptions
}

@SuppressLint("InlinedApi")
fun Activity.hideSystemUi() {
    val newUiOptions = (View.SYSTEM_UI_FLAG_LOW_PROFILE
            or View.SYSTEM_UI_FLAG_LAYOUT_STABLE
            or View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
            or View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
            or View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY)

    window.decorView.systemUiVisibility = newUiOptions
}

fun String?.httpsToHttp(): String? {
    if (this == null) {
        return null
    }
    return this.replace("https://", "http://")
}

/**
 * Spaces and anything other than digits and '+' are removed. Then every "+98" and a leading "98"
 * become "0". For example, "+98 912 345 6789" becomes "09123456789", and "989123456789" becomes
 * "09123456789".
 */
fun String.filterPhoneNumber(): String {
    return this.replace(" ", "")
            .replace("[^+0-9]".toRegex(), "")
            .replace("+98", "0")
            .replace("^98".toRegex(), "0")
}

fun Toolbar.changeToolbarFont() {
    // Only the first child TextView whose text equals the toolbar title gets the asset font. Other
    // text views are left unchanged.
    for (i in 0 until this.childCount) {
        val view = this.getChildAt(i)
        if (view is TextView) {
            if (view.text == this.title) {
                view.typeface = Typeface.createFromAsset(view.context.assets, "fonts/iyb.ttf")
                break
            }
        }
    }
}

/**
 * A 1x1 black drawable between tab views draws a thin divider, inset by 40 px of padding at each
 * end.
 */
fun TabLayout.divider() {
    val tabStrip = this.getChildAt(0) as LinearLayout
    tabStrip.showDividers = LinearLayout.SHOW_DIVIDER_MIDDLE
    val drawable = GradientDrawable()
    drawable.setColor(0xFF000000.toInt())
    drawable.setSize(1, 1)
    tabStrip.dividerPadding = 40
    tabStrip.dividerDrawable = drawable
}

fun TabLayout.selectedBold() {
    // Each tab view is assumed to be a LinearLayout whose second child is the label. Selecting or
    // reselecting a tab sets its label tag to "font:iyb", unselecting sets "font:iy", and
    // changeFont is called right after the tag changes.
    this.addOnTabSelectedListener(object : TabLayout.OnTabSelectedListener {
        override fun onTabReselected(tab: TabLayout.Tab?) {
            val layout = this@selectedBold.getChildAt(0) as ViewGroup
            val view = layout.getChildAt(tab!!.position) as LinearLayout
            val text = view.getChildAt(1) as TextView
            text.tag = "font:iyb"
            changeFont(text)
        }

        override fun onTabUnselected(tab: TabLayout.Tab?) {
            val layout = this@selectedBold.getChildAt(0) as ViewGroup
            val view = layout.getChildAt(tab!!.position) as LinearLayout
            val text = view.getChildAt(1) as TextView
            text.tag = "font:iy"
            changeFont(text)
        }

        override fun onTabSelected(tab: TabLayout.Tab?) {
            val layout = this@selectedBold.getChildAt(0) as ViewGroup
            val view = layout.getChildAt(tab!!.position) as LinearLayout
            val text = view.getChildAt(1) as TextView
            text.tag = "font:iyb"
            changeFont(text)
        }

    })

}

val Context.connectivityManager: ConnectivityManager
    get() = getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager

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

fun Context.normalToast(message: String) {
    Toasty.normal(this, message, Toast.LENGTH_SHORT).show()
}

fun Context.isNetworkConnected(): Boolean {
    val activeNetwork = connectivityManager.activeNetworkInfo
    // With no active network, activeNetworkInfo is null, and the comparison with true turns that
    // into false.
    return activeNetwork?.isConnected == true
}

/**
 * The dialog is built first but never shown on a finishing activity. In that case the caller gets
 * null, so callers must null-check before dismissing.
 */
fun Activity.showLoadingDialog(message: String? = null, cancelable: Boolean = false): Dialog? {
    val dialog = Dialog(this, R.style.AppTheme_Dialog)
    dialog.setContentView(R.layout.loading_dialog)
    dialog.setCancelable(cancelable)
    dialog.setCanceledOnTouchOutside(false)

    if (isFinishing) {
        return null
    }

    dialog.show()

    val cancelButton = dialog.findViewById<TextView>(R.id.loading_view_cancel)

    // gone and visible accept null, so a layout without the cancel view does not crash here.
    if (cancelable) {
        cancelButton.visible()
        cancelButton.setOnClickListener {
            dialog.cancel()
        }
    } else {
        cancelButton.gone()
    }

    if (message != null) {
        val messageView = dialog.findViewById<TextView>(R.id.loading_view_message)
        if (messageView != null) {
            messageView.text = message
        }
    }

    return dialog
}

/**
 * Both checks together avoid dismissing a dialog whose window belongs to an activity that is going
 * away, or one that is already hidden.
 */
fun Activity.safeDismissDialog(dialog: Dialog) {
    if (!isFinishing && dialog.isShowing) {
        dialog.dismiss()
    }
}

fun View?.gone() {
    this?.let { it.visibility = View.GONE }
}

fun View?.visible() {
    this?.let { it.visibility = View.VISIBLE }
}

/**
 * With isRial, the value is divided by ten using integer division, so "125005" becomes "12,500"
 * and then gets the unit suffix. Text that is not an integer makes toInt throw, and the original
 * string is returned unchanged.
 */
fun String.toCurrency(isRial: Boolean = true, unit: Boolean = true): String {
    return try {
        var price = DecimalFormat("#,###").format(if (isRial) this.toInt() / 10 else this.toInt())
        if (unit) price += " تومان"
        return price
    } catch (e: Exception) {
        this
    }
}

fun Int.toCurrency(toTooman: Boolean = true, addUnit: Boolean = true, unit: String = "تومان"): String {
    return try {
        var price = DecimalFormat("#,###").format(if (toTooman) this / 10 else this)
        if (addUnit) price += " $unit"
        return price
    } catch (e: Exception) {
        "$this"
    }
}

fun Int.toDp(context: Context): Int {
    // The result is rounded up, so 8 at density 2.75 gives 22 pixels, and any positive value gives
    // at least one pixel.
    return Math.ceil((context.resources.displayMetrics.density * this).toDouble()).toInt()
}

/**
 * The loaded resource is handed straight to onReady instead of a view. The transition is ignored.
 */
fun <T> RequestBuilder<T>.intoSimpleTarget(onReady: (result: T) -> Unit) {
    this.into(object : SimpleTarget<T>() {
        override fun onResourceReady(resource: T, transition: Transition<in T>?) {
            onReady(resource)
        }
    })
}
