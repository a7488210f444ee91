package com.ralvevex.app13283.recycler.holder.drawer

import com.ralvevex.app13283.model.DrawerItem
import com.ralvevex.app13283.model.settings.NavigationItem
import com.ralvevex.app13283.util.extension.android.isVisible
import com.ralvevex.app13283.util.extension.android.setVisible
import com.ralvevex.app13283.view.NotificationBadgeView

/**
 * Shows or hides a drawer item's unread badge and applies the count and colors to it.
 */
fun showNotificationBadgeIfNeed(item: DrawerItem, brandColor: Int, textColor: Int, notificationBadgeView: NotificationBadgeView) {
    val counter = item.counter
    // The badge shows only for CHAT items with a positive counter: a CHAT item with counter 3
    // shows 3, with counter 0 it is hidden, and other types stay hidden at any count.
    notificationBadgeView.setVisible((item.type == NavigationItem.MenuType.CHAT) && counter > 0)
    // Count and colors are set only when the badge is visible, so a hidden badge keeps whatever it
    // held before.
    if (notificationBadgeView.isVisible) {
        notificationBadgeView.setNotificationCount(counter)
        notificationBadgeView.setBadgeColor(brandColor)
        notificationBadgeView.setTextColor(textColor)
    }
}
