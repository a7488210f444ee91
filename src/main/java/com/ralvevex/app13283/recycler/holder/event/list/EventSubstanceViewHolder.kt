/*
 * Binds an event row that shows either an attend toggle or a finished marker. bind sets the
 * date-and-address line and picks one of two attend styles from the subscription flag, using the
 * brand gradient from menuController. It then decides from the end date, or from the start date
 * when there is no end date, whether the event is over, and shows the attend button or the
 * finished container. initListeners wires share, location and attend taps to the adapter
 * listeners, and the attend tap passes the inverted subscription flag.
 */
package com.ralvevex.app13283.recycler.holder.event.list

import android.annotation.SuppressLint
import android.graphics.Color
import android.graphics.drawable.StateListDrawable
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.annotation.DrawableRes
import androidx.annotation.StringRes
import androidx.core.content.ContextCompat

import com.ralvevex.app13283.R
import com.ralvevex.app13283.activity.menu.MenuController
import com.ralvevex.app13283.model.event.Event
import com.ralvevex.app13283.recycler.adapter.event.list.BaseEventAdapter
import com.ralvevex.app13283.util.preventMultipleClick
import com.ralvevex.app13283.util.extension.android.setVisible
import com.ralvevex.app13283.util.stylefactory.substanceButtonBg
import com.ralvevex.app13283.util.stylefactory.substanceButtonStrokeBg

import org.joda.time.LocalDateTime

import timber.log.Timber

class EventSubstanceViewHolder(itemView: View,
                               menuController: MenuController,
                               onEventShareItemClickListener: BaseEventAdapter.OnEventShareItemClickListener,
                               private val onEventAttendItemClickListener: BaseEventAdapter.OnEventAttendItemClickListener,
                               onEventLocationClickListener: BaseEventAdapter.OnEventLocationClickListener) :
        BaseEventViewHolder(itemView, menuController, onEventShareItemClickListener, onEventLocationClickListener) {

    private val shareIv: ImageView = itemView.findViewById(R.id.share)
    private val containerAttendLl: LinearLayout = itemView.findViewById(R.id.container_attend)
    private val attendIconIv: ImageView = itemView.findViewById(R.id.attend_icon)
    private val attendTv: TextView = itemView.findViewById(R.id.attend_text)

    @SuppressLint("SetTextI18n")
    override fun bind(event: Event) {
        super.bind(event)
        // Joda's "MMM dd" pattern gives a short month and a two-digit day, so a March 5 start
        // becomes something like "Mar 05, " followed by the address.
        locationView.text = event.startDate.toString("MMM dd") + ", " + event.location.address
        // Subscribed rows get the filled gradient background with white text, and the rest get the
        // stroked background with the primary substance text color.
        if (event.isSubscribed) {
            initViews(substanceButtonBg(itemView.resources, menuController.brandGradient),
                    R.drawable.ic_event_substance_attended,
                    R.string.ATTENDING,
                    Color.WHITE)
        } else {
            initViews(substanceButtonStrokeBg(itemView.resources, menuController.brandGradient),
                    R.drawable.ic_event_substance_attend,
                    R.string.ATTEND,
                    ContextCompat.getColor(itemView.context, R.color.text_color_primary_substance))
        }
        // An event without an end date counts as finished one day after its start
        val isFinished = event.endDate?.isBefore(LocalDateTime.now()) == true ||
                event.endDate == null && event.startDate.plusDays(1).isBefore(LocalDateTime.now())
        // The button shows only when exactly one of canSubscribe and isSubscribed is true and the
        // event is not over. For example, canSubscribe=true and isSubscribed=false offers to
        // attend, false and true shows attending, and true and true hides the button.
        containerAttendLl.setVisible(((event.canSubscribe && !event.isSubscribed) || (!event.canSubscribe  && event.isSubscribed)) && !isFinished)
        // containerFinished is a base-class view, and it shows whenever the event is over,
        // whatever the subscription flags are.
        containerFinished.setVisible(isFinished)
    }

    /**
     * attendColor is an already resolved color int, not a resource id, which is why callers pass
     * Color.WHITE or a ContextCompat.getColor result.
     */
    private fun initViews(
            bgContainerAttend: StateListDrawable,
            @DrawableRes attendIcon: Int,
            @StringRes attendText: Int,
            attendColor: Int) {
        containerAttendLl.background = bgContainerAttend
        attendIconIv.setImageDrawable(ContextCompat.getDrawable(attendIconIv.context, attendIcon))
        attendTv.text = attendTv.context.getString(attendText)
        attendTv.setTextColor(attendColor)
    }

    override fun initListeners(event: Event) {
        super.initListeners(event)
        shareIv.setOnClickListener {
            Timber.d("onShareClicked")
            preventMultipleClick(it)
            onEventShareItemClickListener.onEventShareItemClick(event)
        }
        locationView.setOnClickListener {
            Timber.d("onLocationClicked")
            preventMultipleClick(it)
            onEventLocationClickListener.onEventLocationClick(event)
        }
        // Unlike the share and location handlers, this one does not call preventMultipleClick.
        containerAttendLl.setOnClickListener {
            Timber.d("onAttendClicked")
            // The flag is read from the captured event when the tap happens, so repeated taps send
            // the same value until the row is rebound with updated data.
            onEventAttendItemClickListener.onEventAttendItemClick(event.id, !event.isSubscribed)
        }
    }
}
