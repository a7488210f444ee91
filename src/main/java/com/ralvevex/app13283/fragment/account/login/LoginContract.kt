/*
 * Defines the sign-in contract. The presenter asks for a login or for the login types, and the
 * view gets a success or error callback for each.
 */
package com.ralvevex.app13283.fragment.account.login

import androidx.annotation.StringRes
import com.ralvevex.app13283.base.fragment.BasePresenter
import com.ralvevex.app13283.model.network.LoginTypeModel

interface LoginContract {

    interface View {
        fun onGetLoginTypesSuccess(loginTypes: List<LoginTypeModel>)
        /**
         * Errors carry an optional string resource id, an optional message, or both.
         */
        fun onGetLoginTypesError(@StringRes errorId: Int?, errorMsg: String?)
        fun onLoginSuccess()
        fun onLoginError(@StringRes errorId: Int?, errorMsg: String?)
    }

    abstract class Presenter: BasePresenter() {
        abstract fun requestLogin(email: String, password: String)
        abstract fun requestLoginTypes()
    }
}
