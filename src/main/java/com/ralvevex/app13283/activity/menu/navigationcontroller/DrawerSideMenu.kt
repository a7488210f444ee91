/*
 * Exposes an AnimationSpeedDrawerLayout as a SideMenu, so callers open, close and query the
 * start-edge drawer through the single isMenuOpen property.
 */
package com.ralvevex.app13283.activity.menu.navigationcontroller

import androidx.core.view.GravityCompat

import com.ralvevex.app13283.view.navigationdrawer.AnimationSpeedDrawerLayout

class DrawerSideMenu(private val drawerLayout: AnimationSpeedDrawerLayout) : SideMenu {

    /**
     * GravityCompat.START follows layout direction, so in a right-to-left layout this drives the
     * right-edge drawer.
     */
    override var isMenuOpen: Boolean
        get() = drawerLayout.isDrawerOpen(GravityCompat.START)
        set(value) {
            if (value) {
                drawerLayout.openDrawer(GravityCompat.START)
            } else {
                drawerLayout.closeDrawer(GravityCompat.START)
            }
        }
}
