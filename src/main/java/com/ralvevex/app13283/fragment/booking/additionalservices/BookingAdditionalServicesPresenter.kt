/*
 * Keeps the add-on services the user has ticked for one booking service, and formats that
 * service's price and duration using the host menu's currency and activity. The fragment changes
 * the selection through item clicks and reads it back through additionalServiceIds.
 */
package com.ralvevex.app13283.fragment.booking.additionalservices

import com.ralvevex.app13283.activity.menu.MenuController
import com.ralvevex.app13283.model.booking.bookingservice.BookingService
import com.ralvevex.app13283.model.shop.productdetails.price.Price
import com.ralvevex.app13283.util.getBookingServiceDuration
import com.ralvevex.app13283.util.getBookingServiceFormattedPrice

class BookingAdditionalServicesPresenter(private val menuController: MenuController
                                         , private val bookingService: BookingService) : BookingAdditionalServicesContract.Presenter() {

    private val additionalIds: MutableList<Int> = mutableListOf()

    /**
     * This is the same mutable list, not a copy, so readers see every later click.
     */
    override val additionalServiceIds: List<Int> = additionalIds

    override val serviceId: Int = bookingService.id

    override fun getFormattedPrice(prices: List<Price>): String {
        return getBookingServiceFormattedPrice(menuController.currency, prices)
    }

    override fun getFormattedDuration(duration: Int): String {
        return getBookingServiceDuration(menuController.activity, duration)
    }

    override fun additionalServiceItemClick(additionalServiceId: Int, isAdd: Boolean) {
        if (isAdd) {
            // Adding the same id twice keeps both entries, and remove drops only the first match.
            additionalIds.add(additionalServiceId)
        } else {
            additionalIds.remove(additionalServiceId)
        }
    }
}
