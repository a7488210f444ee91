/*
 * Violet confirm-service row. After the base bind sets the time, it shows the bare title, a
 * dot-formatted date and one line that combines the duration with the final price in the current
 * currency. The formatting helpers take their receivers from the root.context and menuController
 * scopes.
 */
package com.ralvevex.app13283.recycler.holder.booking.confirmservice

import android.view.View

import com.ralvevex.app13283.activity.menu.MenuController
import com.ralvevex.app13283.model.booking.bookingservice.BookingService
import com.ralvevex.app13283.model.booking.bookingservice.calculateFinalPrices
import com.ralvevex.app13283.util.getBookingServiceDuration
import com.ralvevex.app13283.util.getBookingServiceFormattedPrice
import com.ralvevex.app13283.util.getDotDate
import com.ralvevex.app13283.util.extension.currentCurrency

import org.joda.time.LocalDateTime

class VioletBookingConfirmServiceViewHolder(
    root: View,
    menuController: MenuController
) : BaseBookingConfirmServiceViewHolder(root, menuController) {

    override fun bind(service: BookingService, startDate: LocalDateTime) {
        super.bind(service, startDate)

        nameView.text = service.title
        dateView.text = getDotDate(startDate)
        with(root.context) {
            val durationText = getBookingServiceDuration(service.duration)
            val price = with(menuController) {
                getBookingServiceFormattedPrice(currentCurrency(), service.calculateFinalPrices())
            }
            // If the formatted price is empty, only the duration shows; otherwise a duration text
            // D and a price P give "D/P".
            priceView.text =
                if (price.isNotEmpty()) {
                    "$durationText/$price"
                } else {
                    durationText
                }
        }
    }
}
