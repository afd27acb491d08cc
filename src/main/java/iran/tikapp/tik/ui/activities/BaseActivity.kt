/*
 * Applies App.primaryColor on every start to the view with id mainToolbar and, from Lollipop on,
 * to the status bar; subclasses opt out through canChangeToolbarColor.
 */
package iran.tikapp.tik.ui.activities

import android.os.Build
import android.view.View
import co.ixdara.kroid.ui.KActivity
import iran.tikapp.tik.App
import iran.tikapp.tik.R

abstract class BaseActivity : KActivity() {
    open fun canChangeToolbarColor(): Boolean {
        return true
    }

    override fun onStart() {
        super.onStart()

        if (!canChangeToolbarColor()) return

        findViewById<View>(R.id.mainToolbar)?.setBackgroundColor(App.primaryColor)
        // statusBarColor exists only from API 21, so older devices keep their default status bar.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            window?.statusBarColor = App.primaryColor
        }
    }
}
