/*
 * Violet-themed event card. It picks its layout and placeholder image and looks up the day,
 * month-year and location views once in init. On each bind it writes the event's start date, split
 * into day and month-year text, plus the location address.
 */
package com.ralvevex.app13283.view.feed.violet

import android.content.Context
import android.util.AttributeSet
import android.widget.TextView
import androidx.annotation.DrawableRes
import androidx.annotation.LayoutRes
import com.ralvevex.app13283.R
import com.ralvevex.app13283.model.feed.FeedModel
import com.ralvevex.app13283.view.feed.BaseFeedEventView

class VioletFeedEventView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : BaseFeedEventView(context, attrs, defStyleAttr) {

    @LayoutRes
    override fun getLayoutId() = R.layout.feed_event_violet_layout

    @DrawableRes
    override fun getPlaceholderId() = R.drawable.ic_blueberry_placeholder

    private lateinit var dayView: TextView
    private lateinit var monthYearView: TextView
    private lateinit var placeView: TextView

    override fun init() {
        super.init()
        dayView = findViewById(R.id.date_day)
        monthYearView = findViewById(R.id.date_month_year)
        placeView = findViewById(R.id.location)
    }

    override fun bindModel(model: FeedModel) {
        super.bindModel(model)
        // Binding a model without an eventModel throws here, after the base binding has already
        // run.
        val eventModel = model.eventModel!!
        dayView.text = eventModel.startDate.dayOfMonth().asText
        // The text is the short month name, a space, then the year, so a start in March reads as
        // "Mar" followed by its year.
        monthYearView.text = "${eventModel.startDate.monthOfYear().asShortText} ${eventModel.startDate.year}"
        placeView.text = eventModel.location.address
    }

    override fun initDetailsButton() {
        detailsButton.setBackgroundColor(menuController.brandColor)
    }
}
