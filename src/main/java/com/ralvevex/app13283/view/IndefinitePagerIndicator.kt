/*
 * Draws a row of dots for the items of an attached RecyclerView's adapter and keeps it in step. An
 * adapter observer refreshes on full changes, inserts and removals, and the host reports the
 * settled position through onScrolledRecyclerStateChanged. Every change goes through refresh,
 * which clamps the selection, moves the window start and asks for a new measure and draw.
 * onMeasure and onDraw then read itemCount, windowStart and selectedPosition. The view hides
 * itself whenever there are fewer than two items.
 */
package com.ralvevex.app13283.view

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.util.AttributeSet
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.ralvevex.app13283.util.dp2px

/**
 * Dots under a horizontal list, one per item, with the selected one highlighted. At most
 * MAX_VISIBLE_DOTS are drawn: the window follows the selection, and a dot at a window edge with
 * more items beyond it is drawn smaller.
 */
class IndefinitePagerIndicator @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0)
    : View(context, attrs, defStyleAttr) {

    /**
     * Radius and spacing are converted from dp to pixels once, at construction.
     */
    private val dotRadius = resources.dp2px(DOT_RADIUS_DP).toFloat()
    private val dotSpacing = resources.dp2px(DOT_SPACING_DP).toFloat()
    private val selectedPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply { color = Color.DKGRAY }
    private val dotPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply { color = Color.LTGRAY }

    private var recyclerView: RecyclerView? = null
    private var selectedPosition = 0
    private var windowStart = 0

    private val dataObserver = object : RecyclerView.AdapterDataObserver() {
        override fun onChanged() = refresh()
        override fun onItemRangeInserted(positionStart: Int, itemCount: Int) = refresh()
        override fun onItemRangeRemoved(positionStart: Int, itemCount: Int) = refresh()
    }

    /**
     * Zero while no list or adapter is attached, which hides the view and draws no dots.
     */
    private val itemCount: Int
        get() = recyclerView?.adapter?.itemCount ?: 0

    fun attachToRecyclerView(recyclerView: RecyclerView) {
        // Unregisters from the previous list's adapter first, so an old list no longer refreshes
        // the indicator after a reattach.
        this.recyclerView?.adapter?.unregisterAdapterDataObserver(dataObserver)
        this.recyclerView = recyclerView
        // The observer goes only on the adapter present at this moment, so the list needs its
        // adapter before it is attached here.
        recyclerView.adapter?.registerAdapterDataObserver(dataObserver)
        refresh()
    }

    /**
     * Selects the item the list settled on; NO_POSITION (nothing fully visible) keeps the old one.
     */
    fun onScrolledRecyclerStateChanged(position: Int) {
        if (position == RecyclerView.NO_POSITION) return
        selectedPosition = position
        refresh()
    }

    fun resetState() {
        selectedPosition = 0
        windowStart = 0
        refresh()
    }

    private fun refresh() {
        val count = itemCount
        // maxOf keeps the coerceIn range valid; with no items the selection becomes 0.
        selectedPosition = selectedPosition.coerceIn(0, maxOf(count - 1, 0))
        // Slides the window only as far as needed to keep the selected dot inside it.
        if (selectedPosition < windowStart) windowStart = selectedPosition
        // For example, with the window at 0 and selection 6, the window moves to start at 2 and
        // shows items 2 to 6, with the selection last.
        if (selectedPosition >= windowStart + MAX_VISIBLE_DOTS) windowStart = selectedPosition - MAX_VISIBLE_DOTS + 1
        // Keeps the window from running past the end: 8 items allow a start of at most 3, and
        // fewer than 5 items pin it at 0.
        windowStart = windowStart.coerceIn(0, maxOf(count - MAX_VISIBLE_DOTS, 0))
        visibility = if (count > 1) VISIBLE else GONE
        // The number of dots may have changed, so the width is measured again before the redraw.
        requestLayout()
        invalidate()
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        val dots = minOf(itemCount, MAX_VISIBLE_DOTS)
        // For 5 dots this is 10 radii plus 4 spacings, plus padding.
        val width = (dots * 2 * dotRadius + maxOf(dots - 1, 0) * dotSpacing).toInt() + paddingLeft + paddingRight
        val height = (2 * dotRadius).toInt() + paddingTop + paddingBottom
        setMeasuredDimension(resolveSize(width, widthMeasureSpec), resolveSize(height, heightMeasureSpec))
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        val count = itemCount
        val dots = minOf(count, MAX_VISIBLE_DOTS)
        val contentWidth = dots * 2 * dotRadius + maxOf(dots - 1, 0) * dotSpacing
        // Centres the row horizontally; x starts at the centre of the first dot.
        var x = (width - contentWidth) / 2 + dotRadius
        val y = height / 2f
        for (index in 0 until dots) {
            val position = windowStart + index
            // A first dot with items before it, or a last dot with items after it, is shrunk by
            // EDGE_DOT_SCALE. With 8 items and the window at 2, the dots for items 2 and 6 are
            // both small.
            val isEdge = (index == 0 && position > 0) || (index == dots - 1 && position < count - 1)
            val radius = if (isEdge) dotRadius * EDGE_DOT_SCALE else dotRadius
            // A selected dot at a window edge is drawn in the selected colour but at the smaller
            // edge size.
            canvas.drawCircle(x, y, radius, if (position == selectedPosition) selectedPaint else dotPaint)
            x += 2 * dotRadius + dotSpacing
        }
    }

    companion object {
        private const val MAX_VISIBLE_DOTS = 5
        private const val DOT_RADIUS_DP = 3f
        private const val DOT_SPACING_DP = 6f
        private const val EDGE_DOT_SCALE = 0.6f
    }
}
