/*
 * Shows an event feed post in the blueberry look. It adds a time label and a place label to the
 * base event view, uses its own placeholder drawable and layout, and paints the details button
 * with the brand colour.
 */
package com.ralvevex.app13283.view.feed.blueberry

import android.content.Context
import android.util.AttributeSet
import android.widget.TextView
import androidx.annotation.DrawableRes
import com.ralvevex.app13283.R
import com.ralvevex.app13283.model.feed.FeedModel
import com.ralvevex.app13283.util.getDefaultDate
import com.ralvevex.app13283.util.stylefactory.blueberryBorderedButtonBg
import com.ralvevex.app13283.util.stylefactory.borderedButtonTextColor
import com.ralvevex.app13283.view.feed.BaseFeedEventView

class BlueberryFeedEventView @JvmOverloads constructor(
        context: Context,
        attrs: AttributeSet? = null,
        defStyleAttr: Int = 0
) : BaseFeedEventView(context, attrs, defStyleAttr) {

    private lateinit var timeView: TextView
    private lateinit var placeView: TextView
    @DrawableRes override fun getPlaceholderId() = R.drawable.ic_blueberry_placeholder

    override fun init() {
        // Both extra labels are found by id after the base setup. bindModel writes to them, so
        // binding before init has run throws.
        super.init()
        timeView = findViewById(R.id.time)
        placeView = findViewById(R.id.place)
    }

    override fun bindModel(model: FeedModel) {
        super.bindModel(model)
        // The model must carry an event, or !! throws. The start date is shown through
        // getDefaultDate, and the place is the address of the event location.
        val eventModel = model.eventModel!!
        timeView.text = eventModel.startDate.getDefaultDate()
        placeView.text = eventModel.location.address
    }

    override fun initDetailsButton() {
        val brandColor = menuController.brandColor
        detailsButton.apply {
            background = blueberryBorderedButtonBg(resources, brandColor)
            setTextColor(brandColor.borderedButtonTextColor())
        }
    }

    override fun getLayoutId() = R.layout.feed_event_blueberry_layout

}
