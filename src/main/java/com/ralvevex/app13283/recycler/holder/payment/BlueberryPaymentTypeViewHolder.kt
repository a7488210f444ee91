/*
 * Styles the shared payment button for the blueberry look. When selected, it tints the background
 * stroke green and adds an end-side icon. When unselected, it applies the other stroke color and
 * removes every compound drawable.
 */
package com.ralvevex.app13283.recycler.holder.payment

import android.view.View

import androidx.core.content.ContextCompat

import com.ralvevex.app13283.R
import com.ralvevex.app13283.activity.menu.MenuController
import com.ralvevex.app13283.util.extension.android.colorizeBackgroundStroke

class BlueberryPaymentTypeViewHolder(itemView: View,
                                     menuController: MenuController)
    : BasePaymentTypeViewHolder(itemView, menuController) {

    override fun selectItem() {
        paymentTypeBtn.colorizeBackgroundStroke(ContextCompat.getColor(paymentTypeBtn.context, R.color.blueberry_green))

        // Only the third argument (the end slot) gets an icon; the zeros leave the other slots
        // empty.
        paymentTypeBtn.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.ic_booking_confirm_coupon_approved, 0)
    }

    override fun unSelectItem() {
        paymentTypeBtn.colorizeBackgroundStroke(ContextCompat.getColor(paymentTypeBtn.context, R.color.blueberry_text_item_selected))

        // Clearing all four slots stops a recycled holder from keeping the icon of a row that was
        // selected earlier.
        paymentTypeBtn.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0)
    }
}
