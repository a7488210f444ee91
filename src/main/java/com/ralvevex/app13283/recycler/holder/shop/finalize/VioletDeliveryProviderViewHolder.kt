/*
 * Shows whether a delivery option is selected by putting a violet selected or unselected icon at
 * the start of the name view, with no drawable on the other sides.
 */
package com.ralvevex.app13283.recycler.holder.shop.finalize

import android.view.View

import com.ralvevex.app13283.R

class VioletDeliveryProviderViewHolder(rootView: View) : BaseDeliveryProviderViewHolder(rootView) {

    override fun selectItem() {
        deliveryNameTv.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_payment_method_selected_violet, 0, 0, 0)
    }

    override fun unSelectItem() {
        deliveryNameTv.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_payment_method_unselected_violet, 0, 0, 0)
    }
}
