/*
 * Decides whether to offer the login dialog to a signed-out user and shows it after a delay. The
 * same checks in isShowPopup run before scheduling and again when the delayed task fires, and each
 * check reads the current activity from MainApplication.
 */
package com.ralvevex.app13283.activity.menu

import android.content.Context
import android.os.Handler

import androidx.appcompat.app.AppCompatActivity

import com.ralvevex.app13283.MainApplication
import com.ralvevex.app13283.component.AccountManager
import com.ralvevex.app13283.component.stat.LoginPopupConfig
import com.ralvevex.app13283.fragment.account.MyAccountFragment
import com.ralvevex.app13283.fragment.account.logindialog.BaseLoginDialogFragment
import com.ralvevex.app13283.fragment.chat.history.BaseChatHistoryFragment

object LoginPopupHelper {

    /**
     * 20000 ms, so the dialog appears 20 seconds after the call.
     */
    private const val DELAY_MILLIS = 20000

    fun showLoginDialogIfNecessary(accountManager: AccountManager, loginPopupConfig: LoginPopupConfig,
                                   context: Context, menuController: MenuController) {
        val currentActivity = (context.applicationContext as MainApplication).currentActivity
        if (!isShowPopup(accountManager, loginPopupConfig, currentActivity, menuController)) return
        // Conditions are checked again after the delay, the user may have moved on meanwhile
        Handler().postDelayed({
            val activity = (context.applicationContext as MainApplication).currentActivity
            if (!isShowPopup(accountManager, loginPopupConfig, activity, menuController)) return@postDelayed
            // activity is non-null here because isShowPopup only passes for a MenuActivity
            // instance.
            menuController.mainTemplate.createLoginPopupFragment().show(activity!!.supportFragmentManager, BaseLoginDialogFragment.TAG)
            // Records in the config that the dialog has been shown.
            loginPopupConfig.setDialogShown(true)
        }, DELAY_MILLIS.toLong())
    }

    private fun isMenuActivity(currentActivity: AppCompatActivity?) = currentActivity is MenuActivity

    private fun isForbiddenFragment(activity: AppCompatActivity): Boolean {
        val fragment = activity.supportFragmentManager.findFragmentByTag(MyAccountFragment.TAG)
        // Only the fragment tagged with MyAccountFragment.TAG is checked, and it blocks the popup
        // when it is a MyAccountFragment or a BaseChatHistoryFragment.
        return fragment != null && (fragment is MyAccountFragment || fragment is BaseChatHistoryFragment)
    }

    /**
     * Operand order matters: isMenuActivity is false for null, so the && chain stops before
     * currentActivity!! can throw.
     */
    internal fun isShowPopup(accountManager: AccountManager, loginPopupConfig: LoginPopupConfig,
                             currentActivity: AppCompatActivity?, menuController: MenuController) =
            !accountManager.isAccountExist() && !loginPopupConfig.isPopupAlreadyShown()
                    && isMenuActivity(currentActivity) && !isForbiddenFragment(currentActivity!!)
                    && menuController.appConfigStorage.isAuthPopupEnable()
}
