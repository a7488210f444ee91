/*
 * Keeps a menu configuration and its navigation items as JSON strings in SharedPreferences, behind
 * a singleton MenuConfigStorage built as an anonymous object. store writes the whole config and,
 * under a second key, its item list, then calls reset on the manager that both lazily decoded
 * properties are registered with. All lookups read the navigationItems property.
 */
package com.ralvevex.app13283.component.module

import android.content.SharedPreferences
import com.ralvevex.app13283.component.MenuConfigStorage
import com.ralvevex.app13283.model.settings.NavigationItem
import com.ralvevex.app13283.model.settings.menu.MenuConfig
import com.ralvevex.app13283.util.ListParameterizedType
import com.ralvevex.app13283.util.ResettableLazyManager
import com.ralvevex.app13283.util.resettableLazy
import com.google.gson.Gson
import dagger.Module
import dagger.Provides
import javax.inject.Singleton

@Module
class MenuConfigStorageModule {

    companion object {
        private const val MENU_CONFIG_PREF = "MENU_CONFIG_PREF"
        private const val NAVIGATION_ITEMS_PREF = "NAVIGATION_ITEMS_PREF"
    }

    @Singleton
    @Provides
    internal fun provideMenuConfigStorage(sharedPreferences: SharedPreferences, gson: Gson): MenuConfigStorage
            = object : MenuConfigStorage {

        // Both delegated properties below are created through this one manager, so a single reset
        // call reaches both.
        private val resettableLazyManager = ResettableLazyManager()

        // Throws a NullPointerException when MENU_CONFIG_PREF has never been written, because Gson
        // returns null for a null JSON string.
        override val menuConfig: MenuConfig by resettableLazyManager.resettableLazy {
            restoreJsonObject(MENU_CONFIG_PREF, MenuConfig::class.java)!!
        }

        // Decoded items are copied into a new mutable list, which callers see only as a read-only
        // List.
        override val navigationItems: List<NavigationItem> by resettableLazyManager.resettableLazy {
            val result = mutableListOf<NavigationItem>()
            result.addAll(restoreJsonList(NAVIGATION_ITEMS_PREF, NavigationItem::class.java))
            result
        }

        // The config's presence is read from preferences on every call, while the item list comes
        // from the lazily held property.
        override fun isValid(): Boolean {
            val isContainMenuConfig = restoreJsonObject(MENU_CONFIG_PREF, MenuConfig::class.java) != null
            return isContainMenuConfig && !navigationItems.isEmpty()
        }

        override fun store(menuConfig: MenuConfig) {
            // Items go under their own key as well as inside the config JSON, and the reset runs
            // only after both writes. apply() updates the in-memory preferences at once and writes
            // to disk in the background.
            storeJsonObject(menuConfig, MENU_CONFIG_PREF)
            storeJsonObject(menuConfig.navigationItems, NAVIGATION_ITEMS_PREF)
            resettableLazyManager.reset()
        }

        override fun disposeCache() {
            resettableLazyManager.reset()
        }

        // Throws NoSuchElementException when no item has the type, unlike findNavigationItemId,
        // which returns null.
        override fun findNavigationItemTitleByType(type: NavigationItem.MenuType): String {
            val item = navigationItems.first { it.type == type }
            return item.name
        }

        override fun findNavigationItemTitleById(itemId: Int): String {
            val item = navigationItems.first { it.itemId == itemId }
            return item.name
        }

        override fun findNavigationItemId(type: NavigationItem.MenuType): Int? {
            val item = navigationItems.firstOrNull() { it.type == type }
            return item?.itemId
        }

        private fun storeJsonObject(obj: Any, prefKey: String) {
            val json = gson.toJson(obj)
            sharedPreferences.edit()
                    .putString(prefKey, json)
                    .apply()
        }

        private fun <T> restoreJsonObject(prefKey: String, classOfT: Class<T>): T? {
            val json = sharedPreferences.getString(prefKey, null)
            return gson.fromJson<T>(json, classOfT)
        }

        private fun <T> restoreJsonList(prefKey: String, itemClass: Class<T>): List<T> {
            val json = sharedPreferences.getString(prefKey, "")
            val type = ListParameterizedType(itemClass)
            return gson.fromJson<List<T>>(json, type)
        }
    }
}
