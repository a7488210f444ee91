package com.ralvevex.app13283.model.tool

import android.view.Gravity
import android.view.Menu
import android.widget.FrameLayout
import android.widget.ImageView
import com.ralvevex.app13283.R
import com.ralvevex.app13283.activity.menu.MenuController
import com.ralvevex.app13283.model.shop.productdetails.component.Component
import com.ralvevex.app13283.model.shop.productdetails.product.ProductModel
import com.ralvevex.app13283.util.extension.android.setVisible
import com.ralvevex.app13283.view.NotificationBadgeView

/**
 * The shop cart. Each line is a product with its picked dimension and components and how many of
 * it are ordered (quantityInCart); adding the same product with the same picks again adds one to
 * its line. The product objects shown elsewhere learn what the cart holds of them through
 * synchronizeProductWithCart.
 */
class ProductCartManager {

    private val lines = ArrayList<ProductModel>()

    /**
     * The cart's lines; the list stays live, the cart screen shows it as it changes.
     */
    fun cart(): ArrayList<ProductModel> = lines

    fun setCart(products: List<ProductModel>) {
        lines.clear()
        lines.addAll(products)
    }

    fun clear() = lines.clear()

    /**
     * Adds one of the product, with its current picks.
     */
    fun addProduct(product: ProductModel) {
        val line = lines.firstOrNull { it.isSameLineAs(product) }
        if (line != null) {
            changeQuantity(line, line.quantityInCart + 1)
        } else {
            val newLine = product.copy(pickedComponents = product.pickedComponents.map { it.copy() },
                pickedDimension = product.pickedDimension?.copy())
            lines.add(newLine)
            changeQuantity(newLine, 1)
        }
        synchronizeProductWithCart(product)
    }

    fun removeProduct(product: ProductModel) {
        lines.remove(product)
    }

    fun incrementProductQuantity(product: ProductModel) = changeQuantity(product, product.quantityInCart + 1)

    /**
     * One less, down to one: a line is taken out with removeProduct.
     */
    fun decrementProductQuantity(product: ProductModel) {
        if (product.quantityInCart > 1) changeQuantity(product, product.quantityInCart - 1)
    }

    /**
     * Takes a picked component off a cart line.
     */
    fun removeComponent(product: ProductModel, component: Component) {
        product.pickedComponents = product.pickedComponents.filterNot { it.id == component.id }
    }

    /**
     * Sets on the product, and on each of its dimensions, how many of it the cart holds.
     */
    fun synchronizeProductWithCart(product: ProductModel) {
        val productLines = lines.filter { it.id == product.id }
        if (productLines.any { it === product }) return
        product.quantityInCart = productLines.sumOf { it.quantityInCart }
        product.dimensions?.forEach { dimension ->
            dimension.quantityInCart = productLines.filter { it.pickedDimension?.id == dimension.id }
                .sumOf { it.quantityInCart }
        }
    }

    /**
     * Shows the number of items in the cart on the menu's cart item, which opens the cart.
     */
    fun updateCounter(menu: Menu, menuController: MenuController) {
        val item = menu.findItem(R.id.menu_item_cart) ?: return
        val context = menuController.activity
        val count = lines.sumOf { it.quantityInCart }
        val badge = NotificationBadgeView(context).apply {
            setNotificationCount(count)
            setBadgeColor(menuController.brandColor)
            setVisible(count > 0)
        }
        val icon = ImageView(context).apply { setImageDrawable(item.icon) }
        item.actionView = FrameLayout(context).apply {
            addView(icon, FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT,
                FrameLayout.LayoutParams.WRAP_CONTENT, Gravity.CENTER))
            addView(badge, FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT,
                FrameLayout.LayoutParams.WRAP_CONTENT, Gravity.TOP or Gravity.END))
            setOnClickListener { menuController.navigationController.goMyCart() }
        }
    }

    private fun changeQuantity(line: ProductModel, quantity: Int) {
        line.quantityInCart = quantity
        line.pickedDimension?.quantityInCart = quantity
    }

    private fun ProductModel.isSameLineAs(product: ProductModel): Boolean =
        id == product.id && pickedDimension?.id == product.pickedDimension?.id &&
            pickedComponents.picks() == product.pickedComponents.picks()

    private fun List<Component>.picks(): Set<Triple<Int, Int, Int>> =
        mapTo(HashSet()) { Triple(it.id, it.selectedFreeCount, it.selectedNotFreeCount) }
}
