/*
 * Defines the two sides of the map screen. The View is implemented by MapActivity and also
 * receives the map as an OnMapReadyCallback, while MapPresenter extends the Presenter base. The
 * presenter exposes permission, location and address requests, and the view answers with camera,
 * address and error updates.
 */
package com.ralvevex.app13283.activity.maps

import android.app.Activity
import com.ralvevex.app13283.base.fragment.BasePresenter
import com.google.android.gms.maps.OnMapReadyCallback
import com.google.android.gms.maps.model.LatLng

interface MapContract {

    interface View : OnMapReadyCallback {

        /**
         * Lets the presenter decide whether a received device location should move the camera.
         */
        fun isPickLocation(): Boolean

        fun goBack()

        fun showRootView()

        fun showPermissionToast()

        fun showCurrentLocation(latLng: LatLng, isZoom: Boolean)

        fun showLocationError()

        fun onGetAddressSuccess(address: String)

    }

    abstract class Presenter : BasePresenter() {

        abstract fun onRequestPermissionsResult(requestCode: Int, grantResults: IntArray)

        abstract fun attemptRequestLocation(activity: Activity)

        abstract fun getAddressFromCoordinates(latLng: LatLng)

    }
}
