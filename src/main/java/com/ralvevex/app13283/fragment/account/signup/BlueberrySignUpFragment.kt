/*
 * Sign-up screen variant built on the shared base sign-up flow. It binds the progress button from
 * its layout, underlines the sign-in suffix and fills the root layout with the brand colour once
 * the view exists. newInstance sets the login-completed listener before the fragment is returned.
 */
package com.ralvevex.app13283.fragment.account.signup

import android.graphics.Paint
import android.os.Bundle
import android.view.View
import android.widget.TextView
import com.ralvevex.app13283.R
import com.ralvevex.app13283.fragment.account.OnLoginCompletedListener
import com.ralvevex.app13283.util.extension.android.view
import com.ralvevex.app13283.view.cpb.CircularProgressButton

class BlueberrySignUpFragment : BaseSignUpFragment() {

    override val signUpButton: CircularProgressButton by view(R.id.sign_up_btn)

    override fun layoutRes() = R.layout.fragment_blueberry_signup

    /**
     * Reads from the fragment's view, so it only works once the view exists. The OR keeps the
     * TextView's existing paint flags and adds underline.
     */
    override fun initSuffixStyle() {
        // Underline the "go to sign in" suffix
        suffixPaintFlag = requireView().findViewById<TextView>(R.id.goToSignInBtnSuffix).paintFlags or Paint.UNDERLINE_TEXT_FLAG
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        rootLayout.setBackgroundColor(menuController.brandColor)
    }

    companion object {
        @JvmStatic
        fun newInstance(listener: OnLoginCompletedListener) =
                BlueberrySignUpFragment().apply {
                    setOnLoginCompletedListener(listener)
                }
    }
}
