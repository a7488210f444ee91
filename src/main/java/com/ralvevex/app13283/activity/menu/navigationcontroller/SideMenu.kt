package com.ralvevex.app13283.activity.menu.navigationcontroller

/**
 * Lets callers open or close the menu without knowing which widget backs it.
 */
interface SideMenu {
    var isMenuOpen: Boolean
}
