/*
 * A selectable booking-time list that inflates the substance row layout; selection, binding and
 * click handling all come from BaseSelectableBookingTimeAdapter.
 */
package com.ralvevex.app13283.recycler.adapter.booking.time

import android.view.LayoutInflater
import android.view.ViewGroup

import com.ralvevex.app13283.R
import com.ralvevex.app13283.activity.menu.MenuController
import com.ralvevex.app13283.model.booking.CalendarItem
import com.ralvevex.app13283.recycler.holder.booking.time.BaseBookingTimeViewHolder
import com.ralvevex.app13283.recycler.holder.booking.time.SubstanceBookingTimeViewHolder

class SubstanceBookingTimeAdapter(menuController: MenuController, onBookingTimeClickListener: ((model: CalendarItem, position: Int) -> Unit)) : BaseSelectableBookingTimeAdapter(menuController, onBookingTimeClickListener) {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BaseBookingTimeViewHolder {
        // The time format is read from menuController's appConfigStorage each time a holder is
        // created, not fixed when the adapter is constructed.
        return SubstanceBookingTimeViewHolder(LayoutInflater.from(parent.context).inflate(R.layout.item_booking_time_substance, parent, false), menuController.appConfigStorage.timeFormat)
    }
}
