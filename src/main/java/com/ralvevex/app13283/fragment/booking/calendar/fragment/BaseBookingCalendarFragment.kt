/*
 * Base screen for choosing a booking slot. It reads the service id, category name, description and
 * additional service ids from the fragment arguments, and asks the subclass for the presenter,
 * adapters and times list. It then requests the calendar. Presenter success callbacks fill the
 * staff adapter and ask the presenter for dates and free times. The presenter and adapters must
 * exist before requestCalendar runs, because those callbacks use them. The next button passes the
 * presenter's selected item and staff id to navigation.
 */
package com.ralvevex.app13283.fragment.booking.calendar.fragment

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.TextView
import android.widget.ViewFlipper
import androidx.annotation.CallSuper
import androidx.appcompat.widget.Toolbar
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.ralvevex.app13283.R
import com.ralvevex.app13283.activity.menu.MenuController
import com.ralvevex.app13283.base.fragment.BaseFragment
import com.ralvevex.app13283.base.fragment.BasePresenter
import com.ralvevex.app13283.fragment.booking.calendar.BookingCalendarContract
import com.ralvevex.app13283.fragment.booking.calendar.presenter.BaseBookingCalendarPresenter
import com.ralvevex.app13283.model.booking.single.FullCalendar
import com.ralvevex.app13283.model.booking.suggested.FullSuggestedCalendar
import com.ralvevex.app13283.recycler.adapter.booking.date.BaseBookingDateAdapter
import com.ralvevex.app13283.recycler.adapter.booking.staff.BaseBookingStaffAdapter
import com.ralvevex.app13283.recycler.decoration.BookingSubstanceSpaceItemDecoration
import com.ralvevex.app13283.util.extension.takeIfNotNullNorEmpty
import com.ralvevex.app13283.util.extension.android.castActivity
import com.ralvevex.app13283.util.extension.android.setVisible
import com.ralvevex.app13283.util.extension.android.view
import com.ralvevex.app13283.util.toast.showErrorToast
import com.ralvevex.app13283.view.ExpandableTextView
import timber.log.Timber

/**
 * Subclasses supply the layout, both adapters, the presenter and the times list; a
 * swipe-to-refresh gesture requests the calendar again.
 */
abstract class BaseBookingCalendarFragment : BaseFragment(), BookingCalendarContract.View, SwipeRefreshLayout.OnRefreshListener {
    protected val toolbar: Toolbar by view(R.id.toolbar)
    protected val viewFlipper: ViewFlipper by view(R.id.calendar_view_flipper)
    protected val refreshLayout: SwipeRefreshLayout by view(R.id.swipe_refresh)
    protected val staffRv: RecyclerView by view(R.id.recycler_staff)
    protected val datesRv: RecyclerView by view(R.id.recycler_date)
    protected val timesRv: RecyclerView by view(R.id.recycler_time)
    protected val monthTv: TextView by view(R.id.month)
    protected val nextBtn: Button by view(R.id.next_button)
    protected val tvDescription: ExpandableTextView by view(R.id.tvDescription)
    protected val tvDescriptionLabel: TextView by view(R.id.tvLabelDescription)

    /**
     * Assigned in onViewCreated, so click handlers and callbacks may only touch it after that
     * point.
     */
    protected lateinit var presenter: BookingCalendarContract.Presenter
    protected lateinit var bookingStaffAdapter: BaseBookingStaffAdapter
    protected lateinit var bookingDatesAdapter: BaseBookingDateAdapter
    protected lateinit var dateLayoutManager: LinearLayoutManager
    /**
     * Comes from the hosting activity in onAttach, which happens before onViewCreated reads its
     * brand color.
     */
    protected lateinit var menuController: MenuController
    protected lateinit var categoryName: String

