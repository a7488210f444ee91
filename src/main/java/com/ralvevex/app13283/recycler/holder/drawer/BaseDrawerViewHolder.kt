/*
 * Binds a drawer entry's title, click action and notification badge, with subclasses choosing the
 * two colors through getBackgroundColor and getTextColor. bind reads both colors and passes them
 * to showNotificationBadgeIfNeed before it sets the text and the click listener.
 */
package com.ralvevex.app13283.recycler.holder.drawer

import android.view.View
import android.widget.TextView

import androidx.annotation.CallSuper
import androidx.annotation.ColorInt
import androidx.recyclerview.widget.RecyclerView

import com.ralvevex.app13283.R
import com.ralvevex.app13283.model.DrawerItem
import com.ralvevex.app13283.view.NotificationBadgeView

abstract class BaseDrawerViewHolder(itemView: View, protected val brandColor: Int) : RecyclerView.ViewHolder(itemView) {

    private val drawerItemView: TextView = itemView.findViewById(R.id.item_text)
    private val notificationBadgeView: NotificationBadgeView = itemView.findViewById(R.id.notification_badge_view)

    @CallSuper
    open fun bind(drawerItem: DrawerItem) {
        val backgroundColor = getBackgroundColor()
        val textColor = getTextColor()
        // The background color is passed as the badge color, so the badge is filled with the
        // holder's background color and its count uses the text color.
        showNotificationBadgeIfNeed(drawerItem, backgroundColor, textColor, notificationBadgeView)
        drawerItemView.text = drawerItem.title
        // The listener is replaced on every bind, so a recycled holder runs the action of the item
        // it now shows.
        itemView.setOnClickListener { drawerItem.onClickedListener.run() }
    }

    @ColorInt
    abstract fun getBackgroundColor(): Int

    @ColorInt
    abstract fun getTextColor(): Int
}
