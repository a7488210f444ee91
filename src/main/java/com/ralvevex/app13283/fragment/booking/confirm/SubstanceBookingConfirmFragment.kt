/*
 * Substance-styled booking confirmation screen built on BaseBookingConfirmFragment. It supplies
 * its own layout and payment panel, and colors views with the brand gradient from menuController.
 * Each overridden hook calls super first and then restyles views or rewrites the total price text
 * with presenter.getSubstanceTotalPrice. The cash and credit card buttons are toggled as a pair:
 * the selected one gets the filled gradient with white text, and the other gets a gradient outline
 * with dark text. newInstance packs the calendar item and staff id into the fragment arguments.
 */
package com.ralvevex.app13283.fragment.booking.confirm

import android.graphics.Color
import android.os.Bundle
import android.view.View
import androidx.core.content.ContextCompat
import com.ralvevex.app13283.R
import com.ralvevex.app13283.fragment.booking.confirm.paymentpanel.BasePaymentPanelFragment
import com.ralvevex.app13283.fragment.booking.confirm.paymentpanel.SubstancePaymentPanelFragment
import com.ralvevex.app13283.model.booking.CalendarItem
import com.ralvevex.app13283.util.initSubstanceToolbar
import com.ralvevex.app13283.util.extension.android.view
import com.ralvevex.app13283.util.stylefactory.substanceButtonBg
import com.ralvevex.app13283.util.stylefactory.substanceButtonStrokeBg
import com.ralvevex.app13283.view.coupon.SubstanceCouponView
import com.ralvevex.app13283.view.substance.SubstanceToolbarLayout
import timber.log.Timber

class SubstanceBookingConfirmFragment : BaseBookingConfirmFragment() {

    private val substanceToolbar by view<SubstanceToolbarLayout>(R.id.substance_toolbar)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        Timber.d("onViewCreated")
        // Called after super.onViewCreated, so the base setup has already run when the substance
        // toolbar is paired with the base toolbar.
        initSubstanceToolbar(menuController, substanceToolbar, toolbar)
    }

    override fun initViews(calendarItem: CalendarItem) {
        super.initViews(calendarItem)

        // The cast below throws ClassCastException unless the layout supplies a
        // SubstanceCouponView as couponView; the confirm button and the coupon apply button share
        // one brand gradient.
        val brandGradient = menuController.brandGradient
        confirmBtn.background = substanceButtonBg(resources, brandGradient)
        (couponView as SubstanceCouponView).setApplyCouponButtonColor(brandGradient)
    }

    override fun fillViews(calendarItem: CalendarItem, selectedStaffId: Int) {
        super.fillViews(calendarItem, selectedStaffId)

        // Replaces whatever total the base fillViews wrote with the presenter's substance total.
        totalPriceTv.text = presenter.getSubstanceTotalPrice()
    }

    /**
     * Cash selected: cash gets the filled gradient and white text, while credit card gets the
     * gradient outline and dark blue-grey text; selectCreditCardButton applies the exact inverse.
     */
    override fun selectCashButton() {
        val brandGradient = menuController.brandGradient
        creditCardBtn.background = substanceButtonStrokeBg(creditCardBtn.resources, brandGradient)
        creditCardBtn.setTextColor(ContextCompat.getColor(creditCardBtn.context!!,
                R.color.text_dark_blue_grey))
        cashBtn.background = substanceButtonBg(cashBtn.resources, brandGradient)
        cashBtn.setTextColor(Color.WHITE)
    }

    override fun selectCreditCardButton() {
        val brandGradient = menuController.brandGradient
        creditCardBtn.background = substanceButtonBg(creditCardBtn.resources, brandGradient)
        creditCardBtn.setTextColor(Color.WHITE)
        cashBtn.background = substanceButtonStrokeBg(cashBtn.resources, brandGradient)
        cashBtn.setTextColor(ContextCompat.getColor(cashBtn.context!!, R.color.text_dark_blue_grey))
    }

    override fun updateServices(calendarItem: CalendarItem) {
        super.updateServices(calendarItem)

        // Recomputed after the base refreshes services, so a changed service list is reflected in
        // the total shown.
        totalPriceTv.text = presenter.getSubstanceTotalPrice()
    }

    /**
     * Both amounts are passed unchanged to the substance payment panel.
     */
    override fun getPaymentPanelInstance(totalPrice: Double, deposit: Double): BasePaymentPanelFragment {
        return SubstancePaymentPanelFragment.newInstance(totalPrice, deposit)
    }

    override fun getLayoutRes(): Int {
        return R.layout.fragment_booking_confirm_substance
    }

    companion object {
        val TAG = SubstanceBookingConfirmFragment::class.java.simpleName

        /**
         * Stores the calendar item as a Parcelable and the staff id as an Int under the base
         * class's EXTRA keys, so the fragment can be recreated from its arguments.
         */
        fun newInstance(calendarItem: CalendarItem, selectedStaffId: Int): SubstanceBookingConfirmFragment {
            return SubstanceBookingConfirmFragment().apply {
                arguments = Bundle().apply {
                    putParcelable(BaseBookingConfirmFragment.EXTRA_CALENDAR_ITEM, calendarItem)
                    putInt(BaseBookingConfirmFragment.EXTRA_SELECTED_STAFF_ID, selectedStaffId)
                }
            }
        }
    }
}
