/*
 * Declares the Retrofit endpoints for the signed-in client's account: profile reads and writes,
 * contact and password changes, login and registration, per-device settings, and paged lists of
 * wishes, bookings, purchases and feed posts. Each method only describes a request and returns a
 * Deferred that the caller awaits. Paths are relative to the base URL of the Retrofit instance
 * that builds this interface.
 */
package com.ralvevex.app13283.component.network.api

import com.ralvevex.app13283.model.PaginationResponse
import com.ralvevex.app13283.model.account.AccountSettings
import com.ralvevex.app13283.model.account.AppProfile
import com.ralvevex.app13283.model.account.ClientContactInfo
import com.ralvevex.app13283.model.account.acountmodel.Account
import com.ralvevex.app13283.model.account.userprofilemodel.UserProfile
import com.ralvevex.app13283.model.feed.FeedModel
import com.ralvevex.app13283.model.history.WishModel
import com.ralvevex.app13283.model.history.appointment.appointmentmodel.AppointmentModel
import com.ralvevex.app13283.model.network.AccessTokenResponseModel
import com.ralvevex.app13283.model.network.ChangePasswordRequest
import com.ralvevex.app13283.model.network.ForgetPasswordRequest
import com.ralvevex.app13283.model.network.LoginTypeModel
import com.ralvevex.app13283.model.shop.productdetails.product.ProductModel
import com.ralvevex.app13283.model.shop.purchase.purchasemodel.PurchaseModel
import kotlinx.coroutines.Deferred
import okhttp3.ResponseBody
import retrofit2.http.Body
import retrofit2.http.Field
import retrofit2.http.FormUrlEncoded
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.PUT
import retrofit2.http.Path
import retrofit2.http.Query

interface MyAccountApi {

    /**
     * Reads the same Client/AppProfile resource as appProfile, but into the Account shape, which
     * is the shape saveAccount writes back.
     */
    @GET("Client/AppProfile")
    fun account(): Deferred<Account>

    @GET("Client/AppProfile")
    fun appProfile(): Deferred<AppProfile>

    @PUT("Client/AppProfile")
    fun saveAccount(@Body account: Account): Deferred<Account>

    /**
     * Returns the raw ResponseBody, so no response model is parsed; changePassword below does the
     * same.
     */
    @PUT("Client/ContactInfo")
    fun changeContactInfo(@Body request: ClientContactInfo): Deferred<ResponseBody>

    @PUT("Client/ChangePassword")
    fun changePassword(@Body request: ChangePasswordRequest): Deferred<ResponseBody>

    @GET("Config/Login")
    fun getLoginTypes(): Deferred<List<LoginTypeModel>>

    @GET("Client/Profile/{id}")
    fun getUserProfile(@Path("id") userId: Int): Deferred<UserProfile>

    @FormUrlEncoded
    @POST("Token")
    fun login(
        @Field("username") username: String,
        @Field("password") password: String,
        @Field("grant_type") grantType: String,
        @Field("role") role: Int,
        @Field("appId") appId: Int
    ): Deferred<AccessTokenResponseModel>

    /**
     * uniqueDeviceIdentifier is placed in the URL path while the credentials go in the form body,
     * under the keys Password and AppId as written here, which differ in case from login's keys.
     */
    @FormUrlEncoded
    @POST("account/register/{uniqueDeviceIdentifier}")
    fun register(
        @Field("email") email: String,
        @Field("Password") password: String,
        @Field("AppId") appId: Int,
        @Path("uniqueDeviceIdentifier") uniqueDeviceIdentifier: String
    ): Deferred<AccessTokenResponseModel>

    /**
     * Both values are sent as URL query parameters on a GET, and the reply is the same token model
     * that login and register return.
     */
    @GET("Account/ExternalLoginV2")
    fun externalLogin(
        @Query("accessToken") accessToken: String,
        @Query("provider") provider: String
    ): Deferred<AccessTokenResponseModel>

    @POST("account/App/ForgotPassword")
    fun forgetPassword(@Body request: ForgetPasswordRequest): Deferred<ResponseBody>

    /**
     * Settings are keyed by the device identifier in the path, so setSettings and getSettings must
     * get the same identifier for a read to return what was written.
     */
    @GET("Settings/Device/{uniqueDeviceIdentifier}")
    fun getSettings(
        @Path("uniqueDeviceIdentifier") uniqueDeviceIdentifier: String
    ): Deferred<AccountSettings>

    @PUT("Settings/Device/{uniqueDeviceIdentifier}")
    fun setSettings(
        @Body body: AccountSettings,
        @Path("uniqueDeviceIdentifier") uniqueDeviceIdentifier: String
    ): Deferred<ResponseBody>

    @GET("Wish")
    fun wishProducts(): Deferred<List<ProductModel>>

    /**
     * Retrofit leaves a null wishId out of the query string, and sends a non-null one as
     * wishId=<value>. The other paged calls below follow the same rule for their nullable ids.
     */
    @GET("Wish/Paginated")
    fun getMyWishListPaginationInfo(@Query("wishId") wishId: Int?): Deferred<PaginationResponse<WishModel>>

    @GET("v2/bookings/Profile")
    fun getMyAppointmentPaginationInfo(@Query("bookingInfoId") bookingInfoId: Int?):
            Deferred<PaginationResponse<AppointmentModel>>

    @GET("v2/bookings/{bookingInfoId}")
    fun getMyAppointmentInfo(@Path("bookingInfoId") bookingInfoId: Int): Deferred<AppointmentModel>

    @GET("Purchase/{purchaseId}")
    fun getMyPurchaseProduct(@Path("purchaseId") purchaseId: Int): Deferred<PurchaseModel>

    @GET("Purchase/MyPurchases")
    fun getMyPurchaseProductsPaginationInfo(@Query("purchaseId") purchaseId: Int?):
            Deferred<PaginationResponse<PurchaseModel>>

    /**
     * The two filters are independent: for example, feedId=null with anotherProfileClientId=7
     * sends only anotherProfileClientId=7.
     */
    @GET("v2/Feed/Profile")
    fun getMyFeedPaginationInfo(
        @Query("feedId") feedId: Int?,
        @Query("anotherProfileClientId") anotherProfileClientId: Int?
    ): Deferred<PaginationResponse<FeedModel>>
}
