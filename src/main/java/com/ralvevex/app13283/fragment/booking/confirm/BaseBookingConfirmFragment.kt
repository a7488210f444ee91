/*
 * Shows a booking confirmation screen with the chosen services, the staff member, the total price
 * and the payment options, and passes user actions to a BookingConfirmPresenter, which answers
 * through the View contract methods below. onAttach gets the MenuController from the host
 * activity. onViewCreated then reads the app settings, builds the calendar helper and both
 * recyclers, reads the calendar item and staff id from the arguments, creates the presenter, and
 * last fills the views. Subclasses supply the layout, the payment panel dialog and how a selected
 * payment button looks. A confirmed booking is offered to the device calendar before the presenter
 * completes it.
 */
package com.ralvevex.app13283.fragment.booking.confirm

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.LinearLayout
import android.widget.TextView
import android.widget.ViewFlipper
import androidx.annotation.CallSuper
import androidx.annotation.LayoutRes
import androidx.appcompat.widget.Toolbar
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.ralvevex.app13283.R
import com.ralvevex.app13283.activity.menu.MenuController
import com.ralvevex.app13283.base.fragment.BaseFragment
import com.ralvevex.app13283.base.fragment.BasePresenter
import com.ralvevex.app13283.fragment.booking.confirm.paymentpanel.BasePaymentPanelFragment
import com.ralvevex.app13283.model.booking.BookingConfirmResponse
import com.ralvevex.app13283.model.booking.CalendarItem
import com.ralvevex.app13283.model.settings.AppSettings
import com.ralvevex.app13283.model.shop.coupon.CouponModel
import com.ralvevex.app13283.recycler.adapter.booking.confirmservice.BookingConfirmServiceAdapter
import com.ralvevex.app13283.recycler.adapter.payment.BasePaymentTypeAdapter
import com.ralvevex.app13283.recycler.adapter.payment.BookingPaymentTypeAdapter
import com.ralvevex.app13283.util.CalendarHelper
import com.ralvevex.app13283.util.extension.android.castActivity
import com.ralvevex.app13283.util.extension.android.setVisible
import com.ralvevex.app13283.util.extension.android.view
import com.ralvevex.app13283.util.toast.showErrorToast
import com.ralvevex.app13283.view.coupon.BaseCouponView
import com.google.android.material.textfield.TextInputEditText
import de.hdodenhof.circleimageview.CircleImageView
import timber.log.Timber

