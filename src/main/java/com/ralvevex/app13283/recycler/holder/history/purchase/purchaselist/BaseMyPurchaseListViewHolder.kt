/*
 * Binds one purchase record into a purchase-history row: the order date is shown in dot form, and
 * the numeric status picks both a label string and a text color. The four status colors are
 * abstract so each themed subclass supplies its own palette. Subclasses extend bind to fill the ID
 * and price views, which is why those two views are protected.
 */
package com.ralvevex.app13283.recycler.holder.history.purchase.purchaselist

import android.view.View
import android.widget.TextView

import androidx.annotation.CallSuper
import androidx.recyclerview.widget.RecyclerView

import com.ralvevex.app13283.R
import com.ralvevex.app13283.model.shop.purchase.purchasemodel.PurchaseModel
import com.ralvevex.app13283.util.getDotDate

abstract class BaseMyPurchaseListViewHolder(root: View) : RecyclerView.ViewHolder(root) {

    private val purchaseDateView: TextView = root.findViewById(R.id.purchase_date)
    protected var purchaseIdTv: TextView = root.findViewById(R.id.purchase_id)
    protected var priceView: TextView = root.findViewById(R.id.purchase_total_price)
    private val statusView: TextView = root.findViewById(R.id.purchase_status)

    /**
     * Subclasses call this first. The abstract colors are read only here, after the subclass has
     * finished constructing, so their initializers have already run. A status outside 0 to 3
     * leaves the status view's text and color as they were.
     */
    @CallSuper
    open fun bind(model: PurchaseModel) {
        purchaseDateView.text = model.orderedDate.getDotDate()
        when (model.status) {
            0 -> statusView.apply {
                setTextColor(statusNewColor)
                setText(R.string.NEW)
            }
            1 -> statusView.apply {
                setTextColor(statusInProgressColor)
                setText(R.string.IN_PROGRESS)
            }
            2 -> statusView.apply {
                setTextColor(statusDeliveredColor)
                setText(R.string.DELIVERED)
            }
            3 -> statusView.apply {
                setTextColor(statusReturnedColor)
                setText(R.string.RETURNED)
            }
        }
    }

    protected abstract val statusNewColor: Int
    protected abstract val statusInProgressColor: Int
    protected abstract val statusDeliveredColor: Int
    protected abstract val statusReturnedColor: Int
}
