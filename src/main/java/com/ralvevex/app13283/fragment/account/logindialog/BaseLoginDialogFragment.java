/*
 * Runs a login, sign-up and forgot-password dialog whose three screens are children of one
 * ViewFlipper. onCreateDialog inflates the subclass's layout and binds its views. It builds three
 * validator chains, lets the subclass wire its buttons, requests the social login types and wraps
 * the view in a title-less AlertDialog. Each button click runs its validator chain, starts that
 * button's progress animation and passes the field values to the presenter. The presenter answers
 * through the View callbacks, which morph the buttons and hand follow-up work (closing, toasts,
 * screen switches) to one shared PendingUIExecutor. Social login and a completed login cancel the
 * dialog and replace the activity's content container with another fragment.
 */
package com.ralvevex.app13283.fragment.account.logindialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.animation.AnimationUtils;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.ViewFlipper;

import androidx.annotation.LayoutRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.StringRes;
import androidx.appcompat.app.AlertDialog;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.ralvevex.app13283.R;
import com.ralvevex.app13283.activity.base.BaseContract;
import com.ralvevex.app13283.base.fragment.BasePresenter;
import com.ralvevex.app13283.fragment.account.websociallogin.WebSocialLoginFragment;
import com.ralvevex.app13283.model.about.TermsOfUse;
import com.ralvevex.app13283.model.eventbus.login.LogInEvent;
import com.ralvevex.app13283.model.network.LoginTypeModel;
import com.ralvevex.app13283.recycler.adapter.login.LoginTypesAdapter;
import com.ralvevex.app13283.util.PendingUIExecutor;
import com.ralvevex.app13283.util.PrivacyPolicyHelperKt;
import com.ralvevex.app13283.util.TextMandatoryUtilsKt;
import com.ralvevex.app13283.util.UniqueDeviceIdentifierProviderKt;
import com.ralvevex.app13283.util.extension.android.ActivityKt;
import com.ralvevex.app13283.util.toast.ShowToastHelperKt;
import com.ralvevex.app13283.util.toast.ToastType;
import com.ralvevex.app13283.util.validation.BaseValidator;
import com.ralvevex.app13283.util.validation.ConfirmPasswordValidator;
import com.ralvevex.app13283.util.validation.EmailValidator;
import com.ralvevex.app13283.util.validation.PasswordValidator;
import com.ralvevex.app13283.util.validation.ValidationHelper;
import com.ralvevex.app13283.view.AnimatedDialogFragment;
import com.ralvevex.app13283.view.cpb.CircularProgressButton;
import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;

import java.util.List;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

import org.greenrobot.eventbus.EventBus;

import timber.log.Timber;

/**
 * Subclasses supply the layout, wire the sign-in, sign-up and reset buttons, and return those
 * buttons through the abstract getters.
 */
public abstract class BaseLoginDialogFragment extends AnimatedDialogFragment implements LoginDialogContact.View {

    public static final String TAG = BaseLoginDialogFragment.class.getSimpleName();

    /**
     * These are ViewFlipper child indexes, so the layout must order its children as sign-up,
     * login, then forgot-password for setDisplayedChild to show the right screen.
     */
    public static final int SIGN_UP_CHILD = 0;
    public static final int LOGIN_CHILD = 1;
    public static final int FORGOT_PASSWORD_CHILD = 2;

    /**
     * Set in onAttach, which runs before onCreateDialog. It supplies brand colours, config storage
     * and the feed template, and subclasses read it for button tinting.
     */
    protected BaseContract mBaseContract;
    private LoginDialogContact.Presenter mPresenter;
    private FragmentManager mFragmentManager;
    /**
     * Holds the fragment that filled the content container when the dialog was created, so
     * backToPreviousFragment can put it back.
     */
    private Fragment mCurrentFragment;
    private AlertDialog mAlertDialog;
    private @Nullable TextInputLayout mEmailLayout;
    private @Nullable EditText mEmailEdit;
    private @Nullable TextInputLayout mSignUpEmailLayout;
    private @Nullable EditText mSignUpEmailEdit;
    private @Nullable TextInputLayout mPasswordLayout;
    private @Nullable EditText mPasswordEdit;
    private @Nullable TextInputLayout mSignUpPasswordLayout;
    private @Nullable EditText mSignUpPasswordEdit;
    private @Nullable TextInputLayout mConfirmPasswordLayout;
    private @Nullable EditText mConfirmPasswordEt;
    private @Nullable TextInputLayout mForgotPasswordLayout;
    private @Nullable TextInputEditText mForgotPasswordEt;
    private @Nullable TextView mLoginOrText;
    private @Nullable LinearLayout goToSignUpBtn;
    private @Nullable TextView mGoToSignUpTvPrefix;
    private @Nullable TextView mGoToSignUpTvSuffix;
    private @Nullable RecyclerView rvSocialLogin;
    private @Nullable LinearLayout goToSignInBtn;
    private @Nullable TextView mGoToSignInPrefixTv;
    private @Nullable TextView mGoToSignInSuffixTv;
    private @Nullable TextView mForgotToSignInSuffixTv;
    private @Nullable TextView mTitleTv;
    private @Nullable TextView mTermsTv;
    private @Nullable ViewFlipper mViewFlipper;
    /**
     * Copies of the subclass buttons taken through the getters once initSignInButton has run.
     * Every later use checks them for null.
     */
    private CircularProgressButton mForgotPasswordBtn;
    private CircularProgressButton mSignUpButton;
    private CircularProgressButton mLoginButton;
    private LoginTypesAdapter loginTypesAdapter;

