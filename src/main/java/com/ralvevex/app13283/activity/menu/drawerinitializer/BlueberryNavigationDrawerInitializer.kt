package com.ralvevex.app13283.activity.menu.drawerinitializer

import android.app.Activity
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout

import androidx.core.view.GravityCompat
import androidx.drawerlayout.widget.DrawerLayout
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.ralvevex.app13283.R
import com.ralvevex.app13283.activity.menu.MenuController
import com.ralvevex.app13283.model.DrawerItem
import com.ralvevex.app13283.model.settings.NavigationItem
import com.ralvevex.app13283.recycler.adapter.drawer.DrawerAdapter
import com.ralvevex.app13283.view.navigationdrawer.AnimationSpeedDrawerLayout
import com.yarolegovich.slidingrootnav.SlidingRootNav

import timber.log.Timber

object BlueberryNavigationDrawerInitializer {

    fun init(activity: Activity, drawer: AnimationSpeedDrawerLayout,
             slidingRoot: SlidingRootNav): BaseNavigationDrawerState {
        // The activity must implement MenuController; otherwise this cast throws
        // ClassCastException before any view is touched.
        return initNavigationDrawer(activity, activity as MenuController, drawer, slidingRoot)
    }

    private fun initNavigationDrawer(activity: Activity,
                                     menuController: MenuController,
                                     drawer: AnimationSpeedDrawerLayout,
                                     slidingRoot: SlidingRootNav): BaseNavigationDrawerState {
        Timber.d("initNavigationDrawer")

        val menuTemplate = menuController.menuTemplate

        // The start drawer stays locked closed because the sliding root provides the menu instead.
        drawer.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED, GravityCompat.START)
        drawer.resetAnimationDuration()

        val recycler = activity.findViewById<RecyclerView>(R.id.navigation_recycler)
        recycler.setHasFixedSize(true)
        recycler.layoutManager = LinearLayoutManager(activity)
        recycler.verticalScrollbarPosition = getScrollBarPosition(activity)
        for (decor in menuTemplate.getItemDecorations(activity)) {
            recycler.addItemDecoration(decor)
        }

        // Indexed by NavigationItem.MenuType ordinal
        val icons = arrayOf(menuTemplate.getDrawerFeedIcon(),
                menuTemplate.getDrawerShopIcon(),
                menuTemplate.getDrawerMyProfileIcon(),
                menuTemplate.getDrawerAboutIcon(),
                menuTemplate.getDrawerGalleryIcon(),
                menuTemplate.getDrawerChatIcon(),
                menuTemplate.getDrawerMySettingsIcon(),
                menuTemplate.getDrawerBookingIcon(),
                menuTemplate.getDrawerEventIcon(),
                menuTemplate.getDrawerTourIcon(),
                menuTemplate.getDrawerAddonIcon())

        val itemList = ArrayList<DrawerItem>()
        // When an app id is stored, "back to admin" comes first. It has no menu type, and -1
        // stands for no object id and no badge.
        if (menuController.appIdStorage.isStored) {
            itemList.add(DrawerItem(
                    menuTemplate.getDrawerBackToAdminIcon(),
                    activity.getString(R.string.BACK_TO_ADMIN),
                    null,
                    -1,
                    -1,
                    Runnable {
                        menuController.disposeCache()
                        activity.finish()
                    }))
        }
        for (navigationItem in menuController.menuConfigStorage.navigationItems) {
            val (menu, name, objectId) = navigationItem
            // Settings are reached through settingsContainer below, so they are kept out of the
            // list.
            if (menu == NavigationItem.MenuType.MY_SETTINGS) {
                continue
            }
            // Every MenuType ordinal needs an entry in icons; a type added without an icon throws
            // ArrayIndexOutOfBoundsException here.
            val icon = icons[menu.ordinal]
            // Every item gets the same counter value, read once while the list is built.
            val badgeCount = menuController.unreadMessagesConfig.unreadCounter
            val drawerRunnable = menuController.navigationController.getDrawerRunnables(menu, objectId, true)
            itemList.add(DrawerItem(icon, name, menu, objectId, badgeCount, drawerRunnable))
        }

        val adapter = DrawerAdapter(itemList, menuController)
        recycler.adapter = adapter

        val menuHideIcon = activity.findViewById<ImageView>(R.id.drawer_hide_icon)
        menuHideIcon.setOnClickListener { slidingRoot.closeMenu() }

        val settingsContainer = activity.findViewById<LinearLayout>(R.id.settings_container)
        val settingsId = menuController.menuConfigStorage.findNavigationItemId(NavigationItem.MenuType.MY_SETTINGS)
        when {
            // Without a settings navigation item, the settings row is hidden rather than left with
            // no click action.
            settingsId == null -> settingsContainer.visibility = View.GONE
            else -> settingsContainer.setOnClickListener {
                Timber.d("onSettingsClick")
                // The runnable is looked up on each click, using the id found when the drawer was
                // built.
                val drawerRunnable = menuController.navigationController
                        .getDrawerRunnables(NavigationItem.MenuType.MY_SETTINGS, settingsId, true)
                drawerRunnable.run()
            }
        }

        val logoutContainer = activity.findViewById<LinearLayout>(R.id.logout_container)
        logoutContainer.setOnClickListener {
            Timber.d("onLogoutClick")
            // The menu closes before logging out, and the home page opens only after logout.
            slidingRoot.closeMenu()
            menuController.navigationController.goLogOut()
            menuController.navigationController.goHomePage()
        }
        val drawerState = BlueberryNavigationDrawerState(adapter, logoutContainer, menuController)
        // Sets the logout row's initial visibility from the current account state.
        drawerState.refreshUserProfile()
        return drawerState
    }

    private fun getScrollBarPosition(activity: Activity): Int {
        val isRtl = activity.resources.configuration.layoutDirection == View.LAYOUT_DIRECTION_RTL
        return if (isRtl) View.SCROLLBAR_POSITION_RIGHT else View.SCROLLBAR_POSITION_LEFT
    }
}
