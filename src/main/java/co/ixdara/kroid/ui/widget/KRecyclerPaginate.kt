/*
 * An infinite-scroll listener that calls action with an increasing page number once the last
 * visible position comes within a threshold of the end of the list. The threshold starts at 5 and
 * is multiplied by the span count for grid layouts. loading stays true from a request until the
 * item count grows, which blocks duplicate requests. A drop in the item count is treated as a
 * reset back to page 0, and resetState does the same on demand.
 */
package co.ixdara.kroid.ui.widget

import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.StaggeredGridLayoutManager

class KRecyclerPaginate(val action: (Int) -> Unit, val layoutManager: RecyclerView.LayoutManager) : RecyclerView.OnScrollListener() {

    /**
     * It is set to Int.MAX_VALUE and never reassigned in this class, so the upper-limit check in
     * onScrolled passes on every scroll.
     */
    private var itemsTotalCount = Int.MAX_VALUE

    /**
     * It starts true, so the first batch of items has to arrive before any page is requested.
     */
    private var loading = true
    private val startingPageIndex = 0
    private var visibleThreshold = 5
    private var currentPage = 0
    private var previousTotalItemCount = 0

    init {
        if (layoutManager is GridLayoutManager) {
            // A GridLayoutManager with 3 spans gives a threshold of 15 positions.
            visibleThreshold *= layoutManager.spanCount
        }
        if (layoutManager is StaggeredGridLayoutManager) {
            visibleThreshold *= layoutManager.spanCount
        }
    }

    private val lastVisibleItem: Int
        get() {
            var maxSize = 0
            if (layoutManager is StaggeredGridLayoutManager) {
                val lastVisibleItemPositions = layoutManager.findLastVisibleItemPositions(null)
                maxSize = getLastVisibleItem(lastVisibleItemPositions)
            } else if (layoutManager is GridLayoutManager) {
                maxSize = layoutManager.findLastVisibleItemPosition()
            } else if (layoutManager is LinearLayoutManager) {
                maxSize = layoutManager.findLastVisibleItemPosition()
            }

            return maxSize
        }

    /**
     * Returns the largest entry, or 0 for an empty array; for example, [7, 12, 9] gives 12.
     */
    fun getLastVisibleItem(lastVisibleItemPositions: IntArray): Int {
        var maxSize = 0
        for (i in lastVisibleItemPositions.indices) {
            if (i == 0) {
                maxSize = lastVisibleItemPositions[i]
            } else if (lastVisibleItemPositions[i] > maxSize) {
                maxSize = lastVisibleItemPositions[i]
            }
        }
        return maxSize
    }


    override fun onScrolled(view: RecyclerView, dx: Int, dy: Int) {
        val totalItemCount = layoutManager.itemCount
        val lastVisibleItemPosition = lastVisibleItem

        // If the current size is less than the previous one, the list was reset
        if (totalItemCount < previousTotalItemCount) {
            this.currentPage = this.startingPageIndex
            this.previousTotalItemCount = totalItemCount
            if (totalItemCount == 0) {
                loading = true
            }
        }

        // If it's still loading, we check to see if the dataset count has
        // changed, if so we conclude it has finished loading and update the
        // previous total item count.
        if (loading && totalItemCount > previousTotalItemCount) {
            loading = false
            previousTotalItemCount = totalItemCount
        }

        // With 20 items and a threshold of 5, a last visible position of 16 gives 21 > 20, which
        // requests the next page and sets loading until the count grows.
        if (!loading &&
                lastVisibleItemPosition + visibleThreshold > totalItemCount &&
                itemsTotalCount > totalItemCount) {
            currentPage++
            onLoadMore(currentPage)
            loading = true
        }
    }

    fun resetState() {
        currentPage = startingPageIndex
        previousTotalItemCount = 0
        loading = true
    }

    fun onLoadMore(page: Int) {
        action(page)
    }
}
