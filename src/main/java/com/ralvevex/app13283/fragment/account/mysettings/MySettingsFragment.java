/*
 * Settings screen that loads this device's notification, language and currency settings, shows
 * them in a checkbox and two spinners, and saves edits through MySettingsPresenter. onViewCreated
 * wires the views and fires the first load, and onGetAccountSuccess fills the widgets. The save
 * button builds mEditedSettings from the widgets, then either sends it or, when nothing changed,
 * takes the success path directly. Post-save toasts and navigation are held in mPendingRunnable
 * and run by a PendingUIExecutor, which onPause cancels and onResume resubmits, so they survive a
 * pause. Swipe-to-refresh repeats the load.
 */
package com.ralvevex.app13283.fragment.account.mysettings;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.StateListDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.annotation.LayoutRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatCheckBox;
import androidx.appcompat.widget.Toolbar;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.ralvevex.app13283.R;
import com.ralvevex.app13283.activity.menu.MenuController;
import com.ralvevex.app13283.base.fragment.BaseFragment;
import com.ralvevex.app13283.base.fragment.BasePresenter;
import com.ralvevex.app13283.model.account.AccountSettings;
import com.ralvevex.app13283.model.account.acountmodel.Account;
import com.ralvevex.app13283.model.settings.AccountLanguage;
import com.ralvevex.app13283.util.LanguageUtilsKt;
import com.ralvevex.app13283.util.PendingUIExecutor;
import com.ralvevex.app13283.util.ToolbarInitializerKt;
import com.ralvevex.app13283.util.UniqueDeviceIdentifierProviderKt;
import com.ralvevex.app13283.util.Utils;
import com.ralvevex.app13283.util.extension.android.ActivityKt;
import com.ralvevex.app13283.util.stylefactory.CheckboxStyleFactoryKt;
import com.ralvevex.app13283.util.toast.ShowToastHelperKt;
import com.ralvevex.app13283.util.toast.ToastType;
import com.ralvevex.app13283.view.cpb.CircularProgressButton;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

import timber.log.Timber;

public class MySettingsFragment extends BaseFragment implements MySettingsContract.View {

    public static final String TAG = MySettingsFragment.class.getSimpleName();

    private View mChooseLanguageLabel;
    private Spinner mLanguageSpinner;
    private View mLanguageDivider;
    private View mCurrencyLabel;
    private Spinner mCurrencySpinner;
    private AppCompatCheckBox mNotificationCheck;
    private Toolbar mToolbar;
    /**
     * Language at load time. After saving, it is compared with the saved language to decide
     * whether the activity is recreated.
     */
    private AccountLanguage mInitialLanguage;
    private MenuController mMenuController;
    private MySettingsContract.Presenter mPresenter;
    private Account mAccount;
    private CircularProgressButton mSaveAccountButton;
    private LinearLayout mContentContainer;
    private String mTitle;
    private SwipeRefreshLayout mRefreshLayout;
    /**
     * mSettings holds the loaded settings, with the language replaced by the device default.
     * mEditedSettings is rebuilt from the widgets on every save.
     */
    private AccountSettings mSettings;
    private AccountSettings mEditedSettings;
    private PendingUIExecutor mAfterMorphingExecutor = new PendingUIExecutor(1_100l);
    /**
     * Set by both save callbacks and cleared by the runnable itself once it runs, so a non-null
     * value means post-save work is still pending.
     */
    private Function0<Unit> mPendingRunnable;
    private String mDeviceId;
    private List<AccountLanguage> mLanguages = new ArrayList<>();

    public static MySettingsFragment newInstance() {
        MySettingsFragment fragment = new MySettingsFragment();
        Bundle args = new Bundle();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        Timber.d("onAttach");
        // The host activity serves as MenuController, supplying the account manager, brand color
        // and navigation, and it is handed to the presenter.
        mMenuController = ActivityKt.castActivity(activity, MenuController.class);
    }

