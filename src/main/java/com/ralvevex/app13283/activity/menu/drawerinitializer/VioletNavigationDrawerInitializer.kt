/*
 * Builds the violet-styled navigation drawer inside the given container. The constructor inflates
 * the layout, casts the activity to MenuController for configuration, navigation and brand color,
 * and then wires the list rows, the buttons and the slide handling. Drawer rows come from the
 * configured navigation items, but the settings entry gets its own button instead of a row. A
 * back-to-admin row is put first when an app id is stored. Slide events pass the offset and bend
 * direction to an AnimationController, and prepareState hands out a separate state object that
 * controls logout visibility.
 */
package com.ralvevex.app13283.activity.menu.drawerinitializer

import android.app.Activity
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.annotation.DrawableRes
import androidx.core.view.GravityCompat
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.ralvevex.app13283.R
import com.ralvevex.app13283.activity.menu.MenuController
import com.ralvevex.app13283.model.DrawerItem
import com.ralvevex.app13283.model.settings.NavigationItem.MenuType
import com.ralvevex.app13283.model.template.violet.VioletMenuTemplate
import com.ralvevex.app13283.recycler.adapter.drawer.DrawerAdapter
import com.ralvevex.app13283.util.dp2px
import com.ralvevex.app13283.util.extension.android.hideKeyboard
import com.ralvevex.app13283.util.extension.android.inflateAndAttach
import com.ralvevex.app13283.util.extension.android.isRtl
import com.ralvevex.app13283.util.extension.android.setVisible
import com.ralvevex.app13283.view.animation.BendDirection
import com.ralvevex.app13283.view.animation.WaveBackgroundView
import com.ralvevex.app13283.view.navigationdrawer.AnimationSpeedDrawerLayout
import com.ralvevex.app13283.view.navigationdrawer.AnimationSpeedDrawerLayout.SimpleDrawerListener

import timber.log.Timber

