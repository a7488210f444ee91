package com.ralvevex.app13283.model.settings

/**
 * app is the plain share link. A pattern gives an item's link once replaceableKey in it is replaced
 * by the item's id; without key or pattern the app link is shared.
 */
data class ShareConfig(
        val app: String,
        val replaceableKey: String?,
        val feedPattern: String?,
        val eventPattern: String?,
        val productPattern: String?)
