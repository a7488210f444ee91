/*
 * Gives the toolbar the same two roles for a SlidingRootNav menu. The drawer layout is used only
 * to build and sync the toggle, while opening and locking go through the sliding root. A
 * drag-state listener hides the keyboard when a drag starts. When a drag ends, it posts a
 * DrawerOpenedEvent if the menu is open, or calls the closed listener if it is closed. turnOn
 * unlocks the menu and makes the navigation button open it. turnOff locks the menu and makes the
 * button pop the back stack, replacing whichever toolbar listener was set before.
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
import com.yarolegovich.slidingrootnav.SlidingRootNav
import com.yarolegovich.slidingrootnav.callback.DragStateListener

import org.greenrobot.eventbus.EventBus

class SlidingActionBarController(activity: AppCompatActivity, drawer: AnimationSpeedDrawerLayout,
                                 private val mSlidingRoot: SlidingRootNav, toolbar: Toolbar,
                                 template: AbstractMenuTemplate,
                                 onMenuClosedListener: BaseActionBarController.OnMenuClosedListener)
    : BaseActionBarController(activity, toolbar, template) {

    init {
        // The toggle's callbacks are not overridden and it is not added as a drawer listener, so
        // open and close reporting comes only from the drag listener below.
        mDrawerToggle = ActionBarDrawerToggle(activity, drawer, toolbar,
                R.string.OPEN_NAVIGATION_DRAWER, R.string.CLOSE_NAVIGATION_DRAWER)
        mDrawerToggle.syncState()

        mSlidingRoot.getLayout().addDragStateListener(object : DragStateListener {
            override fun onDragStart() {
                activity.hideKeyboard()
            }

            override fun onDragEnd(isOpen: Boolean) {
                // This reads the root's own state rather than the isOpen argument. The two checks
                // are separate, so if neither reports true, nothing is sent.
                if (mSlidingRoot.isMenuOpened) {
                    EventBus.getDefault().post(DrawerOpenedEvent())
                }
                if (mSlidingRoot.isMenuClosed) {
                    onMenuClosedListener.onMenuClosed()
                }
            }
        })
    }

    override fun turnOn() {
        super.turnOn()
        mSlidingRoot.setMenuLocked(false)
        mToolbar.setNavigationOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View) {
                // Clicks while the menu is not fully closed are ignored, so an open menu is not
                // asked to open again.
                if (mSlidingRoot.isMenuClosed) {
                    mSlidingRoot.openMenu()
                }
            }
        })
    }

    override fun turnOff() {
        super.turnOff()
        mSlidingRoot.setMenuLocked(true)
        // This replaces the open-menu listener installed by turnOn.
        mToolbar.setNavigationOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View) {
                mActivity.supportFragmentManager.popBackStack()
            }
        })
    }

}
