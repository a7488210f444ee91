/*
 * Binds a product feed item. init finds the photo, name, price and buy views and registers this
 * view as the click listener for the photo and the buy button. bindModel lets the subclass style
 * the buy button, then shows the price using the app's hidden-prices setting and the valid
 * currency. It also shows the name and loads the first file's image. Deleted products hide the buy
 * button and ignore taps, and onClick sends both views to product details.
 */
package com.ralvevex.app13283.view.feed

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.ralvevex.app13283.R
import com.ralvevex.app13283.model.feed.FeedModel
import com.ralvevex.app13283.model.settings.Currency
import com.ralvevex.app13283.recycler.util.getValidCurrency
import com.ralvevex.app13283.recycler.util.showListProductPrices

abstract class BaseFeedProductView : BaseFeedView, View.OnClickListener {
    private lateinit var photoView: ImageView
    private lateinit var productName: TextView
    private lateinit var productPrice: TextView
    private lateinit var buyProductButton: TextView

    constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) : super(context, attrs, defStyleAttr)

    protected abstract fun getPlaceholderId(): Int
    protected abstract fun initBuyButton(buyButton: TextView)

    public override fun init() {
        super.init()
        photoView = findViewById(R.id.photo)
        productName = findViewById(R.id.product_name)
        productPrice = findViewById(R.id.product_price)
        buyProductButton = findViewById(R.id.product_buy)
        buyProductButton.setOnClickListener(this)
        photoView.setOnClickListener(this)
    }

    override fun bindModel(model: FeedModel) {
        super.bindModel(model)
        initBuyButton(buyProductButton)

        val currencyType: Currency = getValidCurrency(menuController)
        val pricesHidden = menuController.appConfigStorage.appSettings.isPricesHidden
        // The item must carry a product; the !! throws otherwise.
        val item = model.productModel!!
        showListProductPrices(pricesHidden, item, currencyType, null, productPrice, null)
        productName.text = item.name

        // No files gives an empty name, which also selects FIT_CENTER below.
        val imageName = item.files.firstOrNull()?.imageName ?: ""
        menuController.imageDownloader.downloadArtyGeekImage(photoView, imageName, getPlaceholderId())

        // INVISIBLE keeps the button's layout space, so rows line up whether or not the product is
        // deleted.
        buyProductButton.visibility = if (item.isDeleted) View.INVISIBLE else View.VISIBLE
        photoView.scaleType = if (imageName.isEmpty()) ImageView.ScaleType.FIT_CENTER else ImageView.ScaleType.CENTER_CROP
    }

    override fun onClick(view: View) {
        // One listener serves two views, so the id check limits navigation to the photo and the
        // buy button.
        if (view.id == R.id.photo || view.id == R.id.product_buy) {
            // Reads feedModel at tap time; a deleted product makes the tap do nothing.
            feedModel.productModel!!.let { 
                if (!it.isDeleted) {
                    menuController.navigationController.goProductDetails(it.id)
                }
            }
        }
    }
}
