package com.ralvevex.app13283.fragment.account.mysettings;

import com.ralvevex.app13283.activity.menu.MenuController;
import com.ralvevex.app13283.db.repository.acccountsettings.AccountSettingsRepository;
import com.ralvevex.app13283.model.account.AccountSettings;
import com.ralvevex.app13283.model.account.acountmodel.Account;
import com.ralvevex.app13283.model.settings.Currency;
import com.ralvevex.app13283.model.settings.NavigationItem;

import java.util.ArrayList;
import java.util.List;

import kotlin.Unit;
import timber.log.Timber;

/**
 * Settings live on the server per device; a copy is kept in the device store (and in the stored
 * account when signed in), which the locale and currency are read from.
 */
class MySettingsPresenter extends MySettingsContract.Presenter {

    private final MySettingsContract.View mView;
    private final MenuController mMenuController;
    private AccountSettingsRepository mSettingsRepository;

    MySettingsPresenter(MySettingsContract.View view, MenuController menuController) {
        mView = view;
        mMenuController = menuController;
    }

    @Override
    void requestGetAccountSettings(String deviceId) {
        Timber.d("requestGetAccountSettings");
        mMenuController.getMyAccountRepository().getSettings(deviceId, getCoroutineContext(), settings -> {
            storeLocally(settings);
            // Nothing to choose from one currency, or when no prices are shown; a cart already
            // filled in one currency keeps it.
            boolean isCurrencyHidden = availableCurrencies().size() < 2
                    || mMenuController.getAppConfigStorage().getAppSettings().isPricesHidden();
            boolean isCurrencyLocked = !mMenuController.getProductCartManager().cart().isEmpty();
            mView.onGetAccountSuccess(settings, isCurrencyHidden, isCurrencyLocked);
            return Unit.INSTANCE;
        }, (errorId, errorMsg) -> {
            mView.onGetAccountError(errorId, errorMsg);
            return Unit.INSTANCE;
        });
    }

    @Override
    void requestSaveAccountSettings(AccountSettings settings, String deviceId) {
        Timber.d("requestSaveAccountSettings");
        mMenuController.getMyAccountRepository().setSettings(settings, deviceId, getCoroutineContext(), () -> {
            storeLocally(settings);
            Account account = mMenuController.getAccountManager().restoreAccount();
            if (account != null) {
                account.setAccountSettings(settings);
                mMenuController.getAccountManager().storeAccount(account);
            }
            mView.onSaveAccountSuccess();
            return Unit.INSTANCE;
        }, (errorId, errorMsg) -> {
            mView.onSaveAccountError(errorId, errorMsg);
            return Unit.INSTANCE;
        });
    }

    private void storeLocally(AccountSettings settings) {
        if (mSettingsRepository == null) {
            mSettingsRepository = new AccountSettingsRepository();
            addCloseable(mSettingsRepository);
        }
        mSettingsRepository.add(settings);
    }

    /**
     * The app language follows the app that is shown, so it is fixed while another app is open.
     */
    @Override
    boolean canChangeAppLocale() {
        return !mMenuController.getAppIdStorage().isStored();
    }

    @Override
    String serverScreenTitle() {
        return mMenuController.getMenuConfigStorage().findNavigationItemTitleByType(NavigationItem.MenuType.MY_SETTINGS);
    }

    @Override
    List<String> currencyCodes() {
        List<String> codes = new ArrayList<>();
        for (Currency currency : availableCurrencies()) {
            codes.add(currency.getCode());
        }
        return codes;
    }

    /**
     * An id that is not available shows the first currency.
     */
    @Override
    int toSpinnerId(int currencyId) {
        List<Currency> currencies = availableCurrencies();
        for (int i = 0; i < currencies.size(); i++) {
            if (currencies.get(i).getId() == currencyId) return i;
        }
        return 0;
    }

    /**
     * Without a valid spinner position the current id is kept.
     */
    @Override
    int toCurrencyId(int itemId, int spinnerItemId) {
        List<Currency> currencies = availableCurrencies();
        return spinnerItemId >= 0 && spinnerItemId < currencies.size() ? currencies.get(spinnerItemId).getId() : itemId;
    }

    private List<Currency> availableCurrencies() {
        return mMenuController.getAppConfigStorage().getAvailableCurrencies();
    }
}