class VioletNavigationDrawerInitializer(
    private val activity: Activity,
    private val drawer: AnimationSpeedDrawerLayout,
    private val drawerContainer: LinearLayout
) {
    private val menuController: MenuController
    private val template: VioletMenuTemplate

    private val hideDrawerBtn: ImageView
    private val logoutBtn: View
    private val settingsBtn: TextView

    private val linearLayoutManager: LinearLayoutManager

    private val animationController: AnimationController

    /**
     * The layout must be inflated first because every findViewById below reads from it. The casts
     * throw ClassCastException if the activity is not a MenuController or the template is not a
     * VioletMenuTemplate.
     */
    init {
        drawerContainer.inflateAndAttach(R.layout.content_navigation_drawer_violet)
        menuController = activity as MenuController
        template = menuController.menuTemplate as VioletMenuTemplate
        hideDrawerBtn = drawerContainer.findViewById(R.id.drawer_hide_icon)
        logoutBtn = drawerContainer.findViewById(R.id.log_out_button)

        settingsBtn = drawerContainer.findViewById(R.id.settingsButton)

        linearLayoutManager = LinearLayoutManager(activity)
        val buttons = listOf(logoutBtn, settingsBtn)
        val waveBackground = drawerContainer.findViewById<View>(R.id.waveBackground) as WaveBackgroundView
        val isRtl = activity.isRtl()

        // This is the same LinearLayoutManager instance that setupDrawerItems later attaches to
        // the recycler, so the controller and the list share it.
        animationController = AnimationController(linearLayoutManager, buttons, waveBackground, isRtl)

        // The setup order matters: animationController is assigned above, before
        // setupFragmentContainerParallax registers the listener that writes to it.
        setupDrawerView()
        setupFragmentContainerParallax()
        setupDrawerItems()
        setupSpecialButtons()
        setupCommonButton(settingsBtn, MenuType.MY_SETTINGS)
        drawerContainer.findViewById<View>(R.id.nc_divider).setBackgroundColor(menuController.brandColor)
        drawerContainer.findViewById<View>(R.id.waveBackground).setBackgroundColor(menuController.brandColor)

    }

    /**
     * Uses the first navigation item of the given type. If none exists, the button is hidden, so a
     * config without MY_SETTINGS leaves no settings button.
     */
    private fun setupCommonButton(button: TextView, menuType: MenuType) {
        val settingsItem = menuController.menuConfigStorage.navigationItems.firstOrNull { it.type == menuType }
        if(settingsItem != null) {
            button.setOnClickListener {
                menuController.navigationController.getDrawerRunnables(settingsItem.type,
                    settingsItem.itemId, true).run()
            }
        } else {
            button.setVisible(false)
        }
    }

    /**
     * The state gets a null adapter and a fresh lookup of the logout view. refreshUserProfile runs
     * at once, so the initial visibility matches the current account.
     */
    fun prepareState(): VioletNavigationDrawerState {
        return VioletNavigationDrawerState(null, drawerContainer.findViewById(R.id.log_out_button), menuController).apply {
            refreshUserProfile()
        }
    }

    private fun setupSpecialButtons() {
        hideDrawerBtn.setOnClickListener {
            drawer.closeDrawer(GravityCompat.START)
        }
        // Closes the drawer, then logs out before navigating to the home page.
        logoutBtn.setOnClickListener {
            drawer.closeDrawer(GravityCompat.START)
            val navigationController = menuController.navigationController
            navigationController.goLogOut()
            navigationController.goHomePage()
        }
    }

    /**
     * MY_SETTINGS is left out of the list because setupCommonButton attaches it to the separate
     * settings button. Every remaining row receives the value that getUnreadCounter returns when
     * it is called for that row.
     */
    private fun setupDrawerItems() {
        val pages = menuController.menuConfigStorage.navigationItems
        val excludeSet = setOf(MenuType.MY_SETTINGS)


        val items = ArrayList<DrawerItem>()
        if (menuController.appIdStorage.isStored) {
            // The back-to-admin row has no menu type and -1 for both ids. Its action disposes the
            // cache and finishes this activity.
            items.add(DrawerItem(template.getDrawerBackToAdminIcon(),
                drawerContainer.resources.getString(R.string.BACK_TO_ADMIN),
                null, -1, -1, Runnable {
                    menuController.disposeCache()
                    activity.finish()
                }))
        }
        items.addAll(pages.filter { !excludeSet.contains(it.type) }.map { DrawerItem(getDrawerIcon(it.type), it.name,
            it.type, it.itemId,
            menuController.unreadMessagesConfig.getUnreadCounter(),
            menuController.navigationController.getDrawerRunnables(it.type, it.itemId, true)) })

        val list = drawerContainer.findViewById<RecyclerView>(R.id.navigation_recycler)
        list.setHasFixedSize(true)
        list.layoutManager = linearLayoutManager
        list.adapter = DrawerAdapter(items, menuController)

    }

    private fun setupFragmentContainerParallax() {
        drawer.addDrawerListener(object : SimpleDrawerListener() {

            // The bend is START while the layout still reports the drawer as open, which happens
            // while it closes, and END otherwise. The keyboard is hidden on every slide step.
            override fun onDrawerSlide(drawerView: View, slideOffset: Float) {
                animationController.bendDirection = (if (drawer.isDrawerOpen(GravityCompat.START))
                    BendDirection.START else BendDirection.END)
                animationController.drawerOffset = slideOffset
                Timber.d("current offset- $slideOffset")
                activity.hideKeyboard()
            }

            override fun onDrawerOpened(drawerView: View) {
                super.onDrawerOpened(drawerView)
                // Sets the offset to exactly 1 once the drawer is fully open, whatever value the
                // last slide callback reported.
                animationController.drawerOffset = 1f
            }
        })
    }

    /**
     * Full width plus a negative start margin of 64 dp makes the container extend 64 dp past the
     * start edge of its parent.
     */
    private fun setupDrawerView() {
        val params = drawerContainer.layoutParams as AnimationSpeedDrawerLayout.LayoutParams
        params.width = ViewGroup.LayoutParams.MATCH_PARENT
        params.marginStart = -dp2px(drawerContainer.resources, 64f)
        drawerContainer.layoutParams = params
        drawer.setAnimationDuration(400)
    }

    /**
     * TOURS and ADDONS share the addon icon. The when has no else branch, so a new MenuType value
     * needs its own branch here.
     */
    @DrawableRes
    private fun getDrawerIcon(type: MenuType): Int {
        return when (type) {
            MenuType.FEED -> template.getDrawerFeedIcon()
            MenuType.SHOP -> template.getDrawerShopIcon()
            MenuType.MY_ACCOUNT -> template.getDrawerMyProfileIcon()
            MenuType.ABOUT -> template.getDrawerAboutIcon()
            MenuType.GALLERY -> template.getDrawerGalleryIcon()
            MenuType.CHAT -> template.getDrawerChatIcon()
            MenuType.MY_SETTINGS -> template.getDrawerMySettingsIcon()
            MenuType.BOOKING -> template.getDrawerBookingIcon()
            MenuType.EVENTS -> template.getDrawerEventIcon()
            MenuType.TOURS -> template.getDrawerAddonIcon()
            MenuType.ADDONS -> template.getDrawerAddonIcon()
        }
    }

}
