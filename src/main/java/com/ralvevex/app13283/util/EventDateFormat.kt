package com.ralvevex.app13283.util

import java.util.Locale

import org.joda.time.LocalDateTime

/**
 * The day with spaces between its parts, e.g. "05 March 2024", in the device language.
 */
fun LocalDateTime.getSpaceDate(): String = toString("dd MMMM yyyy", Locale.getDefault())
