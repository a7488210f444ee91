/*
 * Binds a booking service into a card with a single text line for price and duration, and a stroke
 * view that marks the selected card.
 */
package com.ralvevex.app13283.recycler.holder.booking.service

import android.view.View
import android.widget.TextView

import com.ralvevex.app13283.R
import com.ralvevex.app13283.activity.menu.MenuController
import com.ralvevex.app13283.model.booking.bookingservice.BookingService
import com.ralvevex.app13283.util.extension.android.setVisible
import com.ralvevex.app13283.util.extension.android.view

class SubstanceBookingServiceViewHolder(root: View,
                                        menuController: MenuController
) : BaseBookingServiceViewHolder(root, menuController) {

    private val timePriceView: TextView by view(R.id.booking_service_time_price)
    private val stroke: View by view(R.id.card_stroke)

    override fun bind(bookingService: BookingService, isSelected: Boolean) {
        super.bind(bookingService, isSelected)

        timePriceView.apply {
            // Price comes first here, e.g. "$10, 30 min"; an empty formatted price leaves only the
            // duration, with no leading comma.
            text = if (getFormattedPrice().isNotEmpty()) getPriceDurationString() else getFormattedDuration()
        }
        // The stroke is shown only for the selected card.
        stroke.setVisible(isSelected)
    }

    private fun getPriceDurationString() = getFormattedPrice() + ", " + getFormattedDuration()
}
