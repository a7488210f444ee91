package com.ralvevex.app13283.util

import android.content.Context
import android.graphics.Color
import android.graphics.drawable.Drawable
import android.graphics.drawable.GradientDrawable
import android.graphics.drawable.LayerDrawable

/*
 * Backgrounds of product option values: rounded boxes for texts, circles for colour swatches.
 * Each call gives a new drawable, free to be recoloured.
 */

private const val SWATCH_STROKE_DP = 1f
private const val SELECTED_RING_DP = 2f
private const val SELECTED_GAP_DP = 3f
private const val TEXT_CORNER_DP = 4f
private const val DISABLED_ALPHA = 80

private fun Context.px(dp: Float): Int = dp2px(resources, dp)

private fun circle(fill: Int, strokeWidth: Int = 0, strokeColor: Int = Color.TRANSPARENT) = GradientDrawable().apply {
    shape = GradientDrawable.OVAL
    setColor(fill)
    if (strokeWidth > 0) setStroke(strokeWidth, strokeColor)
}

/** The box behind a text value (white until coloured). */
fun Context.getNormalDrawable(): Drawable = GradientDrawable().apply {
    cornerRadius = px(TEXT_CORNER_DP).toFloat()
    setColor(Color.WHITE)
}

/** A swatch circle, to be painted in the value's colour. */
fun Context.getColorNormalDrawable(): Drawable = circle(Color.WHITE)

/** A white swatch: white circle with a grey border so it shows on white. */
fun Context.getColorNormalWhiteDrawable(): Drawable = circle(Color.WHITE, px(SWATCH_STROKE_DP), Color.LTGRAY)

/** A white swatch that cannot be picked: the same, faded. */
fun Context.getColorDisableWhiteDrawable(): Drawable = getColorNormalWhiteDrawable().apply { alpha = DISABLED_ALPHA }

/** A picked white swatch: white circle with a dark border. */
fun Context.getColorSelectedWhiteDrawable(): Drawable = circle(Color.WHITE, px(SELECTED_RING_DP), Color.DKGRAY)

/**
 * A picked colour swatch: a dark ring around the circle, which takes the colour.
 */
fun Context.getColorSelectedColorDrawable(): Drawable {
    val inset = px(SELECTED_GAP_DP)
    return SelectedSwatch(circle(Color.TRANSPARENT, px(SELECTED_RING_DP), Color.DKGRAY), circle(Color.WHITE), inset)
}

/**
 * Keeps the ring's colour when the swatch is painted: only the inner circle takes the colour
 * filter.
 */
private class SelectedSwatch(ring: Drawable, private val inner: Drawable, inset: Int) :
    LayerDrawable(arrayOf(ring, inner)) {

    init {
        setLayerInset(1, inset, inset, inset, inset)
    }

    override fun setColorFilter(colorFilter: android.graphics.ColorFilter?) {
        inner.colorFilter = colorFilter
        invalidateSelf()
    }

    override fun mutate(): Drawable = this
}
