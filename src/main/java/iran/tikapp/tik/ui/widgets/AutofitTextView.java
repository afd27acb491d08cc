/*
 * Each constructor calls init, which switches on uniform auto-sizing with the default size range,
 * so the text scales down to fit the view's bounds.
 */
package iran.tikapp.tik.ui.widgets;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.core.widget.TextViewCompat;

/**
 * Text view that shrinks its text size so the text fits its bounds (button titles).
 */
public class AutofitTextView extends AppCompatTextView {
    public AutofitTextView(Context context) {
        super(context);
        init();
    }

    public AutofitTextView(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
        init();
    }

    public AutofitTextView(Context context, AttributeSet attributeSet, int defStyleAttr) {
        super(context, attributeSet, defStyleAttr);
        init();
    }

    private void init() {
        // The TextViewCompat call works for views created from code as well as from layouts, since
        // every constructor reaches it.
        TextViewCompat.setAutoSizeTextTypeWithDefaults(this, TextViewCompat.AUTO_SIZE_TEXT_TYPE_UNIFORM);
    }
}