abstract class BaseBookingConfirmFragment : BaseFragment(), BookingConfirmContract.View,
        BaseCouponView.OnButtonsClickListener, BasePaymentPanelFragment.OnConfirmButtonClickListener {

    companion object {
        /**
         * Argument keys read in onViewCreated: a parcelable CalendarItem and an Int staff id.
         */
        const val EXTRA_CALENDAR_ITEM = "EXTRA_CALENDAR_ITEM"
        const val EXTRA_SELECTED_STAFF_ID = "EXTRA_SELECTED_STAFF_ID"

        /**
         * A staff id equal to this value makes fillViews show the placeholder image and the "any"
         * label instead of the first staff of the calendar item.
         */
        private const val NO_SELECTED_STAFF_ID = -1

        /**
         * Child indexes inside confirmVf: index 0 holds the confirm button and index 1 the
         * progress indicator, so the layout must order its children this way.
         */
        private const val VIEW_FLIPPER_DISPLAY_BUTTON = 0
        private const val VIEW_FLIPPER_DISPLAY_PROGRESS = 1

        val TAG: String = BaseBookingConfirmFragment::class.java.simpleName
    }

    protected val toolbar by view<Toolbar>(R.id.toolbar)
    protected val servicesRv by view<RecyclerView>(R.id.recycler_services)
    protected val paymentsRv by view<RecyclerView>(R.id.recycler_payment_types)
    protected val totalPriceTv by view<TextView>(R.id.total_time_price)
    protected val staffIv by view<CircleImageView>(R.id.staff_image)
    protected val staffNameTv by view<TextView>(R.id.staff_name)
    protected val comment by view<TextInputEditText>(R.id.comment)
    protected val cashBtn by view<Button>(R.id.cash)
    protected val creditCardBtn by view<Button>(R.id.credit_card)
    protected val confirmVf by view<ViewFlipper>(R.id.button_view_flipper)
    protected val confirmBtn by view<Button>(R.id.confirm_button_booking)
    protected val couponView by view<BaseCouponView>(R.id.coupon_view)
    protected val paymentTypeContainerLl by view<LinearLayout>(R.id.payment_type_container)

    /**
     * Taken from the host activity in onAttach; it supplies app settings, the image downloader and
     * adapter dependencies, so every other setup step relies on it.
     */
    protected lateinit var menuController: MenuController
    private lateinit var bookingConfirmServicesAdapter: BookingConfirmServiceAdapter
    private lateinit var bookingPaymentTypeAdapter: BasePaymentTypeAdapter
    private lateinit var calendarHelper: CalendarHelper
    /**
     * Set only in showPaymentPanel, so onConfirmButtonClicked may run only after a panel has been
     * shown.
     */
    private lateinit var panelFragment: BasePaymentPanelFragment
    protected lateinit var presenter: BookingConfirmContract.Presenter
    protected lateinit var appSettings: AppSettings

    @LayoutRes
    abstract fun getLayoutRes(): Int

    abstract fun getPaymentPanelInstance(totalPrice: Double, deposit: Double): BasePaymentPanelFragment
    abstract fun selectCashButton()
    abstract fun selectCreditCardButton()

    override fun onAttach(context: Context) {
        super.onAttach(context)
        Timber.d("onAttach")
        // The host activity is cast to MenuController, so any activity hosting this fragment must
        // implement that interface.
        menuController = context.castActivity(MenuController::class.java)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        Timber.d("onCreateView")
        return inflater.inflate(getLayoutRes(), container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        Timber.d("onViewCreated")
        // appSettings has to be ready before initPaymentRecycler, which loads the payment
        // providers from it, and before initViews.
        appSettings = menuController.appConfigStorage.appSettings
        calendarHelper = CalendarHelper(this)
        initListeners()
        initServicesRecycler()
        // The payment adapter's click lambda reads presenter only when a row is clicked, so
        // building it before the presenter exists is fine.
        initPaymentRecycler()

        val args = arguments!!
        val calendarItem: CalendarItem = args.getParcelable(EXTRA_CALENDAR_ITEM)
        val selectedStaffId: Int = args.getInt(EXTRA_SELECTED_STAFF_ID)
        // The presenter has to be created before initViews, which calls its cash or credit card
        // handlers at once.
        presenter = BookingConfirmPresenter(this, menuController, calendarItem, selectedStaffId)

        initViews(calendarItem)
        fillViews(calendarItem, selectedStaffId)
    }

    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<out String>, grantResults: IntArray) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        // Passes the permission answer on to the calendar helper, so an insert started in
        // onRequestBookingConfirmSuccess can go on once the user has answered.
        calendarHelper.onRequestCalendarPermissionsResult(requestCode, grantResults)
    }

    @CallSuper
    open fun initViews(calendarItem: CalendarItem) {
        // A payment button is shown only if its setting is on and at least one service has a
        // non-empty price list. The default selection below checks only the settings. With both
        // methods enabled, cash is preselected and the provider list stays hidden. With only card
        // enabled, card is preselected and the list is shown. With neither enabled, nothing is
        // preselected.
        val hasPrice = calendarItem.services.any { it.prices.isNotEmpty() }
        val isCashPaymentAvailable = appSettings.isCashPaymentAvailable && hasPrice
        cashBtn.setVisible(isCashPaymentAvailable)
        val isCreditCardPaymentAvailable = appSettings.isCreditCardPaymentAvailable && hasPrice
        creditCardBtn.setVisible(isCreditCardPaymentAvailable)
        if (appSettings.isCashPaymentAvailable) {
            selectCashButton()
            presenter.onCashButtonClicked()
        } else if (appSettings.isCreditCardPaymentAvailable) {
            selectCreditCardButton()
            presenter.onCreditCardButtonClicked()
        }
        if (appSettings.isCreditCardPaymentAvailable && !appSettings.isCashPaymentAvailable) {
            showPaymentTypes()
        }
        bookingPaymentTypeAdapter.selectFirstItem()
    }

    /**
     * Cash hides the provider list and credit card shows it, so the list is visible only while
     * card payment is chosen. Confirm sends the current comment text and coupon code to the
     * presenter.
     */
    private fun initListeners() {
        couponView.setOnButtonsClickListener(this)
        cashBtn.setOnClickListener {
            Timber.d("onCashButtonClicked")
            selectCashButton()
            presenter.onCashButtonClicked()
            hidePaymentTypes()
        }
        creditCardBtn.setOnClickListener {
            Timber.d("onCreditCardButtonClicked")
            selectCreditCardButton()
            presenter.onCreditCardButtonClicked()
            showPaymentTypes()
        }
        confirmBtn.setOnClickListener {
            Timber.d("onConfirmButtonClicked")
            presenter.onConfirmButtonClicked(comment.text.toString(), couponView.couponCode)
        }
    }

    private fun showPaymentTypes() {
        // The container is made visible before it grows back from scale 0 to full size.
        paymentTypeContainerLl.setVisible(true)
        paymentTypeContainerLl.animate()
                .scaleX(1f)
                .scaleY(1f)
                .start()
    }

    private fun hidePaymentTypes() {
        // Visibility is turned off only in the end action, so the shrink animation can be seen
        // before the container disappears.
        paymentTypeContainerLl.animate()
                .scaleX(0f)
                .scaleY(0f)
                .withEndAction { paymentTypeContainerLl.setVisible(false) }
                .start()
    }

    private fun initServicesRecycler() {
        servicesRv.setHasFixedSize(true)
        servicesRv.layoutManager = LinearLayoutManager(activity, RecyclerView.VERTICAL, false)
        bookingConfirmServicesAdapter = BookingConfirmServiceAdapter(menuController)
        servicesRv.adapter = bookingConfirmServicesAdapter
    }

    @CallSuper
    protected open fun initPaymentRecycler() {
        paymentsRv.setHasFixedSize(true)
        paymentsRv.layoutManager = LinearLayoutManager(activity, RecyclerView.VERTICAL, false)
        // Each provider row click passes its payment id to the presenter. The rows come from
        // appSettings.paymentProviders.
        bookingPaymentTypeAdapter = BookingPaymentTypeAdapter(menuController) { paymentId -> presenter.onPaymentTypeClicked(paymentId) }
        bookingPaymentTypeAdapter.addAll(appSettings.paymentProviders)
        paymentsRv.adapter = bookingPaymentTypeAdapter
    }

    @CallSuper
    protected open fun fillViews(calendarItem: CalendarItem, selectedStaffId: Int) {
        bookingConfirmServicesAdapter.setData(calendarItem)
        // With a real staff id, the first staff entry of the calendar item gives the image and
        // name. This assumes the staffs list is not empty in that case.
        if (selectedStaffId != NO_SELECTED_STAFF_ID) {
            menuController.imageDownloader.downloadArtyGeekImage(staffIv, calendarItem.staffs.first().image, R.drawable.placeholder_user_image)
            staffNameTv.text = calendarItem.staffs.first().name
        } else {
            staffIv.setImageResource(R.drawable.placeholder_user_image)
            staffNameTv.text = getString(R.string.ANY)
        }
    }

    override fun getPresenter(): BasePresenter = presenter

    override fun isDrawerEnabled(): Boolean {
        return false
    }

    override fun onResume() {
        super.onResume()
        Timber.d("onResume")
        toolbar.title = getString(R.string.CONFIRMATION)
    }

    /**
     * An empty coupon code is rejected here with an error toast and never reaches the presenter.
     */
    override fun onApplyButtonClicked(couponText: String) {
        if (couponText.isEmpty()) {
            showErrorToast(context!!, R.string.ERROR_COUPON_CODE_IS_INVALID)
        } else {
            presenter.applyBookingCoupon(couponText)
        }
    }

    override fun onRequestBookingConfirmSuccess(response: BookingConfirmResponse) {
        // Restores the confirm button in place of the progress shown by showConfirmButtonProgress.
        confirmVf.displayedChild = VIEW_FLIPPER_DISPLAY_BUTTON
        // The booking is offered for insertion into the device calendar, which may first ask for
        // permission. The presenter completes the booking with the purchase response only from the
        // helper's callback.
        calendarHelper.requestPermissionAndInsertToAndroidCalendar(response.bookingConfirmInfo, {
            presenter.completeBooking(response.purchaseResponse)
        })
    }

    /**
     * Shows the error from the id or the message, then swaps the progress back to the confirm
     * button so the user can retry.
     */
    override fun onRequestBookingConfirmError(errorId: Int?, errorMsg: String?) {
        Timber.d("onRequestBookingConfirmError")
        showErrorToast(context!!, errorId, errorMsg)
        confirmVf.displayedChild = VIEW_FLIPPER_DISPLAY_BUTTON
    }

    override fun onRequestApplyCouponSuccess(couponModel: CouponModel) {
        couponView.onCouponVerifySuccess()
    }

    override fun onRequestApplyCouponError(errorId: Int?, errorMsg: String?) {
        showErrorToast(context!!, errorId, errorMsg)
        // The coupon view is told about the failure so it can update its own state. On success it
        // is told through onCouponVerifySuccess.
        couponView.onCouponVerifyError()
    }

    /**
     * Rebinds the services list with an updated calendar item from the presenter, for example
     * after a coupon changes prices.
     */
    override fun updateServices(calendarItem: CalendarItem) {
        bookingConfirmServicesAdapter.setData(calendarItem)
    }

    override fun showConfirmButtonProgress() {
        confirmVf.displayedChild = VIEW_FLIPPER_DISPLAY_PROGRESS
    }

    override fun showPaymentPanel(totalPrice: Double, deposit: Double) {
        // The subclass builds the panel from the total price and deposit. This fragment registers
        // as its confirm listener and shows it as a dialog through the parent fragment manager.
        panelFragment = getPaymentPanelInstance(totalPrice, deposit)
        panelFragment.setOnConfirmButtonClickListener(this)
        panelFragment.show(parentFragmentManager, BasePaymentPanelFragment.TAG)
    }

    /**
     * Called by the payment panel. It closes the panel and sends the comment, the coupon code and
     * the panel's isFull choice to the presenter.
     */
    override fun onConfirmButtonClicked(isFull: Boolean) {
        Timber.d("onConfirmButtonClicked, isFull = $isFull")
        panelFragment.dismiss()
        presenter.onPanelConfirmButtonClicked(comment.text.toString(), couponView.couponCode, isFull)
    }

    /**
     * Shown when the presenter finds that no payment provider is chosen.
     */
    override fun showPaymentProviderError() {
        showErrorToast(context!!, R.string.CHOOSE_CREDIT_SYSTEM_LABEL)
    }

}
