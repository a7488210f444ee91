/*
 * Declares how the navigation menu's configuration is held and searched: list its items, and find
 * an item's id or title by menu type or id.
 */
package com.ralvevex.app13283.component

import com.ralvevex.app13283.model.settings.NavigationItem
import com.ralvevex.app13283.model.settings.menu.MenuConfig

interface MenuConfigStorage {

    val navigationItems: List<NavigationItem>

    /**
     * This returns null when no item of the given type exists. The title lookups return a plain
     * String instead.
     */
    fun findNavigationItemId(type: NavigationItem.MenuType): Int?

    fun findNavigationItemTitleByType(type: NavigationItem.MenuType): String

    fun findNavigationItemTitleById(id: Int): String

    val menuConfig: MenuConfig

    fun store(menuConfig: MenuConfig)

    fun disposeCache()

    fun isValid(): Boolean
}
