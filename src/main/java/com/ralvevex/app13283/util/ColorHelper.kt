/*
 * Converts colour strings for Color.parseColor, returning light grey when the "#" prefix is
 * missing.
 */
package com.ralvevex.app13283.util

import android.graphics.Color

private const val PREFIX = "#"

fun parseColor(color: String): Int {
    if (!color.startsWith(PREFIX)) {
        return Color.LTGRAY
    }

    val colorStr = if (color.length == 4) getNewColor(color) else color
    return Color.parseColor(colorStr)
}

/**
 * Doubles the digits of a short value, so "#abc" becomes "#abcabc".
 */
private fun getNewColor(color: String): String {
    val alpha = color.replace(PREFIX, "")
    return color + alpha
}
