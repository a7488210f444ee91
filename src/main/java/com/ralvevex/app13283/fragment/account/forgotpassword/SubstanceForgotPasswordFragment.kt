/*
 * Runs the forgot-password screen in its Substance style. It colours the sign-in suffix with the
 * brand colour, paints the root frame and the submit button with the brand gradient, hides the
 * back arrow and sends the hardware back key to the login screen. The button calls makeRequest
 * directly, with no validationHelper check or progress state in this class.
 */
package com.ralvevex.app13283.fragment.account.forgotpassword

import android.graphics.drawable.GradientDrawable
import android.os.Bundle
import android.view.KeyEvent
import android.view.View
import android.widget.Button
import android.widget.ImageView
import com.ralvevex.app13283.R
import com.ralvevex.app13283.util.stylefactory.substanceButtonBg
import com.ralvevex.app13283.view.substance.SubstanceGradientFrame

class SubstanceForgotPasswordFragment : BaseForgotPasswordFragment() {
    override fun layoutRes(): Int {
        return R.layout.fragment_substance_forgot_password
    }

    companion object {
        fun newInstance(): SubstanceForgotPasswordFragment {
            return SubstanceForgotPasswordFragment()
        }
    }

    override fun initBackToSignInSuffix() {
        // Stores a colour for the suffix instead of the underline flag that the Blueberry variant
        // stores.
        suffixColor = brandColor
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        view.also { v ->
            v.isFocusableInTouchMode = true
            v.requestFocus()
            v.setOnKeyListener(object : View.OnKeyListener {
                override fun onKey(v: View?, keyCode: Int, event: KeyEvent?): Boolean {
                    when (keyCode) {
                        KeyEvent.KEYCODE_BACK -> {
                            // The back key is consumed on down and up, but goLogin runs only on
                            // ACTION_UP, so it fires once per press.
                            if (event?.action == KeyEvent.ACTION_UP) {
                                loginNavigationController.goLogin()
                            }
                            return true
                        }
                    }
                    return false
                }
            })
        }

        requireView().findViewById<SubstanceGradientFrame>(R.id.forgotPasswordRoot).gradient = menuController.brandGradient
        // INVISIBLE keeps the arrow's layout space, whereas GONE would let the surrounding views
        // shift.
        requireView().findViewById<ImageView>(R.id.ivBack).visibility = View.INVISIBLE

        requireView().findViewById<Button>(R.id.forgotPasswordBtn)
            .apply {
                // Builds the button background from the same brand gradient as the root, running
                // top-left to bottom-right.
                background = substanceButtonBg(resources,
                    menuController.brandGradient,
                    GradientDrawable.Orientation.TL_BR
                )
                setOnClickListener { makeRequest() }
            }
    }
}
