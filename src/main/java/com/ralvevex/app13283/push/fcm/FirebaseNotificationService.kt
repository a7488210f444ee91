/*
 * Handles Firebase Cloud Messaging callbacks: incoming message data is handed to the injected
 * NotificationHandler, and each new token is saved to SharedPreferences and then passed with a
 * device id to AppConfigRepository.registerFcmDevice. Dependencies are injected in onCreate, so
 * both callbacks rely on that injection having run first. The Job returned by the registration
 * call is kept so onDestroy can cancel a request still running.
 */
package com.ralvevex.app13283.push.fcm

import android.content.SharedPreferences
import com.ralvevex.app13283.MainApplication
import com.ralvevex.app13283.component.network.repository.AppConfigRepository
import com.ralvevex.app13283.component.notification.NotificationHandler
import com.ralvevex.app13283.model.push.RegisterGcmDeviceModel
import com.ralvevex.app13283.util.getDeviceId
import com.google.firebase.messaging.FirebaseMessagingService
import com.google.firebase.messaging.RemoteMessage
import java.util.concurrent.CountDownLatch
import javax.inject.Inject
import kotlinx.coroutines.Job
import timber.log.Timber

class FirebaseNotificationService : FirebaseMessagingService() {

    companion object {
        private const val TAG = "FirebaseNotificationService"
        /**
         * Public so code outside this service can read the stored token under the same key.
         */
        const val PREFERENCE_FIRE_BASE_TOKEN_KEY = "fire_base_token"
    }

    private val latch = CountDownLatch(1)

    @Inject
    lateinit var appConfigRepository: AppConfigRepository

    @Inject
    lateinit var notificationHandler: NotificationHandler

    @Inject
    lateinit var sharedPreferences: SharedPreferences

    private var job: Job? = null

    override fun onCreate() {
        super.onCreate()
        (application as MainApplication).injector?.inject(this)
    }

    /**
     * Called on client app side if receive notification.
     *
     * @param remoteMessage notification message to be handled on client side.
     */
    override fun onMessageReceived(remoteMessage: RemoteMessage) {
        Timber.d("onMessageReceived: From ${remoteMessage.from} Bundle = ${remoteMessage.data}")
        notificationHandler.post(remoteMessage.data)
    }

    override fun onNewToken(token: String) {
        Timber.d("onTokenRefresh")
        // The token is stored before the network call, so it is kept locally even if registration
        // fails.
        sharedPreferences
                .edit()
                .putString(PREFERENCE_FIRE_BASE_TOKEN_KEY, token)
                .apply()
        sendRegistrationToServer(token)
    }

    private fun sendRegistrationToServer(token: String) {
        val macAddress = getDeviceId(this)
        val registerGcmDeviceModel = RegisterGcmDeviceModel(token, macAddress)
        Timber.d("sendRegistrationToServer")
        // Both the success and the failure callback count the latch down, so it reaches zero once
        // the request ends either way.
        job = appConfigRepository.registerFcmDevice(
                registerGcmDeviceModel,
                Job(),
                { latch.countDown() },
                { t, c -> latch.countDown() })
    }

    override fun onDestroy() {
        super.onDestroy()
        Timber.d("onDestroy")
        // Cancels only when a registration has been started and is not already cancelled.
        if (job != null && !job!!.isCancelled) {
            job!!.cancel()
        }
    }
}
