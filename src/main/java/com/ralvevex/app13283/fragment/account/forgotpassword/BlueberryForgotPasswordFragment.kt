/*
 * Runs the forgot-password screen in its Blueberry style. It paints the root with the brand
 * colour, sends the hardware back key to the login screen and the back arrow to sign-in, and moves
 * a circular progress button through its start, success and error states around the reset request.
 * A click validates the input, starts the progress, then calls makeRequest; the success and error
 * overrides set the button state before passing on to the base class.
 */
package com.ralvevex.app13283.fragment.account.forgotpassword

import android.graphics.Color
import android.graphics.Paint
import android.os.Bundle
import android.view.KeyEvent
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.ralvevex.app13283.R
import com.ralvevex.app13283.view.cpb.CircularProgressButton
import timber.log.Timber

class BlueberryForgotPasswordFragment : BaseForgotPasswordFragment() {
    companion object {
        fun newInstance() = BlueberryForgotPasswordFragment()
    }

    override fun layoutRes(): Int = R.layout.fragment_blueberry_forgot_password

    override fun initBackToSignInSuffix() {
        // Keeps the TextView's existing paint flags and adds the underline bit with a bitwise or;
        // only the combined value is stored, and the text view itself is left unchanged here.
        suffixPaintFlag = requireView().findViewById<TextView>(R.id.goToSignInBtnSuffix).paintFlags or Paint.UNDERLINE_TEXT_FLAG
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        rootView.setBackgroundColor(menuController.brandColor)

        view.also { v ->
            v.isFocusableInTouchMode = true
            v.requestFocus()
            v.setOnKeyListener(object : View.OnKeyListener {
                override fun onKey(v: View?, keyCode: Int, event: KeyEvent?): Boolean {
                    when (keyCode) {
                        KeyEvent.KEYCODE_BACK -> {
                            // The back key is consumed on both down and up, but navigation runs
                            // only on ACTION_UP, so one press navigates once.
                            if (event?.action == KeyEvent.ACTION_UP) {
                                loginNavigationController.goLogin()
                            }
                            return true
                        }
                    }
                    // Other keys return false so they keep propagating normally.
                    return false
                }
            })
        }

        // The back arrow goes to sign-in, while the hardware back key goes to login.
        requireView().findViewById<ImageView>(R.id.backBtn)
            .setOnClickListener { loginNavigationController.goSignIn() }

        requireView().findViewById<CircularProgressButton>(R.id.forgotPasswordButton).apply {
            // In indeterminate mode the button spins until success or error is set on it.
            this.setIndeterminateProgressMode(true)
            this.setFilledStyle(Color.WHITE)
            // White fill with brand-coloured text contrasts with the brand-coloured background set
            // above.
            this.setTextColor(brandColor)
            this.setOnClickListener { onForgotPasswordClicked() }
        }
    }

    override fun onForgotRequestSuccess() {
        requireView().findViewById<CircularProgressButton>(R.id.forgotPasswordButton).setProgressSuccess()
        super.onForgotRequestSuccess()
    }

    override fun onForgotRequestError(errorId: Int?, errorMsg: String) {
        requireView().findViewById<CircularProgressButton>(R.id.forgotPasswordButton).setProgressError()
        super.onForgotRequestError(errorId, errorMsg)
    }

    private fun onForgotPasswordClicked() {
        Timber.d("onForgotPasswordClicked")

        // If validation fails, no request is sent and the button stays idle.
        if (validationHelper.isValid()) {
            requireView().findViewById<CircularProgressButton>(R.id.forgotPasswordButton).setProgressStart()
            makeRequest()
        }
    }
}
