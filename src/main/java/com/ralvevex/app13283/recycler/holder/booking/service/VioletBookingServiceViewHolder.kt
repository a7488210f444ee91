/*
 * Binds a booking service with duration and price in two separate text views, both filled by the
 * inherited formatting helpers.
 */
package com.ralvevex.app13283.recycler.holder.booking.service

import android.view.View
import android.widget.TextView

import com.ralvevex.app13283.R
import com.ralvevex.app13283.activity.menu.MenuController
import com.ralvevex.app13283.model.booking.bookingservice.BookingService

class VioletBookingServiceViewHolder(root: View,
                                     menuController: MenuController
) : BaseBookingServiceViewHolder(root, menuController) {

    private val durationView: TextView = root.findViewById(R.id.booking_service_duration)
    private val priceView: TextView = root.findViewById(R.id.booking_service_price)

    override fun bind(bookingService: BookingService, isSelected: Boolean) {
        super.bind(bookingService, isSelected)

        durationView.text = getFormattedDuration()
        // There is no empty-price check here: the price view simply takes whatever the formatter
        // returns, which may be an empty string.
        priceView.text = getFormattedPrice()
    }
}
