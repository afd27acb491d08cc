/*
 * Attaches a KRecyclerPaginate to this RecyclerView's layout manager, which must already be set,
 * and returns its PaginationController.
 */
package co.ixdara.kroid.ui.widget

import android.support.v7.widget.RecyclerView

fun RecyclerView.onLoadMore(action: (Int) -> Unit) : PaginationController {
    val paginate = KRecyclerPaginate(action, this.layoutManager!!)
    this.addOnScrollListener(paginate)
    return PaginationController(paginate)
}
