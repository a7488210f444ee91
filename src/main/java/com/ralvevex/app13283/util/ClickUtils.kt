package com.ralvevex.app13283.util

import android.view.View

private const val MULTIPLE_CLICK_DELAY_MS = 1000L

/**
 * Disables the view for a second after a click, so a double tap acts once.
 */
fun preventMultipleClick(view: View) {
    view.isEnabled = false
    view.postDelayed({ view.isEnabled = true }, MULTIPLE_CLICK_DELAY_MS)
}

@JvmName("preventMultipleClickOf")
fun View.preventMultipleClick() = preventMultipleClick(this)
