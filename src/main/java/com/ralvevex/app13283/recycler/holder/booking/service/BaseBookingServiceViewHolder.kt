/*
 * Base holder for a booking service row. bind stores the service, fills the title and the optional
 * image, and for a discounted service shows a whole-number discount percent and the struck-through
 * original price in the menu's currency. Subclasses read the stored service through
 * getFormattedPrice and getFormattedDuration, which give the final discounted price and the
 * duration text. Both may be called only after bind has run.
 */
package com.ralvevex.app13283.recycler.holder.booking.service

import android.graphics.Paint
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.annotation.CallSuper
import androidx.recyclerview.widget.RecyclerView
import com.ralvevex.app13283.R
import com.ralvevex.app13283.activity.menu.MenuController
import com.ralvevex.app13283.model.booking.bookingservice.BookingService
import com.ralvevex.app13283.model.booking.bookingservice.calculateDiscountPercent
import com.ralvevex.app13283.model.booking.bookingservice.calculateFinalPrices
import com.ralvevex.app13283.model.booking.bookingservice.isDiscounted
import com.ralvevex.app13283.util.getBookingServiceDuration
import com.ralvevex.app13283.util.getBookingServiceFormattedPrice
import com.ralvevex.app13283.util.extension.android.setVisible
import java.math.RoundingMode
import java.text.DecimalFormat

abstract class BaseBookingServiceViewHolder(protected val root: View, protected val menuController: MenuController)
    : RecyclerView.ViewHolder(root) {

    protected val titleTv = root.findViewById<TextView>(R.id.booking_service_title)
    protected val imageIv = root.findViewById<ImageView>(R.id.booking_service_image)
    private val discountPercentTv = root.findViewById<TextView>(R.id.discountPercentLabel)
    private val oldPriceTv = root.findViewById<TextView>(R.id.oldPriceTextView)

    /**
     * Set by bind. Reading it before the first bind throws UninitializedPropertyAccessException.
     */
    private lateinit var bookingService: BookingService

    init {
        // Set once in init because the strike-through applies to every bind. The assignment
        // replaces any other paint flags on this view.
        oldPriceTv.paintFlags = Paint.STRIKE_THRU_TEXT_FLAG
    }

    @CallSuper
    open fun bind(bookingService: BookingService, isSelected: Boolean) {
        this.bookingService = bookingService
        titleTv.text = bookingService.title

        val hasImage = !bookingService.image.isNullOrEmpty()
        imageIv.setVisible(hasImage)
        if (hasImage) {
            menuController.imageDownloader.downloadArtyGeekImage(imageIv, bookingService.image)
        }

        discountPercentTv.setVisible(bookingService.isDiscounted())
        oldPriceTv.setVisible(bookingService.isDiscounted())
        if (bookingService.isDiscounted()) {
            // The map from calculateDiscountPercent is keyed by currency id, so the percent shown
            // follows the menu's current currency.
            val discountPercent: Double? = bookingService.calculateDiscountPercent()[menuController.currency.id]
            discountPercentTv.text = "-${PERCENT_FORMAT.format(discountPercent)}%"
            // The old price uses the undiscounted prices, while getFormattedPrice uses
            // calculateFinalPrices.
            oldPriceTv.text = getBookingServiceFormattedPrice(menuController.currency, bookingService.prices)
        }
    }

    protected fun getFormattedPrice(): String =
            getBookingServiceFormattedPrice(menuController.currency, bookingService.calculateFinalPrices())

    protected fun getFormattedDuration(): String =
            getBookingServiceDuration(root.context, bookingService.duration)

    companion object {
        // Formats a whole percent with halves rounded up: 12.5 gives 13 and 12.4 gives 12.
        private val PERCENT_FORMAT = DecimalFormat("0").apply { roundingMode = RoundingMode.HALF_UP }
    }
}
