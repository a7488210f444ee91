/*
 * The host passes the total and the deposit through the arguments built by pricesBundle.
 * onViewCreated reads them, labels both radio buttons in the current currency, shows the deposit
 * choice only when it applies, and starts on the full price. Subclasses only style the confirm
 * button, using the menuController taken from the host in onAttach. The host must set the listener
 * to hear the choice; without one, the button only logs.
 */
package com.ralvevex.app13283.fragment.booking.confirm.paymentpanel

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.RadioButton

import com.google.android.material.bottomsheet.BottomSheetDialogFragment

import com.ralvevex.app13283.R
import com.ralvevex.app13283.activity.menu.MenuController
import com.ralvevex.app13283.util.extension.android.castActivity
import com.ralvevex.app13283.util.extension.android.setVisible
import com.ralvevex.app13283.util.extension.android.view
import com.ralvevex.app13283.util.extension.currentCurrency
import com.ralvevex.app13283.util.formatPrice

import timber.log.Timber

/**
 * A panel over the confirm screen for a card payment: the full price or, when the services ask for
 * one, only the deposit. Its confirm button reports the choice; the host dismisses the panel.
 */
abstract class BasePaymentPanelFragment : BottomSheetDialogFragment() {

    companion object {
        /**
         * This is the base class's simple name, so every subclass shares the same tag.
         */
        val TAG: String = BasePaymentPanelFragment::class.java.simpleName

        private const val EXTRA_TOTAL_PRICE = "EXTRA_TOTAL_PRICE"
        private const val EXTRA_DEPOSIT = "EXTRA_DEPOSIT"

        /**
         * Both prices are stored as Double; a missing key reads back as 0.0, and a deposit of 0.0
         * hides the deposit choice.
         */
        fun pricesBundle(totalPrice: Double, deposit: Double): Bundle = Bundle().apply {
            putDouble(EXTRA_TOTAL_PRICE, totalPrice)
            putDouble(EXTRA_DEPOSIT, deposit)
        }
    }

    /**
     * This is the host activity cast to MenuController in onAttach, which runs before
     * onViewCreated and styleConfirmButton read it.
     */
    protected lateinit var menuController: MenuController
    private var onConfirmButtonClickListener: OnConfirmButtonClickListener? = null

    private val fullPaymentRb: RadioButton by view(R.id.full_payment)
    private val depositPaymentRb: RadioButton by view(R.id.deposit_payment)
    private val confirmBtn: Button by view(R.id.confirm_payment)

    protected abstract fun styleConfirmButton(button: Button)

    override fun onAttach(context: Context) {
        super.onAttach(context)
        menuController = context.castActivity(MenuController::class.java)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? =
            inflater.inflate(R.layout.fragment_booking_payment_panel, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val args = requireArguments()
        val totalPrice = args.getDouble(EXTRA_TOTAL_PRICE)
        val deposit = args.getDouble(EXTRA_DEPOSIT)
        val currency = currentCurrency(menuController)
        fullPaymentRb.text = getString(R.string.PAYMENT_PANEL_FULL_PRICE, formatPrice(currency, totalPrice))
        depositPaymentRb.text = getString(R.string.PAYMENT_PANEL_DEPOSIT, formatPrice(currency, deposit))
        // A deposit is offered only when it is less than the whole price.
        depositPaymentRb.setVisible(deposit > 0.0 && deposit < totalPrice)
        // Full price is always the starting choice, so a hidden deposit button can never be the
        // checked one. For example, with a total of 50.0 and a deposit of 50.0, only the full
        // choice is shown.
        fullPaymentRb.isChecked = true
        styleConfirmButton(confirmBtn)
        confirmBtn.setOnClickListener {
            Timber.d("onConfirmButtonClick")
            // This sends true unless the deposit button is checked; with the deposit hidden it
            // stays unchecked, so the payment counts as full.
            onConfirmButtonClickListener?.onConfirmButtonClicked(!depositPaymentRb.isChecked)
        }
    }

    fun setOnConfirmButtonClickListener(listener: OnConfirmButtonClickListener) {
        onConfirmButtonClickListener = listener
    }

    interface OnConfirmButtonClickListener {
        /**
         * isFull is false when only the deposit is paid.
         */
        fun onConfirmButtonClicked(isFull: Boolean)
    }
}
