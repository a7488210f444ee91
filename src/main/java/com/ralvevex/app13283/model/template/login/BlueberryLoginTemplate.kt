/*
 * Supplies the Blueberry sign-in fragment for the login template.
 */
package com.ralvevex.app13283.model.template.login

import com.ralvevex.app13283.fragment.account.OnLoginCompletedListener
import com.ralvevex.app13283.fragment.account.login.BlueberrySignInFragment
import com.ralvevex.app13283.model.template.abstracttemplate.AbstractLoginTemplate

class BlueberryLoginTemplate : AbstractLoginTemplate() {

    /**
     * The return type is narrowed to BlueberrySignInFragment, and the listener, null included,
     * goes to newInstance unchanged.
     */
    override fun getSignInFragment(onLoginCompletedListener: OnLoginCompletedListener?): BlueberrySignInFragment {
        return BlueberrySignInFragment.newInstance(onLoginCompletedListener)
    }
}
