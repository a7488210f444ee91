/*
 * Shows one component of a cart item: its name, its picture and, when allowed, a price line with
 * the total quantity. Removal goes through the EventBus. A holder built with a builder gives its
 * remove button a listener that fills the builder with the bound component and posts the built
 * event. A holder built without one adds no listener. Because bind stores the component, a click
 * reports whichever component was bound last.
 */
package com.ralvevex.app13283.recycler.holder.shop.ingredient

import android.view.View
import android.widget.ImageView
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.ralvevex.app13283.R
import com.ralvevex.app13283.activity.menu.MenuController
import com.ralvevex.app13283.model.eventbus.shop.CartComponentRemovedEvent
import com.ralvevex.app13283.model.settings.Currency
import com.ralvevex.app13283.model.shop.productdetails.component.Component
import com.ralvevex.app13283.model.shop.productdetails.component.productPicture
import com.ralvevex.app13283.model.shop.productdetails.component.totalQuantity
import com.ralvevex.app13283.util.formatPrice
import com.ralvevex.app13283.util.extension.android.setVisible
import com.ralvevex.app13283.util.extension.android.view

import org.greenrobot.eventbus.EventBus

class IngredientCartViewHolder(
    root: View,
    private val menuController: MenuController,
    cartSubProductRemovedBuilder: CartComponentRemovedEvent.Builder?
) : RecyclerView.ViewHolder(root) {

    private lateinit var component: Component

    private val photoView: ImageView by view(R.id.subproduct_photo)
    private val titleView: TextView by view(R.id.subproduct_title)
    private val priceView: TextView by view(R.id.subproduct_price)

    /**
     * The builder is filled just before build on each click, so the posted event carries the
     * component bound at click time.
     */
    init {
        cartSubProductRemovedBuilder?.let { builder ->
            root.findViewById<View>(R.id.remove_from_cart_button).setOnClickListener {
                builder.setSubProduct(component)
                EventBus.getDefault().post(builder.build())
            }
        }
    }

    fun bind(model: Component) {
        component = model

        titleView.text = model.productName

        menuController.imageDownloader.downloadArtyGeekImage(
            photoView,
            model.productPicture(),
            R.drawable.product_default
        )

        val currency: Currency? = menuController.currency
        // The price is shown only when the app settings do not hide prices and a currency is set.
        // Otherwise the view is hidden, so a recycled row does not keep an old price.
        if (menuController.run { appConfigStorage.appSettings.isPricesHidden.not() } && currency != null) {
            priceView.setVisible(true)
            priceView.text = priceView.context.getString(
                R.string.SUB_PRODUCT_PRICE,
                currency.formatPrice(model),
                model.totalQuantity()
            )
        } else {
            priceView.setVisible(false)
        }
    }
}
