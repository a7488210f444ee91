/*
 * Purchase product row that also shows priceWithDiscount when it differs from the regular price.
 * initContent forwards to initDiscountContent, which first runs the base binding and then toggles
 * the extra price view.
 */
package com.ralvevex.app13283.recycler.holder.history.purchase.purchaseinfoproduct

import android.graphics.Paint
import android.view.View
import android.widget.TextView
import com.ralvevex.app13283.R
import com.ralvevex.app13283.activity.menu.MenuController
import com.ralvevex.app13283.model.history.PurchaseAppProduct
import com.ralvevex.app13283.util.extension.android.setVisible

class SubstanceMyPurchaseInfoProductViewHolder(root: View, menuController: MenuController)
    : BaseMyPurchaseInfoProductViewHolder(root, menuController) {

    private val productPriceWithDiscount: TextView = root.findViewById(R.id.product_price_with_discount)

    override fun initContent(product: PurchaseAppProduct) {
        initDiscountContent(product)
    }

    protected fun initDiscountContent(model: PurchaseAppProduct) {
        super.initContent(model)
        // Exact comparison: a price of 10 with priceWithDiscount 10 hides the view, while 10
        // against 8 shows 8 struck through, as plain toString text.
        if (model.price != model.priceWithDiscount) {
            productPriceWithDiscount.setVisible(true)
            productPriceWithDiscount.text = model.priceWithDiscount.toString()
            // Struck-through text
            productPriceWithDiscount.paintFlags = productPriceWithDiscount.paintFlags or Paint.STRIKE_THRU_TEXT_FLAG
        } else {
            productPriceWithDiscount.setVisible(false)
        }
    }
}
