/*
 * Keeps the drawer's account-dependent views in step with the stored account. Each refresh
 * restores the account from the account manager, shows the log-out control only when an account
 * exists, and fills or clears the profile header.
 */
package com.ralvevex.app13283.activity.menu.drawerinitializer

import android.view.View

import com.ralvevex.app13283.activity.menu.MenuController
import com.ralvevex.app13283.model.account.acountmodel.Account
import com.ralvevex.app13283.recycler.adapter.drawer.DrawerAdapter
import com.ralvevex.app13283.view.substance.SubstanceDrawerUserProfileView

class SubstanceNavigationDrawerState(
    adapter: DrawerAdapter,
    private val userProfileView: SubstanceDrawerUserProfileView?,
    logOutView: View,
    val menuController: MenuController
) : BaseNavigationDrawerState(adapter, logOutView) {

    override fun refreshUserProfile() {
        val account = menuController.accountManager.restoreAccount()

        setLogOutVisibility(account != null)
        setUserProfile(account)
    }

    private fun setUserProfile(account: Account?) {
        // The labeled run lets the return skip setNoUserAccount once an account has been set; a
        // null userProfileView does nothing.
        run userProfileView1@{
            userProfileView?.apply {
                account?.let {
                    setUserAccount(it)
                    return@userProfileView1
                }

                setNoUserAccount()
            }
        }
    }
}
