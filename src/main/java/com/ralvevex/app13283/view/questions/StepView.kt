/*
 * Lays out a horizontal row made of a square TextView for the number, drawn over an oval
 * GradientDrawable, and then a thin bar. The drawable is kept in a field so setStepSelected can
 * refill that same circle in place. The caller decides each step's number and whether its bar
 * shows.
 */
package com.ralvevex.app13283.view.questions

import android.content.Context
import android.graphics.Color
import android.graphics.drawable.GradientDrawable
import android.view.Gravity
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView

import com.ralvevex.app13283.util.dp2px

/**
 * One step of the survey's progress row: a numbered circle in the brand colour, outlined until the
 * step is done and filled after, followed by a short line to the next step.
 */
class StepView(context: Context, private val brandColor: Int) : LinearLayout(context) {

    private val numberTv = TextView(context).apply { gravity = Gravity.CENTER }
    private val divider = View(context).apply { setBackgroundColor(brandColor) }
    /**
     * A transparent fill inside a brand-coloured 2dp ring gives the outlined look a step has
     * before it is done.
     */
    private val circle = GradientDrawable().apply {
        shape = GradientDrawable.OVAL
        setStroke(dp2px(resources, STROKE_DP), brandColor)
        setColor(Color.TRANSPARENT)
    }

    init {
        gravity = Gravity.CENTER_VERTICAL
        val size = dp2px(resources, CIRCLE_SIZE_DP)
        numberTv.background = circle
        numberTv.setTextColor(brandColor)
        // Width and height are both 28dp, so the oval is drawn as a circle.
        addView(numberTv, LayoutParams(size, size))
        // The bar is as thick as the circle's ring (2dp) and 16dp long.
        addView(divider, LayoutParams(dp2px(resources, DIVIDER_WIDTH_DP), dp2px(resources, STROKE_DP)))
    }

    fun setStepNumber(number: Int) {
        numberTv.text = number.toString()
    }

    fun setDividerVisibility(visible: Boolean) {
        divider.visibility = if (visible) View.VISIBLE else View.GONE
    }

    /**
     * No method turns the circle back to an outline, so a filled step stays filled for the life of
     * the view.
     */
    fun setStepSelected() {
        circle.setColor(brandColor)
        numberTv.setTextColor(Color.WHITE)
    }

    companion object {
        private const val CIRCLE_SIZE_DP = 28f
        private const val STROKE_DP = 2f
        private const val DIVIDER_WIDTH_DP = 16f
    }
}
