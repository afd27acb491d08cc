/*
 * Gives subclass activities a hook that, on each start, paints the view with id toolbar and, from
 * Lollipop on, the status bar in App.getPrimaryColor(). A subclass opts out by overriding
 * isToolbarTinted.
 */
package iran.tikapp.tik.ui.activities;

import android.os.Build;
import android.view.View;
import android.view.Window;

import iran.tikapp.tik.App;
import iran.tikapp.tik.R;

public abstract class BaseActivity extends app.ui.BaseActivity {
    // Whether onStart colors the toolbar and the status bar with the app's theme color.
    public boolean isToolbarTinted() {
        return true;
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Returning early skips both the toolbar and the status bar.
        if (!isToolbarTinted())
            return;
        View toolbar = findViewById(R.id.toolbar);
        // Layouts without a view of this id are left alone rather than failing.
        if (toolbar != null)
            toolbar.setBackgroundColor(App.getPrimaryColor());
        // Window.setStatusBarColor exists only from API 21, so older devices keep their own status
        // bar color.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Window window = getWindow();
            if (window != null) {
                window.setStatusBarColor(App.getPrimaryColor());
            }
        }
    }
}
