/*
 * Shows one appointment's details and lets the user decline it if it is booked. onViewCreated sets
 * up the toolbar, the two lists and the decline button, then creates the presenter and asks it for
 * the appointment whose id came in the arguments bundle. The presenter answers through
 * onAppointmentReceived, which switches the flipper to its content child and fills the views in
 * initContent, storing the model that the decline button and decline callback later read.
 * Subclasses supply the layout, the toolbar setup, the divider drawable and the deposit and
 * discount text. A confirmed decline goes back through the presenter, then through the calendar
 * helper, and ends by marking the stored appointment cancelled and leaving the screen.
 */
package com.ralvevex.app13283.fragment.history.myappointmentinfo

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.TextView
import android.widget.ViewFlipper
import androidx.annotation.CallSuper
import androidx.annotation.DrawableRes
import androidx.annotation.LayoutRes
import androidx.annotation.StringRes
import androidx.appcompat.widget.Toolbar
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.ralvevex.app13283.R
import com.ralvevex.app13283.activity.menu.MenuController
import com.ralvevex.app13283.base.fragment.BaseFragment
import com.ralvevex.app13283.base.fragment.BasePresenter
import com.ralvevex.app13283.model.history.appointment.AppointmentService
import com.ralvevex.app13283.model.history.appointment.AppointmentStaff
import com.ralvevex.app13283.model.history.appointment.appointmentmodel.AppointmentModel
import com.ralvevex.app13283.model.history.appointment.appointmentmodel.AppointmentStatus
import com.ralvevex.app13283.model.history.appointment.appointmentmodel.setStatusCancelled
import com.ralvevex.app13283.recycler.adapter.profile.MyBookingServiceAdapter
import com.ralvevex.app13283.recycler.adapter.profile.MyBookingStaffAdapter
import com.ralvevex.app13283.recycler.decoration.LineDividerItemDecorator
import com.ralvevex.app13283.util.CalendarHelper
import com.ralvevex.app13283.util.builder.ConfirmationDialogBuilder
import com.ralvevex.app13283.util.extension.android.setVisible
import com.ralvevex.app13283.util.extension.android.showInfoToast
import com.ralvevex.app13283.util.extension.android.showSuccessToast
import com.ralvevex.app13283.util.extension.android.view
import com.ralvevex.app13283.util.getDefaultDate
import com.ralvevex.app13283.util.msToHours
import com.ralvevex.app13283.util.toast.showErrorToast
import timber.log.Timber

