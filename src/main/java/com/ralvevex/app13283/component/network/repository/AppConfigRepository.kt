/*
 * Wraps AppConfigApi in two styles. getAppConfig and getMenuConfig return the raw Deferred, so the
 * caller must await it and handle its errors without the TokenErrorHandler. The other methods send
 * each request through runAsync or runWithoutResultAsync, passing the caller's context, its
 * callbacks and the shared TokenErrorHandler.
 */
package com.ralvevex.app13283.component.network.repository

import com.ralvevex.app13283.component.network.TokenErrorHandler
import com.ralvevex.app13283.component.network.api.AppConfigApi
import com.ralvevex.app13283.model.DeviceLocationModel
import com.ralvevex.app13283.model.about.appdetailsmodel.AppDetailsModel
import com.ralvevex.app13283.model.push.RegisterGcmDeviceModel
import com.ralvevex.app13283.model.push.UnregisterDeviceModel
import com.ralvevex.app13283.model.settings.appconfig.AppConfig
import com.ralvevex.app13283.model.settings.menu.MenuConfig
import com.ralvevex.app13283.util.extension.runAsync
import com.ralvevex.app13283.util.extension.runWithoutResultAsync
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.Deferred
import kotlinx.coroutines.Job

class AppConfigRepository(
    private val appConfigApi: AppConfigApi,
    private val tokenErrorHandler: TokenErrorHandler
) {

    /**
     * No tokenErrorHandler is attached here, so any failure surfaces only when the caller awaits
     * the Deferred.
     */
    fun getAppConfig(appId: Int): Deferred<AppConfig> = appConfigApi.getAppConfig(appId)

    fun getMenuConfig(): Deferred<MenuConfig> = appConfigApi.menuConfig()

    /**
     * Returns the Job from runWithoutResultAsync, so the caller can cancel or join this upload.
     */
    fun sendLocation(deviceLocationModel: DeviceLocationModel, coroutineContext: CoroutineContext,
                     onSuccess: () -> Unit, onFailed: OnFailedListener): Job =
            appConfigApi.sendLocation(deviceLocationModel)
                .runWithoutResultAsync(coroutineContext, onSuccess, onFailed, tokenErrorHandler)

    /**
     * Calls registerGcmDevice on the API with a RegisterGcmDeviceModel; only this repository
     * method uses the Fcm name.
     */
    fun registerFcmDevice(model: RegisterGcmDeviceModel, coroutineContext: CoroutineContext,
                          onSuccess: () -> Unit, onFailed: OnFailedListener): Job =
            appConfigApi.registerGcmDevice(model)
                    .runWithoutResultAsync(coroutineContext, onSuccess, onFailed, tokenErrorHandler)

    /**
     * Unlike the two methods above, this one discards the result of runWithoutResultAsync and
     * returns Unit, so the caller gets no Job for this request.
     */
    fun unRegisterDevice(model: UnregisterDeviceModel, coroutineContext: CoroutineContext, onSuccess: () -> Unit,
                         onFailed: OnFailedListener) {
        appConfigApi.unRegisterDevice(model)
            .runWithoutResultAsync(coroutineContext, onSuccess, onFailed, tokenErrorHandler)
    }

    /**
     * The parsed AppDetailsModel is delivered through onSuccess, and failures go to onFailed.
     */
    fun getAppDetails(appId: Int, coroutineContext: CoroutineContext, onSuccess: (AppDetailsModel) -> Unit,
                      onFailed: OnFailedListener) {
        appConfigApi.getAppDetails(appId).runAsync(coroutineContext, onSuccess, onFailed, tokenErrorHandler)
    }
}
