package com.ralvevex.app13283.util

import android.content.Context
import android.telephony.TelephonyManager
import java.util.Locale

/*
 * Countries by ISO 3166 code ("DE") and by name in the device language ("Germany"); addresses
 * store the code, address forms show the name.
 */

/** Every country, code to name, in the order of their names. */
fun getCountries(): Map<String, String> = Locale.getISOCountries()
    .associateWith { Locale("", it).displayCountry }
    .entries.sortedBy { it.value }
    .associateTo(LinkedHashMap()) { it.key to it.value }

/** The code of a country name as getCountries gives it; "" for an unknown name. */
fun String.getCountryCode(): String = getCountries().entries.firstOrNull { it.value == this }?.key ?: ""

/** The name of a country code (any case); null for no or an unknown code. */
fun getCountryName(countryCode: String?): String? = countryCode?.let { getCountries()[it.uppercase(Locale.US)] }

/** Where the user is, as a country code: the SIM's country, else the network's, else the device locale's ("" when none is known). */
fun getUserCountry(context: Context): String {
    val telephony = context.getSystemService(Context.TELEPHONY_SERVICE) as? TelephonyManager
    return listOf(telephony?.simCountryIso, telephony?.networkCountryIso, Locale.getDefault().country)
        .firstOrNull { !it.isNullOrEmpty() }?.uppercase(Locale.US) ?: ""
}
