/*
 * Page layout, read from JSON as "0" for ONE_PAGE, "1" for TABS.
 */
package com.ralvevex.app13283.model.addon

import com.google.gson.annotations.SerializedName

enum class PageType {
    @SerializedName("0") ONE_PAGE,
    @SerializedName("1") TABS
}
