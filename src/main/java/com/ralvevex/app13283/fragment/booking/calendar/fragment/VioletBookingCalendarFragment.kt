/*
 * Builds the violet-styled booking calendar screen on top of
 * BaseTimeSelectableBookingCalendarFragment, supplying its layout resource and the violet staff,
 * date and time adapters. Click handling comes from the base callbacks passed into each adapter.
 * After the base setup, initViews paints the background, the date list and the empty label with
 * menuController's brand color. newInstance stores the service arguments in a Bundle under the
 * base class's keys.
 */
package com.ralvevex.app13283.fragment.booking.calendar.fragment

import android.graphics.Color
import android.os.Bundle
import android.view.View
import android.widget.TextView

import androidx.recyclerview.widget.LinearLayoutManager

import com.ralvevex.app13283.R
import com.ralvevex.app13283.fragment.booking.calendar.BookingCalendarContract
import com.ralvevex.app13283.recycler.adapter.booking.date.VioletBookingDateAdapter
import com.ralvevex.app13283.recycler.adapter.booking.staff.VioletBookingStaffAdapter
import com.ralvevex.app13283.recycler.adapter.booking.time.VioletBookingTimeAdapter
import com.ralvevex.app13283.util.extension.android.colorizeDrawable
import com.ralvevex.app13283.util.extension.android.view
import com.ralvevex.app13283.util.initEssentialStyleToolbarAndStatusBar

class VioletBookingCalendarFragment : BaseTimeSelectableBookingCalendarFragment(), BookingCalendarContract.SubstanceView {

    private val statusBar: View by view(R.id.status_bar_id)
    private val backgroundView: View by view(R.id.background_view)
    private val emptyLabel: TextView by view(R.id.empty_label)

    override val layoutRes: Int
        get() = R.layout.fragment_booking_calendar_violet

    /**
     * Runs the base setup first, then tints both arrow drawables white and gives all three views
     * the same brand color.
     */
    override fun initViews() {
        super.initViews()

        arrowLeft.drawable.colorizeDrawable(Color.WHITE)
        arrowRight.drawable.colorizeDrawable(Color.WHITE)
        val rootColor = menuController.brandColor
        backgroundView.setBackgroundColor(rootColor)
        datesRv.setBackgroundColor(rootColor)
        emptyLabel.setBackgroundColor(rootColor)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Runs only after the base onViewCreated has finished, and styles the toolbar and status
        // bar from the same menuController that the adapters receive.
        initEssentialStyleToolbarAndStatusBar(menuController, toolbar, statusBar)
    }

    override fun setToolbarTitle(title: String) {
        toolbar.title = title
    }

    override fun getStaffAdapter() = VioletBookingStaffAdapter(menuController, onBookingStaffItemClick)

    override fun getDatesAdapter() = VioletBookingDateAdapter(onBookingDateClick)

    /**
     * Lays out the time rows vertically and not reversed. The adapter is kept in the inherited
     * bookingTimesAdapter field as well as being set on timesRv.
     */
    override fun initTimesRecycler() {
        timesRv.layoutManager = LinearLayoutManager(activity, LinearLayoutManager.VERTICAL, false)
        bookingTimesAdapter = VioletBookingTimeAdapter(menuController, onBookingTimeClick)
        timesRv.adapter = bookingTimesAdapter
    }

    companion object {
        /**
         * Resolves to the class's simple name, "VioletBookingCalendarFragment".
         */
        val TAG: String = VioletBookingCalendarFragment::class.java.simpleName

        /**
         * A null description is stored as a null string. The ID list is copied into an ArrayList
         * because putIntegerArrayList needs one, so listOf(3, 5) is stored as [3, 5].
         */
        fun newInstance(serviceId: Int,
                        categoryName: String,
                        description: String?,
                        additionalServiceIds: List<Int>): VioletBookingCalendarFragment {
            return VioletBookingCalendarFragment().apply {
                arguments = Bundle().apply {
                    putInt(BaseBookingCalendarFragment.EXTRA_SERVICE_ID, serviceId)
                    putString(BaseBookingCalendarFragment.EXTRA_SERVICE_CATEGORY_NAME, categoryName)
                    putString(BaseBookingCalendarFragment.EXTRA_DESCRIPTION, description)
                    putIntegerArrayList(BaseBookingCalendarFragment.EXTRA_ADDITIONAL_SERVICE_IDS, ArrayList(additionalServiceIds))
                }
            }
        }
    }
}
