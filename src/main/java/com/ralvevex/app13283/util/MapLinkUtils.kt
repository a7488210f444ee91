package com.ralvevex.app13283.util

import com.ralvevex.app13283.ServerUrlSetting
import com.ralvevex.app13283.model.Location
import java.util.Locale

/** Google's static maps service (or the backend that app.server.url names). */
private val STATIC_MAP_URL = ServerUrlSetting.orDefault("https://maps.googleapis.com/") + "maps/api/staticmap"

/**
 * A map picture of the location with a marker on it, e.g. for a shared location in the chat.
 */
fun Location.getGoogleMapLink(): String {
    val point = String.format(Locale.US, "%f,%f", coordinates.latitude, coordinates.longitude)
    return "$STATIC_MAP_URL?center=$point&zoom=15&size=600x300&scale=2&markers=$point"
}
