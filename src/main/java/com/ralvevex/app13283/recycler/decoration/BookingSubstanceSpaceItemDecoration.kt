/*
 * Sets the horizontal offsets of a strip's items from two dp constants, converted to pixels once
 * at construction. Each inner side gets half the gap, so two neighbours together are one full gap
 * apart. The first item's start side and the last item's end side get the wider edge instead.
 */
package com.ralvevex.app13283.recycler.decoration

import android.content.Context
import android.content.res.Resources
import android.graphics.Rect
import android.util.TypedValue
import android.view.View

import androidx.core.view.ViewCompat
import androidx.recyclerview.widget.RecyclerView

/**
 * Spacing of the horizontal booking strips (staff, dates, times): SPACE_DP between items and
 * EDGE_DP before the first and after the last one, mirrored for right-to-left layouts.
 */
class BookingSubstanceSpaceItemDecoration(context: Context?) : RecyclerView.ItemDecoration() {

    companion object {
        private const val SPACE_DP = 8f
        private const val EDGE_DP = 16f
    }

    /**
     * Uses the system display metrics when the context is null.
     */
    private val metrics = (context?.resources ?: Resources.getSystem()).displayMetrics
    private val space = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, SPACE_DP, metrics).toInt()
    private val edge = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, EDGE_DP, metrics).toInt()

    override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
        val position = parent.getChildAdapterPosition(view)
        if (position == RecyclerView.NO_POSITION) return
        // With SPACE_DP 8 at density 2, space is 16 px. Each inner side gets 8 px, so neighbours
        // sit 16 px apart. A single item is both first and last and gets edge on both sides.
        val start = if (position == 0) edge else space / 2
        val end = if (position == state.itemCount - 1) edge else space / 2
        if (ViewCompat.getLayoutDirection(parent) == ViewCompat.LAYOUT_DIRECTION_RTL) {
            outRect.set(end, 0, start, 0)
        } else {
            outRect.set(start, 0, end, 0)
        }
    }
}
