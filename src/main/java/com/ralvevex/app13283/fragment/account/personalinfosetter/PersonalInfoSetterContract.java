/*
 * Defines the two sides of the personal-info dialog: a View that reports which input blocks are
 * visible or enabled and shows per-field errors, and a Presenter that receives the entered values.
 */
package com.ralvevex.app13283.fragment.account.personalinfosetter;

import androidx.annotation.StringRes;

import com.ralvevex.app13283.base.fragment.BasePresenter;

interface PersonalInfoSetterContract {

    interface View {

        boolean isContactInfoEnabled();

        boolean isUserNameVisible();

        boolean isPhoneVisible();

        boolean isEmailVisible();

        void closeDialog();

        void showFirstNameInvalid();

        void showLastNameInvalid();

        void showPhoneInvalid();

        void showEmailInvalid();

        void onChangeContactInfoSuccess();

        void showErrorMessage(@StringRes Integer resId, String error);
    }

    abstract class Presenter extends BasePresenter {
        /**
         * Called from the view's Done button with trimmed first and last names and with phone and
         * email as typed.
         */
        abstract void attemptSetInfo(String firstName, String lastName, String phone, String email);
    }
}
