/*
 * Substance-themed purchase row that shows the bare id and the formatted price with no template
 * text around them.
 */
package com.ralvevex.app13283.recycler.holder.history.purchase.purchaselist

import android.view.View

import androidx.core.content.ContextCompat

import com.ralvevex.app13283.R
import com.ralvevex.app13283.model.shop.purchase.purchasemodel.PurchaseModel
import com.ralvevex.app13283.util.formatPrice

class SubstanceMyPurchaseListViewHolder(root: View) : BaseMyPurchaseListViewHolder(root) {

    /**
     * A single color is resolved here and reused for all four statuses, so rows in this theme
     * differ only by their status label. The copies below work because properties initialize in
     * declaration order.
     */
    override val statusNewColor = ContextCompat.getColor(root.context, R.color.substance_profile_black_text)
    override val statusInProgressColor = statusNewColor
    override val statusDeliveredColor = statusNewColor
    override val statusReturnedColor = statusNewColor

    override fun bind(model: PurchaseModel) = with(model) {
        super.bind(this)
        purchaseIdTv.text = id.toString()
        priceView.text = currency.formatPrice(price)
    }

}
