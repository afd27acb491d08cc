/*
 * Stand-in for the NoPaginate library (ru.alexbykov.nopaginate), which no registry here serves.
 * Only the members the app calls.
 */
package ru.alexbykov.nopaginate.callback;

/**
 * Called when the list has been scrolled to its end and more items may be loaded.
 */
public interface OnLoadMoreListener {
    void onLoadMore();
}
