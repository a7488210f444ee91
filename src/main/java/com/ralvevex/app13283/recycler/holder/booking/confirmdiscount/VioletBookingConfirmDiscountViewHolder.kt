/*
 * Shows one service's name and how much its discount saves, in the menu controller's current
 * currency. The saving is the service's base price minus the final price from
 * calculateFinalPrices, both picked by matching currency id.
 */
package com.ralvevex.app13283.recycler.holder.booking.confirmdiscount

import android.view.View
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.ralvevex.app13283.R
import com.ralvevex.app13283.activity.menu.MenuController
import com.ralvevex.app13283.model.booking.bookingservice.BookingService
import com.ralvevex.app13283.model.booking.bookingservice.calculateFinalPrices
import com.ralvevex.app13283.util.extension.android.view

class VioletBookingConfirmDiscountViewHolder(
    itemView: View,
    private val menuController: MenuController
) : RecyclerView.ViewHolder(itemView) {

    protected val nameView: TextView by view(R.id.name)
    protected val discountView: TextView by view(R.id.discount)

    fun bind(bookingService: BookingService) {
        nameView.text = bookingService.title

        val currency = menuController.currency
        // first throws NoSuchElementException when the service has no price in the current
        // currency; the same holds for the final prices below.
        val basePrice = bookingService.prices.first { it.currencyId == currency.id }.value
        val discountedPrice = bookingService.calculateFinalPrices()
            .first { it.currencyId == currency.id }.value
        // With a base of 20, a final price of 15 and the symbol $, the text is "- $5", using the
        // number type's default string form.
        discountView.text = "- ${currency.symbolNative}${basePrice - discountedPrice}"
    }
}
