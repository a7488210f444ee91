package com.ralvevex.app13283.model.eventbus.chat

import com.ralvevex.app13283.model.about.Coordinates

/**
 * Data class that wraps Coordinates, so its equality follows the equals of Coordinates.
 */
data class OpenMapEvent(val coordinates: Coordinates)
