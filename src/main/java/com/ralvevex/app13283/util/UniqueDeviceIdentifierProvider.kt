package com.ralvevex.app13283.util

import android.content.Context
import android.preference.PreferenceManager
import java.util.UUID

private const val DEVICE_ID_PREF = "com.ralvevex.app13283::DEVICE_ID_PREF"

/**
 * This installation's id, which the backend keys device settings, push tokens and locations by:
 * made up on first use and kept from then on.
 */
@Synchronized
fun getDeviceId(context: Context): String {
    @Suppress("DEPRECATION")
    val preferences = PreferenceManager.getDefaultSharedPreferences(context.applicationContext)
    preferences.getString(DEVICE_ID_PREF, null)?.let { return it }
    val deviceId = UUID.randomUUID().toString()
    preferences.edit().putString(DEVICE_ID_PREF, deviceId).apply()
    return deviceId
}
