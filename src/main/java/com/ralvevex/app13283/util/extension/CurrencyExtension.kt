package com.ralvevex.app13283.util.extension

import com.ralvevex.app13283.activity.menu.MenuController
import com.ralvevex.app13283.model.settings.Currency

/**
 * The currency prices are shown in: the user's one while the app offers it, otherwise the first
 * the app offers (the user's one when the app lists none).
 */
fun currentCurrency(menuController: MenuController): Currency {
    val currency = menuController.currency
    val available = menuController.appConfigStorage.availableCurrencies
    return if (available.isEmpty() || available.any { it.id == currency.id }) currency else available.first()
}

@JvmName("currentCurrencyOf")
fun MenuController.currentCurrency(): Currency = currentCurrency(this)
