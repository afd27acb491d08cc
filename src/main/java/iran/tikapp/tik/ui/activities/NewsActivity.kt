/*
 * Displays one news item through the BaseActivity2 hooks. parseResponse turns JSON into an
 * ItemResponse, and bindItem fills the body, titles, counts, agency and images, then hands the
 * related items to the adapter. onCreate builds a collapsing header: on supporting devices it
 * drops the toolbar below the status bar, then listens to the app bar offset. That listener slides
 * the separate title view and fades the toolbar from transparent to the primary color. The
 * listener reads titleThreshold, which is only meaningful after onCreate has set it.
 */
package iran.tikapp.tik.ui.activities

import android.graphics.Color
import android.os.Build
import android.os.Bundle
import android.text.Html
import android.view.Menu
import android.view.MenuItem
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.Toolbar
import androidx.coordinatorlayout.widget.CoordinatorLayout
import androidx.core.graphics.ColorUtils
import androidx.core.widget.NestedScrollView
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.appbar.AppBarLayout
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import app.ui.changeFont
import iran.tikapp.tik.App
import iran.tikapp.tik.R
import iran.tikapp.tik.ViewIds
import iran.tikapp.tik.models.itemModels.ItemResponse
import iran.tikapp.tik.models.itemModels.items.NewsItem
import iran.tikapp.tik.ui.adapters.NewsRelateAdapter
import iran.tikapp.tik.ui.widgets.FTextView
import iran.tikapp.tik.util.FileUtils2
import iran.tikapp.tik.util.dpToPx
import iran.tikapp.tik.util.loadSrc

class NewsActivity : BaseActivity2<NewsItem>() {

    private val relateAdapter: NewsRelateAdapter = NewsRelateAdapter()
    /**
     * Stays -1 until onCreate sets it to 13dp in pixels. The offset listener subtracts it, so the
     * title stops following the app bar once the bar is within this distance of fully collapsed.
     */
    private var titleThreshold = -1f

    /**
     * Returning false from both menu hooks means this screen shows no options menu and handles no
     * menu items itself.
     */
    override fun onCreateOptionsMenu(menu: Menu?): Boolean = false

    override fun onOptionsItemSelected(item: MenuItem?): Boolean = false

    override fun isToolbarTinted(): Boolean = false

    /**
     * The subclass keeps the generic argument ItemResponse<NewsItem> available at runtime, so Gson
     * builds NewsItem objects instead of generic maps.
     */
    private class NewsResponseType : TypeToken<ItemResponse<NewsItem>>()

    /**
     * A new Gson instance is used per call; malformed JSON makes fromJson throw rather than return
     * an empty response.
     */
    override fun parseResponse(json: String): ItemResponse<NewsItem> = Gson().fromJson(json, NewsResponseType().type)

    override fun bindItem(item: NewsItem) {
        relateAdapter.setItems(item.relates.toTypedArray())
        /**
         * API 24 and later need the flag overload, and older devices fall back to the
         * single-argument form; both render the body HTML as styled text.
         */
        findViewById<TextView>(ViewIds.tv_body).text = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            Html.fromHtml(item.body, Html.FROM_HTML_MODE_LEGACY)
        } else {
            Html.fromHtml(item.body)
        }
        findViewById<TextView>(ViewIds.tooolbar_title).text = item.title
        findViewById<TextView>(ViewIds.tv_title).text = item.title
        findViewById<FTextView>(ViewIds.tv_seen_count).text = item.time
        findViewById<FTextView>(ViewIds.tv_visit_count).text = item.totalViews.toString()
        findViewById<TextView>(ViewIds.tv_agency).text = item.agencyTitle
        findViewById<AppCompatImageView>(ViewIds.iv_main).loadSrc(item.image)
        findViewById<ImageView>(ViewIds.iv_agency).loadSrc(item.agencyLogo)
        findViewById<CoordinatorLayout>(ViewIds.root_view).changeFont()
    }


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_news)
        // The toolbar's own title is blanked because the headline is shown in the tooolbar_title
        // TextView, which bindItem fills.
        findViewById<Toolbar>(ViewIds.tooolbar).title = ""
        // Push the toolbar content down by 25dp and grow its height to match
        if (FileUtils2.supportsLollipop()) {
            findViewById<ViewGroup>(ViewIds.tooolbar).setPadding(
                findViewById<ViewGroup>(ViewIds.tooolbar).paddingLeft, dpToPx(25, this),
                findViewById<ViewGroup>(ViewIds.tooolbar).paddingRight, findViewById<ViewGroup>(ViewIds.tooolbar).paddingBottom
            )
            findViewById<ViewGroup>(ViewIds.tooolbar).apply {
                val lp = layoutParams
                // The height grows by the same 25dp added to the top padding, so the space below
                // the padding keeps its original size.
                lp.height += dpToPx(25, this@NewsActivity)
                layoutParams = lp
            }
        }
        // For example, density 2 gives a threshold of 26px.
        titleThreshold = resources.displayMetrics.density * 13
        // Move the toolbar title with the app bar and fade in the toolbar color while collapsing
        findViewById<AppBarLayout>(ViewIds.news_appBarLayout).addOnOffsetChangedListener(AppBarLayout.OnOffsetChangedListener { appBarLayout, verticalOffset ->
            val totalScrollRange = appBarLayout.totalScrollRange.toFloat()
            // verticalOffset runs from 0 when fully expanded to -totalScrollRange when fully
            // collapsed; at 0 the title translation is left unchanged and only the background is
            // cleared.
            if (verticalOffset != 0) {
                // Example: range 300px, threshold 26px, offset -100 gives 174, so the title sits
                // 174px lower. At offset -280 the value is -6, so the title keeps its last
                // position.
                val ratio = totalScrollRange + verticalOffset - titleThreshold
                if (ratio >= 0) {
                    findViewById<TextView>(ViewIds.tooolbar_title).translationY = ratio
                }
                // The alpha equals the collapsed fraction times 255. For example, offset -150 of a
                // 300px range gives 127 (about half opaque), and full collapse gives 255.
                val color = ColorUtils.setAlphaComponent(App.getPrimaryColor(), (-verticalOffset / totalScrollRange * 255f).toInt())
                findViewById<Toolbar>(ViewIds.tooolbar).setBackgroundColor(color)
            } else {
                findViewById<Toolbar>(ViewIds.tooolbar).setBackgroundColor(Color.TRANSPARENT)
            }
        })

        // Any scroll of the content resets the title to its untranslated position, cancelling
        // whatever shift the app bar listener applied.
        findViewById<NestedScrollView>(ViewIds.news_nestedScroll).setOnScrollChangeListener(NestedScrollView.OnScrollChangeListener { _, _, _, _, _ ->
            findViewById<TextView>(ViewIds.tooolbar_title).translationY = 0f

        })
        // shareItem is inherited from the base class.
        findViewById<AppCompatImageView>(ViewIds.news_share).setOnClickListener { shareItem() }
        findViewById<RecyclerView>(ViewIds.rv_items).adapter = relateAdapter
    }
}
