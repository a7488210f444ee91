/*
 * Connects the toolbar to a drawer layout: on screens where the menu is enabled, the navigation
 * button works the drawer, and otherwise it pops the fragment back stack. The init block installs
 * a toggle. When the drawer opens, the toggle hides the keyboard and posts a DrawerOpenedEvent on
 * the default EventBus. When it closes, the toggle notifies the given listener. turnOn unlocks the
 * drawer and removes this class as click handler, while turnOff locks the drawer closed and routes
 * navigation clicks to onClick.
 */
package com.ralvevex.app13283.activity.menu.actionbarcontroller

import android.view.View

import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.Toolbar

import com.ralvevex.app13283.R
import com.ralvevex.app13283.model.eventbus.DrawerOpenedEvent
import com.ralvevex.app13283.model.template.abstracttemplate.AbstractMenuTemplate
import com.ralvevex.app13283.util.extension.android.hideKeyboard
import com.ralvevex.app13283.view.navigationdrawer.ActionBarDrawerToggle
import com.ralvevex.app13283.view.navigationdrawer.AnimationSpeedDrawerLayout

import org.greenrobot.eventbus.EventBus

class DrawerActionBarController(activity: AppCompatActivity, private val mDrawer: AnimationSpeedDrawerLayout,
                                toolbar: Toolbar, template: AbstractMenuTemplate,
                                onMenuClosedListener: BaseActionBarController.OnMenuClosedListener)
    : BaseActionBarController(activity, toolbar, template), View.OnClickListener {

    init {
        mDrawerToggle = object : ActionBarDrawerToggle(activity, mDrawer, toolbar,
                R.string.OPEN_NAVIGATION_DRAWER, R.string.CLOSE_NAVIGATION_DRAWER) {
            override fun onDrawerOpened(drawerView: View) {
                super.onDrawerOpened(drawerView)
                activity.hideKeyboard()
                EventBus.getDefault().post(DrawerOpenedEvent())
            }

            override fun onDrawerClosed(drawerView: View) {
                super.onDrawerClosed(drawerView)
                onMenuClosedListener.onMenuClosed()
            }
        }
        // The cast matches the layout's own listener type, and registering the toggle here is what
        // makes its open and close overrides fire.
        mDrawer.addDrawerListener(mDrawerToggle as AnimationSpeedDrawerLayout.DrawerListener)
        mDrawerToggle.syncState()
    }

    override fun turnOn() {
        super.turnOn()
        // Null removes this controller as the click handler, so clicks no longer pop the back
        // stack.
        mDrawerToggle.setToolbarNavigationClickListener(null)
        // 0: drawer unlocked
        mDrawer.setDrawerLockMode(0)
    }

    override fun turnOff() {
        super.turnOff()
        mDrawerToggle.setToolbarNavigationClickListener(this)
        // 1: drawer locked closed
        mDrawer.setDrawerLockMode(1)
    }

    /**
     * This is reached only after turnOff has registered this instance with the toggle.
     */
    override fun onClick(v: View) {
        mActivity.supportFragmentManager.popBackStack()
    }

}
