/*
 * A platform NumberPicker whose TextView children get a bundled font, a 19 sp size and black text
 * as they are added. Each of the three addView overloads shown passes its child to applyFont after
 * the superclass has attached it.
 */
package iran.tikapp.tik.ui.widgets;

import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import kotlin.jvm.internal.Intrinsics;

public final class NumberPicker extends android.widget.NumberPicker {
    /**
     * Loaded lazily on the first applyFont call and then reused for every child. It has no
     * initializer, so a value set while the superclass constructor adds children is not reset
     * afterward.
     */
    private Typeface typeface;

    public NumberPicker(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
        Intrinsics.checkParameterIsNotNull(context, "context");
        Intrinsics.checkParameterIsNotNull(attributeSet, "attrs");
    }

    private final void applyFont(View view) {
        if (this.typeface == null) {
            Context context = getContext();
            Intrinsics.checkExpressionValueIsNotNull((Object) context, "context");
            this.typeface = Typeface.createFromAsset(context.getAssets(), "fonts/iyb.ttf");
        }
        // Children that are not TextViews are attached unchanged. EditText is a TextView subclass,
        // so it is styled too.
        if (view instanceof TextView) {
            TextView textView = (TextView) view;
            textView.setTypeface(this.typeface);
            // Unit 2 is TypedValue.COMPLEX_UNIT_SP, and -16777216 is 0xFF000000, opaque black.
            textView.setTextSize(2, (float) 19);
            textView.setTextColor(-16777216);
        }
    }

    @Override
    public void addView(View view) {
        Intrinsics.checkParameterIsNotNull(view, "child");
        super.addView(view);
        applyFont(view);
    }

    @Override
    public void addView(View view, int index, ViewGroup.LayoutParams layoutParams) {
        Intrinsics.checkParameterIsNotNull(view, "child");
        Intrinsics.checkParameterIsNotNull(layoutParams, "params");
        super.addView(view, index, layoutParams);
        applyFont(view);
    }

    @Override
    public void addView(View view, ViewGroup.LayoutParams layoutParams) {
        Intrinsics.checkParameterIsNotNull(view, "child");
        Intrinsics.checkParameterIsNotNull(layoutParams, "params");
        super.addView(view, layoutParams);
        applyFont(view);
    }
}
