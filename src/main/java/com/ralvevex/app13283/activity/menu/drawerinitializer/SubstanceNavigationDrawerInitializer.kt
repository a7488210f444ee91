/*
 * Builds the full-screen navigation drawer for an activity that also acts as the MenuController.
 * It paints the drawer with the brand gradient, scales the page content while the drawer slides,
 * inflates the drawer layout, and wires up its profile header, settings, log-out and hide buttons.
 * Navigation items from the menu config become DrawerItem rows in a DrawerAdapter, except settings
 * and account, which are left out of the list. The adapter, profile view and log-out view are then
 * handed to a SubstanceNavigationDrawerState, which is refreshed once before being returned.
 */
package com.ralvevex.app13283.activity.menu.drawerinitializer

import android.app.Activity
import android.graphics.drawable.GradientDrawable
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout

import androidx.core.view.GravityCompat
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.ralvevex.app13283.R
import com.ralvevex.app13283.activity.menu.LoggedUserSessionHelper
import com.ralvevex.app13283.activity.menu.MenuController
import com.ralvevex.app13283.model.DrawerItem
import com.ralvevex.app13283.model.settings.NavigationItem.MenuType.MY_ACCOUNT
import com.ralvevex.app13283.model.settings.NavigationItem.MenuType.MY_SETTINGS
import com.ralvevex.app13283.model.settings.brandgradient.colors
import com.ralvevex.app13283.recycler.adapter.drawer.DrawerAdapter
import com.ralvevex.app13283.util.dp2px
import com.ralvevex.app13283.util.extension.android.hideKeyboard
import com.ralvevex.app13283.view.navigationdrawer.AnimationSpeedDrawerLayout
import com.ralvevex.app13283.view.substance.SubstanceDrawerUserProfileView

import timber.log.Timber

object SubstanceNavigationDrawerInitializer {

    /**
     * The activity must implement MenuController; otherwise the cast throws ClassCastException.
     */
    fun init(activity: Activity, drawer: AnimationSpeedDrawerLayout, drawerContainer: LinearLayout, fragmentContainer: View): BaseNavigationDrawerState {
        return init(activity, activity as MenuController, drawer, drawerContainer, fragmentContainer)
    }

