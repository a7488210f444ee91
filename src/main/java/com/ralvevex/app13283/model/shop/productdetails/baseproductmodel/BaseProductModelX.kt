package com.ralvevex.app13283.model.shop.productdetails.baseproductmodel

import com.ralvevex.app13283.model.shop.productdetails.dimension.Dimension

/**
 * True when all dimensions cost the same (after discount) in the currency, or there are none.
 */
fun BaseProductModel.isDimensionPriceSame(currencyId: Int): Boolean =
        dimensions.orEmpty().map { it.discountedPrice(currencyId) }.distinct().size <= 1

/**
 * The dimension with the lowest discounted price among those priced in the currency.
 */
fun BaseProductModel.lowestPriceDimension(currencyId: Int): Dimension? =
        dimensions.orEmpty()
                .filter { dimension -> dimension.prices.any { it.currencyId == currencyId } }
                .minByOrNull { it.discountedPrice(currencyId) }