    /**
     * Each chain's isValid gates one request: forgot-password email, login email plus password,
     * and sign-up email, password and confirmation.
     */
    private BaseValidator mEmailValidationHelper;
    private BaseValidator mLoginValidationHelper;
    private BaseValidator mSignUpValidationHelper;

    /**
     * One executor receives the follow-up work of every presenter callback below.
     */
    private PendingUIExecutor mAfterMorphingExecutor = new PendingUIExecutor(1100L);

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);

        // Casts the host activity to BaseContract.
        mBaseContract = ActivityKt.castActivity(activity, BaseContract.class);
    }

    @Override
    public @NonNull
    Dialog onCreateDialog(Bundle savedInstanceState) {
        // Inflated with no parent because the AlertDialog becomes its container through setView.
        View view = getActivity().getLayoutInflater().inflate(getLayoutResId(), null);
        initViews(view);

        // The presenter is created after the views are bound, so it can call back into a fully
        // built view.
        mPresenter = new LoginDialogFragmentPresenter(this, mBaseContract);

        mLoginValidationHelper = new ValidationHelper()
                .add(new EmailValidator(mEmailEdit, mEmailLayout))
                .add(new PasswordValidator(mPasswordEdit, mPasswordLayout));

        mSignUpValidationHelper = new ValidationHelper()
                .add(new EmailValidator(mSignUpEmailEdit, mSignUpEmailLayout))
                .add(new PasswordValidator(mSignUpPasswordEdit, mSignUpPasswordLayout))
                .add(new ConfirmPasswordValidator(mConfirmPasswordLayout, mSignUpPasswordEdit, mConfirmPasswordEt));

        mEmailValidationHelper = new ValidationHelper().add(new EmailValidator(mForgotPasswordEt, mForgotPasswordLayout));
        // Records which fragment currently fills the menu container, before any social login or
        // completed login replaces it.
        mFragmentManager = getFragmentManager();
        mCurrentFragment = mFragmentManager.findFragmentById(R.id.menu_activity_container_framelayout);

        // Needs mBaseContract for the brand colour, which is why onAttach must already have run.
        initGoToSignInUpBtn();
        // Must come before the getters below, because the subclass getters return fields that this
        // call assigns.
        initSignInButton(view);
        initRecycler();
        // Called after initRecycler so the adapter exists when onGetLoginTypesSuccess adds the
        // results.
        mPresenter.requestLoginTypes();
        TextMandatoryUtilsKt.showInputsLayoutAsMandatory(mForgotPasswordLayout, mEmailLayout, mSignUpEmailLayout, mPasswordLayout, mSignUpPasswordLayout, mConfirmPasswordLayout);

        mForgotPasswordBtn = getResetButton();
        mSignUpButton = getSignUpButton();
        mLoginButton = getSignInButton();

        initTermsText();
        setupViewFlipper();

        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        builder.setView(view);
        mAlertDialog = builder.create();
        // The no-title feature is requested before the dialog is shown, because window features
        // cannot be requested once content is set.
        mAlertDialog.getWindow().requestFeature(Window.FEATURE_NO_TITLE);

        return mAlertDialog;
    }

    /**
     * The subclass finds its three progress buttons in the inflated view and connects their clicks
     * to the three public click handlers.
     */
    abstract void initSignInButton(View view);

    private void initViews(View view) {
        mViewFlipper = view.findViewById(R.id.dialog_login_view_flipper);
        mTitleTv = view.findViewById(R.id.popup_title_tv);
        mEmailLayout = view.findViewById(R.id.email_layout);
        mEmailEdit = view.findViewById(R.id.email_edit);
        mPasswordLayout = view.findViewById(R.id.password_layout);
        mPasswordEdit = view.findViewById(R.id.password_edit);
        mLoginOrText = view.findViewById(R.id.login_or_text);

        goToSignUpBtn = view.findViewById(R.id.go_to_sign_up_btn);
        mGoToSignUpTvPrefix = view.findViewById(R.id.tv_go_to_sign_up_prefix);
        mGoToSignUpTvSuffix = view.findViewById(R.id.tv_go_to_sign_up_suffix);
        rvSocialLogin = view.findViewById(R.id.rv_login_types);

        mSignUpEmailLayout = view.findViewById(R.id.sign_up_email_layout);
        mSignUpEmailEdit = view.findViewById(R.id.sign_up_email_edit);
        mSignUpPasswordLayout = view.findViewById(R.id.sign_up_password_layout);
        mSignUpPasswordEdit = view.findViewById(R.id.sign_up_password_edit);
        mConfirmPasswordLayout = view.findViewById(R.id.confirm_password_layout);
        mConfirmPasswordEt = view.findViewById(R.id.confirm_password_edit);

        mTermsTv = view.findViewById(R.id.terms_tv);
        goToSignInBtn = view.findViewById(R.id.go_to_sign_in_btn);
        mGoToSignInPrefixTv = view.findViewById(R.id.tv_go_to_sign_in_prefix);
        mGoToSignInSuffixTv = view.findViewById(R.id.tv_go_to_sign_in_suffix);
        mForgotPasswordLayout = view.findViewById(R.id.forgot_email_layout);
        mForgotPasswordEt = view.findViewById(R.id.forgot_email_edit);
        mForgotToSignInSuffixTv = view.findViewById(R.id.go_to_sign_in_dialog_suffix_tv);

        // Link that switches the flipper back to the login screen and resets the title.
        view.findViewById(R.id.go_to_sign_in_btn_dialog).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mViewFlipper.setDisplayedChild(LOGIN_CHILD);
                mTitleTv.setText(R.string.LOGIN_DIALOG_TITLE);
            }
        });

        view.findViewById(R.id.close_login_dialog_popup).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });

        // Switches to the forgot-password screen. The title is resolved through the view's context
        // instead of passing the resource id.
        view.findViewById(R.id.forgot_password_tv).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mViewFlipper.setDisplayedChild(FORGOT_PASSWORD_CHILD);
                mTitleTv.setText(mTitleTv.getContext().getString(R.string.FORGOT_PASSWORD));
            }
        });

        goToSignInBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mViewFlipper.setDisplayedChild(LOGIN_CHILD);
                mTitleTv.setText(R.string.LOGIN_DIALOG_TITLE);
            }
        });

        goToSignUpBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mViewFlipper.setDisplayedChild(SIGN_UP_CHILD);
                mTitleTv.setText(R.string.SIGNUP_DIALOG_TITLE);
            }
        });
    }


    private void initRecycler() {
        // The click handler returns Unit so it can be passed as a Kotlin function.
        loginTypesAdapter = new LoginTypesAdapter(mBaseContract, this::socialClickHandler);
        rvSocialLogin.setHasFixedSize(true);
        RecyclerView.LayoutManager layoutManager = new LinearLayoutManager(getContext(), RecyclerView.HORIZONTAL, false);
        rvSocialLogin.setLayoutManager(layoutManager);
        rvSocialLogin.setAdapter(loginTypesAdapter);
        // Nested scrolling is turned off and the size fixed, so the horizontal row of providers
        // does not scroll with the dialog content.
        rvSocialLogin.setNestedScrollingEnabled(false);
    }

    /**
     * An active provider opens a web login fragment in the content container, which also cancels
     * this dialog. An inactive one only shows a coming-soon toast.
     */
    private Unit socialClickHandler(LoginTypeModel model) {
        if (model.isActive()) {
            WebSocialLoginFragment selectTypeLoginFragment = WebSocialLoginFragment.Companion.newInstance(this);
            setToolbarTitle(R.string.SIGN_IN);
            goToFragment(selectTypeLoginFragment);
            // The provider is passed to the new fragment after its replace transaction is
            // committed.
            selectTypeLoginFragment.loadSocialLogin(model.getProvider());
        } else {
            ShowToastHelperKt.showToast(getContext(), R.string.COMING_SOON, ToastType.INFO);
        }
        return Unit.INSTANCE;
    }

    private void initGoToSignInUpBtn() {
        goToSignInBtn.setVisibility(View.VISIBLE);
        goToSignUpBtn.setVisibility(View.VISIBLE);

        mTermsTv.setText(mTermsTv.getContext().getString(R.string.SUBMIT_AGREE));
        mGoToSignInPrefixTv.setText(mGoToSignInPrefixTv.getContext().getString(R.string.HAVE_ACCOUNT_SIMPLE_PREFIX));
        mGoToSignInSuffixTv.setText(mGoToSignInSuffixTv.getContext().getString(R.string.HAVE_ACCOUNT_SIMPLE_SUFFIX));
        // The clickable suffixes get the brand colour, while the prefixes keep the layout's
        // colour.
        mGoToSignInSuffixTv.setTextColor(mBaseContract.getBrandColor());
        mGoToSignUpTvPrefix.setText(mGoToSignUpTvPrefix.getContext().getString(R.string.DONT_HAVE_ACCOUNT_PREFIX));
        mGoToSignUpTvSuffix.setText(mGoToSignUpTvPrefix.getContext().getString(R.string.DONT_HAVE_ACCOUNT_SUFFIX));
        mGoToSignUpTvSuffix.setTextColor(mBaseContract.getBrandColor());
        mForgotToSignInSuffixTv.setTextColor(mBaseContract.getBrandColor());
    }

    private void initTermsText() {
        // The terms text comes from app config and becomes a spannable linking to the terms file,
        // using the activity's fragment manager.
        TermsOfUse termsOfUse = mBaseContract.getAppConfigStorage().getTermsOfUse();
        PrivacyPolicyHelperKt.setPrivacySpannable(mTermsTv, getActivity().getSupportFragmentManager(),
                ContextCompat.getColor(getContext(), R.color.text_business_terms), termsOfUse.getFileName(),
                termsOfUse.getText(), null);
    }

    private void setupViewFlipper() {
        // Only an in-animation is set, so screen switches fade in with no explicit out-animation.
        mViewFlipper.setInAnimation(AnimationUtils.loadAnimation(getContext(), R.anim.fade_in));
    }

    /**
     * If any validator in the chain fails, no request is sent and the button keeps its state.
     */
    public void onLoginButtonClicked() {
        if (mLoginValidationHelper.isValid()) {
            if (mLoginButton != null) {
                mLoginButton.setProgressStart();
            }
            login();
        }
    }

    public void onSignUpButtonClicked() {
        if (mSignUpValidationHelper.isValid()) {
            if (mSignUpButton != null) {
                mSignUpButton.setProgressStart();
            }
            registerUser();
        }
    }

    public void onForgotPasswordClicked() {
        Timber.d("onForgotPasswordClicked");
        if (mEmailValidationHelper.isValid()) {
            if (mForgotPasswordBtn != null) {
                mForgotPasswordBtn.setProgressStart();
            }
            // The email is read from the same field that the email chain just validated.
            String email = mForgotPasswordEt.getText().toString();
            mPresenter.requestForgotPassword(email);
        }
    }

    /**
     * Hides the keyboard and clears focus on both fields, then sends email, password and this
     * device's id to the presenter.
     */
    private void registerUser() {
        ActivityKt.hideKeyboard(getActivity());
        String email = mSignUpEmailEdit.getText().toString();
        String password = mSignUpPasswordEdit.getText().toString();
        mSignUpEmailEdit.clearFocus();
        mSignUpPasswordEdit.clearFocus();
        String deviceId = UniqueDeviceIdentifierProviderKt.getDeviceId(getContext());
        mPresenter.registerUser(email, password, deviceId);
    }

    private void setToolbarTitle(@StringRes int resId) {
        ActivityKt.hideKeyboard(getActivity());
        getActivity().setTitle(resId);
    }

    private void login() {
        ActivityKt.hideKeyboard(getActivity());
        String email = mEmailEdit.getText().toString();
        String password = mPasswordEdit.getText().toString();
        mEmailEdit.clearFocus();
        mPasswordEdit.clearFocus();
        mPresenter.requestLogin(email, password);
    }

    /**
     * Cancels the dialog before replacing the content container with the given fragment.
     */
    private void goToFragment(Fragment fragment) {
        mAlertDialog.cancel();
        mFragmentManager.beginTransaction().replace(R.id.menu_activity_container_framelayout, fragment, fragment.getTag()).commit();
    }

    @Override
    public void onLoginSuccess() {
        // Both buttons morph to success only when both exist. The sign-up button morphs even after
        // a plain login, and the reverse.
        if (mLoginButton != null && mSignUpButton != null) {
            mLoginButton.setProgressSuccess();
            mSignUpButton.setProgressSuccess();
        }

        // Closing the dialog and posting LogInEvent are handed to the executor, leaving time for
        // the success morph.
        mAfterMorphingExecutor.runPending(new Function0<Unit>() {
            @Override
            public Unit invoke() {
                mAlertDialog.cancel();
                EventBus.getDefault().post(new LogInEvent());
                return Unit.INSTANCE;
            }
        });
    }

    @Override
    public void onLoginError(final @StringRes Integer errorId, final String errorMsg) {
        // The error morph and the toast run through the executor. The context is checked at that
        // point, since the fragment may be detached by then.
        mAfterMorphingExecutor.runPending(new Function0<Unit>() {
            @Override
            public Unit invoke() {
                if (mLoginButton != null && mSignUpButton != null) {
                    mLoginButton.setProgressError();
                    mSignUpButton.setProgressError();
                }

                // The error toast is built from the string resource id or the message passed in.
                if (getContext() != null) ShowToastHelperKt.showErrorToast(getContext(), errorId, errorMsg);
                return Unit.INSTANCE;
            }
        });
    }

    /**
     * After a reset request succeeds, a success toast is shown and the flipper returns to the
     * login screen.
     */
    @Override
    public void onForgotRequestSuccess() {
        if (mForgotPasswordBtn != null) {
            mForgotPasswordBtn.setProgressSuccess();
        }
        mAfterMorphingExecutor.runPending(new Function0<Unit>() {
            @Override
            public Unit invoke() {
                if (getContext() != null) ShowToastHelperKt.showToast(getContext(), R.string.WE_SEND_YOU_NEW_PASSWORD, ToastType.SUCCESS);
                mViewFlipper.setDisplayedChild(LOGIN_CHILD);
                mTitleTv.setText(R.string.LOGIN_DIALOG_TITLE);
                return Unit.INSTANCE;
            }
        });
    }

    @Override
    public void onForgotRequestError(final Integer errorId, final String errorMsg) {
        mAfterMorphingExecutor.runPending(new Function0<Unit>() {
            @Override
            public Unit invoke() {
                if (mForgotPasswordBtn != null) {
                    mForgotPasswordBtn.setProgressError();
                }
                if (getContext() != null) ShowToastHelperKt.showErrorToast(getContext(), errorId, errorMsg);
                return Unit.INSTANCE;
            }
        });
    }

    /**
     * Only the cancel is deferred. backToPreviousFragment runs at once and already cancels the
     * dialog through goToFragment.
     */
    @Override
    public void onLoginCompleted() {
        mAfterMorphingExecutor.runPending(new Function0<Unit>() {
            @Override
            public Unit invoke() {
                mAlertDialog.cancel();
                return Unit.INSTANCE;
            }
        });
        backToPreviousFragment();
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        // The keyboard is hidden before the base dismissal runs.
        ActivityKt.hideKeyboard(getActivity());
        super.onDismiss(dialog);
    }

    /**
     * Restores the fragment recorded at dialog creation. If the container was empty then, a new
     * feed fragment is created from the feed template.
     */
    private void backToPreviousFragment() {
        if (mCurrentFragment != null) {
            goToFragment(mCurrentFragment);
        } else {
            Fragment feedFragment = mBaseContract.getFeedTemplate().createFeedFragment();
            goToFragment(feedFragment);
        }
    }

    @Override
    protected BasePresenter getPresenter() {
        return mPresenter;
    }

    @Override
    public void onGetLoginTypesSuccess(List<LoginTypeModel> response) {
        Timber.d(": LoginTypes = %s" , response);
        // The received providers are added to the adapter, which fills the social login row.
        loginTypesAdapter.addAll(response);
    }

    @Override
    public void onGetLoginTypesError(Integer errorId, String errorMsg) {
        Timber.e(": onGetLoginTypesError");
        // Unlike the other error callbacks, this toast runs at once and does not check the
        // context.
        ShowToastHelperKt.showErrorToast(getContext(), errorId, errorMsg);
    }

    @LayoutRes
    abstract int getLayoutResId();

    abstract CircularProgressButton getSignUpButton();

    abstract CircularProgressButton getResetButton();

    abstract CircularProgressButton getSignInButton();

}
