/*
 * Blueberry variant of the login dialog. It supplies its layout, finds the three progress buttons,
 * makes them visible, tints them with the brand colour and routes their clicks to the base class
 * handlers.
 */
package com.ralvevex.app13283.fragment.account.logindialog;

import android.view.View;

import com.ralvevex.app13283.R;
import com.ralvevex.app13283.util.ColorButtonHelperKt;
import com.ralvevex.app13283.view.cpb.CircularProgressButton;

public class BlueberryLoginDialogFragment extends BaseLoginDialogFragment {

    /**
     * These are separate from the base class's private fields of the same names. The base class
     * reads them only through the getters.
     */
    private CircularProgressButton mForgotPasswordBtn;
    private CircularProgressButton mSignUpButton;
    private CircularProgressButton mLoginButton;

    public static BlueberryLoginDialogFragment newInstance() {
        return new BlueberryLoginDialogFragment();
    }

    @Override
    void initSignInButton(View view) {
        mLoginButton = view.findViewById(R.id.login_button);
        mSignUpButton = view.findViewById(R.id.sign_up_button);
        mForgotPasswordBtn = view.findViewById(R.id.forgot_password_button);

        mSignUpButton.setVisibility(View.VISIBLE);
        mLoginButton.setVisibility(View.VISIBLE);
        mForgotPasswordBtn.setVisibility(View.VISIBLE);

        // Uses mBaseContract, which the base class set in onAttach before this method runs from
        // onCreateDialog.
        ColorButtonHelperKt.colorizeCircularButtons(mBaseContract.getBrandColor(),
                mForgotPasswordBtn,
                mLoginButton,
                mSignUpButton
        );

        mSignUpButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onSignUpButtonClicked();
            }
        });

        mLoginButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onLoginButtonClicked();
            }
        });

        mForgotPasswordBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onForgotPasswordClicked();
            }
        });
    }

    @Override
    CircularProgressButton getSignInButton() {
        return mLoginButton;
    }

    @Override
    CircularProgressButton getSignUpButton() {
        return mSignUpButton;
    }

    @Override
    CircularProgressButton getResetButton() {
        return mForgotPasswordBtn;
    }

    @Override
    int getLayoutResId() {
        return R.layout.dialog_blueberry_fragment_login;
    }

}
