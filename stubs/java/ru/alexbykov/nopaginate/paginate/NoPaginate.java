/*
 * Stand-in for the NoPaginate library (ru.alexbykov.nopaginate), which no registry here serves.
 * Only the members the app calls.
 */
package ru.alexbykov.nopaginate.paginate;

import androidx.recyclerview.widget.RecyclerView;

import ru.alexbykov.nopaginate.callback.OnLoadMoreListener;

/**
 * Asks for more items whenever the last row of the list is shown: once after build (an empty or
 * short list loads its first page) and again on each scroll that reaches the end, until
 * setNoMoreItems(true).
 */
public final class NoPaginate {
    private final RecyclerView recyclerView;
    private final OnLoadMoreListener onLoadMoreListener;
    private boolean noMoreItems;

    NoPaginate(RecyclerView recyclerView, OnLoadMoreListener onLoadMoreListener) {
        this.recyclerView = recyclerView;
        this.onLoadMoreListener = onLoadMoreListener;
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView view, int dx, int dy) {
                checkEnd();
            }
        });
        recyclerView.post(this::checkEnd);
    }

    public static NoPaginateBuilder with(RecyclerView recyclerView) {
        return new NoPaginateBuilder(recyclerView);
    }

    public void setNoMoreItems(boolean noMoreItems) {
        this.noMoreItems = noMoreItems;
    }

    private void checkEnd() {
        if (noMoreItems || onLoadMoreListener == null) return;
        // False when the last row is already on screen (also for a list shorter than the screen).
        if (!recyclerView.canScrollVertically(1)) {
            onLoadMoreListener.onLoadMore();
        }
    }
}
