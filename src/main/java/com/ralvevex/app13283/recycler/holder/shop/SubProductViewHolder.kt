/*
 * Binds one component row of a product: name, picture, price or a FREE marker, and a quantity
 * picker. Picker changes update the component's selectedFreeCount or selectedNotFreeCount and then
 * post an UpdateFreeCounterEvent on the default EventBus. Which count changes depends on the
 * product's numberOfFreeComponents and on whether the component is free for the current currency.
 * bind stores the component first, because the picker callback and the private helpers read it.
 */
package com.ralvevex.app13283.recycler.holder.shop

import android.view.View
import android.widget.ImageView
import android.widget.TextView

import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView

import com.ralvevex.app13283.R
import com.ralvevex.app13283.activity.menu.MenuController
import com.ralvevex.app13283.model.eventbus.shop.UpdateFreeCounterEvent
import com.ralvevex.app13283.model.shop.productdetails.component.Component
import com.ralvevex.app13283.model.shop.productdetails.component.freeStatus
import com.ralvevex.app13283.model.shop.productdetails.component.isFree
import com.ralvevex.app13283.model.shop.productdetails.component.productPicture
import com.ralvevex.app13283.model.shop.productdetails.component.totalQuantity
import com.ralvevex.app13283.model.shop.productdetails.product.ProductModel
import com.ralvevex.app13283.util.formatPrice
import com.ralvevex.app13283.util.extension.android.setVisible
import com.ralvevex.app13283.view.PositiveNumberPicker

import kotlin.math.max

import org.greenrobot.eventbus.EventBus

class SubProductViewHolder(
    root: View,
    private val product: ProductModel,
    private val menuController: MenuController
) : RecyclerView.ViewHolder(root) {

    private lateinit var subProduct: Component
    private val subProductFreeColor = ContextCompat.getColor(root.context, R.color.color_subproduct_free)
    private val subProductPriceColor = ContextCompat.getColor(root.context, R.color.text_dark_blue_grey)

    private var currency = menuController.currency

    private val photoView = root.findViewById<ImageView>(R.id.subproduct_photo)
    private val titleView = root.findViewById<TextView>(R.id.subproduct_title)
    private val priceView = root.findViewById<TextView>(R.id.subproduct_price)
    private val quantityView = root.findViewById<PositiveNumberPicker>(R.id.quantity_picker)
    private val freeLabel: View? = root.findViewById<View?>(R.id.freeLabel)

    fun bind(model: Component) {
        // subProduct is lateinit, so the helpers below throw if they run before the first bind.
        subProduct = model

        titleView.text = model.productName

        menuController.imageDownloader.downloadArtyGeekImage(photoView, model.productPicture())

        val currency = menuController.currency
        // In this branch only the price is hidden; the picker gets no new maximum, listener or
        // counter.
        if (menuController.appConfigStorage.appSettings.isPricesHidden || currency == null) {
            priceView.setVisible(false)
        } else {
            priceView.setVisible(true)
            val isFree = model.freeStatus(currency.id)
            // A layout without freeLabel makes this null; the price text and colour then show the
            // free state instead.
            if (freeLabel != null) {
                freeLabel.setVisible(isFree)
                priceView.text = formatPrice(currency, model)
            } else {
                // Without a free label the free state is shown in the price text itself
                val textColor = if (isFree) subProductFreeColor else subProductPriceColor
                val text = if (isFree) priceView.context.getString(R.string.FREE) else formatPrice(currency, model)
                priceView.setTextColor(textColor)
                priceView.text = text
            }

            val number = model.componentQuantity
            // With a null componentQuantity the picker keeps its previous maximum, which on a
            // recycled holder may come from an earlier component.
            if (number != null) {
                quantityView.setMaxNumber(number)
            }
            quantityView.setOnCounterChange { difference: Int ->
                val currentComponentQuantity = max(0, getSelectedQuantity() + difference)
                setSelectedQuantity(currentComponentQuantity, difference)
                EventBus.getDefault().post(UpdateFreeCounterEvent())
            }
            quantityView.setCounter(model.totalQuantity())
        }
    }

    /**
     * Free slots remain only while the component's total quantity is below the product's number of
     * free components. E.g. with 2 free components and a total of 1, an increment still counts as
     * free, and at a total of 2 it does not.
     */
    private fun isUpdateFreeCounter(): Boolean {
        return product.numberOfFreeComponents > 0 &&
            subProduct.totalQuantity() < product.numberOfFreeComponents &&
            subProduct.isFree(menuController.currency.id)
    }

    /**
     * Only differences of exactly 1 or -1 change a count; any other value leaves both counts as
     * they are.
     */
    private fun setSelectedQuantity(currentComponentQuantity: Int, difference: Int) {
        when (difference) {
            1 -> {
                if (isUpdateFreeCounter()) {
                    subProduct.selectedFreeCount = currentComponentQuantity
                } else {
                    subProduct.selectedNotFreeCount = subProduct.selectedNotFreeCount + 1
                }
            }
            -1 -> {
                // A decrement takes from the free count while the picker's counter is below the
                // number of free components and the component is free; otherwise it takes from the
                // non-free count.
                if (quantityView.counter < product.numberOfFreeComponents && subProduct.isFree(
                        menuController.currency.id
                    )
                ) {
                    subProduct.selectedFreeCount = subProduct.selectedFreeCount - 1
                } else {
                    subProduct.selectedNotFreeCount = subProduct.selectedNotFreeCount - 1
                }
            }
        }
    }

    private fun getSelectedQuantity(): Int {
        // A product with 0 free components always reads selectedNotFreeCount, whatever the
        // component's free status.
        return if (product.numberOfFreeComponents > 0 && subProduct.isFree(menuController.currency.id)) {
            subProduct.selectedFreeCount
        } else {
            subProduct.selectedNotFreeCount
        }
    }
}
