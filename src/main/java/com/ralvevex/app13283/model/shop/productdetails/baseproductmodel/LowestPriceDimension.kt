/*
 * Lets callers pass the model as an argument to the lowestPriceDimension extension.
 */
package com.ralvevex.app13283.model.shop.productdetails.baseproductmodel

import com.ralvevex.app13283.model.shop.productdetails.dimension.Dimension

fun lowestPriceDimension(model: BaseProductModel, currencyId: Int): Dimension? = model.lowestPriceDimension(currencyId)
