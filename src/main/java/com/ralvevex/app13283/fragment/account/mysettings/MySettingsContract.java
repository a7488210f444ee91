/*
 * MVP contract for the settings screen. The presenter loads and saves account settings for a
 * device id. It also supplies the screen title, currency codes and whether the app locale may
 * change. The view gets a success or error callback for each load and save.
 */
package com.ralvevex.app13283.fragment.account.mysettings;

import com.ralvevex.app13283.base.fragment.BasePresenter;
import com.ralvevex.app13283.fragment.interfaces.OnDrawerOptionEnabled;
import com.ralvevex.app13283.model.account.AccountSettings;

import java.util.List;

interface MySettingsContract {

    interface View extends OnDrawerOptionEnabled {

        void onGetAccountSuccess(AccountSettings settings, boolean isCurrencyHidden, boolean isCurrencyLocked);

        void onGetAccountError(Integer errorId, String errorMsg);

        void onSaveAccountSuccess();

        void onSaveAccountError(Integer errorId, String errorMsg);
    }

    abstract class Presenter extends BasePresenter {

        abstract void requestGetAccountSettings(String deviceId);

        abstract void requestSaveAccountSettings(AccountSettings settings, String deviceId);

        abstract boolean canChangeAppLocale();

        abstract String serverScreenTitle();

        abstract List<String> currencyCodes();

        /**
         * These two methods convert between stored currency ids and currency spinner positions.
         * toCurrencyId also receives the currently stored id.
         */
        abstract int toSpinnerId(int currencyId);

        abstract int toCurrencyId(int itemId, int spinnerItemId);
    }
}
