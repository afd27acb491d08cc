/*
 * Base activity that can paint a drawable behind a transparent status bar before super.onCreate.
 * It also wraps its base context through LocaleHelper, using the default language from
 * KServiceConfig, and turns runtime permission requests into calls on one IPermissionCallBack.
 * Single and multiple permission requests use distinct request codes, so
 * onRequestPermissionsResult can tell them apart; other codes go to the superclass. pCallback
 * holds only the latest callback, so a new request replaces any pending one.
 */
package co.ixdara.kroid.ui

import android.annotation.SuppressLint
import android.content.Context
import android.content.pm.PackageManager
import android.os.Build
import android.os.Bundle
import android.os.PersistableBundle
import androidx.core.app.ActivityCompat
import androidx.appcompat.app.AppCompatActivity
import android.view.WindowManager

import app.shared.core.locale.LocaleHelper
import co.ixdara.kroid.permissionRequest.IPermissionCallBack
import co.ixdara.kroid.services.KServiceConfig

abstract class KActivity: AppCompatActivity() {
    /**
     * Subclasses return a drawable resource id to enable the status bar background; null leaves
     * the window untouched.
     */
    open fun getStatusBarDrawable(): Int?{return null}
    var pCallback: IPermissionCallBack?=null
    private val REQUEST_PERMISSION = 1111
    private val NEEDED_PERMISSIONS = 2222
    /**
     * Permissions still missing from the last array request; cleared at the start of each such
     * request.
     */
    var permissionsNeed: MutableList<String> = ArrayList()
    @SuppressLint("MissingSuperCall")
    override fun onCreate(savedInstanceState: Bundle?) {
        changeStatusColor()
        super.onCreate(savedInstanceState)
    }
    @SuppressLint("MissingSuperCall")
    override fun onCreate(savedInstanceState: Bundle?, persistentState: PersistableBundle?) {
        changeStatusColor()
        super.onCreate(savedInstanceState, persistentState)
    }

    open fun changeStatusColor(){
        if (getStatusBarDrawable()!=null){
            // The status bar colour and system bar background flag need Lollipop; on older
            // versions nothing changes.
            if (Build.VERSION.SDK_INT>=Build.VERSION_CODES.LOLLIPOP){
                window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS)
                window.statusBarColor =resources.getColor(android.R.color.transparent)
                window.setBackgroundDrawable(resources.getDrawable(getStatusBarDrawable()!!))
            }
        }
    }

    fun requestPermissions(arrays: Array<String>, permissionCallback: IPermissionCallBack){
        permissionsNeed.clear()
        pCallback=permissionCallback
        // Only permissions not yet granted are asked for, e.g. of three permissions with one
        // already granted, the request carries the other two.
        val requiredPermissions = ArrayList<String>()
        for (permission in arrays) {
            if (ActivityCompat.checkSelfPermission(applicationContext, permission) != PackageManager.PERMISSION_GRANTED) {
                requiredPermissions.add(permission)
            }
        }
        for (perm in requiredPermissions) {
            permissionsNeed.add(perm)
        }
        // If every permission is already granted, a toast is shown and the callback is invoked
        // at once.
        if (permissionsNeed.size > 0)
            requestNeededPermission(permissionsNeed)
        else {
            toast("Permissions Granted")
            pCallback?.permissionGranted()
        }
    }
    fun requestPermissions(permission: String, permissionCallback: IPermissionCallBack){
        pCallback=permissionCallback
        // Below API 23 permissions are granted at install time, so the callback reports granted at
        // once; from 23 only a permission not yet granted reaches the system dialog.
        if (Build.VERSION.SDK_INT >= 23) {
            if (checkSelfPermission(permission) == PackageManager.PERMISSION_GRANTED) {
                pCallback?.permissionGranted()
                return
            }
            if (ActivityCompat.shouldShowRequestPermissionRationale(this, permission)) {
                ActivityCompat.requestPermissions(this, arrayOf(permission), REQUEST_PERMISSION)
            } else {
                ActivityCompat.requestPermissions(this, arrayOf(permission), REQUEST_PERMISSION)
            }
        } else {
            pCallback?.permissionGranted()
            return
        }
    }
    private fun requestNeededPermission(permissionsNeed: List<String>) {
        ActivityCompat.requestPermissions(this, permissionsNeed.toTypedArray(), NEEDED_PERMISSIONS)
    }

    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<String>, grantResults: IntArray) {
        if (requestCode == REQUEST_PERMISSION) {
            // Granted only when exactly one result comes back and it is granted; an empty result
            // counts as denied.
            if (grantResults.size == 1 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                pCallback?.permissionGranted()
                return
            } else {
                pCallback?.permissionDenied()
                return
            }
        }else if (requestCode== NEEDED_PERMISSIONS){
            // For the multi-permission request, every result must be granted; otherwise it
            // counts as denied.
            if (grantResults.isNotEmpty() && grantResults.all { it == PackageManager.PERMISSION_GRANTED }) {
                pCallback?.permissionGranted()
                return
            } else {
                pCallback?.permissionDenied()
                return
            }
        }
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
    }

    override fun attachBaseContext(newBase: Context?) {
        // The context returned by LocaleHelper.onAttach becomes the base context, which is set
        // before onCreate runs; newBase is asserted non-null.
        super.attachBaseContext(LocaleHelper.onAttach(newBase!!, KServiceConfig.getDefaultLang()))
    }
}
