/*
 * Drives the booking confirmation screen by recording the payment type and provider the user
 * picks, then building and sending the confirmation request for the services, staff and times in
 * calendarItem. Cash confirms at once, while credit card first shows a payment panel with the
 * total and deposit, and the panel's confirm sends the request with the chosen isFull flag.
 * Applying a coupon replaces calendarItem with services carrying coupon discounts and pushes it to
 * the view. After the server answers, completeBooking either opens web payment or finishes the
 * booking. One of the payment-type handlers must run before onConfirmButtonClicked.
 */
package com.ralvevex.app13283.fragment.booking.confirm

import android.app.Activity
import com.ralvevex.app13283.activity.menu.MenuController
import com.ralvevex.app13283.activity.menu.PaymentCompletionHelper
import com.ralvevex.app13283.component.network.repository.BookingRepository
import com.ralvevex.app13283.model.booking.AppointmentType
import com.ralvevex.app13283.model.booking.CalendarItem
import com.ralvevex.app13283.model.booking.bookingservice.BookingService
import com.ralvevex.app13283.model.booking.bookingservice.calculateFinalPrices
import com.ralvevex.app13283.model.booking.payment.BookingPaymentInfo
import com.ralvevex.app13283.model.booking.payment.PaymentType
import com.ralvevex.app13283.model.booking.requestmodel.BookingConfirmModel
import com.ralvevex.app13283.model.booking.requestmodel.BookingConfirmRequestModel
import com.ralvevex.app13283.model.shop.coupon.CouponModel
import com.ralvevex.app13283.model.shop.coupon.Discount
import com.ralvevex.app13283.model.shop.purchase.PaymentProviderType
import com.ralvevex.app13283.model.shop.purchase.PurchaseResponse
import com.ralvevex.app13283.util.getBookingServiceDuration
import com.ralvevex.app13283.util.formatPrice
import com.ralvevex.app13283.util.extension.currentCurrency
import timber.log.Timber

