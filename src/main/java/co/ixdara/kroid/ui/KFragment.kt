/*
 * Base fragment that applies KFont fonts to its view once it is created and wraps runtime
 * permission requests behind an IPermissionCallBack. The request methods store the callback in
 * pCallback before asking the system. onRequestPermissionsResult later reports to whichever
 * callback was stored last, using the request code to tell a single-permission request from a
 * batch.
 */
package co.ixdara.kroid.ui

import android.content.pm.PackageManager
import android.os.Bundle
import androidx.core.app.ActivityCompat
import androidx.fragment.app.Fragment
import android.view.View

import co.ixdara.kroid.permissionRequest.IPermissionCallBack

/**

 * Base Fragment for write in kotlin with KROID
 */
abstract class KFragment : Fragment() {
    private val REQUEST_PERMISSION = 1111
    private val NEEDED_PERMISSIONS = 2222
    var permissionsNeed: MutableList<String> = mutableListOf()
    var pCallback: IPermissionCallBack? = null

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        view.changeFont()
        super.onViewCreated(view, savedInstanceState)
    }

    fun requestPermissions(arrays: Array<String>, permissionCallback: IPermissionCallBack) {
        // Clearing first keeps permissions from an earlier call out of this batch. Only
        // permissions not yet granted are kept. If none remain, including for an empty array, the
        // callback is told granted at once and no system dialog appears. context!! throws if the
        // fragment is not attached.
        permissionsNeed.clear()
        pCallback = permissionCallback
        arrays.filter { ActivityCompat.checkSelfPermission(context!!, it) != PackageManager.PERMISSION_GRANTED }
                .forEach {
                    permissionsNeed.add(it)
                }
        if (permissionsNeed.size > 0) {
            requestNeededPermission(permissionsNeed)
        } else {
            pCallback?.permissionGranted();
        }
    }

    fun requestPermissions(permission: String, permissionCallback: IPermissionCallBack) {
        pCallback = permissionCallback
        if (ActivityCompat.shouldShowRequestPermissionRationale(activity!!, permission)) {

            requestPermissions(arrayOf(permission), REQUEST_PERMISSION)
        } else {
            requestPermissions(arrayOf(permission), REQUEST_PERMISSION)
        }
    }

    fun requestNeededPermission(permissionsNeed: List<String>) {
        requestPermissions(permissionsNeed.toTypedArray(), NEEDED_PERMISSIONS)
    }

    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<String>, grantResults: IntArray) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        when {
            // A single request counts as granted only when exactly one result is present and it is
            // granted; an empty result array reports denial.
            requestCode == REQUEST_PERMISSION -> if (grantResults.size == 1
                    && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                pCallback?.permissionGranted()
            } else {
                pCallback?.permissionDenied()
            }
            requestCode == NEEDED_PERMISSIONS -> if (grantResults.isNotEmpty()
                    && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                pCallback?.permissionGranted();
            } else {
                pCallback?.permissionDenied();
            }
            else -> super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        }

    }
}
