package com.ralvevex.app13283.fragment.account

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import com.ralvevex.app13283.R
import com.ralvevex.app13283.activity.menu.MenuController
import com.ralvevex.app13283.fragment.account.mysettings.MySettingsFragment
import com.ralvevex.app13283.fragment.interfaces.OnDrawerOptionEnabled
import com.ralvevex.app13283.util.extension.android.castActivity
import com.ralvevex.app13283.util.extension.android.hideKeyboard
import timber.log.Timber

/**
 * The account entry in the menu container. It shows the login screens (UserLoginFragment) and,
 * once the user is signed in, the screen it was opened for: edit profile or settings; the plain
 * sign-in and login variants return to the previous screen instead.
 */
class MyAccountFragment : Fragment(), OnLoginCompletedListener, OnDrawerOptionEnabled {

    private lateinit var menuController: MenuController

    private val screen: Int get() = arguments?.getInt(SCREEN_EXTRA, SCREEN_LOGIN) ?: SCREEN_LOGIN

    override fun onAttach(context: Context) {
        super.onAttach(context)
        menuController = context.castActivity(MenuController::class.java)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
            inflater.inflate(R.layout.fragment_my_account, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // A restored login screen lost its completion listener, so it is built again.
        val current = childFragmentManager.findFragmentById(R.id.my_account_container)
        if (current == null || current is UserLoginFragment) showChild(createScreen())
    }

    private fun createScreen(): Fragment {
        val isSignedIn = menuController.accountManager.isAccountExist()
        return when {
            screen == SCREEN_EDIT_PROFILE && isSignedIn -> menuController.mainTemplate.createEditProfileFragment()
            screen == SCREEN_MY_SETTINGS && isSignedIn -> MySettingsFragment.newInstance()
            // UserLoginFragment opens its sign-up screen for 1 and the login screen otherwise.
            screen == SCREEN_SIGN_IN -> UserLoginFragment.newInstance(SCREEN_SIGN_IN, this)
            else -> UserLoginFragment.newInstance(SCREEN_LOGIN, this)
        }
    }

    private fun showChild(fragment: Fragment) {
        childFragmentManager.beginTransaction()
                .replace(R.id.my_account_container, fragment)
                .commitNowAllowingStateLoss()
    }

    override fun onLoginCompleted() {
        Timber.d("onLoginCompleted, screen $screen")
        activity?.hideKeyboard()
        if (!isAdded) return
        when (screen) {
            SCREEN_EDIT_PROFILE, SCREEN_MY_SETTINGS -> {
                showChild(createScreen())
                activity?.invalidateOptionsMenu()
            }
            else -> menuController.navigationController.goBack()
        }
    }

    /**
     * The login screens keep the drawer closed; the screen shown after login decides for itself.
     */
    override fun isDrawerEnabled(): Boolean {
        val current = if (isAdded) childFragmentManager.findFragmentById(R.id.my_account_container) else null
        return (current as? OnDrawerOptionEnabled)?.isDrawerEnabled() ?: false
    }

    companion object {

        val TAG: String = MyAccountFragment::class.java.simpleName

        private const val SCREEN_EXTRA = "SCREEN_EXTRA"
        private const val SCREEN_LOGIN = 0
        private const val SCREEN_SIGN_IN = 1
        private const val SCREEN_EDIT_PROFILE = 2
        private const val SCREEN_MY_SETTINGS = 3

        /**
         * For a returning user whose session ended: the login screen.
         */
        fun newLoginInstance() = newInstance(SCREEN_LOGIN)

        /**
         * For a guest: the sign-up screen, with the way to log in beside it.
         */
        fun newSignInInstance() = newInstance(SCREEN_SIGN_IN)

        fun newEditProfileInstance() = newInstance(SCREEN_EDIT_PROFILE)

        fun newMySettingsInstance() = newInstance(SCREEN_MY_SETTINGS)

        private fun newInstance(screen: Int) = MyAccountFragment().apply {
            arguments = Bundle().apply { putInt(SCREEN_EXTRA, screen) }
        }
    }
}
