/*
 * Base holder for a service row on the booking confirmation screen; it finds the name, price, date
 * and time views that subclasses fill. Its bind writes only the time range, from the start to the
 * start plus the service duration in minutes. Overrides must call it, which CallSuper flags
 * through lint.
 */
package com.ralvevex.app13283.recycler.holder.booking.confirmservice

import android.view.View
import android.widget.TextView

import androidx.annotation.CallSuper
import androidx.recyclerview.widget.RecyclerView

import com.ralvevex.app13283.R
import com.ralvevex.app13283.activity.menu.MenuController
import com.ralvevex.app13283.model.booking.bookingservice.BookingService
import com.ralvevex.app13283.util.getBookingConfirmServiceTime
import com.ralvevex.app13283.util.extension.android.view

import org.joda.time.LocalDateTime

abstract class BaseBookingConfirmServiceViewHolder(
    protected val root: View,
    protected val menuController: MenuController
) : RecyclerView.ViewHolder(root) {

    protected val nameView: TextView by view(R.id.name)
    protected val priceView: TextView by view(R.id.price)
    protected val dateView: TextView by view(R.id.date)
    protected val timeView: TextView by view(R.id.time)

    @CallSuper
    open fun bind(service: BookingService, startDate: LocalDateTime) {
        // A start of 10:00 and a duration of 45 give the range 10:00 to 10:45, formatted by
        // getBookingConfirmServiceTime.
        timeView.text = getBookingConfirmServiceTime(startDate, startDate.plusMinutes(service.duration))
    }
}
