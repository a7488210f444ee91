/*
 * Provides a sign-in screen that uses the brand gradient. It paints the gradient on the root frame
 * and on the login button's background. The back icon returns to the sign-in navigation step, and
 * the login button hands off to the base fragment's onMainButtonClicked.
 */
package com.ralvevex.app13283.fragment.account.login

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

class SubstanceSignInFragment : BaseSignInFragment() {
    override fun initSuffixStyle() {
        suffixColor = brandColor
    }

    override val layoutRes: Int = R.layout.fragment_login_substance
    /**
     * Null here means no CircularProgressButton is supplied, and the layout's login_btn is wired
     * up as a plain Button in onViewCreated.
     */
    override val loginBtn: CircularProgressButton? = null
    override fun onViewCreated(root: View, savedInstanceState: Bundle?) {
        super.onViewCreated(root, savedInstanceState)
        // The gradient frame and back icon are looked up without a null check, so the layout must
        // contain both IDs.
        view!!.findViewById<SubstanceGradientFrame>(R.id.gradientRootView)
                .setGradient(menuController.brandGradient)
        view!!.findViewById<ImageView>(R.id.ivBack)
                .setOnClickListener { loginNavigationController.goSignIn() }
        // The safe call skips styling and the click handler if the layout has no login_btn.
        view!!.findViewById<Button>(R.id.login_btn)
                ?.setBackground(substanceButtonBg(resources, menuController.brandGradient, GradientDrawable.Orientation.TL_BR))

        view!!.findViewById<Button>(R.id.login_btn)?.setOnClickListener { onMainButtonClicked() }
    }



    companion object {
        @JvmStatic
        fun newInstance(onLoginCompletedListener: OnLoginCompletedListener?) =
                SubstanceSignInFragment().apply {
                    // A null listener is accepted and stored as is.
                    this.onLoginCompletedListener = onLoginCompletedListener
                }
    }
}
