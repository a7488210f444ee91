/*
 * Shared base for navigation drawer states. It holds an optional DrawerAdapter and the log-out
 * view, lets subclasses show or hide log-out, forwards menu counters to the adapter, and leaves
 * profile refresh to subclasses.
 */
package com.ralvevex.app13283.activity.menu.drawerinitializer

import android.view.View

import com.ralvevex.app13283.model.settings.NavigationItem
import com.ralvevex.app13283.recycler.adapter.drawer.DrawerAdapter
import com.ralvevex.app13283.util.extension.android.setVisible

abstract class BaseNavigationDrawerState(private val adapter: DrawerAdapter?,
                                          private val logOutView: View) {

    protected fun setLogOutVisibility(isVisible: Boolean) {
        logOutView.setVisible(isVisible)
    }

    fun updateItemCounter(itemType: NavigationItem.MenuType, counter: Int) {
        // When no adapter was given, the counter update is dropped without effect.
        adapter?.updateItemCounter(itemType, counter)
    }

    abstract fun refreshUserProfile()
}
