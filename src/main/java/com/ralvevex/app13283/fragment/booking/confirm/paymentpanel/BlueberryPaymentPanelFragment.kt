/*
 * Payment panel in the Blueberry style: newInstance packs both prices into the arguments the base
 * reads, and the confirm button is tinted with the brand color.
 */
package com.ralvevex.app13283.fragment.booking.confirm.paymentpanel

import android.widget.Button

import com.ralvevex.app13283.util.colorizeButtons

class BlueberryPaymentPanelFragment : BasePaymentPanelFragment() {

    companion object {
        fun newInstance(totalPrice: Double, deposit: Double): BlueberryPaymentPanelFragment =
                BlueberryPaymentPanelFragment().apply { arguments = pricesBundle(totalPrice, deposit) }
    }

    override fun styleConfirmButton(button: Button) {
        colorizeButtons(menuController.brandColor, button)
    }
}
