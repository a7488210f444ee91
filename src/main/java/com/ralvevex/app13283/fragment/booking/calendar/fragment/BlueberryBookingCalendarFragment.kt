/*
 * Shows a booking calendar as a horizontal grid with one row per time slot and one column per
 * date. A separate dates strip and a vertical times column are kept in step with the grid by
 * copying each scroll onto its partner view. The presenter feeds times, dates and calendar items
 * through the view callbacks. The grid adapter is created only in setTimes, so times must arrive
 * before any calendar items are set, added or clicked. Each horizontal scroll may request another
 * page of dates and refresh the month and year labels from the first fully visible date.
 */
package com.ralvevex.app13283.fragment.booking.calendar.fragment

import android.os.Bundle
import android.view.View
import android.widget.TextView
import androidx.core.widget.NestedScrollView
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.ralvevex.app13283.R
import com.ralvevex.app13283.fragment.booking.calendar.BookingCalendarContract
import com.ralvevex.app13283.fragment.booking.calendar.presenter.BlueberryBookingCalendarPresenter
import com.ralvevex.app13283.model.booking.CalendarItem
import com.ralvevex.app13283.model.booking.RecommendedDate
import com.ralvevex.app13283.model.booking.single.FullCalendar
import com.ralvevex.app13283.model.booking.suggested.FullSuggestedCalendar
import com.ralvevex.app13283.recycler.adapter.booking.calendar.BlueberryBookingCalendarAdapter
import com.ralvevex.app13283.recycler.adapter.booking.date.BlueberryBookingDateAdapter
import com.ralvevex.app13283.recycler.adapter.booking.recommendeddate.BlueberryRecommendedDateAdapter
import com.ralvevex.app13283.recycler.adapter.booking.staff.BlueberryBookingStaffAdapter
import com.ralvevex.app13283.recycler.adapter.booking.time.BlueberryBookingTimeAdapter
import com.ralvevex.app13283.recycler.decoration.BookingSubstanceSpaceItemDecoration
import com.ralvevex.app13283.recycler.decoration.GridDividerItemDecoration
import com.ralvevex.app13283.util.colorizeButtons
import com.ralvevex.app13283.util.initEssentialStyleToolbarAndStatusBar
import com.ralvevex.app13283.util.extension.android.setVisible
import com.ralvevex.app13283.util.extension.android.view
import org.joda.time.LocalDateTime
import org.joda.time.LocalTime
import timber.log.Timber

class BlueberryBookingCalendarFragment : BaseBookingCalendarFragment(), BookingCalendarContract.BlueberryView {

    private val statusBar by view<View>(R.id.light_status_bar)
    private val staffDivider by view<View>(R.id.staff_divider)
    private val calendarNestedScroll by view<NestedScrollView>(R.id.calendar_nested_scroll)
    private val timeNestedScroll by view<NestedScrollView>(R.id.time_nested_scroll)
    private val recyclerCalendar by view<RecyclerView>(R.id.recycler_calendar)
    private val yearView by view<TextView>(R.id.year)
    private val recyclerRecommendedDates by view<RecyclerView>(R.id.recycler_recommended_dates)

    /**
     * These are lateinit, and bookingCalendarAdapter is assigned only inside initCalendarRecycler.
     * Touching it before setTimes has run throws UninitializedPropertyAccessException.
     */
    private lateinit var bookingCalendarAdapter: BlueberryBookingCalendarAdapter
    private lateinit var bookingRecommendedDatesAdapter: BlueberryRecommendedDateAdapter
    private lateinit var bookingTimesAdapter: BlueberryBookingTimeAdapter

    override val layoutRes: Int
        get() = R.layout.fragment_booking_calendar_blueberry

