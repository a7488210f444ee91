/*
 * Concrete booking-calendar fragment that styles the time-selectable base screen with its own
 * layout, toolbar, staff, date and time adapters. The date and time adapters receive the base
 * class's click lambdas, so selection logic stays in the parent while this class decides only
 * presentation. Times scroll horizontally in a fixed-size list with the same spacing decoration
 * used for dates. Instances are created through newInstance, which packs the service id, category
 * name, description and additional service ids into the arguments bundle under the base class's
 * keys.
 */
package com.ralvevex.app13283.fragment.booking.calendar.fragment

import android.os.Bundle
import android.view.View
import android.widget.TextView

import androidx.recyclerview.widget.LinearLayoutManager

import com.ralvevex.app13283.R
import com.ralvevex.app13283.fragment.booking.calendar.BookingCalendarContract
import com.ralvevex.app13283.recycler.adapter.booking.date.SubstanceBookingDateAdapter
import com.ralvevex.app13283.recycler.adapter.booking.staff.SubstanceBookingStaffAdapter
import com.ralvevex.app13283.recycler.adapter.booking.time.SubstanceBookingTimeAdapter
import com.ralvevex.app13283.recycler.decoration.BookingSubstanceSpaceItemDecoration
import com.ralvevex.app13283.util.initSubstanceToolbar
import com.ralvevex.app13283.util.extension.android.setVisible
import com.ralvevex.app13283.util.extension.android.view
import com.ralvevex.app13283.view.substance.SubstanceToolbarLayout

import timber.log.Timber

class SubstanceBookingCalendarFragment : BaseTimeSelectableBookingCalendarFragment(), BookingCalendarContract.SubstanceView {

    private val substanceToolbar: SubstanceToolbarLayout by view(R.id.substance_toolbar)
    private val labelStaff: TextView by view(R.id.label_staff)

    override val layoutRes: Int
        get() = R.layout.fragment_booking_calendar_substance

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        Timber.d("onViewCreated")

        // Runs after super.onViewCreated so the base toolbar and menuController are ready before
        // the styled toolbar is set up from them.
        initSubstanceToolbar(menuController, substanceToolbar, toolbar)
    }

    /**
     * Titles go to the styled toolbar layout instead of the base toolbar.
     */
    override fun setToolbarTitle(title: String) {
        substanceToolbar.setTitle(title)
    }

    override fun getStaffAdapter(): SubstanceBookingStaffAdapter {
        return SubstanceBookingStaffAdapter(menuController, onBookingStaffItemClick)
    }

    override fun getDatesAdapter(): SubstanceBookingDateAdapter {
        return SubstanceBookingDateAdapter(onBookingDateClick)
    }

    override fun initViewsByAdditionalServiceIds(serviceId: Int, additionalServiceIds: List<Int>) {
        super.initViewsByAdditionalServiceIds(serviceId, additionalServiceIds)
        // The staff label shows only when no additional services were chosen, e.g. an empty list
        // shows it and a list like [4] hides it.
        labelStaff.setVisible(additionalServiceIds.isEmpty())
    }

    override fun initTimesRecycler() {
        // Fixed size lets the RecyclerView skip re-measuring itself when the time items change.
        timesRv.setHasFixedSize(true)
        timesRv.addItemDecoration(BookingSubstanceSpaceItemDecoration(timesRv.context))
        timesRv.layoutManager = LinearLayoutManager(activity, LinearLayoutManager.HORIZONTAL, false)
        // Assigning the inherited lateinit adapter here is what makes the base click lambdas
        // usable.
        bookingTimesAdapter = SubstanceBookingTimeAdapter(menuController, onBookingTimeClick)
        timesRv.adapter = bookingTimesAdapter
    }

    companion object
    {
        // Simple class name, usable as a fragment transaction tag.
        val TAG: String = SubstanceBookingCalendarFragment::class.java.simpleName

        fun newInstance(serviceId: Int, categoryName: String, description: String?, additionalServiceIds: List<Int>): SubstanceBookingCalendarFragment {
            val fragment = SubstanceBookingCalendarFragment()
            val bundle = Bundle()
            bundle.putInt(BaseBookingCalendarFragment.EXTRA_SERVICE_ID, serviceId)
            bundle.putString(BaseBookingCalendarFragment.EXTRA_SERVICE_CATEGORY_NAME, categoryName)
            bundle.putString(BaseBookingCalendarFragment.EXTRA_DESCRIPTION, description)
            // putIntegerArrayList needs an ArrayList, so the incoming List is copied into one; an
            // empty list is stored as an empty ArrayList.
            bundle.putIntegerArrayList(BaseBookingCalendarFragment.EXTRA_ADDITIONAL_SERVICE_IDS, ArrayList(additionalServiceIds))
            fragment.arguments = bundle
            return fragment
        }
    }
}
