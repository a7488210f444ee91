package com.ralvevex.app13283

import android.Manifest
import android.annotation.SuppressLint
import android.app.Service
import android.content.Context
import android.content.Intent
import android.location.Location
import android.location.LocationListener
import android.location.LocationManager
import android.os.Bundle
import android.os.IBinder
import android.os.Looper

import com.ralvevex.app13283.component.network.repository.AppConfigRepository
import com.ralvevex.app13283.model.DeviceLocationModel
// Context has its own getDeviceId() (API 34), which would win inside a Service.
import com.ralvevex.app13283.util.getDeviceId as uniqueDeviceId
import com.ralvevex.app13283.util.permission.PermissionHelper

import javax.inject.Inject

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.cancel

import timber.log.Timber

/**
 * Reports the device location to the server (PushTracker/Location) for location-based pushes:
 * the last known fix at start, then every change of at least MIN_DISTANCE_M metres, no more often
 * than MIN_TIME_MS. Stops itself when location permission is missing or no provider is enabled.
 */
class UserLocationService : Service(), LocationListener {

    companion object {
        private const val MIN_TIME_MS = 15 * 60 * 1000L
        private const val MIN_DISTANCE_M = 500f
    }

    // Assigned directly by UserLocationService_MembersInjector, so it must stay non-private.
    @Inject
    lateinit var appConfigRepository: AppConfigRepository

    private val scope = CoroutineScope(SupervisorJob() + Dispatchers.Main)
    private var locationManager: LocationManager? = null

    override fun onBind(intent: Intent?): IBinder? = null

    override fun onCreate() {
        super.onCreate()
        (application as MainApplication).injector?.inject(this)
    }

    @SuppressLint("MissingPermission")
    override fun onStartCommand(intent: Intent?, flags: Int, startId: Int): Int {
        Timber.d("onStartCommand")
        if (locationManager != null) return START_STICKY
        if (!PermissionHelper.isPermissionGranted(this, Manifest.permission.ACCESS_FINE_LOCATION)
                && !PermissionHelper.isPermissionGranted(this, Manifest.permission.ACCESS_COARSE_LOCATION)) {
            stopSelf()
            return START_NOT_STICKY
        }
        val manager = getSystemService(Context.LOCATION_SERVICE) as LocationManager
        // "passive" hands on the other providers' fixes again: without it each fix comes once.
        val providers = manager.getProviders(true) - LocationManager.PASSIVE_PROVIDER
        if (providers.isEmpty()) {
            stopSelf()
            return START_NOT_STICKY
        }
        locationManager = manager
        providers.mapNotNull { manager.getLastKnownLocation(it) }.maxByOrNull { it.time }?.let { onLocationChanged(it) }
        for (provider in providers) {
            manager.requestLocationUpdates(provider, MIN_TIME_MS, MIN_DISTANCE_M, this, Looper.getMainLooper())
        }
        return START_STICKY
    }

    override fun onLocationChanged(location: Location) {
        Timber.d("onLocationChanged ${location.latitude}, ${location.longitude}")
        val model = DeviceLocationModel(uniqueDeviceId(this), location.latitude, location.longitude)
        appConfigRepository.sendLocation(model, scope.coroutineContext,
                { Timber.d("sendLocation done") },
                { _, errorMsg -> Timber.w("sendLocation failed: $errorMsg") })
    }

    @Deprecated("Deprecated in Java")
    override fun onStatusChanged(provider: String?, status: Int, extras: Bundle?) {
    }

    override fun onProviderEnabled(provider: String) {
    }

    override fun onProviderDisabled(provider: String) {
    }

    override fun onDestroy() {
        super.onDestroy()
        locationManager?.removeUpdates(this)
        locationManager = null
        scope.cancel()
    }
}
