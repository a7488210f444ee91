package com.ralvevex.app13283.model

import androidx.annotation.DrawableRes

import com.ralvevex.app13283.model.settings.NavigationItem

/**
 * One row of the navigation drawer. type is null for rows that are not menu sections (back to
 * admin); counter is the badge value and changes in place when unread chats arrive.
 */
class DrawerItem(@DrawableRes val iconId: Int?,
                 val title: String,
                 val type: NavigationItem.MenuType?,
                 val itemId: Int,
                 var counter: Int,
                 val onClickedListener: Runnable)
