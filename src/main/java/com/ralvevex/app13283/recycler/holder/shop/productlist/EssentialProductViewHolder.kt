/*
 * Binds a product list row that shows the name, price, out-of-stock label, picture and a wish
 * icon, and turns taps into navigation or wish events. bind syncs the model with the cart manager,
 * stores it for the click handlers, fills the views, and calls the base bind last so the discount
 * badge is set too. A tap on the row opens the product's details by id. A tap on the price button
 * posts a WishButtonClickedEvent for the stored model, so the price view also serves as the wish
 * toggle.
 */
package com.ralvevex.app13283.recycler.holder.shop.productlist

import android.graphics.drawable.Drawable
import android.view.View
import android.widget.ImageView
import android.widget.TextView

import androidx.annotation.CallSuper
import androidx.core.content.ContextCompat

import com.ralvevex.app13283.R
import com.ralvevex.app13283.activity.menu.MenuController
import com.ralvevex.app13283.model.eventbus.shop.WishButtonClickedEvent
import com.ralvevex.app13283.model.shop.productdetails.product.ProductModel
import com.ralvevex.app13283.model.shop.productdetails.product.isOutOfStock
import com.ralvevex.app13283.model.shop.productdetails.product.productPicture
import com.ralvevex.app13283.recycler.util.getValidCurrency
import com.ralvevex.app13283.recycler.util.showListProductPrices
import com.ralvevex.app13283.util.preventMultipleClick
import com.ralvevex.app13283.util.extension.android.colorizeDrawable
import com.ralvevex.app13283.util.extension.android.setVisible

import org.greenrobot.eventbus.EventBus

class EssentialProductViewHolder(itemView: View, menuController: MenuController) :
    BaseProductListViewHolder(itemView, menuController) {

    private val productName = itemView.findViewById<TextView>(R.id.product_name)
    private val productPrice = itemView.findViewById<TextView>(R.id.btnProductPrice)
    private val startFromLabel =
        itemView.findViewById<TextView>(R.id.startFromLabel)
    private val oldPrice = itemView.findViewById<TextView>(R.id.oldPrice)
    private val outOfStock = itemView.findViewById<TextView>(R.id.out_of_stock)
    private val productPhoto = itemView.findViewById<ImageView>(R.id.product_photo)

    /**
     * Both wish drawables are loaded once per holder, and the pressed one is tinted with the brand
     * color on every bind.
     */
    private val wishPressedDrawable: Drawable? = ContextCompat.getDrawable(
        itemView.context, R.drawable.ic_wishlist_pressed)
    private var wishDrawable: Drawable? = ContextCompat.getDrawable(
        itemView.context, R.drawable.ic_wishlist)

    private lateinit var model: ProductModel

    init {
        itemView.findViewById<View>(R.id.productRoot).setOnClickListener { onProductClicked() }
        itemView.findViewById<View>(R.id.btnProductPrice).setOnClickListener { onWishListClicked(it) }
    }

    @CallSuper
    override fun bind(model: ProductModel) {
        val view = itemView
        // Cart synchronization runs first, before any field of the model is read for display or
        // stored for the click handlers.
        menuController.productCartManager.synchronizeProductWithCart(model)
        this.model = model

        productName.text = model.name
        colorizeDrawable(wishPressedDrawable!!, menuController.brandColor)
        val drawable = if (model.isWished) wishPressedDrawable else wishDrawable
        // The wish state is drawn as the end drawable of the price button, and the other three
        // compound drawable slots are set to null.
        productPrice.setCompoundDrawablesRelativeWithIntrinsicBounds(null, null, drawable, null)

        val currency = getValidCurrency(menuController)
        val isPriceHidden = menuController.appConfigStorage.appSettings.isPricesHidden
        // The current price, the start-from label and the old price are all left to the shared
        // helper, which is also told whether prices are hidden.
        showListProductPrices(isPriceHidden, model, currency, startFromLabel, productPrice, oldPrice)

        outOfStock.setVisible(model.isOutOfStock)

        menuController.imageDownloader.downloadArtyGeekCenterCropImageWithCenterInsidePlaceholder(
            model.productPicture(),
            R.drawable.ic_blueberry_placeholder,
            productPhoto
        )
        super.bind(model)
    }

    private fun onProductClicked() {
        menuController.navigationController.goProductDetails(model.id)
    }

    private fun onWishListClicked(view: View) {
        view.preventMultipleClick()
        EventBus.getDefault().post(WishButtonClickedEvent(model))
    }
}
