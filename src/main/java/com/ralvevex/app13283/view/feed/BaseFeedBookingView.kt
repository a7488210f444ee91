/*
 * Binds a feed item that carries a booking into a card with a photo, a description and a book-now
 * button, while subclasses decide how price and duration are shown and how the button is set up.
 * init looks up the child views once, and bindModel reads them, so init has to run before any
 * binding or the lateinit fields throw. bindModel first runs the base binding and the subclass
 * hook, then starts the photo download and wires both clicks to the navigation controller.
 */
package com.ralvevex.app13283.view.feed

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.ImageView
import android.widget.TextView

import androidx.cardview.widget.CardView

import com.ralvevex.app13283.R
import com.ralvevex.app13283.model.feed.FeedModel
import com.ralvevex.app13283.model.feed.NewsPostBooking

abstract class BaseFeedBookingView(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) : BaseFeedView(context, attrs, defStyleAttr) {

    protected lateinit var serviceDescriptionView: TextView
    protected lateinit var bookNowView: TextView
    protected lateinit var photoView: ImageView
    /**
     * This is nullable because findViewById gives null when the layout has no such id, so every
     * use goes through a safe call.
     */
    protected var mediaContainer: CardView? = null

    override fun init() {
        super.init()
        photoView = findViewById(R.id.photo)
        serviceDescriptionView = findViewById(R.id.service_description)
        bookNowView = findViewById(R.id.book_now)
        mediaContainer = findViewById(R.id.media_container)
    }

    override fun bindModel(model: FeedModel) {
        super.bindModel(model)
        initBookNowButton()

        // This throws if the model has no booking, so this view must only be bound to booking
        // items.
        val booking = model.booking!!
        val imageDownloader = menuController.imageDownloader
        // Hide the media card when the image could not be loaded
        mediaContainer?.visibility = View.VISIBLE
        imageDownloader.downloadArtyGeekImage(photoView, booking.imageName, R.drawable.image_placeholder) { success: Boolean ->
            if (!success)
                mediaContainer?.visibility = View.GONE
        }

        serviceDescriptionView.text = booking.description
        setPriceDurationValues(booking)
        // A null booking or a null isDeleted counts as not deleted and keeps the button shown.
        bookNowView.visibility = if (model.booking?.isDeleted == true) View.GONE else View.VISIBLE
        bookNowView.setOnClickListener {
            // The id is read only when the button is clicked, so a missing appointmentId throws
            // then and not while binding.
            val appointmentId = booking.appointmentId!!
            val navigationController = menuController.navigationController
            navigationController.goBookingCalendar(appointmentId, "", model.description ?: "", ArrayList())
        }
        photoView.setOnClickListener {
            val imageName = booking.imageName!!
            menuController.navigationController.goImageFullScreen(photoView, imageName)
        }
    }

    protected abstract fun setPriceDurationValues(bookingModel: NewsPostBooking)
    protected abstract fun initBookNowButton()
}
