/*
 * Defines the contract between the contact-info screen and its presenter: the presenter takes
 * first name, second name and phone, and reports back through a success callback or an error
 * toast.
 */
package com.ralvevex.app13283.fragment.account.usernamephonesetter

import androidx.annotation.StringRes

import com.ralvevex.app13283.base.fragment.BasePresenter

interface UserNamePhoneContract {

    interface View {
        fun onChangeContactInfoSuccess()
        /**
         * Both parameters are nullable, so a caller may pass a string resource id, a raw message,
         * or either one alone.
         */
        fun showErrorToast(@StringRes errorId: Int?, errorMsg: String?)
    }

    abstract class Presenter : BasePresenter() {
        abstract fun attemptSetInfo(firstName: String?, secondName: String?, phoneNumber: String?)
    }
}
