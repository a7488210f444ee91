/*
 * Marks selection only through a start-side icon, swapping between the selected and unselected
 * drawables and leaving text and background as they are.
 */
package com.ralvevex.app13283.recycler.holder.payment

import android.view.View

import com.ralvevex.app13283.R
import com.ralvevex.app13283.activity.menu.MenuController

class VioletPaymentTypeViewHolder(itemView: View,
                                  menuController: MenuController)
    : BasePaymentTypeViewHolder(itemView, menuController) {

    override fun selectItem() {
        // Both states set the start slot, so either call fully replaces the other's icon on a
        // recycled holder.
        paymentTypeBtn.setCompoundDrawablesWithIntrinsicBounds(
                R.drawable.ic_payment_method_selected_violet, 0, 0, 0)
    }

    override fun unSelectItem() {
        paymentTypeBtn.setCompoundDrawablesWithIntrinsicBounds(
                R.drawable.ic_payment_method_unselected_violet, 0, 0, 0)
    }
}
