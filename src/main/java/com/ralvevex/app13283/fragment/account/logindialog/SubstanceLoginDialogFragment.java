/*
 * Login dialog variant that uses plain Buttons from its own layout rather than the base class's
 * progress buttons. initSignInButton finds the sign-in, sign-up and forgot-password buttons by id
 * and makes sign-in and sign-up visible. It paints all three with a brand-gradient background and
 * routes each click to the matching base-class handler.
 */
package com.ralvevex.app13283.fragment.account.logindialog;

import android.graphics.drawable.GradientDrawable;
import android.view.View;
import android.widget.Button;

import com.ralvevex.app13283.R;
import com.ralvevex.app13283.util.stylefactory.ButtonStyleFactoryKt;
import com.ralvevex.app13283.view.cpb.CircularProgressButton;

public class SubstanceLoginDialogFragment extends BaseLoginDialogFragment {

    public static SubstanceLoginDialogFragment newInstance() {
        return new SubstanceLoginDialogFragment();
    }

    /**
     * This variant has no progress buttons, so the base class gets null from all three getters.
     */
    @Override
    CircularProgressButton getSignInButton() {
        return null;
    }

    @Override
    CircularProgressButton getSignUpButton() {
        return null;
    }

    @Override
    CircularProgressButton getResetButton() {
        return null;
    }

    @Override
    void initSignInButton(View rootView) {
        final Button signInButton = (Button) rootView.findViewById(R.id.login_button);
        Button signUpButton = (Button) rootView.findViewById(R.id.sign_up_button);
        Button forgotPasswordButton = (Button) rootView.findViewById(R.id.forgot_password_button);
        signInButton.setVisibility(View.VISIBLE);
        signUpButton.setVisibility(View.VISIBLE);
        setButtonsBackground(signInButton, signUpButton, forgotPasswordButton);
        signUpButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onSignUpButtonClicked();
            }
        });
        signInButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onLoginButtonClicked();
            }
        });
        forgotPasswordButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onForgotPasswordClicked();
            }
        });
    }

    /**
     * Each button's background comes from substanceButtonBg, built from the brand gradient that
     * mBaseContract supplies and drawn top-left to bottom-right.
     */
    private void setButtonsBackground(Button... buttons) {
        for (Button button: buttons) {
            button.setBackground(ButtonStyleFactoryKt.substanceButtonBg(
                    getResources(), mBaseContract.getBrandGradient(),
                    GradientDrawable.Orientation.TL_BR));
        }
    }

    /**
     * The layout must contain login_button, sign_up_button and forgot_password_button, because
     * initSignInButton looks each one up and dereferences it.
     */
    @Override
    int getLayoutResId() {
        return R.layout.dialog_substance_fragment_login;
    }
}