class BookingConfirmPresenter(
    private val view: BookingConfirmContract.View,
    private val menuController: MenuController,
    private var calendarItem: CalendarItem,
    private val selectedStaffId: Int) : BookingConfirmContract.Presenter() {


    private val bookingRepository: BookingRepository = menuController.bookingRepository
    /**
     * Set only by the cash or credit-card handlers; reading it before either has run throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var paymentType: PaymentType
    /**
     * -1 means no provider chosen yet; the credit-card path refuses to continue while it is
     * negative, but the cash path sends it as is.
     */
    private var paymentProvider = -1

    override fun onCashButtonClicked() {
        paymentType = PaymentType.CASH
    }

    override fun onCreditCardButtonClicked() {
        paymentType = PaymentType.CREDIT_CARD
    }

    override fun onPaymentTypeClicked(paymentProvider: Int) {
        this.paymentProvider = paymentProvider
    }

    override fun onConfirmButtonClicked(comment: String, couponCode: String) {
        when (paymentType) {
            PaymentType.CASH -> {
                view.showConfirmButtonProgress()

                // A blank coupon field is sent as null rather than an empty string, and cash
                // bookings always go out with isFull true.
                val coupon = if (couponCode.isEmpty()) null else couponCode
                confirmBooking(comment, coupon, true)
            }
            PaymentType.CREDIT_CARD -> {
                if (paymentProvider < 0) {
                    view.showPaymentProviderError()
                } else {
                    // The panel's own confirm comes back through onPanelConfirmButtonClicked,
                    // which carries the user's full-or-deposit choice.
                    view.showPaymentPanel(calculateTotalPrice(), calculateDeposit())
                }
            }
        }
    }

    override fun onPanelConfirmButtonClicked(comment: String, coupon: String, isFull: Boolean) {
        view.showConfirmButtonProgress()

        val couponCode = if (coupon.isEmpty()) null else coupon
        confirmBooking(comment, couponCode, isFull)
    }

    private fun confirmBooking(comment: String, coupon: String?, isFull: Boolean) {
        Timber.d("confirmBooking")
        // Only the first service decides group versus individual, and first() throws if services
        // is empty.
        val appointmentType = if (calendarItem.services.first().isGroupAppointment) AppointmentType.Group else AppointmentType.Individual
        val bookingPaymentInfo = BookingPaymentInfo(paymentType, menuController.currency.id,
                isFull, paymentProvider)

        val items = mutableListOf<BookingConfirmModel>()

        calendarItem.services.forEachIndexed { index, bookingService ->
            val serviceId = bookingService.id
            // Staff is left out only when no staff was chosen and the item has exactly one staff;
            // otherwise staffs and times are read by service position, so both lists must be at
            // least as long as services.
            val staffId = if (selectedStaffId == NO_SELECTED_STAFF_ID && calendarItem.staffs.size == 1) {
                null
            } else {
                calendarItem.staffs[index].id
            }
            val time = calendarItem.times[index]

            val item = BookingConfirmModel(serviceId, staffId, time)
            items.add(item)
        }

        val requestBody = BookingConfirmRequestModel(
            appointmentType,
            comment,
            coupon,
            bookingPaymentInfo,
            items
        )

        // Success and error go straight to the view; the response is later handed back through
        // completeBooking.
        bookingRepository.confirmBooking(
            requestBody,
            coroutineContext,
            view::onRequestBookingConfirmSuccess,
            view::onRequestBookingConfirmError)
    }

    override fun applyBookingCoupon(couponText: String) {
        val serviceIdList = calendarItem.services.run {
            this.map { it.id }
        }
        // On success the view shows the coupon first, then the services are recalculated with
        // their discounts.
        bookingRepository.applyBookingCoupon(
            couponText,
            serviceIdList,
            coroutineContext,
            onSuccess = {
                view.onRequestApplyCouponSuccess(it)
                findDiscountedServices(it)
            },
            onFailed = view::onRequestApplyCouponError)
    }

    override fun runPayment(activity: Activity, menuController: MenuController, response: PurchaseResponse) {
        when(response.paymentProviderType) {
            PaymentProviderType.CREDIT_GUARD,
            PaymentProviderType.PAY_PAL,
            PaymentProviderType.NONE,
            PaymentProviderType.VISA,
            PaymentProviderType.LIQ_PAY -> {
                // Every listed provider type is handled the same way, by opening the redirect URL
                // in web payment.
                menuController.navigationController.goWebPayment(response.redirectUrl!!, false)
            }
        }
    }

    /**
     * Sums each priced service's final price in the current currency, and a service lacking that
     * currency adds 0; e.g. 50 and 30 plus one service without it gives 80.
     */
    private fun calculateTotalPrice(): Double {
        return calendarItem.services
                .filter { it.prices.isNotEmpty() }
                .sumByDouble { bookingService ->
                    val price = bookingService.calculateFinalPrices()
                            .firstOrNull { it.currencyId == currentCurrency(menuController).id }
                    price?.value ?: DEFAULT_PRICE_VALUE
                }
    }

    /**
     * Same summing as the total but over raw deposits, so a service with no deposit in the current
     * currency adds 0.
     */
    private fun calculateDeposit(): Double {
        return calendarItem.services
                .filter { it.deposits.isNotEmpty() }
                .sumByDouble { bookingService ->
                    val deposit = bookingService.deposits
                            .firstOrNull { it.currencyId == currentCurrency(menuController).id }
                    deposit?.value ?: DEFAULT_PRICE_VALUE
                }
    }

    private fun findDiscountedServices(couponModel: CouponModel) {
        // Reassigning calendarItem makes later totals and confirm requests use the discounted
        // services.
        this.calendarItem = calendarItem.copy(
            services = calendarItem.services.map { bookingService ->
                tryApplyServiceDiscount(bookingService, couponModel)
            })

        view.updateServices(calendarItem)
    }

    private fun tryApplyServiceDiscount(bookingService: BookingService, couponModel: CouponModel): BookingService {
        // Services not named in applicantIds are returned unchanged.
        if (couponModel.applicantIds.contains(bookingService.id)) {
            // A percent amount takes precedence over fixed per-currency discounts whenever it is
            // present.
            val discounts = if (couponModel.percentDiscountAmount != null) {
                calculateDiscountByPercent(bookingService, couponModel)
            } else {
                calculateDiscountByPriceValue(bookingService, couponModel)
            }
            bookingService.couponDiscounts = discounts
        }
        return bookingService
    }

    private fun calculateDiscountByPercent(bookingService: BookingService, couponModel: CouponModel): List<Discount> {
        return bookingService.prices.map { price ->
            Discount(price.currencyId, (price.value / 100) * (couponModel.percentDiscountAmount ?: 0))
        }
    }

    private fun calculateDiscountByPriceValue(bookingService: BookingService, couponModel: CouponModel): List<Discount> {
        // Currencies with no matching coupon discount are dropped, so the service gets discounts
        // only where the coupon defines one.
        return bookingService.prices.mapNotNull { price ->
            val discount = couponModel.discounts.firstOrNull { discount ->
                price.currencyId == discount.currencyId
            }?.value ?: return@mapNotNull null

            Discount(price.currencyId, discount)
        }
    }

    /**
     * Adds all service durations, e.g. 30 and 45 give 75, and shows them beside the formatted
     * total as "duration / price".
     */
    override val blueberryTotalPrice: String get() {
        val totalPrice = calculateTotalPrice()
        var totalDuration = 0
        calendarItem.services.forEach {
            totalDuration += it.duration
        }
        return "${getBookingServiceDuration(menuController.activity, totalDuration)} / ${formatPrice(currentCurrency(menuController), totalPrice)}"
    }

    override fun getSubstanceTotalPrice(): String {
        val totalPrice = calculateTotalPrice()
        return formatPrice(currentCurrency(menuController), totalPrice)
    }

    override fun completeBooking(purchaseResponse: PurchaseResponse?) {
        // A payment step is needed only when the response has a redirect URL or parameters; a null
        // or empty response completes the booking directly.
        if (purchaseResponse != null && (!purchaseResponse.redirectUrl.isNullOrEmpty() || !purchaseResponse.parameters.isNullOrEmpty())) {
            runPayment(menuController.activity, menuController, purchaseResponse)
        } else {
            PaymentCompletionHelper.onBookingCompleted(menuController)
        }
    }

    companion object {
        private const val DEFAULT_PRICE_VALUE = 0.0
        /**
         * Marks that no staff member was picked, which lets confirmBooking omit staff for
         * single-staff items.
         */
        private const val NO_SELECTED_STAFF_ID = -1
    }
}
