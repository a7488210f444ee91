package com.ralvevex.app13283.model.settings

/**
 * A server popup. It is shown when its section opens, or at app start when section is null.
 */
data class AppPopup(
        val id: Int,
        val title: String?,
        val text: String?,
        val imageName: String?,
        val buttonText: String?,
        val url: String?,
        val section: NavigationItem.MenuType?,
        val delaySeconds: Int)
