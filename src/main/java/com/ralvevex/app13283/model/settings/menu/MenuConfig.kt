/*
 * Gson fills this menu settings model from JSON; the color helpers read the first one or two
 * appColors strings, and the availability checks scan the navigation entries for one given type.
 */
package com.ralvevex.app13283.model.settings.menu

import com.ralvevex.app13283.model.settings.NavigationItem
import com.ralvevex.app13283.model.settings.brandgradient.BrandGradient
import com.ralvevex.app13283.util.parseColor
import com.google.gson.annotations.SerializedName

data class MenuConfig(
        @SerializedName("navigationMenuItems") val navigationItems: List<NavigationItem>,
        @SerializedName("menuType") val menuType: MenuType,
        @SerializedName("appColors") val appColors: List<String>) {

    /**
     * An empty first color becomes null and the !! throws, and an empty list throws at index 0.
     */
    fun parsedColor(): Int = parseColor(appColors[0].ifEmpty { null }!!)

    fun gradient() : BrandGradient {
        return BrandGradient(appColors[0], appColors[1])
    }

    fun isShopAvailable(): Boolean {
        return navigationItems.any { it.type == NavigationItem.MenuType.SHOP }
    }

    fun isProfileAvailable(): Boolean {
        return navigationItems.any { it.type == NavigationItem.MenuType.MY_ACCOUNT }
    }
}
