package com.ralvevex.app13283.model.shop.productdetails.component

fun Component.productPicture(): String? = files.firstOrNull()?.imageName

fun Component.totalQuantity(): Int = selectedFreeCount + selectedNotFreeCount

/**
 * Whether a pick of this component is currently counted as one of the free ones.
 */
fun Component.isFree(currencyId: Int): Boolean = canBeFree && isOfferedFree && price(currencyId) > 0

fun Component.setIsFree(isFree: Boolean, currencyId: Int) {
    isOfferedFree = isFree && canBeFree && price(currencyId) > 0
}

/**
 * Whether the component is shown as free: it is offered free, or costs nothing in the currency.
 */
fun Component.freeStatus(currencyId: Int): Boolean = isFree(currencyId) || price(currencyId) == 0.0
