/*
 * Names by its id the device whose push registration is removed.
 */
package com.ralvevex.app13283.model.push

data class UnregisterDeviceModel(
        val deviceId: String)
