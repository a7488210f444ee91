/*
 * Shows one wished product as a row with its image, name and lowest price, and opens that
 * product's details when the row container is tapped. The shared MenuController supplies image
 * loading, navigation, the active currency and the app settings. bind hands off to the overridable
 * initContent, which stores the model that click handlers, including those in subclasses, read
 * later.
 */
package com.ralvevex.app13283.recycler.holder.history.wish

import android.view.View
import android.widget.ImageView
import android.widget.TextView

import androidx.annotation.CallSuper
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.RecyclerView

import com.ralvevex.app13283.R
import com.ralvevex.app13283.activity.menu.MenuController
import com.ralvevex.app13283.model.history.WishModel
import com.ralvevex.app13283.model.shop.productdetails.product.productPicture

open class BaseMyWishListViewHolder(root: View,
                                    private val menuController: MenuController
) : RecyclerView.ViewHolder(root) {

    /**
     * Assigned in initContent. The click handlers read it, so a tap before the first bind throws.
     */
    protected lateinit var wishModel: WishModel
    private val imageView: ImageView = root.findViewById(R.id.product_image)
    private val titleView: TextView = root.findViewById(R.id.product_title)
    private val priceView: TextView = root.findViewById(R.id.product_price)

    private val productContainer: ConstraintLayout = root.findViewById(R.id.product_container)

    init {
        productContainer.setOnClickListener {
            menuController.navigationController.goProductDetails(wishModel.productId)
        }
    }

    fun bind(model: WishModel) {
        initContent(model)
    }

    @CallSuper
    protected open fun initContent(model: WishModel) {
        wishModel = model
        with(model) {
            menuController.imageDownloader.downloadArtyGeekImage(imageView, productPicture(), R.drawable.product_default)
            titleView.text = name
            initPriceView(model)
        }
    }

    private fun initPriceView(model: WishModel) {
        val currency = menuController.currency
        // Price shows only when prices aren't hidden, a currency exists and the list is non-empty.
        // Otherwise the view is cleared.
        if (!menuController.appConfigStorage.appSettings.isPricesHidden &&
                currency != null &&
                model.prices.isNotEmpty()) {
            // minByOrNull returns null only for an empty list, which the condition above excludes.
            // Example: values 12 and 9 with code EUR display "9EUR", with no separator.
            val lowestPrice = model.prices.minByOrNull { it.value } ?: throw NullPointerException()
            priceView.text = "${lowestPrice.value}${currency.code}"
        } else {
            priceView.text = ""
        }
    }
}
