/*
 * Hosts the account screens (sign-in, sign-up, forgot-password and web social login) as child
 * fragments in one container, showing one at a time. onCreate gets the children from the
 * activity's menu templates, using the listener handed to newInstance. Each navigation method then
 * runs a single child transaction that shows or adds the target and hides the others.
 * onViewCreated picks the first screen from the bundled argument. onAttach must run before
 * onCreate, and the navigation methods need all four child fields to be set.
 */
package com.ralvevex.app13283.fragment.account

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentTransaction

import com.ralvevex.app13283.R
import com.ralvevex.app13283.activity.menu.MenuController
import com.ralvevex.app13283.fragment.account.forgotpassword.BaseForgotPasswordFragment
import com.ralvevex.app13283.fragment.account.login.BaseSignInFragment
import com.ralvevex.app13283.fragment.account.signup.BaseSignUpFragment
import com.ralvevex.app13283.fragment.account.websociallogin.WebSocialLoginFragment
import com.ralvevex.app13283.util.extension.android.hideKeyboard
import com.ralvevex.app13283.util.extension.android.castActivity

import timber.log.Timber

class UserLoginFragment : Fragment(), LoginNavigationController {

    /**
     * Taken from the host activity in onAttach. Its loginTemplate and mainTemplate supply the
     * child fragments.
     */
    private var mMenuController: MenuController? = null

    /**
     * Set only by newInstance and never restored from the arguments. When it is null, onCreate
     * leaves the sign-in, sign-up and social fields unset.
     */
    private var mOnLoginCompletedListener: OnLoginCompletedListener? = null

    /**
     * Each child is built once in onCreate and then stays in the child manager, hidden or shown,
     * so a screen keeps its state when the user switches back to it.
     */
    private var mBaseSignInFragment: BaseSignInFragment? = null
    private var mBaseSignUpFragment: BaseSignUpFragment? = null
    private var mWebSocialLoginFragment: WebSocialLoginFragment? = null
    private var mBaseForgotPasswordFragment: BaseForgotPasswordFragment? = null

