/*
 * Stateless click listener whose onClick does nothing; its single instance is held in INSTANCE.
 */
package iran.tikapp.tik.ui.activities;

import android.view.View;

final class MainActivity$EmptyClickListener implements View.OnClickListener {
    public static final MainActivity$EmptyClickListener INSTANCE = new MainActivity$EmptyClickListener();

    @Override
    public final void onClick(View view) {
    }
}
