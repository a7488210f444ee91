/*
 * Converts dp to pixels by the display density, truncating: at density 1.5, 1dp gives 1.
 */
package com.ralvevex.app13283.util

import android.content.res.Resources
import android.util.TypedValue

/**
 * Density-independent pixels to screen pixels.
 */
fun dp2px(resources: Resources, dp: Float): Int =
    TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, resources.displayMetrics).toInt()

/**
 * Same JVM signature as dp2px, hence the other method name.
 */
@JvmName("dp2pxOf")
fun Resources.dp2px(dp: Float): Int = dp2px(this, dp)
