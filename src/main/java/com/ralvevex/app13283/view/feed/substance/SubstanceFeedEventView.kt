/*
 * Substance-styled event card that adds a line joining the event's start date and location, a
 * brand-gradient details button and the substance placeholder drawable. The time-and-place view is
 * looked up in init and filled in bindModel, so init must come first.
 */
package com.ralvevex.app13283.view.feed.substance

import android.content.Context
import android.util.AttributeSet
import android.widget.TextView

import androidx.annotation.DrawableRes

import com.ralvevex.app13283.R
import com.ralvevex.app13283.model.feed.FeedModel
import com.ralvevex.app13283.util.getDefaultDate
import com.ralvevex.app13283.util.stylefactory.substanceButtonBg
import com.ralvevex.app13283.view.feed.BaseFeedEventView

class SubstanceFeedEventView @JvmOverloads constructor(
        context: Context,
        attrs: AttributeSet? = null,
        defStyleAttr: Int = 0
) : BaseFeedEventView(context, attrs, defStyleAttr) {

    private lateinit var timePlaceView: TextView

    @DrawableRes
    override fun getPlaceholderId() = R.drawable.ic_substance_placeholder

    override fun init() {
        super.init()
        // Lateinit field, assigned after super.init, that bindModel writes to.
        timePlaceView = findViewById(R.id.event_time_place)
    }

    override fun bindModel(model: FeedModel) {
        super.bindModel(model)
        // eventModel must be non-null, since !! throws otherwise. The text is the formatted start
        // date, then a comma and a space, then location.address.
        with(model.eventModel!!) {
            timePlaceView.text = getDefaultDate(startDate) + ", " + location.address
        }
    }

    public override fun initDetailsButton() {
        // Replaces the details button background with one built from the menu controller's brand
        // gradient.
        detailsButton.background = substanceButtonBg(detailsButton.resources, menuController.brandGradient)
    }

    override fun getLayoutId() = R.layout.feed_event_substance_layout
}