    /**
     * Fires when the grid scrolls horizontally: it shifts the dates strip by the same delta, then
     * checks pagination and the month label.
     */
    private val onCalendarHorizontalScrollListener = object : RecyclerView.OnScrollListener() {
        override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
            setScrollingDate(dx, dy)
            addNewMonth()
        }
    }

    /**
     * Fires when the dates strip scrolls: it shifts the grid by the same delta so date columns
     * stay under their headers, then runs the same pagination and month checks.
     */
    private val onDateScrollListener = object : RecyclerView.OnScrollListener() {
        override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
            setHorizontalScrollingCalendar(dx, dy)
            addNewMonth()
        }
    }

    /**
     * The vertical pair passes absolute offsets, used with scrollTo, rather than the deltas the
     * horizontal pair uses, so the times column lands exactly at the grid's scroll position.
     */
    private val onCalendarVerticalScrollListener = NestedScrollView.OnScrollChangeListener { _, scrollX: Int, scrollY: Int, _, _ ->
        setScrollingTime(scrollX, scrollY)
    }

    private val onTimeScrollListener = NestedScrollView.OnScrollChangeListener { _, scrollX: Int, scrollY: Int, _, _ ->
        setVerticalScrollingCalendar(scrollX, scrollY)
    }

    companion object {

        val TAG: String = BlueberryBookingCalendarFragment::class.java.simpleName

        /**
         * The description may be null and is stored as is; the service id, category name and
         * additional ids all travel in the arguments bundle.
         */
        fun newInstance(serviceId: Int, categoryName: String, description: String?, additionalServiceIds: List<Int>): BlueberryBookingCalendarFragment {
            val fragment = BlueberryBookingCalendarFragment()
            val arguments = Bundle()
            arguments.putInt(BaseBookingCalendarFragment.EXTRA_SERVICE_ID, serviceId)
            arguments.putString(BaseBookingCalendarFragment.EXTRA_SERVICE_CATEGORY_NAME, categoryName)
            arguments.putString(BaseBookingCalendarFragment.EXTRA_DESCRIPTION, description)
            // The ids are copied into a java.util.ArrayList, so any List implementation is
            // accepted here.
            arguments.putIntegerArrayList(BaseBookingCalendarFragment.EXTRA_ADDITIONAL_SERVICE_IDS, ArrayList(additionalServiceIds))
            fragment.arguments = arguments
            return fragment
        }
    }

    /**
     * The year label starts from the current date and is overwritten by updateMonth once the dates
     * strip scrolls into another month.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        Timber.d("onViewCreated")
        initEssentialStyleToolbarAndStatusBar(menuController, toolbar, statusBar)
        colorizeButtons(menuController.brandColor, nextBtn)
        val currentDate = LocalDateTime.now()
        yearView.text = currentDate.year.toString()
        initRecommendedDatesRecycler()
    }

    private fun initCalendarRecycler(rowCount: Int) {
        // There is one row per time slot and one column per date. An empty times list still uses a
        // span count of 1, since GridLayoutManager rejects 0.
        recyclerCalendar.layoutManager = GridLayoutManager(recyclerCalendar.context, maxOf(rowCount, 1), RecyclerView.HORIZONTAL, false)
        recyclerCalendar.addItemDecoration(GridDividerItemDecoration(recyclerCalendar.context, R.drawable.background_booking_calendar_item_border))
        bookingCalendarAdapter = BlueberryBookingCalendarAdapter(this)
        recyclerCalendar.adapter = bookingCalendarAdapter
    }

    /**
     * The time format comes from the app config storage, so times are shown in the configured
     * format.
     */
    override fun initTimesRecycler() {
        timesRv.setHasFixedSize(true)
        timesRv.layoutManager = LinearLayoutManager(activity, RecyclerView.VERTICAL, false)
        bookingTimesAdapter = BlueberryBookingTimeAdapter(menuController.appConfigStorage.timeFormat)
        timesRv.adapter = bookingTimesAdapter
    }

    /**
     * Recommended dates sit in their own horizontal strip, and clicks on them come back to this
     * fragment through onRecommendedDateItemClick.
     */
    private fun initRecommendedDatesRecycler() {
        recyclerRecommendedDates.setHasFixedSize(true)
        recyclerRecommendedDates.layoutManager = LinearLayoutManager(activity, LinearLayoutManager.HORIZONTAL, false)
        recyclerRecommendedDates.addItemDecoration(BookingSubstanceSpaceItemDecoration(recyclerRecommendedDates.context))
        bookingRecommendedDatesAdapter = BlueberryRecommendedDateAdapter(menuController, this)
        recyclerRecommendedDates.adapter = bookingRecommendedDatesAdapter
    }

    override fun getBookingCalendarPresenter(serviceId: Int, additionalServiceIds: List<Int>) =
            BlueberryBookingCalendarPresenter(this, menuController, serviceId, additionalServiceIds)

    /**
     * The staff divider is visible only when no additional services were passed.
     */
    override fun initViewsByAdditionalServiceIds(serviceId: Int, additionalServiceIds: List<Int>) {
        super.initViewsByAdditionalServiceIds(serviceId, additionalServiceIds)
        staffDivider.setVisible(additionalServiceIds.isEmpty())
    }

    override fun setToolbarTitle(title: String) {
        toolbar.title = title
    }

    override fun getStaffAdapter(): BlueberryBookingStaffAdapter {
        return BlueberryBookingStaffAdapter(menuController, onBookingStaffItemClick)
    }

    override fun getDatesAdapter(): BlueberryBookingDateAdapter {
        return BlueberryBookingDateAdapter(menuController)
    }

    override fun fillRecommendedDates(recommendedDates: List<RecommendedDate>) {
        bookingRecommendedDatesAdapter.setRecommendedDates(recommendedDates)
    }

    /**
     * The horizontal pair uses addOnScrollListener, while each NestedScrollView holds a single
     * listener that setOnScrollChangeListener replaces.
     */
    override fun initListeners() {
        super.initListeners()
        datesRv.addOnScrollListener(onDateScrollListener)
        recyclerCalendar.addOnScrollListener(onCalendarHorizontalScrollListener)
        timeNestedScroll.setOnScrollChangeListener(onTimeScrollListener)
        calendarNestedScroll.setOnScrollChangeListener(onCalendarVerticalScrollListener)
    }

    // While mirroring a scroll, the target's listener is detached so the views don't feed back into each other.
    private fun setVerticalScrollingCalendar(scrollX: Int, scrollY: Int) {
        calendarNestedScroll.setOnScrollChangeListener { _, _, _, _, _ -> }
        calendarNestedScroll.scrollTo(scrollX, scrollY)
        calendarNestedScroll.setOnScrollChangeListener(onCalendarVerticalScrollListener)
    }

    /**
     * clearOnScrollListeners removes every scroll listener on the grid, not only the horizontal
     * one, and only that one is added back afterwards.
     */
    private fun setHorizontalScrollingCalendar(dx: Int, dy: Int) {
        recyclerCalendar.clearOnScrollListeners()
        recyclerCalendar.scrollBy(dx, dy)
        recyclerCalendar.addOnScrollListener(onCalendarHorizontalScrollListener)
    }

    /**
     * As above, every scroll listener on the dates strip is removed during the mirror, and only
     * onDateScrollListener is restored.
     */
    private fun setScrollingDate(dx: Int, dy: Int) {
        datesRv.clearOnScrollListeners()
        datesRv.scrollBy(dx, dy)
        datesRv.addOnScrollListener(onDateScrollListener)
    }

    /**
     * The time column's listener is swapped for a no-op during scrollTo, so the jump is not copied
     * back to the grid.
     */
    private fun setScrollingTime(scrollX: Int, scrollY: Int) {
        timeNestedScroll.setOnScrollChangeListener { _, _, _, _, _ -> }
        timeNestedScroll.scrollTo(scrollX, scrollY)
        timeNestedScroll.setOnScrollChangeListener(onTimeScrollListener)
    }

    /**
     * Runs after every horizontal scroll from either the grid or the dates strip.
     */
    private fun addNewMonth() {
        updateDatesList()
        updateMonth()
    }

    private fun updateDatesList() {
        // For example, with 30 dates this requests more once position 29 is completely visible,
        // and it does so again on each scroll event while that stays true. With an empty adapter
        // both sides are -1, because NO_POSITION is -1, so a request is also made.
        if (dateLayoutManager.findLastCompletelyVisibleItemPosition() ==
                bookingDatesAdapter.itemCount - 1) {
            presenter.requestPaginationCalendar()
        }
    }

    private fun updateMonth() {
        // This can be NO_POSITION (-1) when no date is fully visible, and that value goes to
        // getDateByPosition as is.
        val position = dateLayoutManager.findFirstCompletelyVisibleItemPosition()
        val currentDate = bookingDatesAdapter.getDateByPosition(position)
        // The labels are rewritten only when the short month text differs. For example, scrolling
        // from the last day of one month to the first of the next changes the text, so both the
        // month and the year refresh.
        if (currentDate.monthOfYear().asShortText != monthTv.text.toString()) {
            monthTv.text = currentDate.monthOfYear().asShortText
            yearView.text = currentDate.year.toString()
        }
    }

    /**
     * Replacing the dates jumps the strip back to its start, while addMonthDates appends a page
     * without moving it.
     */
    override fun setMonthDates(dates: List<LocalDateTime>) {
        bookingDatesAdapter.setDates(dates)
        datesRv.scrollToPosition(0)
    }

    override fun addMonthDates(dates: List<LocalDateTime>) {
        bookingDatesAdapter.addDates(dates)
    }

    /**
     * Each call rebuilds the grid's layout manager, because the span count must equal the number
     * of time rows.
     */
    override fun setTimes(times: List<LocalTime>) {
        bookingTimesAdapter.setTimes(times)
        initCalendarRecycler(times.size)
    }

    /**
     * Both the grid and the dates strip reset to position 0 so their columns stay aligned.
     * setCalendarItemsWithoutScroll keeps the current position instead.
     */
    override fun setCalendarItems(times: List<CalendarItem>) {
        bookingCalendarAdapter.setCalendarItems(times)
        recyclerCalendar.scrollToPosition(0)
        datesRv.scrollToPosition(0)
    }

    override fun setCalendarItemsWithoutScroll(times: List<CalendarItem>) {
        bookingCalendarAdapter.setCalendarItems(times)
    }

    /**
     * This appends a page of cells for newly paginated dates, and the current scroll position is
     * left unchanged.
     */
    override fun addCalendarItems(times: List<CalendarItem>) {
        bookingCalendarAdapter.addCalendarItems(times)
    }

    /**
     * Selecting a cell reveals the next button with a fade to full alpha and stores the item on
     * the presenter for the next step.
     */
    override fun onBookingCalendarItemClick(calendarItem: CalendarItem, position: Int) {
        Timber.d("onBookingCalendarItemClick")
        nextBtn.setVisible(true)
        nextBtn.animate().alpha(1f).start()
        bookingCalendarAdapter.selectItem(position)
        presenter.selectedCalendarItem = calendarItem
    }

    /**
     * After the base staff handling runs, any selected grid cell is visually cleared.
     */
    override val onBookingStaffItemClick: (Int, Int) -> Unit = { selectedStaffIds, position ->
        super.onBookingStaffItemClick.invoke(selectedStaffIds, position)
        bookingCalendarAdapter.unSelectAll()
    }

    /**
     * The date's position is looked up twice, once to scroll the strip smoothly and once to mark
     * that date selected.
     */
    override fun onRecommendedDateItemClick(recommendedDate: RecommendedDate, position: Int) {
        Timber.d("onRecommendedDateItemClick")
        bookingRecommendedDatesAdapter.selectItem(position)
        datesRv.smoothScrollToPosition(bookingDatesAdapter.getItemPositionByValue(recommendedDate.date))
        bookingDatesAdapter.selectItem(bookingDatesAdapter.getItemPositionByValue(recommendedDate.date))
    }

    /**
     * fetchTimes is requested before the recommended dates are filled and the base handling runs.
     * The suggested-calendar variant below follows the same order.
     */
    override fun onRequestDefaultFullCalendarSuccess(response: FullCalendar) {
        presenter.fetchTimes()
        fillRecommendedDates(response.recommendedDates)
        super.onRequestDefaultFullCalendarSuccess(response)
    }

    override fun onRequestSuggestedFullCalendarSuccess(response: FullSuggestedCalendar) {
        presenter.fetchTimes()
        fillRecommendedDates(response.recommendedDates)
        super.onRequestSuggestedFullCalendarSuccess(response)
    }
}
