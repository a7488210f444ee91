/*
 * Pairs the forgot-password screen callbacks with a presenter that sends the reset request for an
 * email.
 */
package com.ralvevex.app13283.fragment.account.forgotpassword;

import com.ralvevex.app13283.base.fragment.BasePresenter;

public interface ForgotPasswordContract {

    interface View {
        void onForgotRequestSuccess();
        void onForgotRequestError(Integer errorCode, String errorMessage);
    }

    abstract class Presenter extends BasePresenter {
        /**
         * Package-private, so a concrete presenter must live in this package to implement it.
         */
        abstract void requestForgotPassword(String email);
    }

}
