package com.ralvevex.app13283.util

import com.ralvevex.app13283.model.Priceable
import com.ralvevex.app13283.model.settings.Currency
import com.ralvevex.app13283.model.shop.Discountable
import java.text.DecimalFormat

private const val PRICE_PATTERN = "#,##0.##"

/**
 * A price in the currency, e.g. "$12.5" or "₪1,200": its symbol, then the amount with up to two
 * decimals.
 */
fun formatPrice(currency: Currency, price: Double): String = currency.symbolNative + DecimalFormat(PRICE_PATTERN).format(price)

/**
 * What the product (or dimension) costs after its discount.
 */
fun formatPrice(currency: Currency, discountable: Discountable): String =
    formatPrice(currency, discountable.discountedPrice(currency.id))

/**
 * What the item (e.g. a component) costs in the currency.
 */
fun formatPrice(currency: Currency, priceable: Priceable): String = formatPrice(currency, priceable.price(currency.id))

/**
 * A discount, shown as an amount taken off: "-$5".
 */
fun formatDiscountedPrice(currency: Currency, value: Double): String = "-" + formatPrice(currency, value)

@JvmName("formatPriceOf")
fun Currency.formatPrice(price: Double): String = formatPrice(this, price)

@JvmName("formatPriceablePriceOf")
fun Currency.formatPrice(priceable: Priceable): String = formatPrice(this, priceable)
