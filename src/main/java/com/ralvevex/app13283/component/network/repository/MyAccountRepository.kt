/*
 * Wraps each account-related call on MyAccountApi in an asynchronous request whose outcome reaches
 * the caller through a success callback and a failure callback. Every public method builds the API
 * call from its arguments. It then passes that call, the caller's coroutine context, both
 * callbacks and the shared TokenErrorHandler to runAsync when a response body is expected, or to
 * runWithoutResultAsync when onSuccess takes no value. The class holds no mutable state: the API
 * and the token handler are injected once and shared by all methods. No method depends on another,
 * so this class requires no call order.
 */
package com.ralvevex.app13283.component.network.repository

import com.ralvevex.app13283.component.network.TokenErrorHandler
import com.ralvevex.app13283.component.network.api.MyAccountApi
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
import com.ralvevex.app13283.util.extension.runAsync
import com.ralvevex.app13283.util.extension.runWithoutResultAsync
import kotlinx.coroutines.Job
import kotlin.coroutines.CoroutineContext

/**
 * Both dependencies are read-only. The same TokenErrorHandler goes into every request, so any
 * change to it affects all endpoints alike.
 */
class MyAccountRepository(
        private val myAccountApi: MyAccountApi,
        private val tokenErrorHandler: TokenErrorHandler
) {

    companion object {
        /**
         * Sent unchanged as the role argument of every login call. No other method uses it.
         */
        private const val CLIENT_ROLE = 1
        /**
         * Sent as the grant type on every login call, together with the user name and password.
         * Nothing else reads it.
         */
        private const val GRANT_TYPE = "password"
    }

    /**
     * Parameter order here differs from the API's: callers give appId first, but it is passed
     * third to myAccountApi.register. Keep both lists aligned when adding fields. onFailed
     * receives two nullable values in every method, so handlers must accept null for either.
     */
    fun register(
            appId: Int,
            email: String,
            password: String,
            uniqueDeviceIdentifier: String,
            coroutineContext: CoroutineContext,
            onSuccess: (AccessTokenResponseModel) -> Unit,
            onFailed: (Int?, String?) -> Unit
    ) {
        // The API call expression is evaluated here, as an argument, before runAsync runs.
        // Whatever runAsync returns is ignored, unlike in getLoginTypes, which exposes it as a
        // Job.
        runAsync(
                myAccountApi.register(email, password, appId, uniqueDeviceIdentifier),
                coroutineContext,
                onSuccess, onFailed,
                tokenErrorHandler
        )
    }

    /**
     * Unlike login and register, this sends no appId or device identifier. Only the provider's
     * access token and the provider name are passed, both unchanged.
     */
    fun externalLogin(
            accessToken: String,
            loginProvider: String,
            coroutineContext: CoroutineContext,
            onSuccess: (AccessTokenResponseModel) -> Unit,
            onFailed: (Int?, String?) -> Unit
    ) {
        runAsync(
                myAccountApi.externalLogin(accessToken, loginProvider),
                coroutineContext,
                onSuccess, onFailed,
                tokenErrorHandler
        )
    }

    /**
     * The two constants are inserted between password and appId. The API therefore receives five
     * arguments in the order userName, password, GRANT_TYPE, CLIENT_ROLE, appId.
     */
    fun login(
            appId: Int,
            userName: String,
            password: String,
            coroutineContext: CoroutineContext,
            onSuccess: (AccessTokenResponseModel) -> Unit,
            onFailed: (Int?, String?) -> Unit
    ) {
        runAsync(
                myAccountApi.login(userName, password, GRANT_TYPE, CLIENT_ROLE, appId),
                coroutineContext,
                onSuccess, onFailed,
                tokenErrorHandler
        )
    }

    /**
     * email and appId are wrapped in a ForgetPasswordRequest rather than passed separately. No
     * result body is expected, so onSuccess takes no value.
     */
    fun forgotPassword(
            appId: Int,
            email: String,
            coroutineContext: CoroutineContext,
            onSuccess: () -> Unit,
            onFailed: (Int?, String?) -> Unit
    ) {
        runWithoutResultAsync(
                myAccountApi.forgetPassword(ForgetPasswordRequest(email, appId)),
                coroutineContext,
                onSuccess, onFailed,
                tokenErrorHandler
        )
    }

    /**
     * This is the only method here that returns the Job from runAsync, so the caller can cancel or
     * join the request. All the other methods drop it.
     */
    fun getLoginTypes(
        coroutineContext: CoroutineContext,
        onSuccess: (List<LoginTypeModel>) -> Unit,
        onFailed: (Int?, String?) -> Unit
    ): Job = runAsync(
        myAccountApi.getLoginTypes(),
        coroutineContext,
        onSuccess, onFailed,
        tokenErrorHandler
    )

    /**
     * deviceId is the only argument sent. setSettings takes the same kind of identifier alongside
     * its body.
     */
    fun getSettings(
            deviceId: String,
            coroutineContext: CoroutineContext,
            onSuccess: (AccountSettings) -> Unit,
            onFailed: (Int?, String?) -> Unit
    ) {
        runAsync(
                myAccountApi.getSettings(deviceId),
                coroutineContext,
                onSuccess, onFailed,
                tokenErrorHandler
        )
    }

    /**
     * The whole AccountSettings object is sent as the request body. Completion carries no data, so
     * a caller that wants the stored settings must call getSettings afterwards.
     */
    fun setSettings(
            body: AccountSettings,
            deviceId: String,
            coroutineContext: CoroutineContext,
            onSuccess: () -> Unit,
            onFailed: (Int?, String?) -> Unit
    ) {
        runWithoutResultAsync(
                myAccountApi.setSettings(body, deviceId),
                coroutineContext,
                onSuccess, onFailed,
                tokenErrorHandler
        )
    }

    /**
     * The API call takes no arguments. No identifier is passed from the caller.
     */
    fun getAccount(
            coroutineContext: CoroutineContext,
            onSuccess: (Account) -> Unit,
            onFailed: (Int?, String?) -> Unit
    ) {
        runAsync(
                myAccountApi.account(),
                coroutineContext,
                onSuccess, onFailed,
                tokenErrorHandler
        )
    }

    /**
     * Unlike the other write methods, this one uses runAsync, so onSuccess receives an Account
     * from the response rather than nothing.
     */
    fun saveAccount(
            account: Account,
            coroutineContext: CoroutineContext,
            onSuccess: (Account) -> Unit,
            onFailed: (Int?, String?) -> Unit
    ) {
        runAsync(
                myAccountApi.saveAccount(account),
                coroutineContext,
                onSuccess, onFailed,
                tokenErrorHandler
        )
    }

    /**
     * ChangePasswordRequest is built as (currentPassword, newPassword). Swapping the arguments
     * would send each password in the other's role.
     */
    fun changePassword(
            currentPassword: String,
            newPassword: String,
            coroutineContext: CoroutineContext,
            onSuccess: () -> Unit,
            onFailed: (Int?, String?) -> Unit
    ) {
        runWithoutResultAsync(
                myAccountApi.changePassword(ChangePasswordRequest(currentPassword, newPassword)),
                coroutineContext,
                onSuccess, onFailed,
                tokenErrorHandler
        )
    }

    /**
     * The ClientContactInfo is forwarded as it is, and success carries no body.
     */
    fun changeContactInfo(
            request: ClientContactInfo,
            coroutineContext: CoroutineContext,
            onSuccess: () -> Unit,
            onFailed: (Int?, String?) -> Unit
    ) {
        runWithoutResultAsync(
                myAccountApi.changeContactInfo(request),
                coroutineContext,
                onSuccess, onFailed,
                tokenErrorHandler
        )
    }

    /**
     * The whole list arrives in one response, unlike getMyWishListPaginationInfo, which is paged
     * by wishId.
     */
    fun getWishProducts(
            coroutineContext: CoroutineContext,
            onSuccess: (List<ProductModel>) -> Unit,
            onFailed: (Int?, String?) -> Unit
    ) {
        runAsync(
                myAccountApi.wishProducts(),
                coroutineContext,
                onSuccess, onFailed,
                tokenErrorHandler
        )
    }

    /**
     * Like getAccount, this passes no identifier. Success yields a single AppProfile.
     */
    fun getAppProfile(
            coroutineContext: CoroutineContext,
            onSuccess: (AppProfile) -> Unit,
            onFailed: (Int?, String?) -> Unit
    ) {
        runAsync(
                myAccountApi.appProfile(),
                coroutineContext,
                onSuccess, onFailed,
                tokenErrorHandler
        )
    }

    /**
     * userId is required here, unlike getAppProfile, which takes no id.
     */
    fun getUserProfile(
            userId: Int,
            coroutineContext: CoroutineContext,
            onSuccess: (UserProfile) -> Unit,
            onFailed: (Int?, String?) -> Unit
    ) {
        runAsync(
                myAccountApi.getUserProfile(userId),
                coroutineContext,
                onSuccess, onFailed,
                tokenErrorHandler
        )
    }

    /**
     * Both ids are nullable and are forwarded unchanged, null included. Results come wrapped in
     * PaginationResponse.
     */
    fun getMyFeedPaginationInfo(
            feedId: Int?,
            anotherProfileClientId: Int?,
            coroutineContext: CoroutineContext,
            onSuccess: (PaginationResponse<FeedModel>) -> Unit,
            onFailed: (Int?, String?) -> Unit
    ) {
        runAsync(
                myAccountApi.getMyFeedPaginationInfo(feedId, anotherProfileClientId),
                coroutineContext,
                onSuccess, onFailed,
                tokenErrorHandler
        )
    }

    /**
     * purchaseId may be null here. getMyPurchaseProduct below requires a non-null id and yields a
     * single PurchaseModel.
     */
    fun getMyPurchaseProductsPaginationInfo(
            purchaseId: Int?,
            coroutineContext: CoroutineContext,
            onSuccess: (PaginationResponse<PurchaseModel>) -> Unit,
            onFailed: (Int?, String?) -> Unit
    ) {
        runAsync(
                myAccountApi.getMyPurchaseProductsPaginationInfo(purchaseId),
                coroutineContext,
                onSuccess, onFailed,
                tokenErrorHandler
        )
    }

    fun getMyPurchaseProduct(
            purchaseId: Int,
            coroutineContext: CoroutineContext,
            onSuccess: (PurchaseModel) -> Unit,
            onFailed: (Int?, String?) -> Unit
    ) {
        runAsync(
                myAccountApi.getMyPurchaseProduct(purchaseId),
                coroutineContext,
                onSuccess, onFailed,
                tokenErrorHandler
        )
    }

    /**
     * bookingInfoId may be null for this paged call. getMyAppointmentInfo requires it.
     */
    fun getMyAppointmentPaginationInfo(
            bookingInfoId: Int?,
            coroutineContext: CoroutineContext,
            onSuccess: (PaginationResponse<AppointmentModel>) -> Unit,
            onFailed: (Int?, String?) -> Unit
    ) {
        runAsync(
            myAccountApi.getMyAppointmentPaginationInfo(bookingInfoId),
            coroutineContext,
            onSuccess, onFailed,
            tokenErrorHandler
        )
    }

    fun getMyAppointmentInfo(
            bookingInfoId: Int,
            coroutineContext: CoroutineContext,
            onSuccess: (AppointmentModel) -> Unit,
            onFailed: (Int?, String?) -> Unit
    ) {
        runAsync(
            myAccountApi.getMyAppointmentInfo(bookingInfoId),
            coroutineContext,
            onSuccess, onFailed,
            tokenErrorHandler
        )
    }

    /**
     * wishId may be null and is forwarded unchanged. The page comes back as a PaginationResponse
     * of WishModel.
     */
    fun getMyWishListPaginationInfo(
            wishId: Int?,
            coroutineContext: CoroutineContext,
            onSuccess: (PaginationResponse<WishModel>) -> Unit,
            onFailed: (Int?, String?) -> Unit
    ) {
        runAsync(
                myAccountApi.getMyWishListPaginationInfo(wishId),
                coroutineContext,
                onSuccess, onFailed,
                tokenErrorHandler
        )
    }
}
