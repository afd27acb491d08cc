/*
 * Linear layout whose background is a square-cornered gradient built from the app's primary and
 * secondary colours. Each constructor calls applyAttributes once, which reads a gradient type and
 * orientation from XML and builds a GradientDrawable. The colours are read at construction and are
 * not updated later.
 */
package iran.tikapp.tik.ui.widgets;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;

import androidx.appcompat.widget.LinearLayoutCompat;

import iran.tikapp.tik.App;
import iran.tikapp.tik.ResourceIds;

public final class GradientBackground extends LinearLayoutCompat {
    /**
     * Type value for primary fading to transparent; any other type gives secondary to primary.
     */
    private final int defaultGradientType = 2;
    private final int orientationTrBl = 1;
    private final int orientationRightLeft = 2;
    private final int orientationBrTl = 3;
    private final int orientationBottomTop = 4;
    private final int orientationBlTr = 5;
    private final int orientationLeftRight = 6;
    private final int orientationTlBr = 7;
    /**
     * Never assigned, so it holds 0 and acts as the orientation default, which maps to TOP_BOTTOM.
     */
    private int orientation;

    public GradientBackground(Context context) {
        super(context);
        applyAttributes((AttributeSet)null);
    }

    public GradientBackground(Context context,AttributeSet attrs) {
        super(context, attrs);
        applyAttributes(attrs);
    }

    public GradientBackground(Context context,AttributeSet attrs,int i) {
        super(context,attrs,i);
        applyAttributes(attrs);
    }

    private final void applyAttributes(AttributeSet attrs) {
        int gradientType = defaultGradientType;
        int orientation = this.orientation;
        // Any error while reading attributes is swallowed, leaving type 2 and orientation 0.
        try {
            Context context = getContext();
            TypedArray ta = context.getTheme().obtainStyledAttributes(attrs,ResourceIds.GradientBackground,0,0);
            gradientType = ta.getInt(1,defaultGradientType);
            orientation = ta.getInt(0,this.orientation);
            ta.recycle();
        } catch(Exception ignore) {}

        // Colour 0 is fully transparent. Example: type 2 with orientation 4 puts primary at the
        // bottom, fading to clear at the top.
        int[] colors = (gradientType == defaultGradientType) ? new int[]{App.Companion.getPrimaryColor(),0} : new int[]{App.Companion.getSecondaryColor(),App.Companion.getPrimaryColor()};
        // Values 1 to 7 pick the direction named by the matching constant above; anything else,
        // including 0, falls through to TOP_BOTTOM.
        GradientDrawable.Orientation gradientOrientation = orientation == orientationBottomTop ? GradientDrawable.Orientation.BOTTOM_TOP : orientation == orientationRightLeft ?
                GradientDrawable.Orientation.RIGHT_LEFT : orientation == orientationLeftRight ? GradientDrawable.Orientation.LEFT_RIGHT : orientation == orientationTrBl ? GradientDrawable.Orientation.TR_BL :
                orientation == orientationTlBr ? GradientDrawable.Orientation.TL_BR : orientation == orientationBrTl ? GradientDrawable.Orientation.BR_TL : orientation == orientationBlTr ?
                GradientDrawable.Orientation.BL_TR : GradientDrawable.Orientation.TOP_BOTTOM;
        GradientDrawable gradient = new GradientDrawable(gradientOrientation,colors);
        gradient.setCornerRadius(0f);
        setBackground(gradient);
    }
}
