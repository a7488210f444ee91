/*
 * Fills a list row for a finished event with its description, formatted start date and location
 * address, and wires the share and location containers to the adapter's callbacks. Both bind and
 * initListeners call the base version first and then add to it. Each click handler logs the tap,
 * passes the tapped view to preventMultipleClick and then forwards the event it was given to the
 * matching listener.
 */
package com.ralvevex.app13283.recycler.holder.event.list

import android.view.View
import android.widget.LinearLayout
import android.widget.TextView

import androidx.annotation.CallSuper

import com.ralvevex.app13283.R
import com.ralvevex.app13283.activity.menu.MenuController
import com.ralvevex.app13283.model.event.Event
import com.ralvevex.app13283.recycler.adapter.event.list.BaseEventAdapter
import com.ralvevex.app13283.util.getDefaultDate
import com.ralvevex.app13283.util.preventMultipleClick

import timber.log.Timber

open class EventFinishedBlueberryViewHolder(itemView: View,
                                            menuController: MenuController,
                                            onEventShareItemClickListener: BaseEventAdapter.OnEventShareItemClickListener,
                                            onEventLocationClickListener: BaseEventAdapter.OnEventLocationClickListener) :
    BaseEventViewHolder(itemView, menuController, onEventShareItemClickListener, onEventLocationClickListener) {

    private val descriptionView: TextView = itemView.findViewById(R.id.description)
    private val dateView: TextView = itemView.findViewById(R.id.date)
    private val shareContainer: LinearLayout = itemView.findViewById(R.id.container_share)
    private val locationContainer: LinearLayout = itemView.findViewById(R.id.container_location)

    /**
     * Subclasses that override bind must call this version, or the description, date and address
     * are not filled.
     */
    @CallSuper
    override fun bind(event: Event) {
        super.bind(event)
        descriptionView.text = event.description
        dateView.text = event.startDate.getDefaultDate()
        // locationView comes from BaseEventViewHolder, so this overwrites whatever the base bind
        // put there with the plain address.
        locationView.text = event.location.address
    }

    /**
     * Each handler captures the event given here, so this must run again for every newly bound
     * event, or taps report the previous row's event.
     */
    override fun initListeners(event: Event) {
        super.initListeners(event)
        shareContainer.setOnClickListener {
            Timber.d("onShareClicked")
            preventMultipleClick(it)
            onEventShareItemClickListener.onEventShareItemClick(event)
        }
        locationContainer.setOnClickListener {
            Timber.d("onLocationClicked")
            preventMultipleClick(it)
            onEventLocationClickListener.onEventLocationClick(event)
        }
    }
}
