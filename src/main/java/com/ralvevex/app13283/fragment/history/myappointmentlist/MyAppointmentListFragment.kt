package com.ralvevex.app13283.fragment.history.myappointmentlist

import android.content.Context
import android.os.Bundle
import android.view.View

import androidx.annotation.StringRes
import androidx.cardview.widget.CardView
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout

import com.ralvevex.app13283.R
import com.ralvevex.app13283.activity.menu.MenuController
import com.ralvevex.app13283.fragment.BasePaginationListFragment
import com.ralvevex.app13283.model.PaginationResponse
import com.ralvevex.app13283.model.eventbus.TryAgainEvent
import com.ralvevex.app13283.model.eventbus.booking.DeclineAppointmentEvent
import com.ralvevex.app13283.model.history.appointment.appointmentmodel.AppointmentModel
import com.ralvevex.app13283.recycler.RecyclerBottomScrolledListener
import com.ralvevex.app13283.recycler.adapter.history.MyAppointmentListAdapter
import com.ralvevex.app13283.recycler.decoration.LineDividerItemDecorator
import com.ralvevex.app13283.util.CalendarHelper
import com.ralvevex.app13283.util.extension.android.setVisible
import com.ralvevex.app13283.util.extension.android.showInfoToast
import com.ralvevex.app13283.util.extension.android.showSuccessToast
import com.ralvevex.app13283.util.extension.android.view
import com.ralvevex.app13283.util.extension.view.destroy
import com.ralvevex.app13283.util.builder.ConfirmationDialogBuilder
import com.ralvevex.app13283.util.msToHours
import com.ralvevex.app13283.util.showSnackbar

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

import timber.log.Timber

class MyAppointmentListFragment : BasePaginationListFragment(), MyAppointmentListContract.View {

    private lateinit var recyclerAdapter: MyAppointmentListAdapter
    private lateinit var presenter: MyAppointmentListContract.Presenter
    private lateinit var menuController: MenuController

    private val rootView by view<View>(R.id.rootView)
    private val refreshLayout by view<SwipeRefreshLayout>(R.id.refresh_layout)
    private val card by view<CardView>(R.id.card)
    private val recycler by view<RecyclerView>(R.id.recycler)
    private var isLoading = false
    private var isLast = false
    private var appointmentToDecline: AppointmentModel? = null
    private var appointmentToDeclinePosition: Int? = null
    private lateinit var calendarHelper: CalendarHelper

    companion object {

        fun newInstance(): MyAppointmentListFragment {
            return MyAppointmentListFragment()
        }
    }

    /**
     * Reads menuController, so the layout can only be resolved after onAttach has set it.
     */
    override val layoutResId: Int get() = menuController.mainTemplate.getMyAppointmentsListFragmentLayoutId()

    override fun getPresenter(): MyAppointmentListContract.Presenter = presenter

    override fun onAttach(context: Context) {
        super.onAttach(context)

        // Throws ClassCastException if the host does not implement MenuController.
        menuController = context as MenuController
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        Timber.d("onViewCreated")

        // Paired with unregister in onDestroyView. EventBus throws if the same subscriber
        // registers twice, so the two calls must stay balanced when the view is recreated.
        EventBus.getDefault().register(this)
        initRefreshLayout()
        initRecycler()
        calendarHelper = CalendarHelper(this)

        presenter = MyAppointmentListPresenter(this, menuController)
        // Calls the presenter directly, so isLoading is not set during this first load.
        presenter.requestMyAppointmentsPaginationInfo(isPagination = false)
    }

    private fun initRefreshLayout(): SwipeRefreshLayout {
        refreshLayout.setColorSchemeColors(menuController.brandColor)
        refreshLayout.setOnRefreshListener {
            refreshLayout.isRefreshing = true
            getAppointmentsPaginationInfo(isPagination = false)
        }
        return refreshLayout
    }

    private fun initRecycler(): RecyclerView {
        val context = recycler.context
        val decorator: RecyclerView.ItemDecoration = LineDividerItemDecorator(ContextCompat.getDrawable(context, R.drawable.recycler_profile_line_divider))
        recycler.addItemDecoration(decorator)
        val layoutManager = LinearLayoutManager(activity)
        recycler.layoutManager = layoutManager
        recyclerAdapter = MyAppointmentListAdapter(menuController)
        recycler.adapter = recyclerAdapter
        recycler.addOnScrollListener(RecyclerBottomScrolledListener(layoutManager, this))
        return recycler
    }

