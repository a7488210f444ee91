/*
 * A device id paired with its latitude and longitude.
 */
package com.ralvevex.app13283.model

data class DeviceLocationModel(
        val deviceId: String,
        val latitude: Double,
        val longitude: Double)
