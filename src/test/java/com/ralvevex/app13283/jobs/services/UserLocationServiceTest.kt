/*
 * Checks UserLocationService. Launching the app must start the service, which then sends the last
 * known fix and each new fix to the backend stub's locations table. The service must stop itself
 * when location permission is missing or every provider is off. Robolectric only records service
 * starts, so the test builds the service itself from the intent the app asked for.
 */
package com.ralvevex.app13283.jobs.services

import android.Manifest
import android.content.Intent
import android.location.Location
import android.location.LocationManager
import backendstub.dbl
import com.ralvevex.app13283.UserLocationService
import com.ralvevex.app13283.harness.AppHarness
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class UserLocationServiceTest {

    private val locationManager get() = AppHarness.app.getSystemService(LocationManager::class.java)
    /**
     * Each read returns the stored rows as latitude and longitude pairs.
     */
    private val stored get() = AppHarness.store.all("locations").map { it.dbl("latitude") to it.dbl("longitude") }

    private fun fix(lat: Double, lon: Double) = Location(LocationManager.GPS_PROVIDER).apply {
        latitude = lat; longitude = lon; time = System.currentTimeMillis()
    }

    @Test
    fun splashStartsTheServiceAndItReportsFixes() {
        shadowOf(locationManager).setLastKnownLocation(LocationManager.GPS_PROVIDER, fix(43.29, 5.37))
        AppHarness.launch()
        var started: Intent? = null
        assertTrue(AppHarness.pumpUntil { started = shadowOf(AppHarness.app).nextStartedService; started != null })
        assertEquals(UserLocationService::class.java.name, started!!.component!!.className)

        // Creates and starts the service from the recorded intent, with start id 1.
        Robolectric.buildService(UserLocationService::class.java, started).create().startCommand(0, 1)
        // The last known fix, set before launch, must reach the store.
        assertTrue(AppHarness.pumpUntil { (43.29 to 5.37) in stored })

        shadowOf(locationManager).simulateLocation(fix(48.85, 2.35))
        assertTrue(AppHarness.pumpUntil { (48.85 to 2.35) in stored })
        AppHarness.pump(300)
        // After 300 ms more the new fix is still stored exactly once, so one location update gives
        // one stored row.
        assertEquals(1, stored.count { it == 48.85 to 2.35 })
    }

    @Test
    fun stopsWithoutPermissionOrProvider() {
        // Starts from a reset harness and counts the rows already stored, so only rows added in
        // this test matter.
        AppHarness.reset()
        val before = stored.size
        shadowOf(AppHarness.app).denyPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION)
        val unpermitted = Robolectric.buildService(UserLocationService::class.java).create().startCommand(0, 1).get()
        assertTrue(shadowOf(unpermitted).isStoppedBySelf)

        shadowOf(AppHarness.app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION)
        // Permission is granted again, but every provider the manager lists is disabled.
        locationManager.allProviders.forEach { shadowOf(locationManager).setProviderEnabled(it, false) }
        val noProvider = Robolectric.buildService(UserLocationService::class.java).create().startCommand(0, 1).get()
        assertTrue(shadowOf(noProvider).isStoppedBySelf)

        AppHarness.pump(300)
        // Neither stopped service stored a location.
        assertEquals(before, stored.size)
    }
}
