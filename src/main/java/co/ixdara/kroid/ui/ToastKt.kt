/*
 * Context and Fragment extensions that show a font-adjusted toast through Toast.show. They are
 * short by default, and the long variants pass the platform LENGTH_LONG.
 */
package co.ixdara.kroid.ui

import android.content.Context
import androidx.fragment.app.Fragment

/**

 * Toast KROID using in mobile
 */
/**
 * Context Toast
 */
fun Context.toast(message: String) {
    Toast.show(this, message)
}

fun Context.toast(resId: Int) {
    Toast.show(this, resId)
}

fun Context.longToast(message: String) {
    Toast.show(this, message, android.widget.Toast.LENGTH_LONG)
}

fun Context.longToast(resId: Int) {
    Toast.show(this, resId, android.widget.Toast.LENGTH_LONG)
}


/**
 * Fragment Toast
 */
fun Fragment.toast(message: String) {
    // context!! throws a NullPointerException when the fragment is not attached to a host.
    Toast.show(context!!, message)
}

fun Fragment.toast(resId: Int) {
    Toast.show(context!!, resId)
}

fun Fragment.longToast(message: String) {
    Toast.show(context!!, message, android.widget.Toast.LENGTH_LONG)
}

fun Fragment.longToast(resId: Int) {
    Toast.show(context!!, resId, android.widget.Toast.LENGTH_LONG)
}
