/*
 * Defines the two sides of the booking services screen. The presenter loads services and keeps the
 * selected service id and the chosen add-on ids. The view receives the load result and doubles as
 * the swipe-refresh listener.
 */
package com.ralvevex.app13283.fragment.booking.services

import androidx.annotation.StringRes
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout

import com.ralvevex.app13283.base.fragment.BasePresenter
import com.ralvevex.app13283.fragment.interfaces.OnDrawerOptionEnabled
import com.ralvevex.app13283.model.booking.bookingservice.BookingService

interface BookingServicesContract {

    abstract class Presenter : BasePresenter() {

        /**
         * Selected service; the fragment writes it when a service with add-ons is tapped and reads
         * it when opening the calendar.
         */
        abstract var serviceId: Int

        abstract val additionalServiceIds: List<Int>

        abstract fun requestBookingServices()

        abstract fun serverTitle(): String?

        abstract fun additionalServiceItemClick(additionalServiceId: Int, isAdd: Boolean)

        abstract fun clearAdditionalServices()
    }

    interface View : OnDrawerOptionEnabled, SwipeRefreshLayout.OnRefreshListener {

        fun onRequestBookingServicesSuccess(bookingServices: List<BookingService>)

        /**
         * Either errorId or errorMsg may be null.
         */
        fun onRequestBookingServicesError(@StringRes errorId: Int?, errorMsg: String?)
    }
}
