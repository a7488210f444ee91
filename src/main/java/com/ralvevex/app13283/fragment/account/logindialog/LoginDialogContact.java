/*
 * Declares the MVP contract for the login dialog. The presenter runs login, password reset,
 * registration and login-type requests. The view, which also listens for login completion,
 * receives a success or error callback for each request it answers. Errors carry a string resource
 * id or a message.
 */
package com.ralvevex.app13283.fragment.account.logindialog;

import androidx.annotation.StringRes;

import com.ralvevex.app13283.base.fragment.BasePresenter;
import com.ralvevex.app13283.fragment.account.OnLoginCompletedListener;
import com.ralvevex.app13283.model.network.LoginTypeModel;

import java.util.List;

public interface LoginDialogContact {

    interface View extends OnLoginCompletedListener {

        void onLoginSuccess();

        void onLoginError(@StringRes Integer errorId, String errorMsg);

        void onForgotRequestSuccess();

        void onForgotRequestError(Integer errorId, String errorMsg);

        void onGetLoginTypesSuccess(List<LoginTypeModel> loginTypes);

        void onGetLoginTypesError(@StringRes Integer errorId, String errorMsg);
    }

    /**
     * The abstract methods are package-private, so only presenters in this package can implement
     * them.
     */
    abstract class Presenter extends BasePresenter {

        abstract void requestLogin(String email, String password);

        abstract void requestForgotPassword(String email);

        abstract void registerUser(String firstName, String lastName, String email);

        abstract void requestLoginTypes();
    }
}
