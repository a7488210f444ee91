/*
 * Builds blueberry booking-service rows on top of the base adapter, which keeps the list, the
 * selection and the row click lambda. Each holder is also given two callbacks: one taking an index
 * and a flag for additional services, and one taking the service for the next button.
 */
package com.ralvevex.app13283.recycler.adapter.booking.service

import android.view.LayoutInflater
import android.view.ViewGroup

import com.ralvevex.app13283.R
import com.ralvevex.app13283.activity.menu.MenuController
import com.ralvevex.app13283.model.booking.bookingservice.BookingService
import com.ralvevex.app13283.recycler.holder.booking.service.BlueberryBookingServiceViewHolder

class BlueberryBookingServiceAdapter(
        private val menuController: MenuController,
        onBookingServiceItemClickListener: (BookingService, Int) -> Unit,
        private val onAdditionalServiceItemClickListener: (Int, Boolean) -> Unit,
        private val onBookingServiceNextButtonClickListener: (BookingService) -> Unit
) : BaseBookingServiceAdapter(onBookingServiceItemClickListener) {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BlueberryBookingServiceViewHolder {
        val view = LayoutInflater.from(parent.context).inflate(R.layout.item_booking_service_blueberry, parent, false)
        // Every holder gets the same callback instances, so all rows report through one pair of
        // lambdas.
        return BlueberryBookingServiceViewHolder(view, menuController, onAdditionalServiceItemClickListener, onBookingServiceNextButtonClickListener)
    }

}
