/*
 * Builds violet-styled booking-service rows, passing only MenuController to each holder. The click
 * lambda is handed to the base adapter, which keeps the list and the selected row.
 */
package com.ralvevex.app13283.recycler.adapter.booking.service

import android.view.LayoutInflater
import android.view.ViewGroup

import com.ralvevex.app13283.R
import com.ralvevex.app13283.activity.menu.MenuController
import com.ralvevex.app13283.model.booking.bookingservice.BookingService
import com.ralvevex.app13283.recycler.holder.booking.service.VioletBookingServiceViewHolder

class VioletBookingServiceAdapter(
    private val menuController: MenuController,
    onBookingServiceItemClickListener: (BookingService, Int) -> Unit
) : BaseBookingServiceAdapter(onBookingServiceItemClickListener) {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): VioletBookingServiceViewHolder {
        // Inflating against parent without attaching applies the parent's layout params and leaves
        // adding the view to RecyclerView.
        val view = LayoutInflater.from(parent.context).inflate(R.layout.item_booking_service_violet, parent, false)
        return VioletBookingServiceViewHolder(view, menuController)
    }
}
