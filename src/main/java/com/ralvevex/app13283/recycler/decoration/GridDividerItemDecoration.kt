package com.ralvevex.app13283.recycler.decoration

import android.content.Context
import android.graphics.Canvas
import android.graphics.drawable.Drawable
import androidx.annotation.DrawableRes
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView

/**
 * Draws the divider drawable along the right and bottom edge of every cell of a grid, inside the
 * cell, so the cells keep their size and stay aligned with the lists beside the grid.
 */
class GridDividerItemDecoration(context: Context, @DrawableRes dividerRes: Int) : RecyclerView.ItemDecoration() {

    private val divider: Drawable? = ContextCompat.getDrawable(context, dividerRes)

    override fun onDrawOver(canvas: Canvas, parent: RecyclerView, state: RecyclerView.State) {
        val divider = divider ?: return
        val lineWidth = maxOf(divider.intrinsicWidth, 1)
        val lineHeight = maxOf(divider.intrinsicHeight, 1)
        for (i in 0 until parent.childCount) {
            val child = parent.getChildAt(i)
            val left = child.left + child.translationX.toInt()
            val top = child.top + child.translationY.toInt()
            val right = left + child.width
            val bottom = top + child.height
            divider.setBounds(right - lineWidth, top, right, bottom)
            divider.draw(canvas)
            divider.setBounds(left, bottom - lineHeight, right, bottom)
            divider.draw(canvas)
        }
    }
}
