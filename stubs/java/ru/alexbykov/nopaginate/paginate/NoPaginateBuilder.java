/*
 * Stand-in for the NoPaginate library (ru.alexbykov.nopaginate), which no registry here serves.
 * Only the members the app calls.
 */
package ru.alexbykov.nopaginate.paginate;

import androidx.recyclerview.widget.RecyclerView;

import ru.alexbykov.nopaginate.callback.OnLoadMoreListener;

public final class NoPaginateBuilder {
    private final RecyclerView recyclerView;
    private OnLoadMoreListener onLoadMoreListener;

    NoPaginateBuilder(RecyclerView recyclerView) {
        this.recyclerView = recyclerView;
    }

    public NoPaginateBuilder setOnLoadMoreListener(OnLoadMoreListener onLoadMoreListener) {
        this.onLoadMoreListener = onLoadMoreListener;
        return this;
    }

    public NoPaginate build() {
        return new NoPaginate(recyclerView, onLoadMoreListener);
    }
}
