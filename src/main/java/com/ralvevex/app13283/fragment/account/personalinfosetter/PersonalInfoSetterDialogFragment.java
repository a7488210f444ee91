/*
 * Shows a dialog that asks only for the account details still missing: the name, phone and email
 * blocks are each shown when the restored account lacks that value and hidden otherwise. Done
 * passes the entered values to a PersonalInfoSetterPresenter built in onCreateDialog with this
 * view and the host's MenuController, and the presenter answers through the View methods with
 * per-field errors, an error toast, or success. Success closes the dialog and posts a
 * FinalizePurchaseEvent on the default EventBus. onAttach must run before onCreateDialog, because
 * the controller it stores supplies the brand color, the account and the presenter's dependency.
 */
package com.ralvevex.app13283.fragment.account.personalinfosetter;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.StringRes;
import androidx.appcompat.app.AlertDialog;

import com.ralvevex.app13283.R;
import com.ralvevex.app13283.activity.menu.MenuController;
import com.ralvevex.app13283.base.fragment.BasePresenter;
import com.ralvevex.app13283.model.account.acountmodel.Account;
import com.ralvevex.app13283.model.eventbus.shop.FinalizePurchaseEvent;
import com.ralvevex.app13283.util.Utils;
import com.ralvevex.app13283.util.extension.android.ActivityKt;
import com.ralvevex.app13283.util.extension.android.EditTextKt;
import com.ralvevex.app13283.util.toast.ShowToastHelperKt;
import com.ralvevex.app13283.view.AnimatedDialogFragment;

import org.greenrobot.eventbus.EventBus;

import timber.log.Timber;

public class PersonalInfoSetterDialogFragment extends AnimatedDialogFragment implements PersonalInfoSetterContract.View {

    public static final String TAG = PersonalInfoSetterDialogFragment.class.getSimpleName();
    private PersonalInfoSetterContract.Presenter mPresenter;
    private MenuController mMenuController;

    private TextView mCancelView;
    private TextView mDoneView;
    private View mUserNameBlock;
    private View mFirstNameInput;
    private EditText mFirstNameEdit;
    private View mLastNameInput;
    private EditText mLastNameEdit;
    private View mEmailBlock;
    private EditText mEmailEdit;
    private View mPhoneBlock;
    private EditText mPhoneEdit;

