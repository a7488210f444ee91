/*
 * Shows one event's details in the blueberry style: date, address, an attend button, and share and
 * location actions. The base class drives fillData, initViews and setListeners with the loaded
 * event, and each override runs the base step first. The attend button's look depends on
 * isSubscribed, and the subscribe and unsubscribe callbacks redraw it later. Each look is built by
 * initAttendTextView.
 */
package com.ralvevex.app13283.fragment.events.details

import android.graphics.Color
import android.os.Bundle
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import androidx.annotation.ColorInt
import androidx.annotation.DrawableRes
import androidx.annotation.StringRes
import androidx.core.content.ContextCompat
import com.ralvevex.app13283.R
import com.ralvevex.app13283.activity.maps.MapActivity
import com.ralvevex.app13283.model.event.Event
import com.ralvevex.app13283.util.getDefaultDate
import com.ralvevex.app13283.util.initEssentialStyleToolbarAndStatusBar
import com.ralvevex.app13283.util.preventMultipleClick
import com.ralvevex.app13283.util.extension.android.colorizeBackgroundShape
import com.ralvevex.app13283.util.extension.android.colorizeBackgroundStroke
import com.ralvevex.app13283.util.extension.android.colorizeDrawable
import com.ralvevex.app13283.util.extension.android.view
import timber.log.Timber

class BlueberryEventDetailsFragment : BaseEventDetailsFragment() {

    private val statusBar: View by view(R.id.status_bar)
    private val dateView: TextView by view(R.id.date)
    private val containerShare: LinearLayout by view(R.id.container_share)
    private val containerLocation: LinearLayout by view(R.id.container_location)

    override fun getLayoutRes(): Int = R.layout.fragment_event_details_blueberry

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // The toolbar and status bar are styled before the base setup runs.
        initEssentialStyleToolbarAndStatusBar(menuController, toolbar, statusBar)
        super.onViewCreated(view, savedInstanceState)
    }

    override fun setToolbarTitle(title: String) = toolbar.setTitle(title)

    override fun fillData(event: Event) {
        super.fillData(event)
        // The date and address are filled in after the base has filled its own fields from the
        // same event.
        dateView.text = getDefaultDate(event.startDate)
        locationTv.text = event.location.address
    }

    override fun initViews(event: Event) {
        super.initViews(event)
        // The brand color is used in both states; only its role changes. Subscribed means a brand
        // background with white text; not subscribed means a white background with brand text and
        // a brand-tinted icon.
        val buttonBgColor = menuController.brandColor
        // The stroke is set only here and is never changed by the subscribe callbacks, so the
        // outline keeps the brand color in both states.
        containerAttendLl.colorizeBackgroundStroke(buttonBgColor)
        if (event.isSubscribed) {
            initAttendTextView(buttonBgColor,
                    R.drawable.ic_event_blueberry_attended, R.string.ATTENDING, Color.WHITE)
        } else {
            initAttendTextView(Color.WHITE,
                    R.drawable.ic_event_blueberry_attend, R.string.ATTEND, buttonBgColor)
            // The tint must come after initAttendTextView, because that call replaces the icon
            // drawable; tinting earlier would color the old drawable.
            attendIconIv.drawable.colorizeDrawable(buttonBgColor)
        }
    }

    override fun setListeners(event: Event) {
        super.setListeners(event)
        containerShare.setOnClickListener {
            Timber.d("onShareClicked")
            containerShare.preventMultipleClick()
            presenter.shareEvent(this@BlueberryEventDetailsFragment, event)
        }
        containerLocation.setOnClickListener {
            Timber.d("onLocationClicked")
            containerLocation.preventMultipleClick()
            // context!! throws if the click arrives while the fragment is not attached.
            MapActivity.showLocation(context!!, event.location)
        }
    }

    /**
     * This sets the button background, the icon and the label text and color together, so each
     * state is applied as a whole and never leaves a mix of both.
     */
    private fun initAttendTextView(@ColorInt containerAttendColor: Int,
                                   @DrawableRes drawableRes: Int, @StringRes textRes: Int, @ColorInt textColor: Int) {
        containerAttendLl.colorizeBackgroundShape(containerAttendColor)
        attendIconIv.setImageDrawable(ContextCompat.getDrawable(context!!, drawableRes))
        with(attendTv) {
            text = context.getString(textRes)
            setTextColor(textColor)
        }
    }

    override fun onSubscribeSuccess() {
        // This uses the same values as the subscribed branch of initViews, so the button looks the
        // same as after a fresh load.
        initAttendTextView(menuController.brandColor,
                R.drawable.ic_event_blueberry_attended, R.string.ATTENDING, Color.WHITE)
    }

    override fun onUnSubscribeSuccess() {
        val buttonBgColor = menuController.brandColor
        initAttendTextView(Color.WHITE,
                R.drawable.ic_event_blueberry_attend, R.string.ATTEND, buttonBgColor)
        // The tint is applied after the icon is replaced, as in initViews, so the brand color
        // lands on the new drawable.
        attendIconIv.drawable.colorizeDrawable(buttonBgColor)
    }

    companion object {
        fun newInstance(eventId: Long): BlueberryEventDetailsFragment {
            val fragment = BlueberryEventDetailsFragment()
            val bundle = Bundle()
            // The id is stored in the arguments under the base class's key, so the instance can be
            // rebuilt without losing it.
            bundle.putLong(BaseEventDetailsFragment.EXTRA_EVENT_ID, eventId)
            fragment.arguments = bundle
            return fragment
        }
    }

}
