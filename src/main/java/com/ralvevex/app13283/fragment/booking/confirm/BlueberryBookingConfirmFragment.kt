/*
 * Shows the Blueberry-styled booking confirmation screen on top of BaseBookingConfirmFragment,
 * which supplies the views, the presenter and the menu controller used here. After the base class
 * initialises and fills its views, this class tints the confirm button, the coupon apply button
 * and the cash/credit-card toggles with the brand colour. It refreshes the total price each time
 * the views are filled or the services change. newInstance stores the calendar item and the
 * selected staff id under the base class's argument keys.
 */
package com.ralvevex.app13283.fragment.booking.confirm

import android.graphics.Color
import android.os.Bundle
import android.view.View
import android.widget.ImageView

import androidx.core.content.ContextCompat

import com.ralvevex.app13283.R
import com.ralvevex.app13283.fragment.booking.confirm.paymentpanel.BasePaymentPanelFragment
import com.ralvevex.app13283.fragment.booking.confirm.paymentpanel.BlueberryPaymentPanelFragment
import com.ralvevex.app13283.model.booking.CalendarItem
import com.ralvevex.app13283.util.colorizeButtons
import com.ralvevex.app13283.util.initEssentialStyleToolbarAndStatusBar
import com.ralvevex.app13283.util.extension.isEmptyOrNullCollection
import com.ralvevex.app13283.util.extension.android.colorizeDrawable
import com.ralvevex.app13283.util.extension.android.isVisible
import com.ralvevex.app13283.util.extension.android.setVisible
import com.ralvevex.app13283.util.stylefactory.blueberryBorderedButtonBg
import com.ralvevex.app13283.view.coupon.BlueberryCouponView

import timber.log.Timber

class BlueberryBookingConfirmFragment : BaseBookingConfirmFragment() {

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        Timber.d("onViewCreated")

        // The status bar view is looked up only after super.onViewCreated has run, and `view!!` is
        // non-null at this point because the framework calls onViewCreated once the view exists.
        initEssentialStyleToolbarAndStatusBar(menuController, toolbar, this.view!!.findViewById<View>(R.id.statusBar))
    }

    override fun initViews(calendarItem: CalendarItem) {
        super.initViews(calendarItem)
        val brandColor = menuController.brandColor
        colorizeButtons(brandColor, confirmBtn)

        val totalPriceIcon = view!!.findViewById<ImageView>(R.id.ivTotalTimePriceIcon)
        // The total-price icon is tinted with a fixed dark blue-grey rather than the brand colour,
        // so it keeps the same colour in every brand.
        totalPriceIcon.drawable.colorizeDrawable(ContextCompat.getColor(context!!, R.color.text_dark_blue_grey))
        couponView.let {
            // This cast throws ClassCastException if the coupon view in the base class is not a
            // BlueberryCouponView, so the Blueberry layout must provide that view type.
            val blueberryCouponView = it as BlueberryCouponView
            blueberryCouponView.setApplyCouponButtonColor(brandColor)
        }
    }

    override fun fillViews(calendarItem: CalendarItem, selectedStaffId: Int) {
        super.fillViews(calendarItem, selectedStaffId)
        // The price is refreshed after super.fillViews so it reflects the data the base class has
        // just bound.
        updateTotalPriceView()
    }

    /**
     * The chosen payment button is filled with the brand colour and white text, while the other
     * gets a brand-coloured border and dark text; selectCreditCardButton mirrors this, so both
     * methods must stay in sync.
     */
    override fun selectCashButton() {
        val brandColor = menuController.brandColor
        with(cashBtn) {
            colorizeButtons(brandColor, this)
            setTextColor(Color.WHITE)
        }
        with (creditCardBtn) {
            background = blueberryBorderedButtonBg(resources, brandColor)
            setTextColor(ContextCompat.getColor(context!!, R.color.text_dark_blue_grey))
        }
    }

    override fun selectCreditCardButton() {
        val brandColor = menuController.brandColor
        with(creditCardBtn) {
            colorizeButtons(brandColor, this)
            setTextColor(Color.WHITE)
        }
        with (cashBtn) {
            background = blueberryBorderedButtonBg(resources, brandColor)
            setTextColor(ContextCompat.getColor(context!!, R.color.text_dark_blue_grey))
        }
    }

    override fun updateServices(calendarItem: CalendarItem) {
        super.updateServices(calendarItem)
        // The total is refreshed again after the services change, because the presenter's price
        // text may now be different.
        updateTotalPriceView()
    }

    // The total price is shown only when the app has currencies configured
    private fun updateTotalPriceView() {
        // The view is shown only when the currency list is non-null and non-empty; if the list is
        // empty, the view is hidden and its previous text is left unchanged.
        totalPriceTv.setVisible(!menuController.appConfigStorage.availableCurrencies.isEmptyOrNullCollection())
        if (totalPriceTv.isVisible()) {
            totalPriceTv.text = presenter.blueberryTotalPrice
        }
    }

    /**
     * The base class calls this factory to build the payment panel, and it only passes the total
     * and the deposit through unchanged.
     */
    override fun getPaymentPanelInstance(totalPrice: Double, deposit: Double): BasePaymentPanelFragment =
            BlueberryPaymentPanelFragment.newInstance(totalPrice, deposit)

    override fun getLayoutRes(): Int = R.layout.fragment_booking_confirm_blueberry

    companion object {

        val TAG = BlueberryBookingConfirmFragment::class.java.simpleName

        /**
         * The arguments are stored in a Bundle so the framework can restore them if it recreates
         * the fragment.
         */
        fun newInstance(calendarItem: CalendarItem, selectedStaffId: Int): BlueberryBookingConfirmFragment  {
            val fragment = BlueberryBookingConfirmFragment()
            val args = Bundle()
            args.putParcelable(BaseBookingConfirmFragment.EXTRA_CALENDAR_ITEM, calendarItem)
            args.putInt(BaseBookingConfirmFragment.EXTRA_SELECTED_STAFF_ID, selectedStaffId)
            fragment.arguments = args
            return fragment
        }
    }
}
