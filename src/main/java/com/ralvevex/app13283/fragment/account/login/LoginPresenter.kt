/*
 * Runs the sign-in flow for the login screen. requestLogin sends the credentials to the account
 * repository and, on success, stores the access and refresh tokens before asking for the account.
 * Once the account arrives, it marks the user as logged in, registers the device for push messages
 * and tells the view that login succeeded. A failure at either the login step or the account step
 * goes to view.onLoginError. requestLoginTypes is a separate request that passes its result or
 * error straight to the view.
 */
package com.ralvevex.app13283.fragment.account.login

import android.content.Context
import android.content.SharedPreferences

import com.ralvevex.app13283.activity.base.BaseContract
import com.ralvevex.app13283.activity.menu.LoggedUserSessionHelper
import com.ralvevex.app13283.component.AccountManager
import com.ralvevex.app13283.component.network.repository.AppConfigRepository
import com.ralvevex.app13283.component.network.repository.MyAccountRepository
import com.ralvevex.app13283.model.account.acountmodel.Account
import com.ralvevex.app13283.model.network.AccessTokenResponseModel
import com.ralvevex.app13283.model.push.RegisterGcmDeviceModel
import com.ralvevex.app13283.push.fcm.FirebaseNotificationService
import com.ralvevex.app13283.util.getDeviceId

import timber.log.Timber

class LoginPresenter(private val view: LoginContract.View,
                     private val context: Context,
                     baseContract: BaseContract) : LoginContract.Presenter() {

    private val myAccountRepository: MyAccountRepository = baseContract.myAccountRepository
    private val appId: Int = baseContract.appId
    private val accountManager: AccountManager = baseContract.accountManager
    private val appConfigRepository: AppConfigRepository = baseContract.appConfigRepository
    private val sharedPreferences: SharedPreferences = baseContract.sharedPreferences

    override fun requestLogin(email: String, password: String) {
        myAccountRepository.login(appId, email, password, coroutineContext, { it: AccessTokenResponseModel ->
            accountManager.storeToken(it.accessToken, it.refreshToken)
            // The account request starts only after the tokens are stored, so it runs with the new
            // credentials in place.
            saveAccount()
        }, { code, message ->
            view.onLoginError(code, message)
        })
    }

    private fun sendRegistrationToServer() {
        val deviceId = getDeviceId(context)
        // If no push token has been saved, or the stored value is null, registration still goes
        // ahead with an empty token.
        val firebaseToken = sharedPreferences.getString(FirebaseNotificationService.PREFERENCE_FIRE_BASE_TOKEN_KEY, "") ?: ""
        val authModel = RegisterGcmDeviceModel(firebaseToken, deviceId)

        // Both callbacks are empty, so success or failure of device registration never reaches the
        // view and never affects the login result.
        appConfigRepository.registerFcmDevice(authModel, coroutineContext, { }, { _, _ -> })
    }

    override fun requestLoginTypes() {
        myAccountRepository.getLoginTypes(coroutineContext, {
            view.onGetLoginTypesSuccess(it)
        }, { code, message ->
            view.onGetLoginTypesError(code, message)
        })
    }

    private fun saveAccount() {
        Timber.d("saveAccount")
        myAccountRepository.getAccount(coroutineContext, { onAccountSaved(it) }, { code, message -> view.onLoginError(code, message) })
    }

    private fun onAccountSaved(account: Account) {
        LoggedUserSessionHelper.logInUser(accountManager, account)
        sendRegistrationToServer()
        // Success is reported right after device registration starts, without waiting for it to
        // finish.
        view.onLoginSuccess()
    }

}
