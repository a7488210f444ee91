/*
 * Adds date-arrow navigation and single-selection of a free time slot to the base booking calendar
 * fragment, and creates a SubstanceBookingCalendarPresenter for it. A click on a date, staff
 * member or arrow clears any chosen time in both the times adapter and the presenter before the
 * presenter is told what changed. A time click marks its row and stores the item in
 * presenter.selectedCalendarItem. Subclasses supply the times adapter and can extend initViews,
 * which runs from onViewCreated after the base setup.
 */
package com.ralvevex.app13283.fragment.booking.calendar.fragment

import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout

import androidx.annotation.CallSuper

import com.ralvevex.app13283.R
import com.ralvevex.app13283.fragment.booking.calendar.BookingCalendarContract
import com.ralvevex.app13283.fragment.booking.calendar.presenter.SubstanceBookingCalendarPresenter
import com.ralvevex.app13283.model.booking.CalendarItem
import com.ralvevex.app13283.recycler.adapter.booking.time.BaseSelectableBookingTimeAdapter
import com.ralvevex.app13283.recycler.decoration.BookingSubstanceSpaceItemDecoration
import com.ralvevex.app13283.util.extension.android.setVisible
import com.ralvevex.app13283.util.extension.android.view
import com.ralvevex.app13283.util.stylefactory.substanceButtonBg

import org.joda.time.LocalDateTime

import timber.log.Timber

abstract class BaseTimeSelectableBookingCalendarFragment : BaseBookingCalendarFragment(), BookingCalendarContract.SubstanceView {

    /**
     * Must be assigned by a subclass, as SubstanceBookingCalendarFragment does in
     * initTimesRecycler, before any click lambda below runs, or Kotlin throws
     * UninitializedPropertyAccessException.
     */
    protected lateinit var bookingTimesAdapter: BaseSelectableBookingTimeAdapter

    protected val arrowLeft: ImageView by view(R.id.calendar_arrow_left)
    protected val arrowRight: ImageView by view(R.id.calendar_arrow_right)
    protected val containerRecyclerDates: LinearLayout by view(R.id.container_recyclers_dates)

    /**
     * Overrides must call super so the next button still gets the brand-gradient background.
     */
    @CallSuper
    protected open fun initViews() {
        nextBtn.background = substanceButtonBg(resources,
                menuController.brandGradient)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        Timber.d("onViewCreated")

        initViews()
    }

    override fun getBookingCalendarPresenter(serviceId: Int, additionalServiceIds: List<Int>): SubstanceBookingCalendarPresenter {
        return SubstanceBookingCalendarPresenter(this, menuController, serviceId, additionalServiceIds)
    }

    override fun initDatesRecycler() {
        super.initDatesRecycler()
        datesRv.addItemDecoration(BookingSubstanceSpaceItemDecoration(context))
    }

    override fun initListeners() {
        super.initListeners()
        // When dates are shown, first reselect position 0, which clears the chosen time and
        // reports position 0 to the presenter, and only then ask the presenter to move to the
        // previous month.
        arrowLeft.setOnClickListener {
            if (bookingDatesAdapter.itemCount > 0) {
                onBookingDateClick(0)
            }
            presenter.onArrowLeftClicked()
        }

        arrowRight.setOnClickListener {
            if (bookingDatesAdapter.itemCount > 0) {
                onBookingDateClick(0)
            }
            presenter.onArrowRightClicked()
        }
    }

    /**
     * Held as a property so subclasses can hand it to their date adapter; it selects the date,
     * drops the chosen time, then sends the position to the presenter before onBookingDateClicked
     * so the presenter already knows the new date.
     */
    protected val onBookingDateClick: (Int) -> Unit = {
        bookingDatesAdapter.selectItem(it)
        bookingTimesAdapter.unSelectAll()
        presenter.selectedCalendarItem = null

        presenter.setSelectedDatePosition(it)
        presenter.onBookingDateClicked()
    }

    /**
     * Keeps the base staff handling and additionally clears the chosen time, since a slot belongs
     * to the previously selected staff member.
     */
    override val onBookingStaffItemClick: (Int, Int) -> Unit = { position, staffId ->
        super.onBookingStaffItemClick(position, staffId)
        bookingTimesAdapter.unSelectAll()
        presenter.selectedCalendarItem = null
    }

    protected val onBookingTimeClick: (CalendarItem, Int) -> Unit = { calendarItem, position ->
        bookingTimesAdapter.selectItem(position)
        presenter.selectedCalendarItem = calendarItem
    }

    override fun setMonthDates(dates: List<LocalDateTime>) {
        // An empty list hides the dates container and leaves the adapter's previous dates
        // untouched; otherwise the new dates are shown and the list scrolls back to the first one.
        containerRecyclerDates.setVisible(dates.isNotEmpty())
        if (dates.isNotEmpty()) {
            bookingDatesAdapter.setDates(dates)
            datesRv.scrollToPosition(0)
        }
    }

    override fun setFreeTimes(items: List<CalendarItem>) {
        bookingTimesAdapter.setItems(items)
    }

}
