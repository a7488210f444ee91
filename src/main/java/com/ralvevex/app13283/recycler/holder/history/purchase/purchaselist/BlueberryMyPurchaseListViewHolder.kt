/*
 * Blueberry-themed purchase row that gives each status its own color resource and wraps the ID and
 * total price in localized templates.
 */
package com.ralvevex.app13283.recycler.holder.history.purchase.purchaselist

import android.view.View

import androidx.core.content.ContextCompat

import com.ralvevex.app13283.R
import com.ralvevex.app13283.model.shop.purchase.purchasemodel.PurchaseModel
import com.ralvevex.app13283.util.formatPrice

class BlueberryMyPurchaseListViewHolder(root: View) : BaseMyPurchaseListViewHolder(root) {

    override val statusNewColor = ContextCompat.getColor(root.context, R.color.purchase_status_new)
    override val statusInProgressColor = ContextCompat.getColor(root.context, R.color.purchase_status_in_progress)
    override val statusDeliveredColor = ContextCompat.getColor(root.context, R.color.purchase_status_delivered)
    override val statusReturnedColor = ContextCompat.getColor(root.context, R.color.purchase_status_returned)

    /**
     * The base bind runs first for the date and status. The id is passed to its template as text,
     * and the price is formatted in the model's own currency before it goes into the Blueberry
     * total-price string.
     */
    override fun bind(model: PurchaseModel) = with(model) {
        super.bind(this)
        purchaseIdTv.text = purchaseIdTv.context.getString(R.string.ID, id.toString())
        priceView.text = priceView.context.getString(
                R.string.PURCHASE_TOTAL_PRICE_BLUEBERRY,
                currency.formatPrice(price)
        )
    }

}
