/*
 * Drawer state whose profile refresh shows the logout view only when the account manager restores
 * a non-null account, and hides it otherwise, using the base class's setLogOutVisibility.
 */
package com.ralvevex.app13283.activity.menu.drawerinitializer

import android.view.View

import com.ralvevex.app13283.activity.menu.MenuController
import com.ralvevex.app13283.recycler.adapter.drawer.DrawerAdapter

class VioletNavigationDrawerState(adapter: DrawerAdapter?,
                                  logOutView: View,
                                  val menuController: MenuController) :
        BaseNavigationDrawerState(adapter, logOutView) {

    override fun refreshUserProfile() {
        setLogOutVisibility(menuController.accountManager.restoreAccount() != null)
    }
}
