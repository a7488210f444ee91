/*
 * Sign-up screen variant with a gradient look. After the base view setup it paints the root frame
 * with the brand gradient and hides the back image; INVISIBLE keeps the space it takes in the
 * layout. It gives the plain sign-up Button a top-left to bottom-right gradient background and
 * routes that button's clicks to onMainButtonClicked. It supplies no CircularProgressButton and
 * colours the sign-in suffix with the brand colour instead of underlining it.
 */
package com.ralvevex.app13283.fragment.account.signup

import android.graphics.drawable.GradientDrawable
import android.os.Bundle
import android.view.View
import android.widget.Button
import android.widget.ImageView
import com.ralvevex.app13283.R
import com.ralvevex.app13283.fragment.account.OnLoginCompletedListener
import com.ralvevex.app13283.util.stylefactory.substanceButtonBg
import com.ralvevex.app13283.view.cpb.CircularProgressButton
import com.ralvevex.app13283.view.substance.SubstanceGradientFrame

class SubstanceSignUpFragment : BaseSignUpFragment() {

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        requireView().findViewById<SubstanceGradientFrame>(R.id.signUpRootLayout).setGradient(menuController.brandGradient)
        requireView().findViewById<ImageView>(R.id.ivBack).visibility = View.INVISIBLE
        requireView().findViewById<Button>(R.id.signUpBtn)?.run {
            background = substanceButtonBg(this@SubstanceSignUpFragment.resources, menuController.brandGradient, GradientDrawable.Orientation.TL_BR)
        }
        requireView().findViewById<Button>(R.id.signUpBtn).setOnClickListener { onMainButtonClicked() }
    }

    override fun layoutRes() = R.layout.fragment_substance_signup

    /**
     * Returns null because this layout uses a plain Button, whose click is wired by hand in
     * onViewCreated.
     */
    override val signUpButton: CircularProgressButton?
        get() = null

    override fun initSuffixStyle() {
        suffixColor = this.brandColor
    }

    companion object {
        @JvmStatic
        fun newInstance(listener: OnLoginCompletedListener) =
                SubstanceSignUpFragment().apply {
                    setOnLoginCompletedListener(listener)
                }
    }
}
