/*
 * Supplies the Substance sign-in fragment for the login template.
 */
package com.ralvevex.app13283.model.template.login

import com.ralvevex.app13283.fragment.account.OnLoginCompletedListener
import com.ralvevex.app13283.fragment.account.login.SubstanceSignInFragment
import com.ralvevex.app13283.model.template.abstracttemplate.AbstractLoginTemplate

class SubstanceLoginTemplate : AbstractLoginTemplate() {

    /**
     * The return type is narrowed to SubstanceSignInFragment, so callers need no cast; a null
     * listener is forwarded as is.
     */
    override fun getSignInFragment(onLoginCompletedListener: OnLoginCompletedListener?): SubstanceSignInFragment {
        return SubstanceSignInFragment.newInstance(onLoginCompletedListener)
    }
}
