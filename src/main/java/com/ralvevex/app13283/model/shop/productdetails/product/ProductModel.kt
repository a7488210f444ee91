package com.ralvevex.app13283.model.shop.productdetails.product

import com.ralvevex.app13283.model.file.geekFile.GeekFile
import com.ralvevex.app13283.model.shop.Discountable
import com.ralvevex.app13283.model.shop.productdetails.Description
import com.ralvevex.app13283.model.shop.productdetails.additionalproduct.AdditionalProduct
import com.ralvevex.app13283.model.shop.productdetails.baseproductmodel.BaseProductModel
import com.ralvevex.app13283.model.shop.productdetails.component.Component
import com.ralvevex.app13283.model.shop.productdetails.dimension.Dimension
import com.ralvevex.app13283.model.shop.productdetails.dimension.isOutOfStock
import com.ralvevex.app13283.model.shop.productdetails.price.Price
import kotlinx.android.parcel.Parcelize

/**
 * A shop product. quantity is the stock (null when unlimited) and quantityInCart how many of it
 * the cart holds; components are the sub products that can be added to it, of which
 * numberOfFreeComponents come free, and pickedComponents those chosen for the cart.
 * Every field has a default so Gson fills missing ones through the no-argument constructor.
 */
@Parcelize
data class ProductModel(
        val id: Int = 0,
        val name: String = "",
        val categoryName: String? = null,
        val files: List<GeekFile> = emptyList(),
        val descriptions: List<Description>? = null,
        override val prices: List<Price> = emptyList(),
        override val discount: Float = 0f,
        override val dimensions: List<Dimension>? = null,
        override var pickedDimension: Dimension? = null,
        val quantity: Int? = null,
        var quantityInCart: Int = 0,
        var isWished: Boolean = false,
        val isDeleted: Boolean = false,
        val components: List<Component> = emptyList(),
        var pickedComponents: List<Component> = emptyList(),
        val numberOfFreeComponents: Int = 0,
        val additionalProducts: List<AdditionalProduct> = emptyList(),
        val productsForSet: List<AdditionalProduct> = emptyList()
) : BaseProductModel() {

    val hasComponents: Boolean
        get() = components.isNotEmpty()

    /**
     * With dimensions, out of stock once every dimension is; otherwise once the stock left after
     * the cart is used up.
     */
    val isOutOfStock: Boolean
        get() = if (hasAnyDimension) dimensions.orEmpty().all { isOutOfStock(it) }
        else quantity != null && quantity - quantityInCart <= 0

    /**
     * What this cart line costs: the picked dimension's (or the product's) discounted price plus
     * the paid picks of its components, times the quantity in the cart.
     */
    fun totalPrice(currencyId: Int): Double {
        val unit: Discountable = pickedDimension ?: this
        val componentsPrice = pickedComponents.sumOf { it.price(currencyId) * it.selectedNotFreeCount }
        return (unit.discountedPrice(currencyId) + componentsPrice) * quantityInCart
    }
}
