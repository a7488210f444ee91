/*
 * Pairs a view that only reports its drawer setting with an abstract presenter that keeps the
 * chosen add-on service ids and formats prices and durations.
 */
package com.ralvevex.app13283.fragment.booking.additionalservices

import com.ralvevex.app13283.base.fragment.BasePresenter
import com.ralvevex.app13283.fragment.interfaces.OnDrawerOptionEnabled
import com.ralvevex.app13283.model.shop.productdetails.price.Price

interface BookingAdditionalServicesContract {

    interface View : OnDrawerOptionEnabled

    abstract class Presenter : BasePresenter() {

        abstract val additionalServiceIds: List<Int>

        abstract val serviceId: Int

        abstract fun getFormattedPrice(prices: List<Price>): String

        abstract fun getFormattedDuration(duration: Int): String

        /**
         * When isAdd is true the id is recorded as chosen, and when it is false the id is dropped.
         */
        abstract fun additionalServiceItemClick(additionalServiceId: Int, isAdd: Boolean)
    }
}
