/*
 * Violet-themed booking card for the feed. It supplies its own layout, paints the book-now button
 * in the brand color, and fills the duration and price text from a NewsPostBooking, while the base
 * class decides when each hook runs.
 */
package com.ralvevex.app13283.view.feed.violet

import android.content.Context
import android.util.AttributeSet
import android.widget.TextView
import androidx.annotation.LayoutRes
import com.ralvevex.app13283.R
import com.ralvevex.app13283.model.feed.NewsPostBooking
import com.ralvevex.app13283.util.getBookingServiceFormattedPrice
import com.ralvevex.app13283.view.feed.BaseFeedBookingView

class VioletFeedBookingView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : BaseFeedBookingView(context, attrs, defStyleAttr) {

    @LayoutRes
    override fun getLayoutId() = R.layout.feed_booking_violet_layout

    /**
     * Both views are found in init. Reading either before init has run throws, because they are
     * lateinit.
     */
    private lateinit var durationView: TextView
    private lateinit var priceView: TextView

    override fun init() {
        super.init()

        durationView = findViewById(R.id.duration)
        priceView = findViewById(R.id.price)
    }

    override fun initBookNowButton() {
        bookNowView.setBackgroundColor(menuController.brandColor)
    }

    override fun setPriceDurationValues(bookingModel: NewsPostBooking) {
        durationView.text = "${bookingModel.duration}"

        // prices must be non-null, or !! throws. An empty list shows the currency's native symbol
        // followed by 0, so a symbol of $ gives $0.
        priceView.text = if (bookingModel.prices!!.isNotEmpty())
            getBookingServiceFormattedPrice(menuController.currency, bookingModel.prices!!)
        else
            menuController.currency.symbolNative + "0"
    }
}
