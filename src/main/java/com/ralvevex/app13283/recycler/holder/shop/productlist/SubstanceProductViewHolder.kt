/*
 * Binds a product list row in a variant layout: name, like icon, prices, out-of-stock label,
 * rounded picture and a brand-colored discount badge. Every view is looked up by id inside bind
 * each time it runs. The model is stored first, so the row and like-button listeners, set once in
 * init, act on the product bound last. A row tap opens the product's details by id, and a like tap
 * posts a WishButtonClickedEvent for that product.
 */
package com.ralvevex.app13283.recycler.holder.shop.productlist

import android.view.View
import android.widget.ImageView
import android.widget.TextView

import com.ralvevex.app13283.R
import com.ralvevex.app13283.activity.menu.MenuController
import com.ralvevex.app13283.model.eventbus.shop.WishButtonClickedEvent
import com.ralvevex.app13283.model.shop.productdetails.product.ProductModel
import com.ralvevex.app13283.model.shop.productdetails.product.isOutOfStock
import com.ralvevex.app13283.model.shop.productdetails.product.productPicture
import com.ralvevex.app13283.recycler.util.getValidCurrency
import com.ralvevex.app13283.recycler.util.showListProductPrices
import com.ralvevex.app13283.util.preventMultipleClick
import com.ralvevex.app13283.util.extension.android.setVisible
import com.makeramen.roundedimageview.RoundedImageView

import org.greenrobot.eventbus.EventBus

class SubstanceProductViewHolder(itemView: View, menuController: MenuController) :
    BaseProductListViewHolder(itemView, menuController) {

    private lateinit var model: ProductModel

    init {
        itemView.findViewById<View>(R.id.productRoot).setOnClickListener { onProductClicked() }
        itemView.findViewById<View>(R.id.likeButton).setOnClickListener { onWishListClicked(it) }
    }

    override fun bind(model: ProductModel) {
        val view = itemView
        this.model = model

        view.findViewById<TextView>(R.id.productName).text = model.name
        view.findViewById<ImageView>(R.id.likeButton)
            .setImageResource(
                if (model.isWished) LIKED_DRAWABLE else UNLIKED_DRAWABLE
            )

        val currency = getValidCurrency(menuController)
        val isPricesHidden = menuController.appConfigStorage.appSettings.isPricesHidden
        val productPrice = view.findViewById<TextView>(R.id.productPrice)
        val oldPriceTextView = view.findViewById<TextView>(R.id.oldPrice)
        // This layout has no start-from label, so null is passed in its place to the shared price
        // helper.
        showListProductPrices(
            isPricesHidden,
            model,
            currency,
            null,
            productPrice,
            oldPriceTextView
        )

        view.findViewById<TextView>(R.id.outOfStock).setVisible(model.isOutOfStock)

        menuController.imageDownloader.downloadArtyGeekImage(
            view.findViewById<RoundedImageView>(R.id.productPhoto),
            model.productPicture(),
            R.drawable.ic_substance_placeholder
        )

        // Only the badge background is set here. Its visibility and text are set afterwards by the
        // base bind.
        view.findViewById<TextView>(R.id.discountBadgeView)
            .setBackgroundColor(menuController.brandColor)

        super.bind(model)
    }

    private fun onProductClicked() {
        menuController.navigationController.goProductDetails(model.id)
    }

    private fun onWishListClicked(view: View) {
        view.preventMultipleClick()
        EventBus.getDefault().post(WishButtonClickedEvent(model))
    }

    /**
     * Drawable ids for the like button's two states, chosen in bind by model.isWished.
     */
    companion object {
        private val LIKED_DRAWABLE = R.drawable.ic_wishlist_substance_pressed
        private val UNLIKED_DRAWABLE = R.drawable.ic_wishlist_substance
    }
}