    @Nullable
    @Override
    public android.view.View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
                                          @Nullable Bundle savedInstanceState) {
        Timber.d("onCreateView");
        return inflater.inflate(R.layout.fragment_my_settings, container, false);
    }

    @Override
    public void onViewCreated(android.view.View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        Timber.d("onViewCreated");
        View statusBarView = view.findViewById(R.id.aah_id_main_activity_statusbar_view);
        mToolbar = (Toolbar) view.findViewById(R.id.toolbar);
        mContentContainer = (LinearLayout) view.findViewById(R.id.content_container);
        mNotificationCheck = (AppCompatCheckBox) view.findViewById(R.id.notification_check);
        mChooseLanguageLabel = view.findViewById(R.id.choose_language_label);
        mLanguageSpinner = (Spinner) view.findViewById(R.id.language_spinner);
        mLanguageDivider = view.findViewById(R.id.language_divider);
        mCurrencyLabel = view.findViewById(R.id.currency_label);
        mCurrencySpinner = (Spinner) view.findViewById(R.id.currency_spinner);
        mRefreshLayout = (SwipeRefreshLayout) view.findViewById(R.id.settings_swipe_refresh);
        mSaveAccountButton = (CircularProgressButton) view.findViewById(R.id.save_account);
        mTitle = getResources().getString(R.string.MY_SETTINGS);
        mSaveAccountButton.setOnClickListener(new android.view.View.OnClickListener() {
            @Override
            public void onClick(android.view.View v) {
                Timber.d("onSaveAccountClicked");
                requestSaveAccount();
            }
        });
        ToolbarInitializerKt.initEssentialStyleToolbarAndStatusBar(mMenuController, mToolbar, statusBarView);
        mPresenter = new MySettingsPresenter(this, mMenuController);
        // When no account is restored (null), requestSaveAccount compares edits against the loaded
        // settings instead.
        mAccount = mMenuController.getAccountManager().restoreAccount();
        mRefreshLayout.setOnRefreshListener(mOnRefreshListener);
        mSaveAccountButton.setIndeterminateProgressMode(true);
        mSaveAccountButton.setFilledStyle(mMenuController.getBrandColor());
        StateListDrawable checkboxImg = CheckboxStyleFactoryKt.roundCheckbox(getContext(), mMenuController.getBrandColor());
        mNotificationCheck.setButtonDrawable(checkboxImg);
        // The device id and language list must be ready before the load request. The request sends
        // mDeviceId, and onGetAccountSuccess looks the default language up in mLanguages.
        mDeviceId = UniqueDeviceIdentifierProviderKt.getDeviceId(getContext());
        initLanguages();
        mPresenter.requestGetAccountSettings(mDeviceId);
    }

    private void initLanguages() {
        mLanguages = LanguageUtilsKt.getLanguageCodes();
    }

    @Override
    public void onGetAccountSuccess(AccountSettings settings, boolean isCurrencyHidden, boolean isCurrencyLocked) {
        Timber.d("onGetAccountSuccess, %s", settings);
        // Stops the refresh indicator and reveals the content once settings arrive.
        mRefreshLayout.setRefreshing(false);
        mContentContainer.setVisibility(android.view.View.VISIBLE);
        mSettings = settings;
        initView(isCurrencyHidden, isCurrencyLocked);
    }

    @Override
    public void onGetAccountError(Integer errorId, String errorMsg) {
        Timber.e("onGetAccountError");
        mRefreshLayout.setRefreshing(false);
        ShowToastHelperKt.showErrorToast(getContext(), errorId, errorMsg);
    }

    /**
     * If the saved language differs from the device-locale language, it is replaced in both
     * mInitialLanguage and mSettings. The language spinner therefore starts at the device
     * language.
     */
    private void initView(boolean isCurrencyHidden, boolean isCurrencyLocked) {
        mNotificationCheck.setChecked(mSettings.getShowNotifications());
        mInitialLanguage = mSettings.getLanguage();

        AccountLanguage defaultLanguage = getDefaultLanguage();
        if (!mInitialLanguage.equals(defaultLanguage)) {
            mInitialLanguage = defaultLanguage;
            mSettings.setLanguage(defaultLanguage);
        }
        initLanguageSpinner();

        // The currency views are hidden when the currency is hidden or locked, but the spinner is
        // still filled, because updateAccountSettings reads its selected position on every save.
        if (isCurrencyHidden || isCurrencyLocked) {
            mCurrencySpinner.setVisibility(android.view.View.GONE);
            mCurrencyLabel.setVisibility(android.view.View.GONE);
        }
        initCurrencySpinner(mSettings.getCurrencyId());
    }

    private AccountLanguage getDefaultLanguage() {
        // Example: a device locale of fr_FR gives the short name "fr", which is then looked up in
        // mLanguages.
        Locale deviceLocale = Locale.getDefault();
        return LanguageUtilsKt.getLanguageByShortName(deviceLocale.getLanguage(), mLanguages);
    }

    @Override
    public void onSaveAccountSuccess() {
        Timber.d("onSaveAccountSuccess");
        // The button shows success at once, while the toast, optional recreate and navigation wait
        // for the executor.
        mSaveAccountButton.setProgressSuccess();

        mPendingRunnable = new Function0<Unit>() {
            @Override
            public Unit invoke() {
                ShowToastHelperKt.showToast(getContext(), R.string.YOUR_SETTINGS_ARE_SAVED, ToastType.SUCCESS);
                // Relies on mEditedSettings built by requestSaveAccount. A saved language
                // different from the loaded one recreates the activity before going home.
                if (!mInitialLanguage.equals(mEditedSettings.getLanguage())) {
                    getActivity().recreate();
                }
                mMenuController.getNavigationController().goHomePage();
                // Clearing the field marks the work as done, so onResume does not run it again.
                mPendingRunnable = null;
                return Unit.INSTANCE;
            }
        };
        mAfterMorphingExecutor.runPending(mPendingRunnable);
    }

    @Override
    public void onSaveAccountError(final Integer errorId, final String errorMsg) {
        Timber.e("onSaveAccountError");
        mPendingRunnable = new Function0<Unit>() {
            @Override
            public Unit invoke() {
                // Unlike the success path, the error state on the button is set inside the
                // deferred runnable.
                mSaveAccountButton.setProgressError();
                ShowToastHelperKt.showErrorToast(getContext(), errorId, errorMsg);
                mPendingRunnable = null;
                return Unit.INSTANCE;
            }
        };
        mAfterMorphingExecutor.runPending(mPendingRunnable);
    }

    @Override
    public void onResume() {
        super.onResume();
        Timber.d("onResume");
        String serverTitle = mPresenter.serverScreenTitle();
        // A non-empty title from the server wins; a null or empty one falls back to the
        // MY_SETTINGS string.
        mToolbar.setTitle(!Utils.isEmptyOrNullString(serverTitle) ? serverTitle : mTitle);

        // Resubmits post-save work that onPause cancelled before it ran.
        if (mPendingRunnable != null) {
            mAfterMorphingExecutor.runPending(mPendingRunnable);
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        Timber.d("onPause");
        // Cancels only when work is pending. The runnable stays set, so onResume can resubmit it.
        if (mPendingRunnable != null) {
            mAfterMorphingExecutor.cancel();
        }
    }

    private void initSpinnerAdapter(Spinner spinner, List<String> items, int selectedPosition) {
        ArrayAdapter<String> adapter = new ArrayAdapter<>(getActivity(),
                android.R.layout.simple_list_item_1, items);
        spinner.setAdapter(adapter);
        spinner.setSelection(selectedPosition);
    }

    @Override
    protected BasePresenter getPresenter() {
        return mPresenter;
    }

    private void initLanguageSpinner() {
        // The language views are shown and filled only when the presenter allows locale changes.
        // The selected position is mInitialLanguage's index in mLanguages, found by equals.
        if (mPresenter.canChangeAppLocale()) {
            mChooseLanguageLabel.setVisibility(android.view.View.VISIBLE);
            mLanguageSpinner.setVisibility(android.view.View.VISIBLE);
            mLanguageDivider.setVisibility(android.view.View.VISIBLE);
            AccountLanguageAdapter adapter = new AccountLanguageAdapter(getActivity(), android.R.layout.simple_list_item_1, mLanguages);
            mLanguageSpinner.setAdapter(adapter);
            mLanguageSpinner.setSelection(mLanguages.indexOf(mInitialLanguage));
        }
    }

    private void initCurrencySpinner(int currencyId) {
        // The presenter maps the stored currency id to a position in its list of codes.
        List<String> items = mPresenter.currencyCodes();
        int spinnerId = mPresenter.toSpinnerId(currencyId);
        initSpinnerAdapter(mCurrencySpinner, items, spinnerId);
    }

    private void updateAccountSettings() {
        Timber.d("updateAccountObject");
        // Built anew from the widgets on each save.
        mEditedSettings = new AccountSettings();

        AccountLanguage selectedLanguage;
        if (mPresenter.canChangeAppLocale()) {
            // The spinner's items are the AccountLanguage objects in mLanguages, so the cast
            // holds. Without locale changes the loaded language is kept.
            selectedLanguage = (AccountLanguage) mLanguageSpinner.getSelectedItem();
        } else {
            selectedLanguage = mInitialLanguage;
        }
        mEditedSettings.setShowNotifications(mNotificationCheck.isChecked());
        mEditedSettings.setLanguage(selectedLanguage);
        // toCurrencyId gets both the loaded currency id and the chosen position, and the position
        // is read even when the spinner is hidden.
        int itemId = mPresenter.toCurrencyId(mSettings.getCurrencyId(), mCurrencySpinner.getSelectedItemPosition());
        mEditedSettings.setCurrencyId(itemId);
    }

    private void requestSaveAccount() {
        Timber.d("requestSaveAccount");
        updateAccountSettings();
        // Progress starts before the comparison because the no-change path calls
        // onSaveAccountSuccess right away, which moves the button to success.
        mSaveAccountButton.setProgressStart();
        // Compares against the stored account's settings when an account was restored, otherwise
        // against the loaded settings.
        AccountSettings oldSettings = mAccount != null
                ? mAccount.getAccountSettings() : mSettings;
        requestUpdateAccountSettingsIfNeed(oldSettings);
    }

    private void requestUpdateAccountSettingsIfNeed(AccountSettings oldValue) {
        // Uses AccountSettings.equals. Unchanged settings skip the request and take the normal
        // success path with toast and navigation home.
        if (!oldValue.equals(mEditedSettings)) {
            mPresenter.requestSaveAccountSettings(mEditedSettings, mDeviceId);
        } else {
            onSaveAccountSuccess();
        }
    }

    @Override
    public boolean isDrawerEnabled() {
        return true;
    }

    /**
     * Shows each AccountLanguage by its full name. Both the closed spinner view and the dropdown
     * rows are inflated fresh by createItemView, which ignores convertView and writes into
     * android.R.id.text1 of the given layout.
     */
    private static class AccountLanguageAdapter extends ArrayAdapter<AccountLanguage> {

        private final List<AccountLanguage> mItems;
        private final LayoutInflater mInflater;
        private final int mResource;

        AccountLanguageAdapter(@NonNull Context context, @LayoutRes int resource,
                               @NonNull List<AccountLanguage> items) {
            super(context, resource, 0, items);
            mInflater = LayoutInflater.from(context);
            mResource = resource;
            mItems = items;
        }

        @Override
        public android.view.View getDropDownView(int position, @Nullable android.view.View convertView, @NonNull ViewGroup parent) {
            return createItemView(position, parent);
        }

        @Override
        @NonNull
        public android.view.View getView(int position, @Nullable android.view.View convertView, @NonNull ViewGroup parent) {
            return createItemView(position, parent);
        }

        private android.view.View createItemView(int position, ViewGroup parent) {
            android.view.View view = mInflater.inflate(mResource, parent, false);

            TextView languageTextView = (TextView) view.findViewById(android.R.id.text1);
            languageTextView.setText(mItems.get(position).getLanguageFullName());
            return view;
        }
    }

    /**
     * A swipe reloads the settings; both load callbacks stop the refresh indicator.
     */
    private SwipeRefreshLayout.OnRefreshListener mOnRefreshListener = new SwipeRefreshLayout.OnRefreshListener() {
        @Override
        public void onRefresh() {
            mPresenter.requestGetAccountSettings(mDeviceId);
        }
    };
}
