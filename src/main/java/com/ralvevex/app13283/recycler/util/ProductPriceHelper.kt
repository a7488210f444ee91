/*
 * Sets the text and visibility of product price views, both for list rows and for the product
 * details screen. Each entry point picks one price source in a fixed order: a hidden price first,
 * then a dimension, then a product-level discount, then the plain price. The two private
 * extensions write the chosen source. updateDiscountPrice shows the full price struck through in
 * the old-price view and the discounted price in the main view, while updatePrice hides the
 * old-price view. The details screen uses getValidCurrency, which falls back to the first
 * available currency when the chosen one is not offered.
 */
package com.ralvevex.app13283.recycler.util

import android.graphics.Paint
import android.widget.TextView

import com.ralvevex.app13283.activity.menu.MenuController
import com.ralvevex.app13283.model.Priceable
import com.ralvevex.app13283.model.settings.Currency
import com.ralvevex.app13283.model.shop.Discountable
import com.ralvevex.app13283.model.shop.productdetails.baseproductmodel.BaseProductModel
import com.ralvevex.app13283.model.shop.productdetails.baseproductmodel.isDimensionPriceSame
import com.ralvevex.app13283.model.shop.productdetails.baseproductmodel.lowestPriceDimension
import com.ralvevex.app13283.model.shop.productdetails.dimension.Dimension
import com.ralvevex.app13283.model.shop.productdetails.product.ProductModel
import com.ralvevex.app13283.util.formatPrice
import com.ralvevex.app13283.util.extension.android.setVisible

fun showListProductPrices(isPriceHidden: Boolean, model: BaseProductModel, currency: Currency, startFromLabel: TextView?,
                          priceView: TextView, oldPriceView: TextView?) {
    // Computed once so the "start from" label and the discount branch agree; when every dimension
    // costs the same, the label is hidden.
    val dimensionPriceSame: Boolean = model.isDimensionPriceSame(currency.id)
    priceView.setVisible(!isPriceHidden)
    startFromLabel?.setVisible(!isPriceHidden && !dimensionPriceSame)
    when {
        isPriceHidden -> oldPriceView?.setVisible(false)
        model.hasAnyDimension -> {
            if (startFromLabel != null && !dimensionPriceSame) {
                startFromLabel.setVisible(true)
            }

            // The user's picked dimension wins; otherwise the first listed dimension supplies the
            // price shown in the row.
            val pickedDimension: Dimension? = model.pickedDimension ?: model.dimensions?.first()
            if (pickedDimension != null) {
                if (pickedDimension.isDiscount) {
                    priceView.updateDiscountPrice(oldPriceView, currency, pickedDimension, pickedDimension)
                } else {
                    priceView.updatePrice(oldPriceView, currency, pickedDimension)
                }
            } else {
                // Reached only when there is no picked dimension and dimensions is null; the row
                // then shows the cheapest dimension's price and leaves the old-price view
                // untouched.
                val dimension: Dimension = model.lowestPriceDimension(currency.id)!!
                priceView.text = formatPrice(currency, dimension.price(currency.id))
            }
        }
        model.isDiscount -> {
            if (dimensionPriceSame && startFromLabel != null) {
                startFromLabel.setVisible(false)
            }
            // The model is passed as both Priceable and Discountable: its price goes to the
            // struck-through view and its discounted price to the main view.
            priceView.updateDiscountPrice(oldPriceView, currency, model, model)
        }
        else -> priceView.updatePrice(oldPriceView, currency, model)
    }
}

fun initPriceProductDetails(isPriceHidden: Boolean, model: ProductModel, menuController: MenuController,
                            dimension: Dimension?, priceView: TextView, oldPriceView: TextView?) {
    val currency = getValidCurrency(menuController)

    when {
        // Only the main price view is hidden here; the old-price view keeps its current state.
        isPriceHidden -> priceView.setVisible(false)
        // The given dimension is used only when the product has dimensions; with a null dimension,
        // the product-level discount or price applies.
        model.hasAnyDimension && dimension != null -> {
            if (dimension.isDiscount) {
                priceView.updateDiscountPrice(oldPriceView, currency, dimension, dimension)
            } else {
                priceView.updatePrice(oldPriceView, currency, dimension)
            }
        }
        model.isDiscount -> priceView.updateDiscountPrice(oldPriceView, currency, model, model)
        else -> priceView.updatePrice(oldPriceView, currency, model)
    }
}

fun initPriceProductDetails(isPriceHidden: Boolean, model: ProductModel, menuController: MenuController,
                            priceView: TextView, oldPriceView: TextView) {
    // Passes a null dimension, so the price always comes from the product itself.
    initPriceProductDetails(isPriceHidden, model, menuController, null, priceView, oldPriceView)
}

/**
 * Utility methods
 */

fun getValidCurrency(menuController: MenuController) : Currency {
    // Example: a chosen currency with id 2 and available ids [1, 3] gives the currency with id 1;
    // with available ids [1, 2], the chosen currency is returned.
    return menuController.let {
        val currency = it.currency
        val currencies = it.appConfigStorage.availableCurrencies
        val isValidCurrency = !currencies.isNullOrEmpty() && !currencies.filter { it.id == currency.id }.isEmpty()
        return if (isValidCurrency) currency else currencies!!.first()
    }
}

private fun TextView.updateDiscountPrice(oldPriceView: TextView?, currency: Currency, priceable: Priceable, discountable: Discountable) {
    if (oldPriceView != null) {
        oldPriceView.setVisible(true)
        // The flag is OR-ed in so that the view's other paint flags are kept.
        oldPriceView.paintFlags = oldPriceView.paintFlags or Paint.STRIKE_THRU_TEXT_FLAG
        oldPriceView.text = formatPrice(currency, priceable.price(currency.id))
    }
    this.text = formatPrice(currency, discountable.discountedPrice(currency.id))
}

private fun TextView.updatePrice(oldPriceView: TextView?, currency: Currency, priceable: Priceable) {
    oldPriceView?.setVisible(false)
    this.text = formatPrice(currency, priceable.price(currency.id))
}
