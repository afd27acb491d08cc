/*
 * An edit text whose underline follows the app's secondary color. Every constructor calls
 * applyTint, which filters the background drawable with that color and installs a tint list keyed
 * on focus.
 */
package iran.tikapp.tik.ui.widgets;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatEditText;
import androidx.core.view.ViewCompat;

import iran.tikapp.tik.App;

public final class FEditText extends AppCompatEditText {
    public FEditText(Context context) {
        super(context);
        applyTint();
    }

    public FEditText(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
        applyTint();
    }

    public FEditText(Context context, AttributeSet attributeSet, int defStyleAttr) {
        super(context, attributeSet, defStyleAttr);
        applyTint();
    }

    private final void applyTint() {
        // SRC_IN keeps the drawable's shape but replaces its pixels with the secondary color.
        getBackground().setColorFilter(App.Companion.getSecondaryColor(), PorterDuff.Mode.SRC_IN);
        // The first matching state wins. A focused field takes the secondary color, and any
        // unfocused one (the negated state) takes a faint translucent black.
        ViewCompat.setBackgroundTintList(this, new ColorStateList(new int[][]{new int[]{android.R.attr.state_focused}, new int[]{-android.R.attr.state_focused}}, new int[]{App.Companion.getSecondaryColor(), Color.parseColor("#11000000")}));
    }
}
