/*
 * Blueberry-styled purchase detail screen built on BaseMyPurchaseInfoFragment, which calls these
 * overrides for the layout, divider, toolbar setup and label resources. Beyond the base content,
 * it fills one summary line that combines the item count with the formatted total price. It also
 * wraps the shipping and discount amounts in labelled strings. newInstance builds its arguments
 * bundle from the purchase id through the base class helper.
 */
package com.ralvevex.app13283.fragment.history.mypurchaseinfo

import android.view.View
import android.widget.TextView
import com.ralvevex.app13283.R
import com.ralvevex.app13283.model.settings.Currency
import com.ralvevex.app13283.model.shop.purchase.purchasemodel.PurchaseModel
import com.ralvevex.app13283.util.formatPrice
import com.ralvevex.app13283.util.initEssentialStyleToolbarAndStatusBar
import com.ralvevex.app13283.util.extension.android.view

class BlueberryMyPurchaseInfoFragment : BaseMyPurchaseInfoFragment() {

    private val statusBar: View by view(R.id.status_bar)
    private val purchaseTotalInfo: TextView by view(R.id.purchase_total_info)

    override fun initToolbar() {
        // The status bar view is passed along with the toolbar so both get the essential styling
        // in one call.
        initEssentialStyleToolbarAndStatusBar(menuController, toolbar, statusBar)
    }

    override fun setToolbarTitle(title: String?) {
        // A null title is assigned as is, which clears the toolbar title.
        toolbar.title = title
    }

    override fun initContent(model: PurchaseModel) {
        super.initContent(model)

        // Counts product entries, not units: a purchase with 3 products selects the plural form
        // for 3 and formats it with 3, then inserts it into the total line ahead of the price.
        val pchOrderCount = model.products.size
        purchaseTotalInfo.text = getString(R.string.TOTAL_PURCHASE_INFO,
                resources.getQuantityString(R.plurals.QUANTITY_ITEM, pchOrderCount, pchOrderCount),
                formatPrice(model.currency, model.price))
    }

    override fun getShipmentPrice(model: PurchaseModel, currency: Currency): String {
        // Unlike the Substance variant, the formatted amount is embedded in a labelled string.
        return getString(R.string.SHIPPING_WITH_TEXT,
                formatPrice(currency, model.shipmentPrice))
    }

    override fun getDiscountAmount(model: PurchaseModel, currency: Currency): String {
        return getString(R.string.DISCOUNT_WITH_TEXT,
                formatPrice(currency, model.discount))
    }

    override fun getDrawableDividerId() = R.drawable.recycler_profile_line_divider_blueberry

    override fun getLayoutId() = R.layout.fragment_my_purchase_info_blueberry

    override fun getOrderDateStringRes() = R.string.ORDER_DATE_WITH_TEXT

    override fun getOrderIdStringRes() = R.string.ORDER_ID_WITH_NUMBER

    companion object {

        fun newInstance(purchaseId: Int): BlueberryMyPurchaseInfoFragment {
            return BlueberryMyPurchaseInfoFragment().apply {
                arguments = BaseMyPurchaseInfoFragment.getArgumentsBundle(purchaseId)
            }
        }
    }
}
