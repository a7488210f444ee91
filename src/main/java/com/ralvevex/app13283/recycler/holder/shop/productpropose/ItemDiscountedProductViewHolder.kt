/*
 * Shows one discounted product in a list as its name and the amount saved, formatted in the given
 * currency. Both views are resolved through the view delegate.
 */
package com.ralvevex.app13283.recycler.holder.shop.productpropose

import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.ralvevex.app13283.R
import com.ralvevex.app13283.model.settings.Currency
import com.ralvevex.app13283.model.shop.coupon.DiscountedProductModel
import com.ralvevex.app13283.util.extension.android.view
import com.ralvevex.app13283.util.formatDiscountedPrice

class ItemDiscountedProductViewHolder(itemView: View): RecyclerView.ViewHolder(itemView) {

    private val discountedProductNameTv: TextView by view(R.id.discounted_product_name_tv)
    private val discountedValueTv: TextView by view(R.id.discounted_value_tv)

    fun bind(productModel: DiscountedProductModel, currency: Currency) {
        discountedProductNameTv.text = productModel.name
        // Shows the saving rather than the new price: an old price of 25.0 and a new price of 20.0
        // give 5.0.
        discountedValueTv.text = formatDiscountedPrice(currency, productModel.oldPrice - productModel.newPrice)
    }

}
