/*
 * Starts the Firebase messaging service from an activity only after confirming that Google Play
 * services are available. A user-fixable problem shows the Play services error dialog, and any
 * other problem finishes the activity; in both cases the service is not started.
 */
package com.ralvevex.app13283.push.gcm

import android.app.Activity
import android.content.Intent
import com.ralvevex.app13283.push.PushServiceStarter
import com.ralvevex.app13283.push.fcm.FirebaseNotificationService
import com.google.android.gms.common.ConnectionResult
import com.google.android.gms.common.GoogleApiAvailability

class GcmPushServiceStarter : PushServiceStarter() {
    companion object {

        private const val PLAY_SERVICES_RESOLUTION_REQUEST = 9000

        private fun checkPlayServices(activity: Activity): Boolean {
            val googleApiAvailabilityInstance = GoogleApiAvailability.getInstance()
            val result = googleApiAvailabilityInstance.isGooglePlayServicesAvailable(activity)
            if (result != ConnectionResult.SUCCESS) {
                if (googleApiAvailabilityInstance.isUserResolvableError(result)) {
                    googleApiAvailabilityInstance
                            .getErrorDialog(activity, result, PLAY_SERVICES_RESOLUTION_REQUEST)
                            ?.show()
                } else {
                    activity.finish()
                }
                // False in both failure branches, so start skips the service until a later call
                // finds Play services ready.
                return false
            }
            return true
        }
    }

    override fun start(activity: Activity) {
        if (checkPlayServices(activity)) {
            val intent = Intent(activity, FirebaseNotificationService::class.java)
            activity.startService(intent)
        }
    }
}
