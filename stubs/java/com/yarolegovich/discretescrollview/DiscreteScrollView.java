/*
 * Stand-in for DiscreteScrollView (com.yarolegovich.discretescrollview), which is not served here.
 * Only the members the app calls: a horizontal RecyclerView that snaps one item to the centre,
 * reports the centred item to its listeners and hands each child to an item transformer.
 */
package com.yarolegovich.discretescrollview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.LinearSnapHelper;
import androidx.recyclerview.widget.RecyclerView;

import com.yarolegovich.discretescrollview.transform.DiscreteScrollItemTransformer;

import java.util.ArrayList;
import java.util.List;

/**
 * Uses a plain LinearLayoutManager and LinearSnapHelper in place of the library's own layout
 * manager, so scrolling and fling follow RecyclerView defaults.
 */
public class DiscreteScrollView extends RecyclerView {

    private final List<OnItemChangedListener<ViewHolder>> onItemChangedListeners = new ArrayList<>();
    private final LinearSnapHelper snapHelper = new LinearSnapHelper();
    private DiscreteScrollItemTransformer itemTransformer;
    private int currentPosition = NO_POSITION;
    private int itemTransitionTimeMillis = 150;

    public DiscreteScrollView(Context context) {
        super(context);
        init(context);
    }

    public DiscreteScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public DiscreteScrollView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context);
    }

    private void init(Context context) {
        setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false));
        snapHelper.attachToRecyclerView(this);
    }

    @SuppressWarnings("unchecked")
    public <T extends ViewHolder> void addOnItemChangedListener(OnItemChangedListener<T> listener) {
        onItemChangedListeners.add((OnItemChangedListener<ViewHolder>) listener);
    }

    public <T extends ViewHolder> void removeItemChangedListener(OnItemChangedListener<T> listener) {
        onItemChangedListeners.remove(listener);
    }

    /**
     * The time is stored but never read here, so snapping keeps RecyclerView's default speed; in
     * the library it sets the item transition duration.
     */
    public void setItemTransitionTimeMillis(int millis) {
        itemTransitionTimeMillis = millis;
    }

    /**
     * The library lays out this many extra items off screen; this stub only sizes the RecyclerView
     * view cache, which lays none out.
     */
    public void setOffscreenItems(int items) {
        setItemViewCacheSize(items);
    }

    public void setOverScrollEnabled(boolean enabled) {
        setOverScrollMode(enabled ? OVER_SCROLL_ALWAYS : OVER_SCROLL_NEVER);
    }

    public void setItemTransformer(DiscreteScrollItemTransformer transformer) {
        itemTransformer = transformer;
        applyItemTransformation();
    }

    public int getCurrentItem() {
        return currentPosition;
    }

    @Override
    public void scrollToPosition(int position) {
        super.scrollToPosition(position);
        post(this::notifyIfItemChanged);
    }

    @Override
    public void onScrolled(int dx, int dy) {
        super.onScrolled(dx, dy);
        applyItemTransformation();
    }

    @Override
    public void onScrollStateChanged(int state) {
        super.onScrollStateChanged(state);
        if (state == SCROLL_STATE_IDLE) notifyIfItemChanged();
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
        applyItemTransformation();
        if (currentPosition == NO_POSITION) notifyIfItemChanged();
    }

    private void notifyIfItemChanged() {
        LayoutManager layoutManager = getLayoutManager();
        if (layoutManager == null) return;
        View centre = snapHelper.findSnapView(layoutManager);
        if (centre == null) return;
        int position = getChildAdapterPosition(centre);
        if (position == NO_POSITION || position == currentPosition) return;
        currentPosition = position;
        ViewHolder holder = getChildViewHolder(centre);
        for (OnItemChangedListener<ViewHolder> listener : new ArrayList<>(onItemChangedListeners)) {
            listener.onCurrentItemChanged(holder, position);
        }
    }

    // Position of each child relative to the centre: 0 in the middle, -1/1 one item width away.
    private void applyItemTransformation() {
        if (itemTransformer == null) return;
        float centreX = getWidth() / 2f;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            int width = child.getWidth();
            if (width == 0) continue;
            float childCentre = (child.getLeft() + child.getRight()) / 2f;
            float position = (childCentre - centreX) / width;
            itemTransformer.transformItem(child, Math.max(-1f, Math.min(1f, position)));
        }
    }

    public interface OnItemChangedListener<T extends ViewHolder> {
        void onCurrentItemChanged(T viewHolder, int adapterPosition);
    }
}
