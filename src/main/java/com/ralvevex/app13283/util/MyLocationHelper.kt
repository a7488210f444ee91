package com.ralvevex.app13283.util

import android.annotation.SuppressLint
import android.content.Context
import android.location.Criteria
import android.location.Geocoder
import android.location.Location
import android.location.LocationListener
import android.location.LocationManager
import android.os.Looper

import com.google.android.gms.maps.model.LatLng

import java.io.IOException
import java.util.Locale

import timber.log.Timber

/**
 * The device position (platform LocationManager) and the street address of a point (Geocoder).
 * Callers hold the location permission.
 */
object MyLocationHelper {

    interface MyLocationListener {
        fun onLocationReceived(latitude: Double, longitude: Double)
        fun onLocationReceivedError(eMsg: String)
    }

    /**
     * Answers with the newest last known fix of the enabled providers, else with the next fix of
     * the best enabled provider; with no provider enabled, with an error.
     */
    @SuppressLint("MissingPermission")
    fun requestMyLocation(context: Context, listener: MyLocationListener) {
        val manager = context.getSystemService(Context.LOCATION_SERVICE) as? LocationManager
        try {
            val providers = manager?.getProviders(true).orEmpty()
            if (manager == null || providers.isEmpty()) {
                listener.onLocationReceivedError("No location provider is enabled")
                return
            }
            val lastKnown = providers.mapNotNull { manager.getLastKnownLocation(it) }.maxByOrNull { it.time }
            if (lastKnown != null) {
                listener.onLocationReceived(lastKnown.latitude, lastKnown.longitude)
                return
            }
            val provider = manager.getBestProvider(Criteria(), true) ?: providers.first()
            @Suppress("DEPRECATION")
            manager.requestSingleUpdate(provider, object : LocationListener {
                override fun onLocationChanged(location: Location) {
                    listener.onLocationReceived(location.latitude, location.longitude)
                }
            }, Looper.getMainLooper())
        } catch (e: SecurityException) {
            listener.onLocationReceivedError(e.message ?: "Location permission is missing")
        }
    }

    /**
     * The address lines of the point joined with ", "; empty when none is known or the lookup
     * fails.
     */
    fun getCompleteAddressString(context: Context, latLng: LatLng): String = try {
        @Suppress("DEPRECATION")
        val address = Geocoder(context, Locale.getDefault())
                .getFromLocation(latLng.latitude, latLng.longitude, 1)?.firstOrNull()
        address?.let { (0..it.maxAddressLineIndex).joinToString(", ") { line -> it.getAddressLine(line) } }.orEmpty()
    } catch (e: IOException) {
        Timber.e(e, "getCompleteAddressString")
        ""
    } catch (e: IllegalArgumentException) {
        Timber.e(e, "getCompleteAddressString")
        ""
    }
}
