package com.ralvevex.app13283.util.permission

import android.app.Activity
import android.content.Context
import android.content.pm.PackageManager
import android.os.Build

import androidx.annotation.StringRes
import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment

import com.ralvevex.app13283.util.toast.ToastType
import com.ralvevex.app13283.util.toast.showToast

/**
 * Asks for a set of runtime permissions once and reports the outcome: granted only when every
 * permission is granted, denied otherwise. Already granted permissions (or a pre-M device) report
 * granted at once without a prompt. The screen must forward its permission result to
 * onRequestPermissionsResult.
 */
class PermissionHelper(private val permissions: Array<String>,
                       private val onGranted: OnPermissionGrantedListener,
                       private val onDenied: OnPermissionDeniedListener) {

    constructor(permission: String, onGranted: OnPermissionGrantedListener, onDenied: OnPermissionDeniedListener)
            : this(arrayOf(permission), onGranted, onDenied)

    fun attemptRequestPermissions(activity: Activity) {
        if (isGranted(activity)) onGranted.onPermissionGranted()
        else ActivityCompat.requestPermissions(activity, permissions, REQUEST_CODE)
    }

    fun attemptRequestPermissions(fragment: Fragment) {
        if (isGranted(fragment.requireContext())) onGranted.onPermissionGranted()
        else fragment.requestPermissions(permissions, REQUEST_CODE)
    }

    /**
     * Results of other requests are ignored; an empty result (a cancelled prompt) counts as denied.
     */
    fun onRequestPermissionsResult(requestCode: Int, grantResults: IntArray) {
        if (requestCode != REQUEST_CODE) return
        if (grantResults.isNotEmpty() && grantResults.all { it == PackageManager.PERMISSION_GRANTED }) {
            onGranted.onPermissionGranted()
        } else {
            onDenied.onPermissionDenied()
        }
    }

    private fun isGranted(context: Context) =
            Build.VERSION.SDK_INT < Build.VERSION_CODES.M || permissions.all { isPermissionGranted(context, it) }

    companion object {
        private const val REQUEST_CODE = 0x7E31

        @JvmStatic
        fun isPermissionGranted(context: Context, permission: String): Boolean =
                ContextCompat.checkSelfPermission(context, permission) == PackageManager.PERMISSION_GRANTED

        /**
         * A denied listener that only explains, in an error toast, why the permission was needed.
         */
        @JvmStatic
        fun createToastOnDeniedListener(context: Context, @StringRes messageId: Int): OnPermissionDeniedListener =
                object : OnPermissionDeniedListener {
                    override fun onPermissionDenied() {
                        showToast(context, messageId, ToastType.ERROR)
                    }
                }
    }
}
