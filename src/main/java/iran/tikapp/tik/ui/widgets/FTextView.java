/*
 * Text view that places compound drawables from XML at its start, top, end and bottom edges and,
 * unless told not to, colours its text with the app's primary colour. All three constructors pass
 * through applyAttributes, which reads the FTextView styleable array only when attributes are
 * given.
 */
package iran.tikapp.tik.ui.widgets;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.util.AttributeSet;

import androidx.appcompat.content.res.AppCompatResources;
import androidx.appcompat.widget.AppCompatTextView;

import iran.tikapp.tik.App;
import iran.tikapp.tik.ResourceIds;

public final class FTextView extends AppCompatTextView {

    public FTextView(Context context) {
        super(context);
        applyAttributes(null);
    }

    public FTextView(Context context,AttributeSet attrs) {
        super(context, attrs);
        applyAttributes(attrs);
    }

    public FTextView(Context context,AttributeSet attrs,int i) {
        super(context,attrs,i);
        applyAttributes(attrs);
    }

    private final void applyAttributes(AttributeSet attrs) {
        // Stays true when there are no attributes, so a view created in code always gets the
        // primary colour.
        boolean applyPrimaryColor = true;
        if(attrs != null) {
            TypedArray typedArray = getContext().obtainStyledAttributes(attrs,ResourceIds.FTextView);
            Drawable left = null,bottom = null,right = null,top = null;
            // From API 21 the typed array resolves drawables directly; older releases load each
            // resource id through AppCompatResources, with -1 marking an unset attribute.
            if(Build.VERSION.SDK_INT >= 21) {
                left = typedArray.getDrawable(2);
                right = typedArray.getDrawable(1);
                bottom = typedArray.getDrawable(0);
                top = typedArray.getDrawable(3);
            } else {
                int leftId = typedArray.getResourceId(2,-1);
                int rightId = typedArray.getResourceId(1,-1);
                int bottomId = typedArray.getResourceId(0,-1);
                int topId = typedArray.getResourceId(3,-1);
                if(leftId != -1) left = AppCompatResources.getDrawable(getContext(),leftId);
                if(rightId != -1) right = AppCompatResources.getDrawable(getContext(),rightId);
                if(bottomId != -1) bottom = AppCompatResources.getDrawable(getContext(),bottomId);
                if(topId != -1) top = AppCompatResources.getDrawable(getContext(),topId);
            }

            applyPrimaryColor = typedArray.getBoolean(4,true);
            // The relative setter takes start, top, end, bottom, so the drawable read as left sits
            // at the start edge and moves to the right in right-to-left layouts.
            setCompoundDrawablesRelativeWithIntrinsicBounds(left,top,right,bottom);
            typedArray.recycle();
        }

        if(applyPrimaryColor) {
            setTextColor(App.Companion.getPrimaryColor());
        }
    }
}
