/*
 * Exposes a SlidingRootNav as a SideMenu: reading isMenuOpen asks the library for its state, and
 * assigning true or false opens or closes the menu.
 */
package com.ralvevex.app13283.activity.menu.navigationcontroller

import com.yarolegovich.slidingrootnav.SlidingRootNav

class SlidingSideMenu(private val slidingRootNav: SlidingRootNav) : SideMenu {

    override var isMenuOpen: Boolean
        get() = slidingRootNav.isMenuOpened
        set(value) {
            if (value) {
                slidingRootNav.openMenu()
            } else {
                slidingRootNav.closeMenu()
            }
        }
}
