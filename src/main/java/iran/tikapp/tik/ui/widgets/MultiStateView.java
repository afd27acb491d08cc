package iran.tikapp.tik.ui.widgets;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import iran.tikapp.tik.R;

/**
 * Shows one of its states at a time. The first child (from the layout) is the content; the
 * loading state is a centred progress bar, the empty state a centred "nothing found" text. The
 * error state holds no view, so it just hides the content.
 */
public class MultiStateView extends FrameLayout {
    public static final int VIEW_STATE_CONTENT = 0;
    public static final int VIEW_STATE_ERROR = 1;
    public static final int VIEW_STATE_EMPTY = 2;
    public static final int VIEW_STATE_LOADING = 3;

    private View contentView;
    private View loadingView;
    private View emptyView;

    public MultiStateView(Context context) {
        super(context);
    }

    public MultiStateView(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
    }

    public MultiStateView(Context context, AttributeSet attributeSet, int defStyleAttr) {
        super(context, attributeSet, defStyleAttr);
    }

    @Override
    public void addView(View child, int index, ViewGroup.LayoutParams params) {
        if (contentView == null && child != loadingView && child != emptyView) {
            contentView = child;
        }
        super.addView(child, index, params);
    }

    /**
     * The view shown for the given state, or null if that state has none.
     */
    public View getView(int state) {
        switch (state) {
            case VIEW_STATE_CONTENT:
                return contentView;
            case VIEW_STATE_LOADING:
                return loadingView;
            case VIEW_STATE_EMPTY:
                return emptyView;
            default:
                return null;
        }
    }

    public void setViewState(int state) {
        if (state == VIEW_STATE_LOADING && loadingView == null) {
            loadingView = new ProgressBar(getContext());
            addView(loadingView, new FrameLayout.LayoutParams(
                    ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.CENTER));
        }
        if (state == VIEW_STATE_EMPTY && emptyView == null) {
            TextView text = new TextView(getContext());
            text.setText(R.string.no_content);
            emptyView = text;
            addView(emptyView, new FrameLayout.LayoutParams(
                    ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.CENTER));
        }
        if (emptyView != null) {
            emptyView.setVisibility(state == VIEW_STATE_EMPTY ? View.VISIBLE : View.GONE);
        }
        if (contentView != null) {
            contentView.setVisibility(state == VIEW_STATE_CONTENT ? View.VISIBLE : View.GONE);
        }
        if (loadingView != null) {
            loadingView.setVisibility(state == VIEW_STATE_LOADING ? View.VISIBLE : View.GONE);
        }
    }
}
