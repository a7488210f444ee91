/*
 * Payment-type list for bookings. Selection and the click callback come from
 * BasePaymentTypeAdapter, and menuController's bookingTemplate builds every row's holder.
 */
package com.ralvevex.app13283.recycler.adapter.payment

import android.view.ViewGroup
import com.ralvevex.app13283.activity.menu.MenuController
import com.ralvevex.app13283.recycler.holder.payment.BasePaymentTypeViewHolder

class BookingPaymentTypeAdapter(
    menuController: MenuController,
    onPaymentTypeClickListener: (type: Int) -> Unit
) : BasePaymentTypeAdapter(menuController, onPaymentTypeClickListener) {

    /**
     * The second parameter is the view type and is not used, since every row gets the same kind of
     * holder.
     */
    override fun onCreateViewHolder(viewGroup: ViewGroup, position: Int): BasePaymentTypeViewHolder {
        return menuController.bookingTemplate.getPaymentTypeViewHolder(viewGroup, menuController)
    }
}
