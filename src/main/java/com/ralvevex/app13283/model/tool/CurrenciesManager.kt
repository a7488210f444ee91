package com.ralvevex.app13283.model.tool

import android.content.SharedPreferences
import com.ralvevex.app13283.model.settings.Currency
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken

/**
 * The currencies the shop sells in, as the app config gives them, kept on the device. The first is
 * the shop's own currency: the default, and what an unknown id falls back to. Reading before any
 * config was stored throws NoSuchElementException.
 */
class CurrenciesManager(private val sharedPreferences: SharedPreferences) {

    private val gson = Gson()
    private var cached: List<Currency>? = null

    val currencies: List<Currency>
        get() = cached ?: restore().also { cached = it }

    val default: Currency
        get() = currencies.first()

    fun findById(currencyId: Int): Currency = currencies.firstOrNull { it.id == currencyId } ?: default

    fun store(currencies: List<Currency>) {
        sharedPreferences.edit().putString(CURRENCIES_PREF, gson.toJson(currencies)).apply()
        cached = currencies
    }

    private fun restore(): List<Currency> {
        val json = sharedPreferences.getString(CURRENCIES_PREF, null) ?: return emptyList()
        return gson.fromJson(json, object : TypeToken<List<Currency>>() {}.type)
    }

    companion object {
        private const val CURRENCIES_PREF = "com.ralvevex.app13283::CURRENCIES_PREF"
    }
}
