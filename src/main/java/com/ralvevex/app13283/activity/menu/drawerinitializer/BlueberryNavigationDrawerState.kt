/*
 * Drawer state whose profile refresh passes the account manager's account-exists flag to the base
 * log-out visibility setter.
 */
package com.ralvevex.app13283.activity.menu.drawerinitializer

import android.view.View

import com.ralvevex.app13283.activity.menu.MenuController
import com.ralvevex.app13283.recycler.adapter.drawer.DrawerAdapter

class BlueberryNavigationDrawerState(adapter: DrawerAdapter,
                                     logOutView: View,
                                     val menuController: MenuController) : BaseNavigationDrawerState(adapter, logOutView) {

    override fun refreshUserProfile() {
        // Read fresh on each refresh, not cached, so visibility follows the current account state.
        val shouldShowLogOut = menuController.accountManager.isAccountExist
        setLogOutVisibility(shouldShowLogOut)
    }
}
