/*
 * Binds one cart product row and keeps it in sync with the cart. bind stores the product, runs the
 * subclass hook onViewBind, and then fills the photo, counter, title, prices and picked-component
 * list. Counter steps, photo or title taps, and removal all go through the controller's cart
 * manager or navigation controller and then call onUpdateListener so the owner can refresh.
 * Subclasses supply onViewBind and reach removal through onRemoveFromCartClicked.
 */
package com.ralvevex.app13283.recycler.holder.shop.cart

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.DividerItemDecoration
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.ralvevex.app13283.R
import com.ralvevex.app13283.activity.menu.MenuController
import com.ralvevex.app13283.model.eventbus.shop.CartComponentRemovedEvent
import com.ralvevex.app13283.model.shop.productdetails.product.ProductModel
import com.ralvevex.app13283.model.shop.productdetails.product.availableQuantity
import com.ralvevex.app13283.model.shop.productdetails.product.productPicture
import com.ralvevex.app13283.model.tool.ProductCartManager
import com.ralvevex.app13283.recycler.adapter.shop.cart.CartSubProductAdapter
import com.ralvevex.app13283.recycler.util.getValidCurrency
import com.ralvevex.app13283.recycler.util.showListProductPrices
import com.ralvevex.app13283.util.extension.takeIfNotNullNorEmpty
import com.ralvevex.app13283.util.extension.android.setVisible
import com.ralvevex.app13283.view.PositiveNumberPicker

/**
 * The view lookups and click wiring happen once per holder in init. Everything that depends on the
 * product is redone on every bind, because the same holder is reused for different rows.
 */
abstract class BaseCartViewHolder(val root: View, protected val menuController: MenuController, private val onUpdateListener: () -> Unit) : RecyclerView.ViewHolder(root) {

    /**
     * Set by bind. The click listeners and onRemoveFromCartClicked read it, so they must not run
     * before the first bind.
     */
    protected lateinit var product: ProductModel
    private val productCartManager: ProductCartManager

    private val productPhotoView: ImageView
    private val titleView: TextView
    private val priceView: TextView
    private val oldPriceView: TextView
    private val subProductsRecycler: RecyclerView
    private val cartIngredientsTitle: TextView
    private val placeholder: View

    protected val counterHorizontalView: PositiveNumberPicker

    init {
        productPhotoView = root.findViewById(R.id.cart_product_photo)
        titleView = root.findViewById(R.id.cart_product_title)
        priceView = root.findViewById(R.id.cart_product_price)
        oldPriceView = root.findViewById(R.id.cart_product_old_price)
        subProductsRecycler = root.findViewById(R.id.sub_products_recycler)
        cartIngredientsTitle = root.findViewById(R.id.cart_ingredients_title)
        counterHorizontalView = root.findViewById(R.id.counter_view)
        placeholder = root.findViewById(R.id.placeholder)
        productCartManager = menuController.productCartManager
        initClickListener()
    }

    fun bind(model: ProductModel) {
        itemView.apply {
            product = model
            // Runs right after product is assigned, so subclasses can read it, but before the
            // shared views are filled.
            onViewBind()
            product.productPicture().takeIfNotNullNorEmpty()
            menuController.imageDownloader.downloadArtyGeekImage(productPhotoView, model.productPicture())
            // The placeholder is shown only when the picture is null or empty, so a row without a
            // photo is not left blank.
            placeholder.setVisible(model.productPicture().isNullOrEmpty())
            counterHorizontalView.apply {
                // Caps the counter at the stock still available. Trying to go past it shows the
                // out-of-stock message set on the next line.
                setMaxNumber(model.availableQuantity())
                setOverflowMessage(context.getString(R.string.PRODUCT_IS_OUT_OF_STOCK))
                // Only 1 and -1 change the cart. Any other value changes nothing, but
                // onUpdateListener is still called.
                setOnCounterChange {
                    val productCartManager = menuController.productCartManager
                    when (it) {
                        INCREMENTED -> productCartManager.incrementProductQuantity(product)
                        DECREMENTED -> productCartManager.decrementProductQuantity(product)
                    }
                    onUpdateListener()
                }
                // Shows the quantity already in the cart for this product.
                setCounter(model.quantityInCart)
            }
            titleView.text = model.name
            setupProductPrice()
            fillSubProductsList()
        }
    }

    private fun initClickListener() {
        with(productPhotoView) { setOnClickListener { onProductClicked() } }
        with(titleView) { setOnClickListener { onProductClicked() } }
    }

    /**
     * If there are no picked components, both the list and its title are hidden and the old
     * adapter is left in place. If there are some, a new layout manager and adapter are built on
     * each bind. The adapter gets a removal-event builder already tied to this product.
     */
    private fun fillSubProductsList() {
        val pickedComponents = product.pickedComponents
        val visible = pickedComponents.isNotEmpty()
        subProductsRecycler.setVisible(visible)
        cartIngredientsTitle.setVisible(visible)
        if (visible) {
            subProductsRecycler.layoutManager = LinearLayoutManager(subProductsRecycler.context)
            val adapter = CartSubProductAdapter(pickedComponents, menuController, CartComponentRemovedEvent.Builder().setProduct(product))
            subProductsRecycler.adapter = adapter
            // A recycled holder keeps its decoration, so add the divider only once
            if (subProductsRecycler.itemDecorationCount == 0) {
                subProductsRecycler.addItemDecoration(DividerItemDecoration(subProductsRecycler.context, DividerItemDecoration.VERTICAL))
            }
        }
    }

    private fun setupProductPrice() {
        // Formats the price and old price through the shared helper, using the currency that
        // getValidCurrency picks for the controller.
        showListProductPrices(false, product, getValidCurrency(menuController), null, priceView, oldPriceView)
    }

    private fun onProductClicked() {
        // Opens the details screen by product id. Both the photo and the title lead here.
        menuController.navigationController.goProductDetails(product.id)
    }

    protected abstract fun onViewBind()

    /**
     * Removes the whole product from the cart, whatever its quantity, then notifies the owner.
     * Subclasses call this from their own delete controls.
     */
    protected fun onRemoveFromCartClicked() {
        productCartManager.removeProduct(product)
        onUpdateListener()
    }

    companion object {
        /**
         * Values the counter passes to its change callback for one step up or down.
         */
        private const val INCREMENTED = 1
        private const val DECREMENTED = -1
    }
}
