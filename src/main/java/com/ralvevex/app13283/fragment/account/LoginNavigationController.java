/*
 * Navigation callbacks between the login, sign-in, social login and password reset screens.
 */
package com.ralvevex.app13283.fragment.account;

public interface LoginNavigationController {
    void goLogin();
    void goSignIn();
    void goSocialLogin(String socialNetwork);
    void goForgetPassword();
}
