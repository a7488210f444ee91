package com.ralvevex.app13283.model.settings

/**
 * Kept with the app config; no screen reads a field of it.
 */
class BookingConfig
