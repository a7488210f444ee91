/*
 * Defines the contract for the web and social login screen: the presenter fetches the account or
 * logs in with an external provider's access token, and the view receives the account, the tokens,
 * or an error.
 */
package com.ralvevex.app13283.fragment.account.websociallogin

import com.ralvevex.app13283.base.fragment.BasePresenter
import com.ralvevex.app13283.model.account.acountmodel.Account

interface WebSocialLoginContract {
    interface View {
        fun onLoginSuccess(account: Account)
        fun onLoginError(errorId: Int?, errorMsg: String?)
        fun onTokensReceived(accessToken: String, refreshToken: String)
    }

    abstract class Presenter : BasePresenter() {
        abstract fun getAccount()
        abstract fun externalLogin(accessToken: String, loginProvider: String)
    }
}
