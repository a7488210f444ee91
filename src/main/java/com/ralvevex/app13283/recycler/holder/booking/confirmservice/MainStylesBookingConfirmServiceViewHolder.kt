/*
 * Shared binding for styled confirm-service rows. It first lets the base bind set the time, then
 * fills the name with the title and the formatted duration, and sets the date and the final price.
 * It also shows a struck-through original price, but only when the service is discounted. The
 * formatting helpers run inside with(root.context) and with(menuController) blocks, which supply
 * the receivers they need, including currentCurrency().
 */
package com.ralvevex.app13283.recycler.holder.booking.confirmservice

import android.graphics.Paint
import android.view.View
import android.widget.TextView

import com.ralvevex.app13283.R
import com.ralvevex.app13283.activity.menu.MenuController
import com.ralvevex.app13283.model.booking.bookingservice.BookingService
import com.ralvevex.app13283.model.booking.bookingservice.calculateFinalPrices
import com.ralvevex.app13283.model.booking.bookingservice.isDiscounted
import com.ralvevex.app13283.util.getBookingConfirmServiceDate
import com.ralvevex.app13283.util.getBookingServiceDuration
import com.ralvevex.app13283.util.getBookingServiceFormattedPrice
import com.ralvevex.app13283.util.extension.android.setVisible
import com.ralvevex.app13283.util.extension.android.view
import com.ralvevex.app13283.util.extension.currentCurrency

import org.joda.time.LocalDateTime

open abstract class MainStylesBookingConfirmServiceViewHolder(
    root: View,
    menuController: MenuController
) : BaseBookingConfirmServiceViewHolder(root, menuController) {

    private val oldPrice: TextView by view(R.id.old_price)

    init {
        // The strike-through flag is OR-ed into the existing flags once at construction, so it
        // stays set when the holder is recycled.
        oldPrice.paintFlags = oldPrice.paintFlags or Paint.STRIKE_THRU_TEXT_FLAG
    }

    /**
     * The base call must come first so the time is written before the subclass fields.
     */
    override fun bind(service: BookingService, startDate: LocalDateTime) {
        super.bind(service, startDate)

        with(root.context) {
            nameView.text = "${service.title}, ${getBookingServiceDuration(service.duration)}"
            dateView.text = getBookingConfirmServiceDate(startDate)

            with(menuController) {
                priceView.text = getBookingServiceFormattedPrice(currentCurrency(), service.calculateFinalPrices())

                // The old price text is set even when it is hidden, so visibility alone decides
                // whether it shows.
                oldPrice.setVisible(service.isDiscounted())
                oldPrice.text = getBookingServiceFormattedPrice(currentCurrency(), service.prices)
            }
        }
    }
}
