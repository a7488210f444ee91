package com.ralvevex.app13283.util.extension.android

import android.content.res.Resources
import android.graphics.PorterDuff
import android.graphics.PorterDuffColorFilter
import android.graphics.drawable.Drawable
import android.graphics.drawable.GradientDrawable
import android.util.TypedValue

private const val STROKE_WIDTH_DP = 1f

/**
 * Paints the drawable in color, keeping its shape (icons, shapes, progress parts).
 */
fun Drawable.colorizeDrawable(color: Int) {
    mutate().colorFilter = PorterDuffColorFilter(color, PorterDuff.Mode.SRC_IN)
}

@JvmName("colorizeDrawableOf")
fun colorizeDrawable(drawable: Drawable, color: Int) = drawable.colorizeDrawable(color)

/**
 * Draws a shape's (GradientDrawable's) border, 1dp wide, in color.
 */
fun Drawable.colorizeBackgroundDrawableStroke(color: Int) {
    val strokeWidth = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, STROKE_WIDTH_DP,
        Resources.getSystem().displayMetrics).toInt()
    (mutate() as? GradientDrawable)?.setStroke(strokeWidth, color)
}
