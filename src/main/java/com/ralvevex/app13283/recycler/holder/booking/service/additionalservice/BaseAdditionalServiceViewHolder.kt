/*
 * Base for additional-service list rows: subclasses implement bind, and the two helpers turn raw
 * prices and a duration number into display text.
 */
package com.ralvevex.app13283.recycler.holder.booking.service.additionalservice

import android.view.View

import androidx.recyclerview.widget.RecyclerView

import com.ralvevex.app13283.activity.menu.MenuController
import com.ralvevex.app13283.model.booking.AdditionalService
import com.ralvevex.app13283.model.shop.productdetails.price.Price
import com.ralvevex.app13283.util.getBookingServiceDuration
import com.ralvevex.app13283.util.getBookingServiceFormattedPrice

abstract class BaseAdditionalServiceViewHolder(protected val root: View,
                                               protected val menuController: MenuController
) : RecyclerView.ViewHolder(root) {

    abstract fun bind(additionalService: AdditionalService, isSelected: Boolean)

    /**
     * Uses the menu's currency, so every row shares the menu-wide currency setting.
     */
    protected fun getFormattedPrice(prices: List<Price>): String =
            getBookingServiceFormattedPrice(menuController.currency, prices)

    /**
     * Passes the row view's context to the duration formatter along with the raw number.
     */
    protected fun getFormattedDuration(duration: Int): String =
        getBookingServiceDuration(root.context, duration)

}
