/*
 * Binds a proposed additional product into a list row with its picture, name and prices, and opens
 * that product's details when the row is tapped. The constructor looks up the row's views once and
 * takes the image downloader from the menu controller. bind stores the model so that the click
 * listener set in init can read its id later. Subclasses that override bind must call super, as
 * CallSuper requires, so the stored product and the shared fields are still filled.
 */
package com.ralvevex.app13283.recycler.holder.shop.productpropose

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.annotation.CallSuper
import androidx.recyclerview.widget.RecyclerView
import com.ralvevex.app13283.R
import com.ralvevex.app13283.activity.menu.MenuController
import com.ralvevex.app13283.component.network.ImageDownloader
import com.ralvevex.app13283.model.shop.productdetails.additionalproduct.AdditionalProduct
import com.ralvevex.app13283.model.shop.productdetails.additionalproduct.productPicture
import com.ralvevex.app13283.recycler.util.getValidCurrency
import com.ralvevex.app13283.recycler.util.showListProductPrices

abstract class BaseProposeProductViewHolder constructor(
    root: View,
    private val menuController: MenuController
) : RecyclerView.ViewHolder(root) {
    private val proposedIv = root.findViewById<ImageView>(R.id.proposedIv)
    private val propositionNameTv = root.findViewById<TextView>(R.id.propositionNameTv)
    private val startFromLabelTv = root.findViewById<TextView>(R.id.startFromLabelTv)
    private val propositionPriceTv = root.findViewById<TextView>(R.id.propositionPriceTv)
    private val propositionOldPriceTv = root.findViewById<TextView>(R.id.propositionOldPriceTv)
    private val imageDownloader: ImageDownloader = menuController.imageDownloader
    /**
     * Set only by bind, so a row must be bound before it can be tapped.
     */
    private lateinit var additionalProduct: AdditionalProduct

    init {
        root.setOnClickListener {
            // The product is read when the tap happens, so a recycled holder opens whichever
            // product it was last bound to.
            menuController.navigationController.goProductDetails(additionalProduct.productId)
        }
    }

    @CallSuper
    open fun bind(model: AdditionalProduct) = with(itemView) {
        additionalProduct = model
        imageDownloader.downloadArtyGeekImage(proposedIv, model.productPicture(), R.drawable.image_placeholder)
        propositionNameTv.text = model.productName
        val currency = getValidCurrency(menuController)
        // The settings flag and the three price views go to showListProductPrices, which decides
        // what each price view shows.
        val isPricesHidden = menuController.appConfigStorage.appSettings.isPricesHidden
        showListProductPrices(
            isPricesHidden, model, currency,
            startFromLabelTv, propositionPriceTv, propositionOldPriceTv
        )
    }
}
