/*
 * Exposes an app's about-us details as plain string lists for display and handles actions on them.
 * Placing a call needs the call-phone permission, which is requested through a PermissionHelper
 * whose result must be routed back through onRequestPermissionsResult. Tapping a location looks up
 * that address's coordinates and opens a map there.
 */
package com.ralvevex.app13283.util

import android.Manifest
import android.content.Context

import androidx.fragment.app.Fragment

import com.ralvevex.app13283.R
import com.ralvevex.app13283.model.about.Coordinates
import com.ralvevex.app13283.model.about.appdetailsmodel.AppDetailsModel
import com.ralvevex.app13283.util.permission.OnPermissionDeniedListener
import com.ralvevex.app13283.util.permission.OnPermissionGrantedListener
import com.ralvevex.app13283.util.permission.PermissionHelper

class AboutUsHelper (private val appDetails: AppDetailsModel) {

    /**
     * Created by requestCallPhonePermission; calling onRequestPermissionsResult before any request
     * finds it uninitialized and throws.
     */
    private lateinit var permissionHelper: PermissionHelper

    val simpleLocations: List<String> get() {
        return appDetails.locations.map { it.address }
    }

    val simplePhones: List<String> get() {
        return appDetails.phoneNumbers.map { it.phoneNumber }
    }

    /**
     * Wrapped in a one-item list so the single email can be shown like the other list properties.
     */
    val email: List<String> get() {
        return listOf(appDetails.email)
    }

    fun requestCallPhonePermission(context: Context, fragment: Fragment, onGranted: OnPermissionGrantedListener) {
        val onDenied: OnPermissionDeniedListener = PermissionHelper.createToastOnDeniedListener(context, R.string.PERMISSION_PHONE)
        // Each request creates a new helper that replaces the previous one, so results go to the
        // latest granted callback.
        permissionHelper = PermissionHelper(Manifest.permission.CALL_PHONE, onGranted, onDenied)
        permissionHelper.attemptRequestPermissions(fragment)
    }

    fun onRequestPermissionsResult(requestCode: Int, grantResults: IntArray) {
        permissionHelper.onRequestPermissionsResult(requestCode, grantResults)
    }

    fun handleLocationClick(address: String, zoomLevel: Float, fragment : Fragment) {
        // Addresses must match exactly; an unknown address opens nothing.
        getLocation(address)?.let {
            openMapApplication(fragment, zoomLevel, it.latitude, it.longitude)
        }
    }

    private fun getLocation(address: String): Coordinates? {
        // If several locations share the address, the first one's coordinates are used.
        return appDetails.locations.firstOrNull { it.address == address }?.coordinates
    }
}