abstract class BaseMyAppointmentInfoFragment: BaseFragment(), 
        BaseMyAppointmentInfoContract.View {

    companion object {
        
        /**
         * Bundle key that getArgumentsBundle writes and onViewCreated reads back.
         */
        private const val APPOINTMENT_ID_EXTRA = "APPOINTMENT_ID_EXTRA"

        /**
         * Index of the ViewFlipper child holding the details. Both a received appointment and an
         * error switch to it, so an error still leaves the content child shown.
         */
        private const val CONTENT_CHILD = 1

        val TAG: String = BaseMyAppointmentInfoFragment::class.java.simpleName
        
        /**
         * Builds the arguments for a concrete subclass. onViewCreated reads them with arguments!!,
         * so a fragment created without this bundle fails there.
         */
        fun getArgumentsBundle(appointmentId: Int): Bundle {
            val bundle = Bundle()
            bundle.putInt(APPOINTMENT_ID_EXTRA, appointmentId)
            return bundle
        }

    }

    /**
     * Assigned in onViewCreated, right before the appointment request; protected so subclasses can
     * reach it.
     */
    protected lateinit var presenter: BaseMyAppointmentInfoContract.Presenter

    private lateinit var recyclerAdapterService: MyBookingServiceAdapter
    private lateinit var recyclerAdapterStaff: MyBookingStaffAdapter
    private lateinit var calendarHelper: CalendarHelper

    /**
     * Assigned only in initContent. The decline click handler and onAppointmentDeclined read it,
     * so both depend on an appointment having been received.
     */
    protected lateinit var appointment: AppointmentModel
    protected lateinit var menuController: MenuController

    private val viewFlipper: ViewFlipper by view(R.id.view_flipper)
    private val appointmentIdTv: TextView by view(R.id.appointment_id)
    private val appointmentDateTv: TextView by view(R.id.appointment_date)
    private val depositAmountTv: TextView by view(R.id.deposit_amount)
    private val discountAmountTv: TextView by view(R.id.discount_amount)
    private val declineBookingBtn: Button by view(R.id.decline_booking_button)
    protected val toolbar: Toolbar by view(R.id.toolbar)
    private val serviceRv: RecyclerView by view(R.id.service_recycler)
    private val staffRv: RecyclerView by view(R.id.staff_recycler)

    override fun getPresenter(): BasePresenter = presenter

    override fun isDrawerEnabled() = false

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // The host activity must implement MenuController or this cast throws ClassCastException.
        // The adapters, the button styling, the presenter and the toast text all use it.
        menuController = context as MenuController
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
            inflater.inflate(getLayoutId(), container, false)!!

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        Timber.d("onViewCreated")
        // Bundle.getInt returns 0 when the key is absent, so that id would be requested.
        val appointmentId = arguments!!.getInt(APPOINTMENT_ID_EXTRA)

        calendarHelper = CalendarHelper(this)
        initToolbar()
        setToolbarTitle()
        initRecyclers()
        initDeclineButton()

        // Built after all views are prepared, so its callbacks can fill them straight away.
        presenter = BaseMyAppointmentInfoPresenter(this, menuController)
        presenter.requestAppointmentInfo(appointmentId)
    }

    @LayoutRes
    abstract fun getLayoutId(): Int

    protected abstract fun initToolbar()
    
    private fun setToolbarTitle() {
        toolbar.setTitle(R.string.APPOINTMENTS)
    }

    private fun initRecyclers() {
        serviceRv.layoutManager = LinearLayoutManager(serviceRv.context)
        // Both lists use the same subclass-supplied divider; a subclass can change it only by
        // overriding getDrawableDividerId.
        val serviceDivider = ContextCompat.getDrawable(serviceRv.context!!, getDrawableDividerId())
        serviceRv.addItemDecoration(LineDividerItemDecorator(serviceDivider))
        recyclerAdapterService = MyBookingServiceAdapter(menuController)
        serviceRv.adapter = recyclerAdapterService

        staffRv.layoutManager = LinearLayoutManager(staffRv.context)
        val staffDivider = ContextCompat.getDrawable(staffRv.context!!, getDrawableDividerId())
        staffRv.addItemDecoration(LineDividerItemDecorator(staffDivider))
        recyclerAdapterStaff = MyBookingStaffAdapter(menuController)
        staffRv.adapter = recyclerAdapterStaff
    }

    @DrawableRes
    protected abstract fun getDrawableDividerId(): Int

    private fun initDeclineButton() {
        menuController.mainTemplate.initButton(declineBookingBtn, menuController)
        declineBookingBtn.setOnClickListener {
            // isAbleToCancel picks between the confirmation dialog and a toast stating the
            // cancellation window.
            if (appointment.isAbleToCancel)
                showWouldLikeToDeclineDialog()
            else
                showCantDeclineToast()
        }
    }

    /**
     * Overrides must call super, because this is where the appointment is stored and the shared
     * views are filled. The deposit and discount getters run after the store, so they can read
     * appointment.
     */
    @CallSuper
    protected open fun initContent(response: AppointmentModel) {
        appointment = response
        appointmentIdTv.text = getString(R.string.ORDER_ID_WITH_NUMBER, response.bookingId.toString())
        appointmentDateTv.text = getString(R.string.ORDER_DATE_WITH_TEXT, response.bookingDate.getDefaultDate())
        initRecyclerServices(response.appointmentServices)
        initRecyclerStaff(response.appointmentStaffs)
        depositAmountTv.text = getDepositAmountText()
        discountAmountTv.text = getDiscountAmountText()
        // The decline button appears only for BOOKED appointments; any other status hides it.
        declineBookingBtn.setVisible(response.status == AppointmentStatus.BOOKED)
    }

    protected abstract fun getDepositAmountText(): String

    protected abstract fun getDiscountAmountText(): String

    private fun initRecyclerServices(appointmentServices: List<AppointmentService>) {
        recyclerAdapterService.setModelList(appointmentServices)
    }

    private fun initRecyclerStaff(appointmentStaffs: List<AppointmentStaff>?) {
        // A null or empty staff list hides the recycler rather than showing it with no rows.
        if (!appointmentStaffs.isNullOrEmpty()) {
            staffRv.setVisible(true)
            recyclerAdapterStaff.setModelList(appointmentStaffs)
        } else {
            staffRv.setVisible(false)
        }
    }

    override fun showErrorToast(@StringRes errorId: Int?, errorMsg: String?) {
        // Switches to the content child before the toast, so the flipper does not stay on its
        // other child after a failed request.
        viewFlipper.displayedChild = CONTENT_CHILD
        context!!.showErrorToast(errorId, errorMsg)
    }

    override fun onAppointmentDeclined(appointmentModel: AppointmentModel) {
        Timber.d("onAppointmentDeclined")
        // The toast, the status change and leaving the screen are passed as a callback to the
        // calendar helper, which requests calendar permission and deletes the appointment's
        // calendar entry.
        calendarHelper.requestPermissionAndDeleteFromAndroidCalendar(appointmentModel) {
            showSuccessToast(R.string.APPOINTMENT_WAS_DECLINED)
            // Marks the appointment stored by initContent as cancelled, not the model passed to
            // this callback.
            appointment.setStatusCancelled()
            activity!!.onBackPressed()
        }
    }

    override fun onAppointmentReceived(response: AppointmentModel) {
        viewFlipper.displayedChild = CONTENT_CHILD
        initContent(response)
    }

    private fun showWouldLikeToDeclineDialog() {
        Timber.d("showWouldLikeToDeclineDialog")
        ConfirmationDialogBuilder(context!!, menuController)
                .setDescription(R.string.WOULD_LIKE_TO_DECLINE)
                .setNegativeButton(R.string.CANCEL) {
                    it.dismiss()
                }
                .setPositiveButton(R.string.DECLINE) {
                    it.dismiss()
                    // The dialog closes first. The presenter is then asked to decline, and on
                    // success it is expected to call onAppointmentDeclined.
                    presenter.requestDeclineBooking(appointment)
                }
                .show()
    }

    private fun showCantDeclineToast() {
        // Takes the cancellation window from the app settings in milliseconds and converts it to
        // hours for the message, for example 86400000 ms becomes 24 hours.
        val message = getString(R.string.CANT_DECLINE_BEFORE_TIME,
                menuController.appConfigStorage.appSettings.getBookingCancellationTimeMs().msToHours())
        showInfoToast(message)
    }

    override fun onRequestPermissionsResult(requestCode: Int, 
            permissions: Array<String>, grantResults: IntArray) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        // Forwards the permission result to the calendar helper, which asks for calendar
        // permission while handling a decline.
        calendarHelper.onRequestCalendarPermissionsResult(requestCode, grantResults)
    }

}
