/*
 * Defines the view–presenter contract for the booking confirmation screen. The View also receives
 * coupon button clicks and payment panel confirm clicks through the listener interfaces it
 * extends. The Presenter takes user actions such as payment type choice, coupon entry and
 * confirmation, then reports outcomes through the View's success and error callbacks. runPayment
 * and completeBooking cover the purchase step, and the two price members supply the text for the
 * total.
 */
package com.ralvevex.app13283.fragment.booking.confirm

import android.app.Activity

import androidx.annotation.StringRes

import com.ralvevex.app13283.activity.menu.MenuController
import com.ralvevex.app13283.base.fragment.BasePresenter
import com.ralvevex.app13283.fragment.booking.confirm.paymentpanel.BasePaymentPanelFragment
import com.ralvevex.app13283.fragment.interfaces.OnDrawerOptionEnabled
import com.ralvevex.app13283.model.booking.BookingConfirmResponse
import com.ralvevex.app13283.model.booking.CalendarItem
import com.ralvevex.app13283.model.shop.coupon.CouponModel
import com.ralvevex.app13283.model.shop.purchase.PurchaseResponse
import com.ralvevex.app13283.view.coupon.BaseCouponView

interface BookingConfirmContract {

    interface View: OnDrawerOptionEnabled, BaseCouponView.OnButtonsClickListener,
            BasePaymentPanelFragment.OnConfirmButtonClickListener {

        fun showPaymentPanel(totalPrice: Double, deposit: Double)

        /**
         * Both arguments are nullable, so an implementation may receive a string resource id, a
         * raw message, or neither, and must handle each case.
         */
        fun onRequestBookingConfirmError(@StringRes errorId: Int?, errorMsg: String?)

        fun onRequestBookingConfirmSuccess(response: BookingConfirmResponse)

        fun onRequestApplyCouponSuccess(couponModel: CouponModel)

        fun onRequestApplyCouponError(@StringRes errorId: Int?, errorMsg: String?)

        fun showPaymentProviderError()

        fun showConfirmButtonProgress()

        fun updateServices(calendarItem: CalendarItem)
    }

    abstract class Presenter : BasePresenter() {

        abstract fun onPaymentTypeClicked(paymentProvider: Int)

        abstract fun applyBookingCoupon(couponText: String)

        abstract fun onConfirmButtonClicked(comment: String, couponCode: String)

        abstract fun onCashButtonClicked()

        abstract fun onCreditCardButtonClicked()

        abstract fun runPayment(activity: Activity, menuController: MenuController, response: PurchaseResponse)

        /**
         * The purchase response is nullable, so implementations must allow completion without one.
         */
        abstract fun completeBooking(purchaseResponse: PurchaseResponse?)

        /**
         * The isFull flag is passed on from the payment panel together with the comment and coupon
         * text.
         */
        abstract fun onPanelConfirmButtonClicked(comment: String, coupon: String,
                                                 isFull: Boolean)

        abstract fun getSubstanceTotalPrice(): String

        /**
         * BlueberryBookingConfirmFragment shows this string as the total price, but only when
         * currencies are configured.
         */
        abstract val blueberryTotalPrice: String
    }
}
