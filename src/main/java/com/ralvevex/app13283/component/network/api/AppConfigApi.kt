/*
 * Declares Retrofit calls for app-wide setup and device bookkeeping. The app config and app
 * details are keyed by an app id placed in the path, and the menu config needs no arguments. The
 * remaining calls register a push token, log a device out and report its location. Calls typed
 * ResponseBody return the raw body unconverted, which the caller must close.
 */
package com.ralvevex.app13283.component.network.api

import com.ralvevex.app13283.model.DeviceLocationModel
import com.ralvevex.app13283.model.about.appdetailsmodel.AppDetailsModel
import com.ralvevex.app13283.model.push.RegisterGcmDeviceModel
import com.ralvevex.app13283.model.push.UnregisterDeviceModel
import com.ralvevex.app13283.model.settings.appconfig.AppConfig
import com.ralvevex.app13283.model.settings.menu.MenuConfig
import kotlinx.coroutines.Deferred
import okhttp3.ResponseBody
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.PUT
import retrofit2.http.Path

interface AppConfigApi {

    /**
     * The appId is URL-encoded into the {appId} segment; the same substitution applies to
     * getAppDetails below.
     */
    @GET("Application/AppConfigV2/{appId}")
    fun getAppConfig(@Path("appId") appId: Int): Deferred<AppConfig>

    @GET("Config/Menu")
    fun menuConfig(): Deferred<MenuConfig>

    /**
     * Token registration uses PUT while logout below uses POST, so the two calls differ in HTTP
     * method as well as path.
     */
    @PUT("Client/DeviceToken")
    fun registerGcmDevice(@Body model: RegisterGcmDeviceModel): Deferred<ResponseBody>

    @POST("Client/Logout")
    fun unRegisterDevice(@Body model: UnregisterDeviceModel): Deferred<ResponseBody>

    @PUT("PushTracker/Location")
    fun sendLocation(@Body model: DeviceLocationModel): Deferred<ResponseBody>

    @GET("AppDetails/AppV2/{appId}")
    fun getAppDetails(@Path("appId") appId: Int): Deferred<AppDetailsModel>
}
