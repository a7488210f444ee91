/*
 * Runs sign-up as a chain of asynchronous calls on the presenter's coroutine context. registerUser
 * asks the account repository to register. On success it stores the returned access and refresh
 * tokens, then fetches the account. A successful fetch logs the user in, notifies the view and
 * registers the device's push token with the server. A failure in either the register call or the
 * account fetch goes to the view's onRegisterError. Repositories, app id, account manager and
 * preferences all come from the MenuController at construction.
 */
package com.ralvevex.app13283.fragment.account.signup

import android.content.Context
import com.ralvevex.app13283.activity.menu.LoggedUserSessionHelper
import com.ralvevex.app13283.activity.menu.MenuController
import com.ralvevex.app13283.model.account.acountmodel.Account
import com.ralvevex.app13283.model.push.RegisterGcmDeviceModel
import com.ralvevex.app13283.push.fcm.FirebaseNotificationService
import com.ralvevex.app13283.util.getDeviceId
import timber.log.Timber

class SignUpPresenter constructor(val view: SignUpContract.View,
                                  val context: Context,
                                  menuController: MenuController
                                      ) : SignUpContract.Presenter() {

    private val myAccountRepository = menuController.myAccountRepository
    private val appId = menuController.appId
    private val accountManager = menuController.accountManager
    private val appConfigRepository = menuController.appConfigRepository
    private val sharedPreferences =  menuController.sharedPreferences

    /**
     * The session is stored before view.onRegisterSuccess runs, and push registration starts only
     * after the view has been told.
     */
    private fun onRegisterSuccess(account: Account) {
        LoggedUserSessionHelper.logInUser(accountManager, account)
        view.onRegisterSuccess()
        sendRegistrationToServer()
    }

    override fun registerUser(email: String, password: String, deviceId: String) {
        Timber.d("registerUser")
        myAccountRepository.register(appId, email, password, deviceId, coroutineContext,
                { accessToken ->
                    accountManager.storeToken(accessToken.accessToken, accessToken.refreshToken)
                    saveAccount()
                },
                view::onRegisterError)
    }

    private fun saveAccount() {
        Timber.d("saveAccount")
        myAccountRepository.getAccount(
                coroutineContext,
                this::onRegisterSuccess,
                view::onRegisterError
        )
    }

    private fun sendRegistrationToServer() {
        val deviceId = getDeviceId(context)
        // If the token key is missing, this yields an empty string rather than null.
        val fbkey = sharedPreferences.getString(FirebaseNotificationService.PREFERENCE_FIRE_BASE_TOKEN_KEY, "").orEmpty()
        val requestModel = RegisterGcmDeviceModel(fbkey, deviceId)

        // Both callbacks are empty, so the outcome of device registration never reaches the view
        // or changes the sign-up result.
        appConfigRepository.registerFcmDevice(requestModel, coroutineContext, {}, {_, _ ->})
    }
}