    private fun init(activity: Activity, menuController: MenuController, drawer: AnimationSpeedDrawerLayout, drawerContainer: LinearLayout, fragmentContainer: View): BaseNavigationDrawerState {
        Timber.d("init")
        val resources = drawerContainer.resources

        val gradientColors = menuController.brandGradient.colors()
        // The colors run left to right across the drawer, in the order that brandGradient.colors()
        // returns them.
        drawerContainer.background = GradientDrawable(GradientDrawable.Orientation.LEFT_RIGHT, gradientColors)

        // The drawer fills the screen, shifted back by 64dp at the start edge
        with(drawerContainer.layoutParams as AnimationSpeedDrawerLayout.LayoutParams) {
            width = ViewGroup.LayoutParams.MATCH_PARENT
            marginStart = -dp2px(resources, 64f)
            drawerContainer.layoutParams = this
        }

        drawer.addDrawerListener(object : AnimationSpeedDrawerLayout.SimpleDrawerListener() {
            override fun onDrawerSlide(drawerView: View, slideOffset: Float) {
                // With MAX_SCALE 1 and MIN_SCALE 1.03 this works out to 1 + 0.03 × slideOffset:
                // 1.0 when closed, 1.015 when half open and 1.03 when fully open, so the page
                // grows behind the opening drawer.
                val scale = MAX_SCALE - (MAX_SCALE - MIN_SCALE) * slideOffset
                fragmentContainer.apply {
                    scaleX = scale
                    scaleY = scale
                }
                // This runs on every slide event, so the keyboard is dismissed as soon as the
                // drawer starts moving.
                activity.hideKeyboard()
            }
        })

        drawer.resetAnimationDuration()

        // With attachToRoot true, inflate returns drawerContainer itself, so lookups on either
        // view search the same tree.
        val navigationDrawerContentView = LayoutInflater.from(activity).inflate(R.layout.content_navigation_drawer_substance, drawerContainer, true)

        val userProfileView = navigationDrawerContentView.findViewById<SubstanceDrawerUserProfileView>(R.id.user_profile)

        // When the profile is not available, the view keeps the visibility its layout gives it and
        // gets no click handler.
        if (menuController.menuConfigStorage.menuConfig.isProfileAvailable()) {
            userProfileView.visibility = View.VISIBLE
            userProfileView.setMenuController(menuController)
            userProfileView.setOnClickListener(object : View.OnClickListener {
                override fun onClick(v: View?) {
                    // The id is looked up at click time, and the !! throws if the config holds no
                    // MY_ACCOUNT item.
                    val myAccountItemId = menuController.menuConfigStorage.findNavigationItemId(MY_ACCOUNT)!!
                    menuController.navigationController.getDrawerRunnables(MY_ACCOUNT, myAccountItemId, true).run()
                }
            })
        }

        val logOutView = drawerContainer.findViewById<View>(R.id.log_out_button)
        logOutView.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                LoggedUserSessionHelper.logOutUser(menuController.accountManager)
            }
        })

        val navigationRecycler = navigationDrawerContentView.findViewById<RecyclerView>(R.id.navigation_recycler)
        navigationRecycler.setHasFixedSize(true)
        val layoutManager = LinearLayoutManager(activity)
        navigationRecycler.setLayoutManager(layoutManager)
        val drawerItems = ArrayList<DrawerItem>()
        val navigationItems = menuController.menuConfigStorage.navigationItems
        val menuTemplate = menuController.menuTemplate
        // Indexed by MenuType ordinal
        val icons = arrayOf(menuTemplate.getDrawerFeedIcon(), menuTemplate.getDrawerShopIcon(),
                menuTemplate.getDrawerMyProfileIcon(), menuTemplate.getDrawerAboutIcon(),
                menuTemplate.getDrawerGalleryIcon(), menuTemplate.getDrawerChatIcon(),
                menuTemplate.getDrawerMySettingsIcon(), menuTemplate.getDrawerBookingIcon(),
                menuTemplate.getDrawerEventIcon(), menuTemplate.getDrawerTourIcon(), menuTemplate.getDrawerAddonIcon())
        if (menuController.appIdStorage.isStored()) {
            var backToAdminIcon = menuTemplate.getDrawerBackToAdminIcon()
            var backToAdminTitle = resources.getString(R.string.BACK_TO_ADMIN)
            var backToAdminRunnable = object : Runnable {
                override fun run() {
                    menuController.disposeCache()
                    activity.finish()
                }
            }
            // When present, the back-to-admin row comes first because it is added before the loop.
            // It carries a null type and -1 for both item id and count, and its runnable clears
            // the cache and then finishes this activity.
            drawerItems.add(DrawerItem(backToAdminIcon, backToAdminTitle, null, -1,
                    -1, backToAdminRunnable))
        }
        for (item in navigationItems) {
            val (menuType, title, itemId) = item
            // Settings and account are reached through the settings button and the profile header
            // instead of through list rows.
            if (menuType == MY_SETTINGS ||
                    menuType == MY_ACCOUNT)
                continue

            // The icons array has 11 entries, so every type that reaches this line needs an
            // ordinal from 0 to 10.
            val icon = icons[menuType.ordinal]
            // Every row gets the same unread counter, which is read again on each pass.
            val notificationsCount = menuController.unreadMessagesConfig.unreadCounter
            val drawerRunnables = menuController.navigationController.getDrawerRunnables(menuType, itemId, true)
            drawerItems.add(DrawerItem(icon, title, menuType, itemId, notificationsCount,
                    drawerRunnables))
        }

        val recyclerViewAdapter = DrawerAdapter(drawerItems, menuController)
        navigationRecycler.setAdapter(recyclerViewAdapter)

        val drawerHideIcon = drawerContainer.findViewById<ImageView>(R.id.drawer_hide_icon)
        drawerHideIcon.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                drawer.closeDrawer(GravityCompat.START)
            }
        })

        var settingsViewContainer = activity.findViewById<FrameLayout>(R.id.settings_button)
        val settingsItemId = menuController.menuConfigStorage.findNavigationItemId(MY_SETTINGS)
        // Without a MY_SETTINGS item, the settings button is removed from the layout rather than
        // left without a handler.
        if (settingsItemId == null) {
            settingsViewContainer.visibility = View.GONE
        } else {
            settingsViewContainer.setOnClickListener(object : View.OnClickListener {
                override fun onClick(v: View?) {
                    Timber.d("onSettingsClick")
                    menuController.navigationController.getDrawerRunnables(MY_SETTINGS, settingsItemId, true).run()
                }
            })
        }

        // setOnClickListener replaces any listener already on the view this lookup returns. This
        // one closes the drawer, then logs out and goes to the home page, in that order.
        val logOutViewContainer = activity.findViewById<FrameLayout>(R.id.log_out_button)
        logOutViewContainer.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                Timber.d("onLogoutClick")
                drawer.closeDrawer(GravityCompat.START)
                menuController.navigationController.goLogOut()
                menuController.navigationController.goHomePage()
            }
        })

        val navigationDrawerState = SubstanceNavigationDrawerState(recyclerViewAdapter, userProfileView, logOutView, menuController)
        // This is called once here so that the log-out button and the profile header match the
        // stored account before the drawer is first shown.
        navigationDrawerState.refreshUserProfile()

        return navigationDrawerState
    }

    /**
     * MIN_SCALE is the larger value; together the two bound the linear scale range used while the
     * drawer slides.
     */
    private val MIN_SCALE = 1.03f
    private val MAX_SCALE = 1f
}
