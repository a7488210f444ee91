/*
 * Pairs a sign-up View, told of success or of an error as resource id and message, with a
 * Presenter that registers from name, password and confirmation.
 */
package com.ralvevex.app13283.fragment.account.signup;

import com.ralvevex.app13283.base.fragment.BasePresenter;

public interface SignUpContract {

    interface View {

        void onRegisterSuccess();

        void onRegisterError(Integer messageResourceId, String message);
    }

    abstract class Presenter extends BasePresenter {

        abstract void registerUser(String name, String password, String confirmPassword);
    }
}
