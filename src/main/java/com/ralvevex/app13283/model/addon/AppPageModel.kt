package com.ralvevex.app13283.model.addon

/**
 * An addon page; a ONE_PAGE page shows only its first tab.
 */
data class AppPageModel(
        val viewType: PageType,
        val tabs: List<TabsItem>,
        val shareByEmail: Boolean)