    /**
     * The arguments Bundle is empty; nothing in this class reads from it.
     */
    public static PersonalInfoSetterDialogFragment newInstance() {
        PersonalInfoSetterDialogFragment dialog = new PersonalInfoSetterDialogFragment();
        Bundle args = new Bundle();
        dialog.setArguments(args);
        return dialog;
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        Timber.d("onAttach");
        // The host activity is cast to MenuController and kept for the brand color, the account
        // manager and the presenter.
        mMenuController = ActivityKt.castActivity(activity, MenuController.class);
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Timber.d("onCreateDialog");
        View root = getActivity().getLayoutInflater().inflate(R.layout.fragment_personal_info_setter, null);

        mCancelView = root.findViewById(R.id.cancel);
        mDoneView = root.findViewById(R.id.done);
        mUserNameBlock = root.findViewById(R.id.user_name_block);
        mFirstNameInput = root.findViewById(R.id.first_name_input);
        mFirstNameEdit = root.findViewById(R.id.first_name_edit);
        mLastNameInput = root.findViewById(R.id.last_name_input);
        mLastNameEdit = root.findViewById(R.id.last_name_edit);
        mEmailBlock = root.findViewById(R.id.email_block);
        mEmailEdit = root.findViewById(R.id.email_edit);
        mPhoneBlock = root.findViewById(R.id.phone_block);
        mPhoneEdit = root.findViewById(R.id.phone_edit);

        mCancelView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Timber.d("onCancelClicked");
                closeDialog();
            }
        });
        mDoneView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Timber.d("onDoneClicked");
                // First and last names are trimmed, while phone and email are passed exactly as
                // typed, surrounding spaces included.
                mPresenter.attemptSetInfo(firstName(), lastName(), phoneNumber(), email());
            }
        });

        // The presenter exists only after onCreateDialog has run, so getPresenter returns null
        // before that point.
        mPresenter = new PersonalInfoSetterPresenter(this, mMenuController);

        int primaryColor = mMenuController.getBrandColor();
        mCancelView.setTextColor(primaryColor);
        mDoneView.setTextColor(primaryColor);

        Account account = mMenuController.getAccountManager().restoreAccount();
        // The name block appears when either name is missing, so an account with a first name but
        // no last name is asked for both names again.
        boolean userNameVisible = Utils.isEmptyOrNullString(account.getFirstName()) || Utils.isEmptyOrNullString(account.getLastName());
        boolean phoneVisible = Utils.isEmptyOrNullString(account.getPhoneNumber());
        boolean emailVisible = Utils.isEmptyOrNullString(account.getEmail());

        // These visibilities are what isUserNameVisible, isPhoneVisible and isEmailVisible report
        // to the presenter later.
        setViewVisibility(mUserNameBlock, userNameVisible);
        setViewVisibility(mPhoneBlock, phoneVisible);
        setViewVisibility(mEmailBlock, emailVisible);

        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        builder.setView(root);
        AlertDialog dialog = builder.create();
        // The title feature is dropped before the dialog is shown, since Window.requestFeature
        // must be called before any content is added.
        dialog.getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        return dialog;
    }

    @Override
    protected BasePresenter getPresenter() {
        return mPresenter;
    }

    private void setViewVisibility(View view, boolean condition) {
        // GONE rather than INVISIBLE, so hidden blocks take no space in the dialog.
        view.setVisibility(condition ? View.VISIBLE : View.GONE);
    }

    private boolean isViewVisible(View view) {
        // Only VISIBLE counts; INVISIBLE and GONE both give false.
        return view.getVisibility() == View.VISIBLE;
    }

    private String firstName() {
        return EditTextKt.trimmedText(mFirstNameEdit);
    }

    private String lastName() {
        return EditTextKt.trimmedText(mLastNameEdit);
    }

    private String phoneNumber() {
        return mPhoneEdit.getText().toString();
    }

    private String email() {
        return mEmailEdit.getText().toString();
    }

    @Override
    public void closeDialog() {
        Timber.d("closeDialog");
        // Dismisses the Dialog returned by getDialog; Cancel and the success path both end here.
        getDialog().dismiss();
    }

    @Override
    public void showFirstNameInvalid() {
        showEditTextError(mFirstNameEdit, R.string.WRONG_FIRST_NAME_VALIDATION);
    }

    @Override
    public void showLastNameInvalid() {
        showEditTextError(mLastNameEdit, R.string.WRONG_LAST_NAME_VALIDATION);
    }

    @Override
    public void showPhoneInvalid() {
        showEditTextError(mPhoneEdit, R.string.WRONG_PHONE_NUMBER_VALIDATION);
    }

    @Override
    public void showEmailInvalid() {
        showEditTextError(mEmailEdit, R.string.WRONG_EMAIL_VALIDATION);
    }

    @Override
    public boolean isContactInfoEnabled() {
        // Reads the enabled flags, not visibility, and is true only when all three blocks are
        // enabled, hidden ones included.
        return mUserNameBlock.isEnabled() && mPhoneBlock.isEnabled() && mEmailBlock.isEnabled();
    }

    @Override
    public boolean isUserNameVisible() {
        return isViewVisible(mUserNameBlock);
    }

    @Override
    public boolean isPhoneVisible() {
        return isViewVisible(mPhoneBlock);
    }

    @Override
    public boolean isEmailVisible() {
        return isViewVisible(mEmailBlock);
    }

    private void showEditTextError(EditText component, @StringRes int resourceId) {
        // The message is loaded from string resources and focus moves to the field; if several
        // fields are flagged in a row, the last one flagged keeps focus.
        component.setError(getResources().getString(resourceId));
        component.requestFocus();
    }

    @Override
    public void onChangeContactInfoSuccess() {
        // Dismissal is requested before the event is posted, so subscribers handle it with the
        // dialog already closing.
        closeDialog();
        EventBus.getDefault().post(new FinalizePurchaseEvent());
    }

    @Override
    public void showErrorMessage(@StringRes Integer resId, String error) {
        // resId is a boxed Integer and may be null; it and the text are forwarded unchanged to the
        // error toast helper.
        ShowToastHelperKt.showErrorToast(getActivity(), resId, error);
    }
}
