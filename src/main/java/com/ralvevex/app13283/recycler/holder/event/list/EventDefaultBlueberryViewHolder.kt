/*
 * Adds an attend button to the finished-event Blueberry row. The button's fill, icon, label and
 * text color show whether the user is subscribed. The initListeners override adds the attend click
 * handler on top of the base image click, and that handler reports the requested subscription
 * state to the attend listener.
 */
package com.ralvevex.app13283.recycler.holder.event.list

import android.graphics.Color
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.annotation.ColorInt
import androidx.annotation.DrawableRes
import androidx.annotation.StringRes
import androidx.core.content.ContextCompat

import com.ralvevex.app13283.R
import com.ralvevex.app13283.activity.menu.MenuController
import com.ralvevex.app13283.model.event.Event
import com.ralvevex.app13283.recycler.adapter.event.list.BaseEventAdapter
import com.ralvevex.app13283.util.extension.android.colorizeDrawable
import com.ralvevex.app13283.util.extension.android.colorizeBackgroundShape
import com.ralvevex.app13283.util.extension.android.colorizeBackgroundStroke
import com.ralvevex.app13283.util.extension.android.setVisible

import timber.log.Timber

class EventDefaultBlueberryViewHolder(itemView: View,
                                      menuController: MenuController,
                                      onEventShareItemClickListener: BaseEventAdapter.OnEventShareItemClickListener,
                                      private val onEventAttendItemClickListener: BaseEventAdapter.OnEventAttendItemClickListener,
                                      onEventLocationClickListener: BaseEventAdapter.OnEventLocationClickListener) :
        EventFinishedBlueberryViewHolder(itemView, menuController, onEventShareItemClickListener, onEventLocationClickListener) {

    private val containerAttendLl: LinearLayout = itemView.findViewById(R.id.container_attend)
    private val attendIconIv: ImageView = itemView.findViewById(R.id.attend_icon)
    private val attendTv: TextView = itemView.findViewById(R.id.attend_text)

    override fun bind(event: Event) {
        super.bind(event)

        val brandColor = menuController.brandColor
        // The stroke is brand-colored in both states; only the fill, icon and text change.
        containerAttendLl.colorizeBackgroundStroke(brandColor)
        if (event.isSubscribed) {
            // Subscribed: brand-filled button with the attended icon and ATTENDING in white.
            initViews(brandColor, R.drawable.ic_event_blueberry_attended, R.string.ATTENDING, Color.WHITE)
        } else {
            initViews(Color.WHITE, R.drawable.ic_event_blueberry_attend, R.string.ATTEND, brandColor)
            // Not subscribed: white fill with a brand-colored icon and text. The tint comes after
            // initViews so it applies to the newly set icon and not to the one from an earlier
            // bind.
            attendIconIv.drawable.colorizeDrawable(brandColor)
        }

        // Shown only when exactly one of canSubscribe and isSubscribed is true, for example
        // canSubscribe true with isSubscribed false. When both are true or both are false, the
        // button is hidden.
        containerAttendLl.setVisible((event.canSubscribe && !event.isSubscribed) || (!event.canSubscribe && event.isSubscribed))
    }

    private fun initViews(attendShapeColor: Int, @DrawableRes attendIcon: Int,
                          @StringRes attendText: Int, @ColorInt attendTextColor: Int) {
        containerAttendLl.colorizeBackgroundShape(attendShapeColor)
        attendIconIv.setImageDrawable(ContextCompat.getDrawable(attendIconIv.context, attendIcon))
        attendTv.text = attendTv.context.getString(attendText)
        attendTv.setTextColor(attendTextColor)
    }

    override fun initListeners(event: Event) {
        super.initListeners(event)
        containerAttendLl.setOnClickListener {
            Timber.d("onAttendClicked")
            // Passes the inverted state: a subscribed event sends false and an unsubscribed one
            // sends true, using the event captured at the last bind.
            onEventAttendItemClickListener.onEventAttendItemClick(event.id, !event.isSubscribed)
        }
    }
}
