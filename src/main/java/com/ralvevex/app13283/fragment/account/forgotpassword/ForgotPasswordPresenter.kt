/*
 * Forwards a forgot-password request to the account repository, tagged with the app id taken from
 * the menu controller. The result comes back through the view's success or error callback.
 */
package com.ralvevex.app13283.fragment.account.forgotpassword

import com.ralvevex.app13283.activity.menu.MenuController
import com.ralvevex.app13283.component.network.repository.MyAccountRepository
import timber.log.Timber

class ForgotPasswordPresenter(private val view: ForgotPasswordContract.View,
                              menuController: MenuController
) : ForgotPasswordContract.Presenter() {

    /**
     * Both values are read once, when the presenter is built.
     */
    private val myAccountRepository: MyAccountRepository = menuController.myAccountRepository
    private val appId: Int = menuController.appId

    override fun requestForgotPassword(email: String) {
        Timber.d("requestForgotPassword")
        // Method references pass the repository's result straight to the view, running in the
        // presenter's coroutineContext.
        myAccountRepository.forgotPassword(appId, email, coroutineContext, view::onForgotRequestSuccess, view::onForgotRequestError)
    }
}
