/*
 * Sign-in screen in its Blueberry style: gives the base class its layout and login button,
 * underlines the sign-up suffix and fills the root with the brand colour.
 */
package com.ralvevex.app13283.fragment.account.login

import android.graphics.Paint
import android.os.Bundle
import android.view.View
import android.widget.TextView
import com.ralvevex.app13283.R
import com.ralvevex.app13283.fragment.account.OnLoginCompletedListener
import com.ralvevex.app13283.util.extension.android.view
import com.ralvevex.app13283.view.cpb.CircularProgressButton

class BlueberrySignInFragment : BaseSignInFragment() {
    companion object {
        /**
         * JvmStatic lets Java callers call newInstance on the class; the listener may be null.
         */
        @JvmStatic
        fun newInstance(onLoginCompletedListener: OnLoginCompletedListener?) = BlueberrySignInFragment().apply {
            this.onLoginCompletedListener = onLoginCompletedListener
        }
    }

    /**
     * Resolved by id through the view delegate, so the base class can drive this button.
     */
    override val loginBtn: CircularProgressButton by view(R.id.loginBtn)

    override val layoutRes: Int
        get() = R.layout.fragment_login_blueberry

    override fun initSuffixStyle() {
        suffixPaintFlag = requireView().findViewById<TextView>(R.id.goToSignUpBtnSuffix).paintFlags or Paint.UNDERLINE_TEXT_FLAG
    }

    override fun onViewCreated(root: View, savedInstanceState: Bundle?) {
        super.onViewCreated(root, savedInstanceState)
        // Runs after super, so the base setup happens first.
        rootViewLl.setBackgroundColor(menuController.brandColor)
    }
}
