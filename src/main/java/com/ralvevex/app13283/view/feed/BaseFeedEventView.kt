/*
 * Binds an event feed item. init looks up the photo, description, details button and location
 * views. bindModel fills them from the model's eventModel and wires taps to event details, the map
 * and a full-screen image. Subclasses supply the placeholder drawable and the details-button
 * setup, which runs on every bind before the listeners are set.
 */
package com.ralvevex.app13283.view.feed

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.ralvevex.app13283.R
import com.ralvevex.app13283.activity.maps.MapActivity
import com.ralvevex.app13283.model.feed.FeedModel
import com.ralvevex.app13283.util.extension.model.feed.firstFileName

abstract class BaseFeedEventView : BaseFeedView {
    protected lateinit var imageView: ImageView
    protected lateinit var descriptionView: TextView
    protected lateinit var detailsButton: TextView
    protected lateinit var locationView: View

    constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) : super(context, attrs, defStyleAttr)

    override fun init() {
        super.init()
        imageView = findViewById(R.id.photo)
        descriptionView = findViewById(R.id.event_description)
        detailsButton = findViewById(R.id.details_button)
        locationView = findViewById(R.id.location)
    }

    protected abstract fun getPlaceholderId(): Int
    abstract fun initDetailsButton()

    override fun bindModel(model: FeedModel) {
        super.bindModel(model)
        initDetailsButton()
        // The item must carry an event; the !! throws NullPointerException otherwise.
        val eventModel = model.eventModel!!
        descriptionView.text = eventModel.description
        // A null or empty image name picks FIT_CENTER; any other value picks CENTER_CROP.
        imageView.scaleType = if (eventModel.image.isNullOrEmpty()) ImageView.ScaleType.FIT_CENTER else ImageView.ScaleType.CENTER_CROP
        menuController.imageDownloader.downloadArtyGeekImage(imageView, eventModel.image, getPlaceholderId())
        // Each bind replaces these listeners, capturing this bind's eventModel, so a reused view
        // never opens an earlier event.
        detailsButton.setOnClickListener { menuController.navigationController.goEventDetails(eventModel.id) }
        locationView.setOnClickListener { MapActivity.showLocation(context, eventModel.location) }
        imageView.setOnClickListener {
            // Reads feedModel when the tap happens, not the bound parameter; a null first file
            // name makes the tap do nothing.
            firstFileName(feedModel)?.let { menuController.navigationController.goImageFullScreen(imageView, it) }
        }
    }
}
