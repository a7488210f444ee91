/*
 * Substance theme of the event details. It adds a substance toolbar, a share icon, a place line
 * that opens a map, and a finished banner, and it restyles the attend button. After the base hooks
 * run, the button's look is chosen from isSubscribed. onSubscribeSuccess and onUnSubscribeSuccess
 * restyle it again whenever the presenter reports a change.
 */
package com.ralvevex.app13283.fragment.events.details

import android.graphics.Color
import android.graphics.drawable.StateListDrawable
import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout

import androidx.annotation.ColorInt
import androidx.annotation.DrawableRes
import androidx.annotation.StringRes
import androidx.core.content.ContextCompat

import com.ralvevex.app13283.R
import com.ralvevex.app13283.activity.maps.MapActivity
import com.ralvevex.app13283.model.event.Event
import com.ralvevex.app13283.util.extension.android.setVisible
import com.ralvevex.app13283.util.extension.android.view
import com.ralvevex.app13283.util.initSubstanceToolbar
import com.ralvevex.app13283.util.preventMultipleClick
import com.ralvevex.app13283.util.stylefactory.substanceButtonBg
import com.ralvevex.app13283.util.stylefactory.substanceButtonStrokeBg
import com.ralvevex.app13283.view.substance.SubstanceToolbarLayout

import timber.log.Timber

/**
 * Substance look of the event details, styled like its list card: the date leads the place line,
 * a finished event shows its banner instead of the attend button.
 */
class SubstanceEventDetailsFragment : BaseEventDetailsFragment() {

    private val substanceToolbar: SubstanceToolbarLayout by view(R.id.substance_toolbar)
    private val shareIv: ImageView by view(R.id.share)
    private val containerFinished: LinearLayout by view(R.id.container_finished)

    override fun getLayoutRes(): Int = R.layout.fragment_event_details_substance

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // Set up before super, so the substance toolbar is ready before the base class loads the
        // event and onResume sets the title.
        initSubstanceToolbar(menuController, substanceToolbar, toolbar)
        super.onViewCreated(view, savedInstanceState)
    }

    override fun setToolbarTitle(title: String) = substanceToolbar.setTitle(title)

    override fun fillData(event: Event) {
        super.fillData(event)
        // Replaces the base class's address-only text. The short month name and two-digit day
        // lead, followed by a comma, a space and the address.
        locationTv.text = event.startDate.toString("MMM dd") + ", " + event.location.address
    }

    override fun initViews(event: Event) {
        super.initViews(event)
        containerFinished.setVisible(event.isFinished)
        // Sets the button look from the current state, reusing the same two methods the presenter
        // calls after a toggle.
        if (event.isSubscribed) onSubscribeSuccess() else onUnSubscribeSuccess()
    }

    override fun setListeners(event: Event) {
        super.setListeners(event)
        shareIv.setOnClickListener {
            Timber.d("onShareClicked")
            preventMultipleClick(it)
            presenter.shareEvent(this@SubstanceEventDetailsFragment, event)
        }
        locationTv.setOnClickListener {
            Timber.d("onLocationClicked")
            preventMultipleClick(it)
            // Opens the map at the event's location. context!! needs the fragment to be attached.
            MapActivity.showLocation(context!!, event.location)
        }
    }

    override fun onSubscribeSuccess() {
        // Attending: filled brand-gradient background, the attended icon, and ATTENDING in white.
        initAttendViews(substanceButtonBg(resources, menuController.brandGradient),
                R.drawable.ic_event_substance_attended, R.string.ATTENDING, Color.WHITE)
    }

    override fun onUnSubscribeSuccess() {
        // Not attending: stroked brand-gradient background, the attend icon, and ATTEND in the
        // substance primary text colour.
        initAttendViews(substanceButtonStrokeBg(resources, menuController.brandGradient),
                R.drawable.ic_event_substance_attend, R.string.ATTEND,
                ContextCompat.getColor(context!!, R.color.text_color_primary_substance))
    }

    /**
     * Sets all four visual parts of the attend button together, so neither state leaves one of
     * them from the other.
     */
    private fun initAttendViews(background: StateListDrawable, @DrawableRes icon: Int,
                                @StringRes text: Int, @ColorInt textColor: Int) {
        containerAttendLl.background = background
        attendIconIv.setImageDrawable(ContextCompat.getDrawable(context!!, icon))
        attendTv.setText(text)
        attendTv.setTextColor(textColor)
    }

    companion object {
        /**
         * Builds the fragment with the event-id arguments that the base class reads in
         * onViewCreated.
         */
        fun newInstance(eventId: Long) = SubstanceEventDetailsFragment().apply {
            arguments = BaseEventDetailsFragment.getArgumentsBundle(eventId)
        }
    }
}
