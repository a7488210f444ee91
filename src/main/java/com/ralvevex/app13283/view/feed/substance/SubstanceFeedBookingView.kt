/*
 * Substance-styled booking card that merges the service duration and price into one text view and
 * paints the book-now button with the brand gradient. init has to run before
 * setPriceDurationValues, because init looks up the text view that setPriceDurationValues writes
 * to.
 */
package com.ralvevex.app13283.view.feed.substance

import android.content.Context
import android.util.AttributeSet
import android.widget.TextView

import com.ralvevex.app13283.R
import com.ralvevex.app13283.model.feed.NewsPostBooking
import com.ralvevex.app13283.util.getBookingServiceDuration
import com.ralvevex.app13283.util.getBookingServiceFormattedPrice
import com.ralvevex.app13283.util.stylefactory.substanceButtonBg
import com.ralvevex.app13283.view.feed.BaseFeedBookingView

class SubstanceFeedBookingView @JvmOverloads constructor(
        context: Context,
        attrs: AttributeSet? = null,
        defStyleAttr: Int = 0
) : BaseFeedBookingView(context, attrs, defStyleAttr) {

    /**
     * Lateinit, so reading it before init assigns it throws UninitializedPropertyAccessException.
     */
    private lateinit var serviceDurationMoneyView: TextView

    override fun init() {
        super.init()
        serviceDurationMoneyView = findViewById(R.id.duration_money)
    }

    override fun setPriceDurationValues(bookingModel: NewsPostBooking) {
        // Declared var because the price may be appended to it. duration must be non-null, since
        // !! throws NullPointerException otherwise.
        var serviceDuration = getBookingServiceDuration(context, bookingModel.duration!!)

        // prices must also be non-null. An empty list skips formatting and gives an empty price.
        val price = if (bookingModel.prices!!.isNotEmpty()) {
            getBookingServiceFormattedPrice(menuController.currency, bookingModel.prices)
        } else {
            ""
        }
        // Price is appended only when there is one to show
        if (price.isNotEmpty()) {
            // With duration text D and price text P the view shows D/P. With no prices it shows D
            // alone.
            serviceDuration += "/" + price
        }
        serviceDurationMoneyView.text = serviceDuration
    }

    override fun initBookNowButton() {
        bookNowView.background = substanceButtonBg(bookNowView.resources, menuController.brandGradient)
    }

    override fun getLayoutId() = R.layout.feed_booking_substance_layout
}