    abstract val layoutRes: Int
    abstract fun getStaffAdapter(): BaseBookingStaffAdapter
    abstract fun getDatesAdapter(): BaseBookingDateAdapter
    abstract fun getBookingCalendarPresenter(serviceId: Int, additionalServiceIds: List<Int>): BaseBookingCalendarPresenter
    abstract fun setToolbarTitle(title: String)
    abstract fun initTimesRecycler()

    override fun onAttach(context: Context) {
        super.onAttach(context)
        Timber.d("onAttach")
        this.menuController = context.castActivity(MenuController::class.java)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?): View? {
        Timber.d("onCreateView")
        // attachToRoot is false because the fragment manager attaches the returned view itself.
        return inflater.inflate(layoutRes, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super .onViewCreated(view, savedInstanceState)
        Timber.d("onViewCreated")
        // Safe to run before the presenter is assigned, because the click handler reads the
        // presenter only when the button is tapped.
        initListeners()
        // The fragment must be created with an arguments bundle; without one this line throws.
        val bundle = arguments!!
        val serviceId = bundle.getInt(EXTRA_SERVICE_ID)
        this.categoryName = bundle.getString(EXTRA_SERVICE_CATEGORY_NAME)
        // This list decides whether the staff row is shown (see initViewsByAdditionalServiceIds).
        val additionalServiceIds: List<Int> = bundle.getIntegerArrayList(EXTRA_ADDITIONAL_SERVICE_IDS)
        this.presenter = getBookingCalendarPresenter(serviceId, additionalServiceIds)
        initViewsByAdditionalServiceIds(serviceId, additionalServiceIds)
        // A missing or empty description hides both the text and its label.
        val description = bundle.getString(EXTRA_DESCRIPTION, "") ?: ""
        if (description.isEmpty()) {
            tvDescription.visibility = View.GONE
            tvDescriptionLabel.visibility = View.GONE
        } else {
            tvDescription.text = description
        }
        // Runs after the presenter is assigned above; calling it earlier would hit an
        // uninitialized lateinit.
        this.presenter.fetchCurrentMonth()
        // The adapters are created before requestCalendar, because the success callbacks write
        // into bookingStaffAdapter.
        initStaffRecycler()
        initDatesRecycler()
        initTimesRecycler()
        refreshLayout.setColorSchemeColors(menuController.brandColor)
        refreshLayout.setOnRefreshListener(this)
        this.presenter.requestCalendar()
    }

    override fun onResume() {
        super.onResume()
        Timber.d("onResume")
        val defaultTitle = getString(R.string.CATEGORY)
        // If the category name is empty, the title falls back to the CATEGORY string resource.
        setToolbarTitle(this.categoryName.takeIfNotNullNorEmpty() ?: defaultTitle)
    }

    override fun onPause() {
        super.onPause()
        Timber.d("onPause")
        // Clears the refresh state so the spinner is not still showing when the screen comes back.
        refreshLayout.isRefreshing = false
        refreshLayout.destroyDrawingCache()
        refreshLayout.clearAnimation()
    }

    @CallSuper
    protected open fun initViewsByAdditionalServiceIds(serviceId: Int,
        additionalServiceIds: List<Int>) {
        // The staff list is visible only when there are no additional services: an empty list
        // shows it, while [5] hides it. Overrides must call super.
        staffRv.setVisible(additionalServiceIds.isEmpty())
    }

    private fun initStaffRecycler() {
        staffRv.setHasFixedSize(true)
        staffRv.layoutManager = LinearLayoutManager(activity, RecyclerView.HORIZONTAL, false)
        staffRv.addItemDecoration(
            BookingSubstanceSpaceItemDecoration(staffRv.context))
        // Kept in a field, because the calendar callback and the staff click handler both update
        // this adapter.
        this.bookingStaffAdapter = getStaffAdapter()
        staffRv.adapter = this.bookingStaffAdapter
    }

    @CallSuper
    protected open fun initDatesRecycler() {
        datesRv.setHasFixedSize(true)
        // Stored in a protected field so subclasses can work with the date list's layout.
        this.dateLayoutManager = LinearLayoutManager(activity, RecyclerView.HORIZONTAL, false)
        datesRv.layoutManager = this.dateLayoutManager
        this.bookingDatesAdapter = getDatesAdapter()
        datesRv.adapter = this.bookingDatesAdapter
    }

    @CallSuper
    protected open fun initListeners() {
        nextBtn.setOnClickListener(View.OnClickListener {
            Timber.d("onNextButtonClick")
            // When nothing is selected, the SELECT_DATE toast is shown instead of navigating.
            val selectedCalendarItem = presenter.selectedCalendarItem
            if (selectedCalendarItem != null) {
                menuController.navigationController.goBookingConfirm(
                    selectedCalendarItem, presenter.selectedStaffId)
            } else {
                showErrorToast(context!!, R.string.SELECT_DATE)
            }
        })
    }

    override fun onRefresh() {
        Timber.d("onRefresh")
        this.presenter.requestCalendar()
    }

    /**
     * The default calendar fills the staff list from the response's appointment. It then asks for
     * dates and for the default free times.
     */
    override fun onRequestDefaultFullCalendarSuccess(response: FullCalendar) {
       showRecyclerViews()
        this.bookingStaffAdapter.setBookingStaffs(response.getAppointment().getStaffs())
        this.presenter.fetchDates()
        this.presenter.fetchDefaultFreeTimes()
    }

    /**
     * The suggested calendar has no staff step and asks for the suggested free times instead.
     */
    override fun onRequestSuggestedFullCalendarSuccess(response: FullSuggestedCalendar) {
       showRecyclerViews()
        this.presenter.fetchDates()
        this.presenter.fetchSuggestedFreeTimes()
    }

    /**
     * Stops the spinner and flips to the child that holds the lists.
     */
    private fun showRecyclerViews() {
        refreshLayout.isRefreshing = false
        viewFlipper.displayedChild = RECYCLER_VIEW_CHILD_ID
    }

    /**
     * Errors also flip to the lists child, so the screen does not stay on the other flipper child,
     * and then show a toast.
     */
    override fun onRequestError(errorId: Int?, errorMsg: String?) {
        Timber.d("onRequestBookingConfirmError")
        refreshLayout.isRefreshing = false
        viewFlipper.displayedChild = RECYCLER_VIEW_CHILD_ID
        showErrorToast(context!!, errorId, errorMsg)
    }

    override fun getPresenter(): BasePresenter = presenter

    override fun isDrawerEnabled(): Boolean {
        return false
    }

    override fun updateCurrentMonth(month: String) {
        monthTv.text = month
    }

    /**
     * Marks the tapped staff row as selected, stores its id in the presenter, and reloads the
     * default free times for that staff. Subclasses may replace this handler.
     */
    protected open val onBookingStaffItemClick: (staffId: Int, position: Int) -> Unit =
        { staffId, position ->
            Timber.d("onBookingStaffItemClick")
            bookingStaffAdapter.selectItem(position)
            presenter.selectedStaffId = staffId
            presenter.fetchDefaultFreeTimes()
        }

    companion object {
        @JvmStatic
        val TAG: String = BaseBookingCalendarFragment::class.java.simpleName
        const val EXTRA_SERVICE_ID = "EXTRA_SERVICE_ID"
        const val EXTRA_SERVICE_CATEGORY_NAME = "EXTRA_SERVICE_CATEGORY_NAME"
        const val EXTRA_DESCRIPTION = "EXTRA_DESCRIPTION"
        const val EXTRA_ADDITIONAL_SERVICE_IDS = "EXTRA_ADDITIONAL_SERVICE_IDS"
        /**
         * Index of the ViewFlipper child that contains the recycler views.
         */
        private const val RECYCLER_VIEW_CHILD_ID = 1
    }
}
