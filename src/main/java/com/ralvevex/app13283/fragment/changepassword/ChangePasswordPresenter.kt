/*
 * Sends a password change to the menu controller's account repository and hands the outcome to the
 * view.
 */
package com.ralvevex.app13283.fragment.changepassword

import com.ralvevex.app13283.activity.menu.MenuController

class ChangePasswordPresenter(private val view: ChangePasswordContract.View,
                              menuController: MenuController): ChangePasswordContract.Presenter() {

    private val myAccountRepository = menuController.myAccountRepository

    override fun requestChangePassword(currentPassword: String, newPassword: String) {
        // The first lambda handles success, and the second passes the error code and message on
        // unchanged.
        myAccountRepository.changePassword(currentPassword, newPassword, coroutineContext, {
            view.onPasswordChanged()
        }, { code, message ->
            view.onRequestError(code, message)
        })
    }
}
