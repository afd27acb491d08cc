/*
 * An auto-advancing ViewPager carousel of image and video slides. Slides added via addSlide feed
 * SlideAdapter, which builds an image view or a player view per page and releases players when
 * pages are destroyed. A Handler posts advance after slideDelay, and each advance reschedules
 * itself while mAutoSlide is true. advance reads currentView, set by setPrimaryItem, so a playing
 * video holds its page until it stops.
 */
package iran.tikapp.tik.ui.widgets

import android.content.Context
import android.os.Handler
import android.util.AttributeSet
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.widget.AppCompatImageView
import androidx.viewpager.widget.PagerAdapter
import androidx.viewpager.widget.ViewPager
import iran.tikapp.tik.ResourceIds
import iran.tikapp.tik.util.loadImageCropped

class FSlider : ViewPager {

    var mAutoSlide = true
        set(value) {
            // Clearing pending posts first keeps only one advance chain running, so toggling true
            // twice doesn't double the speed.
            handler.removeCallbacksAndMessages(null)
            if (value) scheduleNext()
            field = value
        }
    private var slideDelay = 5000L

    private val slides = arrayListOf<FSlide>()
    private val handler = Handler()

    private var currentView: View? = null
    private val playerViews = arrayListOf<FPlayerView>()

    // Each video slide gets its own player view, loaded with that slide's URL.
    private fun getPlayerView(url: String): FPlayerView {
        val pp = FPlayerView(context)
        // Tracked so stop and pause reach every live player; destroyItem removes it again.
        playerViews.add(pp)
        pp.layoutParams = ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
        pp.resizeMode = FPlayerView.getFillResizeMode()
        pp.useController = false
        pp.playWhenReady = false
        pp.showBuffering = true
        pp.useCustomController = true
        pp.loadUrl(url)
        return pp
    }

    constructor(context: Context) : super(context) {
        applyAttributes(null)
    }

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        applyAttributes(attrs)
    }

    private fun applyAttributes(attrs: AttributeSet?) {
        if (attrs != null) {
            val a = context.obtainStyledAttributes(attrs, ResourceIds.FSlider)
            // Read before mAutoSlide, because that setter schedules the first post with the
            // current slideDelay.
            slideDelay = a.getInt(1, 5000).toLong()
            mAutoSlide = a.getBoolean(0, true)
            a.recycle()
        }
        adapter = SlideAdapter()
        // With attributes, the mAutoSlide setter already scheduled the first post; without them
        // the setter never ran, so schedule here.
        if (attrs == null && mAutoSlide) scheduleNext()
    }

    private fun advance() {
        if (slides.isEmpty()) return

        // Before setPrimaryItem first runs, currentView is null and a video slide simply advances.
        val currentSlide = slides[currentItem]

        if (currentSlide.type == FSlide.SlideType.VIDEO) {
            val pv = currentView
            if (pv is FPlayerView) {
                // A playing video keeps its page, and the rescheduled post checks again one
                // slideDelay later.
                if (!pv.isPlaying) {
                    // Wraps around: with 3 slides, item 2 goes to (2+1)%3 = 0.
                    currentItem = (currentItem + 1) % slides.size
                }
            } else {
                currentItem = (currentItem + 1) % slides.size
            }
        } else {
            currentItem = (currentItem + 1) % slides.size
        }

        if (mAutoSlide) scheduleNext()
    }

    private fun scheduleNext() {
        handler.postDelayed({ advance() }, slideDelay)
    }

    fun addSlide(slide: FSlide) {
        slides.add(slide)
        adapter?.notifyDataSetChanged()
    }

    inner class SlideAdapter : PagerAdapter() {

        override fun getCount() = slides.size

        /**
         * instantiateItem returns the page view itself as its key, so identity is the match.
         */
        override fun isViewFromObject(v: View, o: Any) = v === o

        override fun getItemPosition(o: Any): Int {
            val idx = slides.indexOf(o)
            return if (idx == -1) POSITION_NONE else idx
        }

        override fun instantiateItem(c: ViewGroup, pos: Int): Any {
            val slide = slides[pos]
            return if (slide.type == FSlide.SlideType.IMAGE) {
                AppCompatImageView(c.context).apply {
                    // -1 is MATCH_PARENT for both width and height.
                    layoutParams = ViewGroup.LayoutParams(-1, -1)
                    c.addView(this)
                    loadImageCropped(slide.url)
                }
            } else {
                getPlayerView(slide.url).also {
                    c.addView(it)
                }
            }
        }

        override fun destroyItem(c: ViewGroup, pos: Int, o: Any) {
            c.removeView(o as View)
            if (o is FPlayerView) {
                o.release()
                // Dropped so later stop or pause calls skip a released player.
                playerViews.remove(o)
            }
        }

        override fun setPrimaryItem(c: ViewGroup, pos: Int, o: Any) {
            currentView = o as View
        }
    }

    data class FSlide(
        val url: String,
        val type: SlideType = SlideType.IMAGE
    ) {
        enum class SlideType { IMAGE, VIDEO }
    }

    fun stop() {
        playerViews.forEach { it.release() }
        // Cancels pending advances, but mAutoSlide keeps its value; setting it to true again
        // restarts sliding.
        handler.removeCallbacksAndMessages(null)
    }

    fun pause() {
        playerViews.forEach { it.pause() }
    }
}
