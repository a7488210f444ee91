package com.ralvevex.app13283.model.settings

import com.google.gson.annotations.SerializedName

data class NavigationItem(
        val type: MenuType,
        val name: String,
        val itemId: Int) {

    /**
     * The drawer icon arrays are indexed by ordinal, so the order must stay as it is.
     */
    enum class MenuType {
        @SerializedName("0") FEED,
        @SerializedName("1") SHOP,
        @SerializedName("2") MY_ACCOUNT,
        @SerializedName("3") ABOUT,
        @SerializedName("4") GALLERY,
        @SerializedName("5") CHAT,
        @SerializedName("6") MY_SETTINGS,
        @SerializedName("7") BOOKING,
        @SerializedName("8") EVENTS,
        @SerializedName("9") TOURS,
        @SerializedName("10") ADDONS
    }
}
