/*
 * Base class for product list rows that owns the discount badge. Subclasses fill their own views
 * and then call this bind, so the badge is shown or hidden for each model.
 */
package com.ralvevex.app13283.recycler.holder.shop.productlist

import android.view.View
import android.widget.TextView

import androidx.annotation.CallSuper
import androidx.recyclerview.widget.RecyclerView

import com.ralvevex.app13283.R
import com.ralvevex.app13283.activity.menu.MenuController
import com.ralvevex.app13283.model.shop.productdetails.product.ProductModel
import com.ralvevex.app13283.util.extension.android.setVisible

abstract class BaseProductListViewHolder(itemView: View, val menuController: MenuController) :
    RecyclerView.ViewHolder(itemView) {

    private val discountBadgeView = itemView.findViewById<TextView>(R.id.discountBadgeView)

    @CallSuper
    open fun bind(model: ProductModel) {
        showDiscountBadgeIfNeed(model, discountBadgeView)
    }

    /**
     * Products with dimensions take the discount from their first dimension only. For example, if
     * the first dimension is not discounted, the badge is hidden even when later dimensions are.
     * Products without dimensions use their own discount. Every path sets the badge's visibility,
     * so recycled rows do not keep a stale badge.
     */
    private fun showDiscountBadgeIfNeed(model: ProductModel, discountBadgeView: TextView) {
        if (model.hasAnyDimension) {
            val firstDimension = model.dimensions?.firstOrNull()
            if (firstDimension != null && firstDimension.isDiscounted) showDiscountView(firstDimension.discount.toInt(), discountBadgeView)
            else discountBadgeView.setVisible(false)
        } else {
            if (model.isDiscounted) showDiscountView(model.discount.toInt(), discountBadgeView)
            else discountBadgeView.setVisible(false)
        }
    }

    private fun showDiscountView(discountPercent: Int, discountBadgeView: TextView) {
        discountBadgeView.setVisible(true)
        val badgeText = discountBadgeView.context.getString(
            R.string.DISCOUNT_BADGE_PLACEHOLDER,
            discountPercent
        )
        discountBadgeView.text = badgeText
    }
}
