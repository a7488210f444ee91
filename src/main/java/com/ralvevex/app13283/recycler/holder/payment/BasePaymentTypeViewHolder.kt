/*
 * Base view holder for a payment-provider button. It finds the button once and writes the provider
 * name in bind. Bind then calls exactly one of two abstract hooks, so subclasses only style the
 * selected and unselected looks.
 */
package com.ralvevex.app13283.recycler.holder.payment

import android.view.View
import android.widget.Button

import androidx.annotation.CallSuper
import androidx.recyclerview.widget.RecyclerView

import com.ralvevex.app13283.R
import com.ralvevex.app13283.activity.menu.MenuController
import com.ralvevex.app13283.model.shop.purchase.PaymentProvider

abstract class BasePaymentTypeViewHolder(itemView: View,
                                         protected val menuController: MenuController)
    : RecyclerView.ViewHolder(itemView) {

    protected val paymentTypeBtn: Button

    init {
        paymentTypeBtn = itemView.findViewById(R.id.payment_type_btn)
    }

    /**
     * Overrides must call super, because only this body sets the text and decides which of the two
     * hooks runs.
     */
    @CallSuper
    open fun bind(paymentProvider: PaymentProvider, isSelected: Boolean) {
        paymentTypeBtn.text = paymentProvider.name

        if (isSelected) {
            selectItem()
        } else {
            unSelectItem()
        }
    }

    abstract fun selectItem()

    abstract fun unSelectItem()
}
