/*
 * Substance-styled purchase detail screen built on BaseMyPurchaseInfoFragment, supplying the
 * layout, divider, toolbar setup and shorter date and id labels that the base class asks for. It
 * shows the item count and the total price in two separate views. Shipping and discount are
 * returned as bare formatted amounts with no label text. newInstance fills its arguments bundle
 * from the purchase id through the base helper.
 */
package com.ralvevex.app13283.fragment.history.mypurchaseinfo

import android.widget.TextView
import com.ralvevex.app13283.R
import com.ralvevex.app13283.model.settings.Currency
import com.ralvevex.app13283.model.shop.purchase.purchasemodel.PurchaseModel
import com.ralvevex.app13283.util.formatPrice
import com.ralvevex.app13283.util.initSubstanceToolbar
import com.ralvevex.app13283.util.extension.android.view
import com.ralvevex.app13283.view.substance.SubstanceToolbarLayout

class SubstanceMyPurchaseInfoFragment : BaseMyPurchaseInfoFragment() {

    private val substanceToolbar: SubstanceToolbarLayout by view(R.id.substance_toolbar)
    private val productsCount: TextView by view(R.id.products_count)
    private val purchasePrice : TextView by view(R.id.purchase_price)

    override fun initToolbar() {
        // The custom SubstanceToolbarLayout is set up together with the base toolbar.
        initSubstanceToolbar(menuController, substanceToolbar, toolbar)
    }

    override fun setToolbarTitle(title: String?) {
        // A null title is skipped, so the previously shown title stays.
        title?.let { substanceToolbar.setTitle(it) }
    }

    override fun initContent(model: PurchaseModel) {
        super.initContent(model)

        // Counts product entries rather than units and selects the plural form for that number.
        val pchOrderCount = model.products.size
        productsCount.text = resources
                .getQuantityString(R.plurals.QUANTITY_ITEM, pchOrderCount, pchOrderCount)
        purchasePrice.text = formatPrice(model.currency, model.price)
    }

    override fun getShipmentPrice(model: PurchaseModel, currency: Currency): String {
        // Returns only the formatted amount, while the Blueberry variant wraps it in
        // SHIPPING_WITH_TEXT.
        return formatPrice(currency, model.shipmentPrice)
    }

    override fun getDiscountAmount(model: PurchaseModel, currency: Currency): String {
        return formatPrice(currency, model.discount)
    }

    override fun getDrawableDividerId() = R.drawable.recycler_profile_line_divider_substance

    override fun getLayoutId() = R.layout.fragment_my_purchase_info_substance

    override fun getOrderDateStringRes() = R.string.DATE_WITH_TEXT

    override fun getOrderIdStringRes() = R.string.ID_WITH_NUMBER

    companion object {

        fun newInstance(purchaseId: Int): SubstanceMyPurchaseInfoFragment {
            return SubstanceMyPurchaseInfoFragment().apply {
                arguments = BaseMyPurchaseInfoFragment.getArgumentsBundle(purchaseId)
            }
        }
    }
}
