/*
 * Builds substance-styled booking-service rows, passing only MenuController to each holder. The
 * row click lambda goes to the base adapter, which owns the list, binding and selection.
 */
package com.ralvevex.app13283.recycler.adapter.booking.service

import android.view.LayoutInflater
import android.view.ViewGroup

import com.ralvevex.app13283.R
import com.ralvevex.app13283.activity.menu.MenuController
import com.ralvevex.app13283.model.booking.bookingservice.BookingService
import com.ralvevex.app13283.recycler.holder.booking.service.SubstanceBookingServiceViewHolder

class SubstanceBookingServiceAdapter(
        private val menuController: MenuController,
        onBookingServiceItemClickListener: (BookingService, Int) -> Unit
) : BaseBookingServiceAdapter(onBookingServiceItemClickListener) {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): SubstanceBookingServiceViewHolder {
        val view = LayoutInflater.from(parent.context).inflate(R.layout.item_booking_service_substance, parent, false)
        // Each call inflates a new row view without attaching it, so RecyclerView can add it to
        // the parent itself.
        return SubstanceBookingServiceViewHolder(view, menuController)
    }
}
