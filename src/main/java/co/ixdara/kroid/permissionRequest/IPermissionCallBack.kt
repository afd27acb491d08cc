/*
 * Callback pair telling the caller whether a requested permission was granted or denied.
 */
package co.ixdara.kroid.permissionRequest

import android.annotation.SuppressLint

interface IPermissionCallBack {
    @SuppressLint("MissingPermission")
    fun permissionGranted()

    fun permissionDenied()
}
