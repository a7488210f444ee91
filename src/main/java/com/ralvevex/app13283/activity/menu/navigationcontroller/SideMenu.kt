package com.ralvevex.app13283.activity.menu.navigationcontroller

/**
 * Lets callers open or close the menu without knowing which widget backs it.
 */
interface SideMenu {
    var isMenuOpen: Boolean
}

// Method-call form of isMenuOpen, as NavigationControllerImpl reads and sets it.
fun SideMenu.isMenuOpen(): Boolean = isMenuOpen

fun SideMenu.setMenuOpen(open: Boolean) {
    isMenuOpen = open
}
