/*
 * Builds a two-state drawable from GradientDrawable boxes of BOX_SIZE_DP with a STROKE_DP border
 * in the given colour. The checked state stacks a box filled with that colour under a
 * TickDrawable, and every other state shows a transparent box. The tick is drawn with the same
 * pixel stroke width as the border.
 */
package com.ralvevex.app13283.util.stylefactory

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.ColorFilter
import android.graphics.Paint
import android.graphics.Path
import android.graphics.PixelFormat
import android.graphics.drawable.Drawable
import android.graphics.drawable.GradientDrawable
import android.graphics.drawable.LayerDrawable
import android.graphics.drawable.StateListDrawable
import com.ralvevex.app13283.util.dp2px

/*
 * Check boxes in the brand colour: an empty outline, and filled with a white tick when checked.
 */

private const val BOX_SIZE_DP = 20f
private const val STROKE_DP = 2f
private const val BOX_CORNER_DP = 3f

/** Square check box. */
fun Context.rectangleCheckbox(color: Int): StateListDrawable = checkbox(color, GradientDrawable.RECTANGLE)

/** Round check box. */
fun Context.roundCheckbox(color: Int): StateListDrawable = checkbox(color, GradientDrawable.OVAL)

/**
 * shape is a GradientDrawable shape constant passed by the two public builders.
 */
private fun Context.checkbox(color: Int, shape: Int): StateListDrawable {
    val size = dp2px(resources, BOX_SIZE_DP)
    fun box(fill: Int) = GradientDrawable().apply {
        this.shape = shape
        // Only the square box gets rounded corners; an oval needs none.
        if (shape == GradientDrawable.RECTANGLE) cornerRadius = dp2px(resources, BOX_CORNER_DP).toFloat()
        setSize(size, size)
        setColor(fill)
        setStroke(dp2px(resources, STROKE_DP), color)
    }
    return StateListDrawable().apply {
        // The checked entry is added first because a StateListDrawable uses the first entry that
        // matches, and the empty state set matches every state.
        addState(intArrayOf(android.R.attr.state_checked), LayerDrawable(arrayOf(box(color), TickDrawable(dp2px(resources, STROKE_DP)))))
        addState(intArrayOf(), box(Color.TRANSPARENT))
    }
}

/**
 * Paints only the tick's stroke; it fills whatever bounds the LayerDrawable gives it, which here
 * are the box's bounds.
 */
private class TickDrawable(strokeWidth: Int) : Drawable() {

    private val paint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        color = Color.WHITE
        style = Paint.Style.STROKE
        this.strokeWidth = strokeWidth.toFloat()
        strokeCap = Paint.Cap.ROUND
    }

    override fun draw(canvas: Canvas) {
        val b = bounds
        val path = Path().apply {
            // The three points are fractions of the bounds, so the tick scales with the box; for
            // example, with 60 px bounds at 0,0 it runs from (15, 31.2) through (25.8, 42) to
            // (45.6, 19.8).
            moveTo(b.left + b.width() * 0.25f, b.top + b.height() * 0.52f)
            lineTo(b.left + b.width() * 0.43f, b.top + b.height() * 0.70f)
            lineTo(b.left + b.width() * 0.76f, b.top + b.height() * 0.33f)
        }
        canvas.drawPath(path, paint)
    }

    override fun setAlpha(alpha: Int) {
        paint.alpha = alpha
    }

    override fun setColorFilter(colorFilter: ColorFilter?) {
        paint.colorFilter = colorFilter
    }

    /**
     * Reported as translucent because only the stroke is painted and the rest of the bounds stays
     * see-through.
     */
    @Suppress("OVERRIDE_DEPRECATION")
    override fun getOpacity(): Int = PixelFormat.TRANSLUCENT
}
