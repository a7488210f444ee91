/*
 * Fills the view with a shape whose far edge is a cubic curve that flattens into a straight edge
 * as offset goes from 0.9 to 1. Each offset change triggers a redraw. onDraw turns offset into a
 * bend factor through cutoffFunction and picks the coefficients by bendDirection. In right-to-left
 * layouts it mirrors the canvas.
 */
package com.ralvevex.app13283.view.animation

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.Path
import android.util.AttributeSet
import android.view.View
import com.ralvevex.app13283.util.extension.android.isRtl
import com.ralvevex.app13283.view.animation.BendDirection.END

class WaveBackgroundView @JvmOverloads constructor(context: Context,
                                                   attrs: AttributeSet? = null,
                                                   defStyleAttr: Int = 0)
    : View(context, attrs, defStyleAttr) {

    /**
     * Each assignment calls invalidate, so the wave is redrawn with the new bend.
     */
    var offset: Float = 0f
        set(value) {
            field = value
            invalidate()
        }

    /**
     * Unlike offset, changing this does not invalidate. It applies on the next draw.
     */
    var bendDirection: BendDirection = END

    private val path = Path()
    private val paint = Paint(Paint.ANTI_ALIAS_FLAG)

    init {
        paint.style = Paint.Style.FILL
        paint.color = Color.CYAN
    }

    /**
     * Recolors the wave fill instead of the view's own background.
     */
    override fun setBackgroundColor(color: Int) {
        paint.color = color
        invalidate()
    }

    override fun onDraw(canvas: Canvas) {
        val width = width.toFloat()
        val height = height.toFloat()

        if (isRtl()) {
            canvas.scale(-1f, 1f, width / 2, height / 2)
        }

        // The factor is 1 while offset < 0.9 and falls linearly to 0 at offset 1. For example,
        // offset 0.95 gives 0.5, so with END coefficients the bottom point sits at width * (1 -
        // 0.33 * 0.5) = 0.835 * width.
        val bendCoefficient = 1 - cutoffFunction(offset)
        val bendCoefficients =
            if (bendDirection == END) RIGHT_BENT_COEFFICIENTS
            else LEFT_BENT_COEFFICIENTS

        with(path) {
            reset()
            moveTo(0f, 0f)
            lineTo(width - (width * bendCoefficients[0] * bendCoefficient), 0f)
            cubicTo(
                    width - (width * bendCoefficients[1] * bendCoefficient),
                    height / 3,
                    width - (width * bendCoefficients[2] * bendCoefficient),
                    height / 3 * 2,
                    width - (width * bendCoefficients[3] * bendCoefficient),
                    height
            )
            lineTo(0f, height)
        }

        canvas.drawPath(path, paint)
    }
}
