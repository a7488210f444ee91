package com.ralvevex.app13283.model.settings.brandgradient

import com.ralvevex.app13283.util.parseColor

/**
 * Two "#RRGGBB" colours, start to end.
 */
data class BrandGradient(
        val startColor: String,
        val endColor: String)

fun BrandGradient.colors(): IntArray = intArrayOf(parseColor(startColor), parseColor(endColor))

// The same for callers that pass the gradient as an argument.
@JvmName("colorsOf")
fun colors(gradient: BrandGradient): IntArray = gradient.colors()
