/*
 * A button that paints its own background from a color, an optional corner radius and its enabled
 * state, and that can carry compound drawables set in XML. Each constructor reads the styled
 * attributes once through loadAttributes. That method always ends by drawing the background and
 * fixing the text style. setEnabled redraws the background, so a disabled button shows the color
 * at reduced alpha.
 */
package iran.tikapp.tik.ui.widgets;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.os.Build;
import android.util.AttributeSet;

import androidx.appcompat.content.res.AppCompatResources;
import androidx.appcompat.widget.AppCompatButton;
import androidx.core.content.ContextCompat;
import androidx.core.graphics.ColorUtils;

import kotlin.text.StringsKt;

import iran.tikapp.tik.App;
import iran.tikapp.tik.R;
import iran.tikapp.tik.ResourceIds;

public final class FButtonCompat extends AppCompatButton {
    /**
     * When zero or negative, a flat color is used; when positive, a rounded GradientDrawable is
     * used.
     */
    private float cornerRadius;
    private int backgroundColor;
    /**
     * While true, updateBackground replaces any XML color with the app's secondary color on every
     * redraw.
     */
    private boolean useAppColor = true;

    public FButtonCompat(Context context) {
        super(context);
        loadAttributes((AttributeSet) null);
    }

    public FButtonCompat(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
        loadAttributes(attributeSet);
    }

    public FButtonCompat(Context context, AttributeSet attributeSet, int defStyleAttr) {
        super(context, attributeSet, defStyleAttr);
        loadAttributes(attributeSet);
    }

    /**
     * Example: a color of 0xFF2196F3 on a disabled button becomes 0x642196F3, since alpha 100 is
     * 0x64.
     */
    private final void updateBackground() {
        int i2;
        if (this.useAppColor) {
            this.backgroundColor = App.Companion.getSecondaryColor();
        }
        if (isEnabled()) {
            i2 = this.backgroundColor;
        } else {
            i2 = ColorUtils.setAlphaComponent(this.backgroundColor, 100);
        }
        if (this.cornerRadius > ((float) 0)) {
            GradientDrawable gradientDrawable = new GradientDrawable();
            gradientDrawable.setCornerRadius(this.cornerRadius);
            gradientDrawable.setColor(i2);
            setBackground(gradientDrawable);
            return;
        }
        setBackgroundColor(i2);
    }

    private final void loadAttributes(AttributeSet attributeSet) {
        Drawable drawable2;
        Drawable drawable3;
        Drawable drawable4;
        Drawable drawable5;
        try {
            TypedArray obtainStyledAttributes = getContext().obtainStyledAttributes(attributeSet, ResourceIds.FButtonCompat);
            this.cornerRadius = obtainStyledAttributes.getDimension(5, 0.0f);
            this.useAppColor = obtainStyledAttributes.getBoolean(6, true);
            String string = obtainStyledAttributes.getString(0);
            // A value without a leading "#" throws, and so can a malformed hex value in
            // parseColor. Either one jumps to the empty catch, so the drawables are skipped but
            // the styling after the catch still runs.
            if (string != null && !StringsKt.startsWith(string, "#", false)) {
                throw new IllegalArgumentException("invalid custom color");
            }
            if (string != null) {
                this.backgroundColor = Color.parseColor(string);
            }
            // On API 21 and above, drawables are read straight from the TypedArray. Older devices
            // resolve the resource ids through AppCompatResources instead, with -1 marking an
            // attribute that was not set.
            if (Build.VERSION.SDK_INT >= 21) {
                drawable3 = obtainStyledAttributes.getDrawable(3);
                drawable4 = obtainStyledAttributes.getDrawable(2);
                drawable5 = obtainStyledAttributes.getDrawable(1);
                drawable2 = obtainStyledAttributes.getDrawable(4);
            } else {
                int resourceId = obtainStyledAttributes.getResourceId(3, -1);
                int resourceId2 = obtainStyledAttributes.getResourceId(2, -1);
                int resourceId3 = obtainStyledAttributes.getResourceId(1, -1);
                int resourceId4 = obtainStyledAttributes.getResourceId(4, -1);
                if (resourceId != -1) {
                    drawable3 = AppCompatResources.getDrawable(getContext(), resourceId);
                } else {
                    drawable3 = null;
                }
                if (resourceId2 != -1) {
                    drawable4 = AppCompatResources.getDrawable(getContext(), resourceId2);
                } else {
                    drawable4 = null;
                }
                if (resourceId3 != -1) {
                    drawable5 = AppCompatResources.getDrawable(getContext(), resourceId3);
                } else {
                    drawable5 = null;
                }
                if (resourceId4 != -1) {
                    drawable2 = AppCompatResources.getDrawable(getContext(), resourceId4);
                } else {
                    drawable2 = null;
                }
            }
            // The arguments are in start, top, end, bottom order, so index 3 is start, 4 is top, 2
            // is end and 1 is bottom.
            setCompoundDrawablesRelativeWithIntrinsicBounds(drawable3, drawable2, drawable4, drawable5);
            obtainStyledAttributes.recycle();
        } catch (Exception unused) {
        }
        // Runs even when reading the attributes failed, so the button always gets a background.
        updateBackground();
        setTag("font:iyb");
        setTextColor(ContextCompat.getColor(getContext(), R.color.white));
        // Unit 2 is TypedValue.COMPLEX_UNIT_SP, so the text is 16sp whatever the XML sets.
        setTextSize(2, 16.0f);
    }

    @Override
    public void setEnabled(boolean enabled) {
        // The super call comes first, so isEnabled() inside updateBackground already reports the
        // new state.
        super.setEnabled(enabled);
        updateBackground();
    }
}
