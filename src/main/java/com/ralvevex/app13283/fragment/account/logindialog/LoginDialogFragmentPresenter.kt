/*
 * Drives a login dialog by passing its requests to the account repository and sending each result
 * back to the view. Login and registration share one chain: the returned access and refresh tokens
 * are stored, the account is fetched, that account is passed to the repository's save call, and
 * only then is the user session opened and the view told of success. Every step reports failure to
 * the same onLoginError callback, so the view cannot tell which step failed. Each call runs under
 * the presenter's coroutineContext.
 */
package com.ralvevex.app13283.fragment.account.logindialog

import com.ralvevex.app13283.activity.base.BaseContract
import com.ralvevex.app13283.activity.menu.LoggedUserSessionHelper
import com.ralvevex.app13283.component.AccountManager
import com.ralvevex.app13283.component.network.repository.MyAccountRepository
import com.ralvevex.app13283.model.account.acountmodel.Account
import timber.log.Timber

class LoginDialogFragmentPresenter(val view: LoginDialogContact.View,
                                   baseContract: BaseContract) : LoginDialogContact.Presenter() {
    /**
     * The repository, app id and account manager are read once from baseContract at construction.
     */
    private val myAccountRepository: MyAccountRepository = baseContract.myAccountRepository
    private val appId: Int = baseContract.appId
    private val accountManager: AccountManager = baseContract.accountManager

    /**
     * Login types go straight to the view, and a failure here also lands in onLoginError.
     */
    override fun requestLoginTypes() {
        Timber.d("requestLoginTypes")
        myAccountRepository
            .getLoginTypes(
                coroutineContext,
                view::onGetLoginTypesSuccess,
                view::onLoginError
            )
    }

    override fun registerUser(email: String, password: String, deviceId: String) {
        myAccountRepository
            .register(
                appId,
                email,
                password,
                deviceId,
                coroutineContext,
                {
                    // Tokens are stored before the account chain starts; if a later step fails,
                    // nothing here clears them.
                    accountManager.storeToken(it.accessToken, it.refreshToken)
                    saveAccount()
                },
                view::onLoginError
            )
    }

    /**
     * Success goes to onForgotRequestSuccess, with no token or session change.
     */
    override fun requestForgotPassword(email: String) {
        myAccountRepository
            .forgotPassword(
                appId,
                email,
                coroutineContext,
                view::onForgotRequestSuccess,
                view::onLoginError
            )
    }

    override fun requestLogin(email: String, password: String) {
        myAccountRepository
            .login(
                appId,
                email,
                password,
                coroutineContext,
                {
                    // Same success path as registration.
                    accountManager.storeToken(it.accessToken, it.refreshToken)
                    saveAccount()
                },
                view::onLoginError
            )
    }

    /**
     * Second step of the chain: fetches the account and hands it on to be saved.
     */
    private fun saveAccount() {
        myAccountRepository
            .getAccount(
                coroutineContext,
                { requestSaveAccountSettingsToServer(it) },
                view::onLoginError
            )
    }

    private fun requestSaveAccountSettingsToServer(account: Account) {
        myAccountRepository.saveAccount(
            account,
            coroutineContext,
            this::onAccountSaved,
            view::onLoginError
        )
    }

    /**
     * Last step: the session is opened with the account the save call returns, then the view is
     * told.
     */
    private fun onAccountSaved(account: Account) {
        LoggedUserSessionHelper.logInUser(accountManager, account)
        view.onLoginSuccess()
    }
}
