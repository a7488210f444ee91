package com.ralvevex.app13283.component.stat;

import android.content.SharedPreferences;

/**
 * Whether the login popup has been shown. The flag is set when the popup opens and cleared when an
 * activity is destroyed, so the popup comes at most once per screen life.
 */
public class LoginPopupConfig {

    private static final String DIALOG_SHOWN = "com.ralvevex.app13283::LOGIN_POPUP_SHOWN_PREF";

    private final SharedPreferences sharedPreferences;

    public LoginPopupConfig(SharedPreferences sharedPreferences) {
        this.sharedPreferences = sharedPreferences;
    }

    public boolean getDialogShown() {
        return sharedPreferences.getBoolean(DIALOG_SHOWN, false);
    }

    public void setDialogShown(boolean dialogShown) {
        sharedPreferences.edit().putBoolean(DIALOG_SHOWN, dialogShown).apply();
    }

    public boolean isPopupAlreadyShown() {
        return getDialogShown();
    }
}