    /**
     * Scroll-triggered loads stop once the last page has arrived, and are skipped while a request
     * is in flight.
     */
    override fun isNeedToLoadMore(): Boolean {
        return !isLast && !isLoading
    }

    override fun loadMoreItems() {
        getAppointmentsPaginationInfo(isPagination = true)
    }

    private fun getAppointmentsPaginationInfo(isPagination: Boolean) {
        presenter.requestMyAppointmentsPaginationInfo(isPagination)
        // Cleared on success. On error it is cleared only while the refresh spinner shows.
        isLoading = true
    }

    override fun onPause() {
        super.onPause()
        Timber.d("onPause")

        refreshLayout.destroy()
    }

    override fun onDestroyView() {
        super.onDestroyView()

        EventBus.getDefault().unregister(this)
    }

    /**
     * MAIN delivery keeps the dialog and toast on the UI thread, whatever thread posts the event.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onDeclineAppointmentReceived(event: DeclineAppointmentEvent) {
        Timber.d("onDeclineAppointmentReceived")
        val appointment = event.appointment
        if (appointment.isAbleToCancel) {
            showWouldLikeToDeclineDialog(appointment, event.position)
        } else {
            showCantDeclineToast()
        }
    }

    private fun showWouldLikeToDeclineDialog(appointment: AppointmentModel, positionInList: Int) {
        Timber.d("showWouldLikeToDeclineDialog")

        // context!! throws if the fragment is no longer attached when the event arrives.
        ConfirmationDialogBuilder(context!!, menuController)
            .setDescription(R.string.WOULD_LIKE_TO_DECLINE)
            .setNegativeButton(R.string.CANCEL) { dialog -> dialog.dismiss() }
            .setPositiveButton(R.string.DECLINE) { dialog ->
                dialog.dismiss()
                // Kept until the decline succeeds, so the item can then be removed from the list
                appointmentToDecline = appointment
                appointmentToDeclinePosition = positionInList
                presenter.requestDeclineBooking(appointment)
            }
            .show()
    }

    private fun showCantDeclineToast() {
        Timber.d("showCantDeclineToast")

        // The allowed cancellation window is stored in milliseconds and shown to the user in
        // hours.
        val cancelMessage = getString(R.string.CANT_DECLINE_BEFORE_TIME, msToHours(menuController.appConfigStorage.appSettings.bookingCancellationTimeMs))
        showInfoToast(cancelMessage)
    }

    /**
     * The appointment argument only drives the calendar deletion. The list item is removed by the
     * position saved when the dialog was confirmed.
     */
    override fun onAppointmentDeclined(appointment: AppointmentModel) {
        calendarHelper.requestPermissionAndDeleteFromAndroidCalendar(appointment) {
            // Both values are cleared after use, so a repeated callback neither removes a second
            // row nor shows the toast again.
            if (appointmentToDecline != null && appointmentToDeclinePosition != null) {
                showSuccessToast(R.string.APPOINTMENT_WAS_DECLINED)
                recyclerAdapter.declineAppointment(appointmentToDeclinePosition!!)
                appointmentToDecline = null
                appointmentToDeclinePosition = null
            }
        }
    }

    override fun showErrorToast(@StringRes errorId: Int?, errorMsg: String?) {
        Timber.d("showErrorToast")

        // The spinner is reset here only when it was showing; isLoading always.
        if (refreshLayout.isRefreshing) {
            refreshLayout.isRefreshing = false
        }
        isLoading = false
        // Retry posts a TryAgainEvent on the default bus instead of calling the presenter here.
        showSnackbar(rootView, errorId, errorMsg) {
            EventBus.getDefault().post(TryAgainEvent())
        }
    }

    override fun onAppointmentPaginationInfoRequestSuccess(response: PaginationResponse<AppointmentModel>, isPagination: Boolean) {
        Timber.d("onAppointmentListReceived")

        refreshLayout.isRefreshing = false
        isLoading = false
        // Taken from every response, so a refresh can enable paging again after the last page.
        isLast = response.isLast
        // Null or empty data leaves the adapter untouched and hides the card, unless earlier pages
        // are shown.
        if (!response.data.isNullOrEmpty()) {
            card.setVisible(true)
            recyclerAdapter.updateAppointments(response.data, isPagination)
        } else {
            card.setVisible(isPagination && recyclerAdapter.itemCount > 0)
        }
    }

    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<out String>, grantResults: IntArray) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        // Forwards the grant results so CalendarHelper can handle the permission request it made.
        calendarHelper.onRequestCalendarPermissionsResult(requestCode, grantResults)
    }
}
