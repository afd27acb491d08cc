/*
 * Shows a ViewPager that ignores all touch input, so pages change only through calls made from
 * code, and whose page animations use a fixed duration. The constructor swaps in
 * FixedDurationScroller by reflection. If that fails, the stock scroller stays and only the
 * duration change is lost.
 */
package iran.tikapp.tik.ui.widgets;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.animation.DecelerateInterpolator;
import android.widget.Scroller;

import androidx.viewpager.widget.ViewPager;

import kotlin.jvm.internal.Intrinsics;

import java.lang.reflect.Field;

public final class NonSwipeableViewPager extends ViewPager {

    public final class FixedDurationScroller extends Scroller {
        public FixedDurationScroller(Context context) {
            super(context, new DecelerateInterpolator());
            Intrinsics.checkParameterIsNotNull(context, "context");
        }

        @Override
        public void startScroll(int startX, int startY, int dx, int dy, int duration) {
            // The requested duration is discarded, so every scroll this pager starts takes 200 ms.
            super.startScroll(startX, startY, dx, dy, 200);
        }
    }

    public NonSwipeableViewPager(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
        Intrinsics.checkParameterIsNotNull(context, "context");
        // attrs must be non-null, and this is the only constructor.
        Intrinsics.checkParameterIsNotNull(attributeSet, "attrs");
        replaceScroller();
    }

    // Swaps ViewPager's private scroller for one with a fixed scroll duration
    private final void replaceScroller() {
        try {
            // mScroller is a private field of ViewPager, looked up by name. If the lookup or the
            // set fails, the exception is caught and only printed.
            Field declaredField = ViewPager.class.getDeclaredField("mScroller");
            Intrinsics.checkExpressionValueIsNotNull((Object) declaredField, "scroller");
            declaredField.setAccessible(true);
            Context context = getContext();
            Intrinsics.checkExpressionValueIsNotNull((Object) context, "context");
            declaredField.set(this, new FixedDurationScroller(context));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent motionEvent) {
        Intrinsics.checkParameterIsNotNull(motionEvent, "event");
        // Returning false from both touch methods keeps the pager from intercepting or consuming
        // gestures. Swipes never change the page, and children still receive their touches.
        return false;
    }

    @Override
    public boolean onTouchEvent(MotionEvent motionEvent) {
        Intrinsics.checkParameterIsNotNull(motionEvent, "event");
        return false;
    }
}
