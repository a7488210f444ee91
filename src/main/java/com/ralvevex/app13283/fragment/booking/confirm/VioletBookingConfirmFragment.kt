/*
 * Violet-styled booking confirmation screen on BaseBookingConfirmFragment that adds a discount
 * summary with a subtotal, a list of discounted services and a final total. onViewCreated styles
 * the toolbar and status bar and creates the discount adapter, which updateServices later fills.
 * updateServices must therefore run only after the view exists, or the lateinit adapter access
 * throws. The payment method buttons are recolored as a pair, violet green for the chosen one and
 * a border color for the other. The total price label appears only when the app config lists
 * currencies, and newInstance packs the calendar item and staff id into the arguments.
 */
package com.ralvevex.app13283.fragment.booking.confirm

import android.graphics.Color
import android.os.Bundle
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.ralvevex.app13283.R
import com.ralvevex.app13283.fragment.booking.confirm.paymentpanel.BasePaymentPanelFragment
import com.ralvevex.app13283.fragment.booking.confirm.paymentpanel.SubstancePaymentPanelFragment
import com.ralvevex.app13283.model.booking.CalendarItem
import com.ralvevex.app13283.model.booking.bookingservice.isDiscounted
import com.ralvevex.app13283.recycler.adapter.booking.confirmdiscount.VioletBookingConfirmDiscountAdapter
import com.ralvevex.app13283.recycler.decoration.LineDividerItemDecorator
import com.ralvevex.app13283.util.initEssentialStyleToolbarAndStatusBar
import com.ralvevex.app13283.util.extension.isEmptyOrNullCollection
import com.ralvevex.app13283.util.extension.android.view
import com.ralvevex.app13283.util.extension.android.isVisible
import com.ralvevex.app13283.util.extension.android.setVisible
import com.ralvevex.app13283.util.stylefactory.colorizeButtonComponentsBg
import com.ralvevex.app13283.util.stylefactory.substanceButtonBg
import timber.log.Timber

class VioletBookingConfirmFragment : BaseBookingConfirmFragment() {

    private val statusBar by view<View>(R.id.status_bar)
    private val discountContainer by view<LinearLayout>(R.id.container_discount)
    private val subtotalView by view<TextView>(R.id.subtotal_price)
    private val recyclerDiscount by view<RecyclerView>(R.id.recycler_discounts)
    private val totalView by view<TextView>(R.id.total_price)

    /**
     * Assigned in initDiscountRecycler during onViewCreated; reading it earlier throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var discountsAdapter: VioletBookingConfirmDiscountAdapter

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        Timber.d("onViewCreated")
        initEssentialStyleToolbarAndStatusBar(menuController, toolbar, statusBar)
        initDiscountRecycler()
    }

    /**
     * Uses a vertical LinearLayoutManager; setHasFixedSize tells RecyclerView that adapter changes
     * do not alter the recycler's own size.
     */
    private fun initDiscountRecycler() {
        recyclerDiscount.apply {
            setHasFixedSize(true)
            layoutManager = LinearLayoutManager(activity, LinearLayoutManager.VERTICAL, false)

            discountsAdapter = VioletBookingConfirmDiscountAdapter(menuController)
            adapter = discountsAdapter
        }
    }

    /**
     * Makes the container visible when the animation starts and scales it to full size on both
     * axes; if it is already at scale 1, the call only ensures visibility.
     */
    private fun showDiscountContainer() {
        discountContainer.apply {
            animate()
                    .withStartAction { setVisible(true) }
                    .scaleX(1f)
                    .scaleY(1f)
                    .start()
        }
    }

    override fun initViews(calendarItem: CalendarItem) {
        super.initViews(calendarItem)

        val brandGradient = menuController.brandGradient
        confirmBtn.background = substanceButtonBg(resources, brandGradient)
    }

    override fun initPaymentRecycler() {
        super.initPaymentRecycler()

        // Adds a violet divider between payment method rows on top of the base setup; context is
        // asserted non-null, so this must run while the fragment is attached.
        val dividerDrawable = ContextCompat.getDrawable(context!!, R.drawable.recycler_payment_methods_divider_violet)
        paymentsRv.addItemDecoration(LineDividerItemDecorator(dividerDrawable))
    }

    override fun fillViews(calendarItem: CalendarItem, selectedStaffId: Int) {
        super.fillViews(calendarItem, selectedStaffId)

        totalPriceTv.apply {
            // The label is hidden when availableCurrencies is null or empty, and its text is
            // refreshed only while it stays visible, so a hidden label keeps its previous text.
            setVisible(!menuController.appConfigStorage.availableCurrencies.isEmptyOrNullCollection())
            if (isVisible()) {
                text = presenter.getSubstanceTotalPrice()
            }
        }
    }

    /**
     * Cash selected: cash receives (violet green, violet green, white) and credit card receives
     * (white, border, border); selectCreditCardButton swaps the two sets.
     */
    override fun selectCashButton() {
        val activated = ContextCompat.getColor(context!!, R.color.violet_green)
        val disabled = ContextCompat.getColor(context!!, R.color.violet_payment_method_border)

        creditCardBtn
        creditCardBtn.colorizeButtonComponentsBg(Color.WHITE, disabled, disabled)
        cashBtn.colorizeButtonComponentsBg(activated, activated, Color.WHITE)
    }

    override fun selectCreditCardButton() {
        val activated = ContextCompat.getColor(context!!, R.color.violet_green)
        val disabled = ContextCompat.getColor(context!!, R.color.violet_payment_method_border)

        creditCardBtn.colorizeButtonComponentsBg(activated, activated, Color.WHITE)
        cashBtn.colorizeButtonComponentsBg(Color.WHITE, disabled, disabled)
    }

    /**
     * Does not call super, and the order matters: subtotalView copies whatever totalPriceTv
     * currently shows before totalView receives the presenter's recomputed total, so the earlier
     * figure becomes the subtotal.
     */
    override fun updateServices(calendarItem: CalendarItem) {
        showDiscountContainer()
        subtotalView.text = totalPriceTv.text
        totalView.text = presenter.getSubstanceTotalPrice()
        // Only services where isDiscounted() is true are listed; if none qualify, the adapter gets
        // an empty list while the container stays shown.
        discountsAdapter.setData(calendarItem.services.filter { it.isDiscounted() })
    }

    /**
     * Reuses the substance payment panel and passes both amounts unchanged.
     */
    override fun getPaymentPanelInstance(totalPrice: Double, deposit: Double): BasePaymentPanelFragment {
        return SubstancePaymentPanelFragment.newInstance(totalPrice, deposit)
    }

    override fun getLayoutRes(): Int {
        return R.layout.fragment_booking_confirm_violet
    }

    companion object {
        val TAG: String = VioletBookingConfirmFragment::class.java.simpleName

        /**
         * Same argument layout as the other confirm fragments: a Parcelable calendar item and an
         * Int staff id under the base EXTRA keys.
         */
        fun newInstance(calendarItem: CalendarItem, selectedStaffId: Int): VioletBookingConfirmFragment {
            return VioletBookingConfirmFragment().apply {
                arguments = Bundle().apply {
                    putParcelable(BaseBookingConfirmFragment.EXTRA_CALENDAR_ITEM, calendarItem)
                    putInt(BaseBookingConfirmFragment.EXTRA_SELECTED_STAFF_ID, selectedStaffId)
                }
            }
        }
    }
}
