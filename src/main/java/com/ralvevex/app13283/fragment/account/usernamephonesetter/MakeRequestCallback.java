/*
 * Callback that performs a request with the given verification code.
 */
package com.ralvevex.app13283.fragment.account.usernamephonesetter;

public interface MakeRequestCallback {
    void makeRequest(String verifyCode);
}
