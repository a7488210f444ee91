/*
 * Payment panel in the Substance style: newInstance packs both prices into the arguments the base
 * reads, and the confirm button gets a background built from the brand gradient.
 */
package com.ralvevex.app13283.fragment.booking.confirm.paymentpanel

import android.widget.Button

import com.ralvevex.app13283.util.stylefactory.substanceButtonBg

class SubstancePaymentPanelFragment : BasePaymentPanelFragment() {

    companion object {
        fun newInstance(totalPrice: Double, deposit: Double): SubstancePaymentPanelFragment =
                SubstancePaymentPanelFragment().apply { arguments = pricesBundle(totalPrice, deposit) }
    }

    override fun styleConfirmButton(button: Button) {
        button.background = substanceButtonBg(button.resources, menuController.brandGradient)
    }
}
