/*
 * Adds a discount badge to the proposed-product row. After the base bind fills the picture, name
 * and prices, the badge either shows a whole-number discount or is hidden. A product with
 * dimensions takes its discount from its lowest-priced dimension for the controller's current
 * currency; a product without dimensions uses its own discount.
 */
package com.ralvevex.app13283.recycler.holder.shop.productpropose

import android.view.View
import android.widget.TextView
import com.ralvevex.app13283.R
import com.ralvevex.app13283.activity.menu.MenuController
import com.ralvevex.app13283.model.shop.productdetails.additionalproduct.AdditionalProduct
import com.ralvevex.app13283.model.shop.productdetails.baseproductmodel.lowestPriceDimension
import com.ralvevex.app13283.util.extension.android.setVisible

class VioletProposeProductViewHolder(
    itemView: View,
    val menuController: MenuController
) : BaseProposeProductViewHolder(itemView, menuController) {

    override fun bind(model: AdditionalProduct) = with(itemView) {
        // Runs first so the base fields and the stored product are set even when the badge code
        // below returns early.
        super.bind(model)
        if (model.hasAnyDimension) {
            // A null result leads to a hidden badge.
            val lowestPriceDimension = model.lowestPriceDimension(menuController.currency.id)
            if (lowestPriceDimension != null) {
                if (!lowestPriceDimension.isDiscounted) {
                    // Every path either shows or hides the badge, so a recycled row never keeps
                    // the previous product's badge.
                    findViewById<TextView>(R.id.discountBadgeView).setVisible(false)
                    return@with
                }
                // toInt drops any fraction, so 12.7 becomes 12.
                val discount = lowestPriceDimension.discount.toInt()
                showDiscountView(discount, findViewById<TextView>(R.id.discountBadgeView))
            } else {
                findViewById<TextView>(R.id.discountBadgeView).setVisible(false)
            }
        } else {
            if (model.isDiscounted) {
                val discount = model.discount.toInt()
                showDiscountView(discount, findViewById<TextView>(R.id.discountBadgeView))
            } else {
                findViewById<TextView>(R.id.discountBadgeView).setVisible(false)
            }
        }
    }

    private fun showDiscountView(discount: Int, discountBadgeView: TextView) {
        discountBadgeView.setVisible(true)
        // The discount is passed as the format argument of the badge string resource.
        discountBadgeView.text = discountBadgeView.context.getString(R.string.DISCOUNT_BADGE_PLACEHOLDER, discount)
    }
}
