/*
 * Drives the pick-location flow for a MapContract.View by asking for coarse and fine location
 * permission. On grant it reveals the view and asks MyLocationHelper for the device position. On
 * denial it shows a toast and closes the view. Location and address results come back to the view
 * as method calls. attemptRequestLocation must run before onRequestPermissionsResult, because it
 * creates the helper that the result is forwarded to.
 */
package com.ralvevex.app13283.activity.maps

import android.Manifest
import android.app.Activity
import android.content.Context
import com.ralvevex.app13283.util.MyLocationHelper
import com.ralvevex.app13283.util.permission.OnPermissionDeniedListener
import com.ralvevex.app13283.util.permission.OnPermissionGrantedListener
import com.ralvevex.app13283.util.permission.PermissionHelper
import com.google.android.gms.maps.model.LatLng
import timber.log.Timber

class MapPresenter(private val mView: MapContract.View,
                   private val mContext: Context) :
        MapContract.Presenter(),
        MyLocationHelper.MyLocationListener {

    companion object {
        private val REQUIRED_PERMISSIONS = arrayOf(
                Manifest.permission.ACCESS_COARSE_LOCATION,
                Manifest.permission.ACCESS_FINE_LOCATION)
    }

    /**
     * Null until attemptRequestLocation runs. A permission result that arrives earlier is dropped
     * by the safe call.
     */
    private var mPermissionHelper: PermissionHelper? = null

    override fun attemptRequestLocation(activity: Activity) {
        val permissionGrantedCallback = object : OnPermissionGrantedListener {
            override fun onPermissionGranted() {
                Timber.d("attemptRequestLocation permission granted")
                mView.showRootView()
                requestMyLocation()
            }
        }
        val permissionDeniedCallback = object : OnPermissionDeniedListener {
            override fun onPermissionDenied() {
                Timber.d("attemptRequestLocation permission denied")
                mView.showPermissionToast()
                mView.goBack()
            }
        }
        // Each attempt replaces any earlier helper, so only the latest pair of callbacks receives
        // the result.
        mPermissionHelper = PermissionHelper(REQUIRED_PERMISSIONS, permissionGrantedCallback, permissionDeniedCallback)
        mPermissionHelper?.attemptRequestPermissions(activity)
    }

    override fun onRequestPermissionsResult(requestCode: Int, grantResults: IntArray) {
        mPermissionHelper?.onRequestPermissionsResult(requestCode, grantResults)
    }

    /**
     * The lookup returns the address string directly, so the view is updated within this same
     * call.
     */
    override fun getAddressFromCoordinates(latLng: LatLng) {
        val address = MyLocationHelper.getCompleteAddressString(mContext, latLng)
        mView.onGetAddressSuccess(address)
    }

    private fun requestMyLocation() {
        MyLocationHelper.requestMyLocation(mContext, this)
    }

    override fun onLocationReceived(latitude: Double, longitude: Double) {
        Timber.d("Location = lat(%s), lng(%s)", latitude, longitude)
        val latLng = LatLng(latitude, longitude)
        // Device positions move the camera only in pick mode, and with zoom. For example, a fix at
        // (10.0, 20.0) animates to that point at zoom 18.
        if (mView.isPickLocation()) {
            mView.showCurrentLocation(latLng, true)
        }
    }

    /**
     * Errors are only logged and shown as a toast, and the view stays open.
     */
    override fun onLocationReceivedError(eMsg: String) {
        Timber.e("onLocationReceivedError: %s", eMsg)
        mView.showLocationError()
    }
}
