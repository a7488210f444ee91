/*
 * Declares a single factory for the sign-in fragment, whose completion listener may be null.
 */
package com.ralvevex.app13283.model.template.abstracttemplate

import com.ralvevex.app13283.fragment.account.OnLoginCompletedListener
import com.ralvevex.app13283.fragment.account.login.BaseSignInFragment

abstract class AbstractLoginTemplate {

    abstract fun getSignInFragment(onLoginCompletedListener: OnLoginCompletedListener?): BaseSignInFragment
}
