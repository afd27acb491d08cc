package iran.tikapp.tik.ui.widgets;

import android.content.Context;
import android.content.res.ColorStateList;
import android.util.AttributeSet;
import android.widget.ProgressBar;

/**
 * Progress indicator whose colour can be set at run time (the splash colour, the app colour).
 */
public class FProgressBar extends ProgressBar {
    public FProgressBar(Context context) {
        super(context);
    }

    public FProgressBar(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
    }

    public FProgressBar(Context context, AttributeSet attributeSet, int defStyleAttr) {
        super(context, attributeSet, defStyleAttr);
    }

    public void setColor(int color) {
        ColorStateList tint = ColorStateList.valueOf(color);
        setIndeterminateTintList(tint);
        setProgressTintList(tint);
    }
}
