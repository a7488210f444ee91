/*
 * Shows a booking feed post in the blueberry look. It supplies its own layout id, paints the
 * book-now button with the brand colour, and writes the duration and the price into one label.
 */
package com.ralvevex.app13283.view.feed.blueberry

import android.content.Context
import android.util.AttributeSet
import android.widget.TextView
import com.ralvevex.app13283.R
import com.ralvevex.app13283.model.feed.NewsPostBooking
import com.ralvevex.app13283.util.getBookingServiceDuration
import com.ralvevex.app13283.util.getBookingServiceFormattedPrice
import com.ralvevex.app13283.util.stylefactory.blueberryBorderedButtonBg
import com.ralvevex.app13283.util.stylefactory.borderedButtonTextColor
import com.ralvevex.app13283.view.feed.BaseFeedBookingView

class BlueberryFeedBookingView @JvmOverloads constructor(
        context: Context,
        attrs: AttributeSet? = null,
        defStyleAttr: Int = 0
) : BaseFeedBookingView(context, attrs, defStyleAttr) {

    private lateinit var serviceDurationMoneyView: TextView
    
    override fun init() {
        // The base setup runs first, then the combined label is found by id.
        // setPriceDurationValues writes to this field, so reading it before init returns throws.
        super.init()
        serviceDurationMoneyView = findViewById(R.id.duration_money)
    }

    override fun initBookNowButton() {
        val brandColor = menuController.brandColor
        bookNowView.apply {
            background = blueberryBorderedButtonBg(resources, brandColor)
            setTextColor(brandColor.borderedButtonTextColor())
        }
    }

    override fun setPriceDurationValues(bookingModel: NewsPostBooking) {
        // duration and prices must both be non-null, or !! throws. The label starts with the
        // duration text, and a slash plus the price is added only when the formatted price is
        // non-empty. So 30 min with a price of 5.00 gives 30 min/5.00, while an empty price list
        // leaves just 30 min.
        val viewLabel = StringBuilder(getBookingServiceDuration(context, bookingModel.duration!!))
        val servicePrice = if (bookingModel.prices!!.isNotEmpty()) 
            getBookingServiceFormattedPrice(menuController.currency, bookingModel.prices) else ""
        if (servicePrice.isNotEmpty())
            viewLabel.append("/").append(servicePrice)
        serviceDurationMoneyView.text = viewLabel.toString()
    }

    override fun getLayoutId() = R.layout.feed_booking_blueberry_layout

}
