package com.ralvevex.app13283.component;

import com.ralvevex.app13283.model.account.acountmodel.Account;

/**
 * The signed-in user's tokens and account, kept on the device. Without a stored account the app
 * runs as a guest.
 */
public interface AccountManager {

    void setAccountUserName(String firstName, String lastName);

    void setAccountEmail(String email);

    void setAccountPhoneNumber(String phoneNumber);

    void storeToken(String accessToken, String refreshToken);

    boolean isTokenExist();

    String restoreAccessToken();

    String restoreRefreshToken();

    void storeAccount(Account account);

    boolean isAccountExist();

    Account restoreAccount();

    /**
     * Signs out: drops the tokens and the account.
     */
    void removeAccount();
}