    override fun onAttach(context: Context) {
        super.onAttach(context)

        // onAttach runs before onCreate, so the controller is ready when the templates are queried
        // there.
        mMenuController = castActivity(context, MenuController::class.java)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        Timber.d("onCreate")

        // apply passes the listener as this, so the three children that report a finished login
        // receive it. The forgot-password child below is built without it.
        mOnLoginCompletedListener?.apply {
            mBaseSignInFragment = mMenuController?.loginTemplate?.getSignInFragment(this)
            mBaseSignUpFragment = mMenuController?.mainTemplate?.getSignUpFragment(this)
            mWebSocialLoginFragment = mMenuController?.mainTemplate?.getWebSocialLoginFragment(this)
        }

        mBaseForgotPasswordFragment = mMenuController?.mainTemplate?.getForgotPasswordFragment()
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_user_login, container, false)
    }

    override fun onViewCreated(root: View, savedInstanceState: Bundle?) {
        super.onViewCreated(root, savedInstanceState)
        Timber.d("onViewCreated")

        // Yields null when there are no arguments and 0 when the key is missing. Neither equals 1,
        // so both cases fall through to goLogin.
        val screenToShow = arguments?.getInt(SCREEN_TO_SHOW_EXTRA, 0)
        // 1 opens the sign-up screen, anything else the login screen
        if (screenToShow == 1) {
            goSignIn()
        } else {
            goLogin()
        }
    }

    /**
     * Shows the sign-in child, adding it to R.id.login_fragment under its TAG on first use, and
     * hides every other child that is already added. Doing this in one transaction keeps two
     * screens from being visible between steps.
     */
    override fun goLogin() {
        Timber.d("goLogin")

        activity?.apply { hideKeyboard(this) }
        // Throws if the fragment is no longer attached to an activity.
        activity!!.setTitle(R.string.SIGN_IN)
        val fragmentManager = childFragmentManager
        val fragmentTransaction = fragmentManager.beginTransaction()
        // These assertions throw if onCreate could not build the child, for example when no
        // listener was given.
        val signInFragment = mBaseSignInFragment!!

        if (signInFragment.isAdded) {
            fragmentTransaction.show(signInFragment)
        } else {
            fragmentTransaction.add(R.id.login_fragment, signInFragment, BaseSignInFragment.TAG)
        }
        val signUpFragment = mBaseSignUpFragment!!

        if (signUpFragment.isAdded) {
            fragmentTransaction.hide(signUpFragment)
        }
        val baseForgotPasswordFragment = mBaseForgotPasswordFragment!!
        if (baseForgotPasswordFragment.isAdded) {
            fragmentTransaction.hide(baseForgotPasswordFragment)
        }
        val webSocialLoginFragment = mWebSocialLoginFragment!!
        if (webSocialLoginFragment.isAdded) {
            fragmentTransaction.hide(webSocialLoginFragment)
        }

        // commit schedules the transaction, so the swap happens on a later main-thread pass, not
        // here.
        fragmentTransaction.commit()
    }

    /**
     * Sets the sign-up title and shows the sign-up child, hiding the others the same way goLogin
     * does.
     */
    override fun goSignIn() {
        Timber.d("goSignIn")

        activity?.apply { hideKeyboard(this) }
        activity!!.setTitle(R.string.SIGN_UP)
        val fragmentManager = childFragmentManager
        val fragmentTransaction = fragmentManager.beginTransaction()
        val signInFragment = mBaseSignInFragment!!

        if (signInFragment.isAdded) {
            fragmentTransaction.hide(signInFragment)
        }

        val signUpFragment = mBaseSignUpFragment!!
        if (signUpFragment.isAdded) {
            fragmentTransaction.show(signUpFragment)
        } else {
            fragmentTransaction.add(R.id.login_fragment, signUpFragment, BaseSignUpFragment.TAG)
        }

        val baseForgotPasswordFragment = mBaseForgotPasswordFragment!!
        if (baseForgotPasswordFragment.isAdded) {
            fragmentTransaction.hide(baseForgotPasswordFragment)
        }

        val webSocialLoginFragment = mWebSocialLoginFragment!!
        if (webSocialLoginFragment.isAdded) {
            fragmentTransaction.hide(webSocialLoginFragment)
        }

        fragmentTransaction.commit()
    }

    /**
     * Shows the forgot-password child. Unlike goLogin and goSignIn, it leaves the activity title
     * unchanged.
     */
    override fun goForgetPassword() {
        Timber.d("goForgetPassword")

        activity?.apply { hideKeyboard(this) }
        val fragmentManager = childFragmentManager
        val fragmentTransaction = fragmentManager.beginTransaction()

        val signInFragment = mBaseSignInFragment!!
        if (signInFragment.isAdded) {
            fragmentTransaction.hide(signInFragment)
        }

        val signUpFragment = mBaseSignUpFragment!!
        if (signUpFragment.isAdded) {
            fragmentTransaction.hide(signUpFragment)
        }

        val baseForgotPasswordFragment = mBaseForgotPasswordFragment!!
        if (baseForgotPasswordFragment.isAdded) {
            fragmentTransaction.show(baseForgotPasswordFragment)
        } else {
            fragmentTransaction.add(R.id.login_fragment, baseForgotPasswordFragment, BaseForgotPasswordFragment.TAG)
        }

        val webSocialLoginFragment = mWebSocialLoginFragment!!
        if (webSocialLoginFragment.isAdded) {
            fragmentTransaction.hide(webSocialLoginFragment)
        }

        fragmentTransaction.commit()
    }

    /**
     * Shows the web social child, then hands it the provider string. The title is left unchanged.
     */
    override fun goSocialLogin(loginProvider: String) {
        Timber.d("goSocialLogin")

        activity?.apply { hideKeyboard(this) }
        val fragmentManager: FragmentManager = childFragmentManager
        val fragmentTransaction: FragmentTransaction = fragmentManager.beginTransaction()

        val signInFragment = mBaseSignInFragment!!
        if (signInFragment.isAdded) {
            fragmentTransaction.hide(signInFragment)
        }

        val signUpFragment = mBaseSignUpFragment!!
        if (signUpFragment.isAdded) {
            fragmentTransaction.hide(signUpFragment)
        }

        val baseForgotPasswordFragment = mBaseForgotPasswordFragment!!
        if (baseForgotPasswordFragment.isAdded) {
            fragmentTransaction.hide(baseForgotPasswordFragment)
        }

        val webSocialLoginFragment = mWebSocialLoginFragment!!
        if (webSocialLoginFragment.isAdded) {
            fragmentTransaction.show(webSocialLoginFragment)
        } else {
            fragmentTransaction.add(R.id.login_fragment, webSocialLoginFragment, WebSocialLoginFragment.TAG)
        }
        fragmentTransaction.commit()
        // Called on the instance directly, right after commit. On the first call the child has not
        // yet been added when it receives the provider.
        mWebSocialLoginFragment!!.loadSocialLogin(loginProvider)
    }

    companion object {

        /**
         * The simple class name, available to callers as a fragment tag.
         */
        val TAG: String = UserLoginFragment::class.java.simpleName

        private const val SCREEN_TO_SHOW_EXTRA = "SCREEN_TO_SHOW_EXTRA"

        /**
         * The listener lives only in the field, while the screen choice goes into the arguments
         * bundle that onViewCreated reads.
         */
        fun newInstance(screenToShow: Int, onLoginCompletedListener: OnLoginCompletedListener): UserLoginFragment {
            val userLoginFragment = UserLoginFragment()
            userLoginFragment.mOnLoginCompletedListener = onLoginCompletedListener
            val arguments = Bundle()
            arguments.putInt(SCREEN_TO_SHOW_EXTRA, screenToShow)
            userLoginFragment.arguments = arguments
            return userLoginFragment
        }
    }

}
