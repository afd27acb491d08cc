/*
 * Image view tinted with the app's primary colour through a PorterDuff colour filter whose blend
 * mode comes from XML. Mode and colour are kept in fields, and each setter reapplies the filter
 * using both, so changing one keeps the other.
 */
package iran.tikapp.tik.ui.widgets;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.PorterDuff;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatImageView;

import iran.tikapp.tik.App;
import iran.tikapp.tik.ResourceIds;

public final class GradientImageView extends AppCompatImageView {
    /**
     * Never assigned, so it is 0, and an absent or unknown attribute value selects MULTIPLY.
     */
    private int defaultFilterModeIndex;
    private final int indexSrcOver = 1;
    private final int indexDstOver = 2;
    private final int indexSrcIn = 3;
    private final int indexOverlay = 4;
    private PorterDuff.Mode filterMode;
    private int filterColor;

    public GradientImageView(Context context) {
        super(context);
        // Both fields are set before applyAttributes because setFilterMode calls setColorFilter
        // with the current filterColor.
        filterMode = PorterDuff.Mode.MULTIPLY;
        filterColor = App.Companion.getPrimaryColor();
        applyAttributes((AttributeSet)null);
    }

    public GradientImageView(Context context,AttributeSet attrs) {
        super(context, attrs);
        filterMode = PorterDuff.Mode.MULTIPLY;
        filterColor = App.Companion.getPrimaryColor();
        applyAttributes(attrs);
    }

    public GradientImageView(Context context,AttributeSet attrs,int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        filterMode = PorterDuff.Mode.MULTIPLY;
        filterColor = App.Companion.getPrimaryColor();
        applyAttributes(attrs);
    }

    private final void applyAttributes(AttributeSet attrs) {
        try {
            TypedArray typedArray = getContext().obtainStyledAttributes(attrs,ResourceIds.GradientImageView);
            // Index 1 gives SRC_OVER, 2 DST_OVER, 3 SRC_IN and 4 OVERLAY; for example 0 or 9 gives
            // MULTIPLY.
            int index = typedArray.getInt(0,defaultFilterModeIndex);
            PorterDuff.Mode mode;
            if(index == indexSrcIn) mode = PorterDuff.Mode.SRC_IN;
            else if(index == indexDstOver) mode = PorterDuff.Mode.DST_OVER;
            else if(index == indexSrcOver) mode = PorterDuff.Mode.SRC_OVER;
            else if(index == indexOverlay) mode = PorterDuff.Mode.OVERLAY;
            else mode = PorterDuff.Mode.MULTIPLY;
            setFilterMode(mode);
            typedArray.recycle();
        } catch(Exception ignore) {
            setFilterMode(PorterDuff.Mode.MULTIPLY);
        }
        // Applied last, so the filter always ends as the chosen mode combined with the primary
        // colour.
        setFilterColor(App.Companion.getPrimaryColor());
    }

    public final int getFilterColor() {
        return filterColor;
    }

    public final void setFilterColor(int value) {
        filterColor = value;
        setColorFilter(value,filterMode);
    }

    public final PorterDuff.Mode getFilterMode() {
        return filterMode;
    }

    public final void setFilterMode(PorterDuff.Mode value) {
        filterMode = value;
        setColorFilter(filterColor,value);
    }
}
