/*
 * A selectable booking-time list using the violet row layout, which also hides the top divider of
 * the first row and the bottom divider of the last row.
 */
package com.ralvevex.app13283.recycler.adapter.booking.time

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import com.ralvevex.app13283.R
import com.ralvevex.app13283.activity.menu.MenuController
import com.ralvevex.app13283.model.booking.CalendarItem
import com.ralvevex.app13283.recycler.holder.booking.time.BaseBookingTimeViewHolder
import com.ralvevex.app13283.recycler.holder.booking.time.VioletBookingTimeViewHolder

class VioletBookingTimeAdapter(menuController: MenuController, onBookingTimeClickListener: ((model: CalendarItem, position: Int) -> Unit)) : BaseSelectableBookingTimeAdapter(menuController, onBookingTimeClickListener) {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BaseBookingTimeViewHolder {
        return VioletBookingTimeViewHolder(LayoutInflater.from(parent.context).inflate(R.layout.item_booking_time_violet, parent, false), menuController.appConfigStorage.timeFormat)
    }

    override fun onBindViewHolder(holder: BaseBookingTimeViewHolder, position: Int) {
        // The base bind runs first, so the item, the selection state and the click listener are
        // set before the dividers are adjusted.
        super.onBindViewHolder(holder, position)
        if (holder is VioletBookingTimeViewHolder) {
            if (position == 0) {
                holder.dividerTop.visibility = View.INVISIBLE
            }

            // In a one-item list both conditions hold and both dividers are hidden. INVISIBLE
            // keeps the divider's space in the layout.
            if (position == itemCount - 1) {
                holder.dividerBottom.visibility = View.INVISIBLE
            }
        }
    }

}
