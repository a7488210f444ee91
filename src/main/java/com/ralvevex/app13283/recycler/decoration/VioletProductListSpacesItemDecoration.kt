/*
 * Works out the spacing around each item in a grid of gridSize columns. The top inset marks the
 * first row, the left and right insets depend on the item's column, and only the last two adapter
 * items get a bottom inset. The column comes from the adapter position modulo gridSize. A mutable
 * needLeftSpacing flag carries state from one getItemOffsets call to the next, so the result for a
 * middle item depends on which item was measured just before it.
 */
package com.ralvevex.app13283.recycler.decoration

import android.graphics.Rect
import android.view.View

import androidx.recyclerview.widget.RecyclerView

class VioletProductListSpacesItemDecoration(private val sizeGridSpacingInside: Int,
                                            private val sizeGridSpacingTopBottom: Int,
                                            private val sizeGridSpacingRightLeft: Int,
                                            private val gridSize: Int) : RecyclerView.ItemDecoration() {

    /**
     * Set true after a first-column item and cleared by every other branch, so only the item
     * measured right after a first-column item takes the "second element" branch.
     */
    private var needLeftSpacing = false

    override fun getItemOffsets(outRect: Rect,
                                view: View,
                                parent: RecyclerView,
                                state: RecyclerView.State) {
        // Example: width 1000, gridSize 3, inside spacing 20 gives a layout width of (1000 - 40) /
        // 3 = 320.0 and an imageWidth of 333. The dedicated margin is then 13, the per-cell share
        // taken on the inner side of edge columns.
        val imageLayoutWidth = (parent.width - (sizeGridSpacingInside * (gridSize - 1)).toFloat()) / gridSize
        val imageWidth = parent.width / gridSize
        val dedicatedImageMarginWidth = imageWidth - imageLayoutWidth.toInt()
        val lp = view.layoutParams as RecyclerView.LayoutParams
        val viewPosition = lp.viewAdapterPosition
        // Positions 0 to gridSize - 1 form the first row and get the outer top spacing; every
        // later row gets the inner spacing.
        if (viewPosition < gridSize) {
            outRect.top = sizeGridSpacingTopBottom
        } else {
            outRect.top = sizeGridSpacingInside
        }

        // With gridSize 3, position 3 matches this branch, 5 matches the last-element branch, and
        // 4 takes the needLeftSpacing branch if 3 was measured just before it. With gridSize 1,
        // every position matches here.
        if (viewPosition % gridSize == 0) {
            /*First element of a line*/
            outRect.left = sizeGridSpacingRightLeft
            outRect.right = dedicatedImageMarginWidth
            needLeftSpacing = true
        } else if ((viewPosition + 1) % gridSize == 0) {
            /*Last element of line*/
            outRect.right = sizeGridSpacingRightLeft
            outRect.left = dedicatedImageMarginWidth
            needLeftSpacing = false
        } else if (needLeftSpacing) {
            /*Second element of a line*/
            outRect.left = sizeGridSpacingInside - dedicatedImageMarginWidth
            // With gridSize 3, the second item is also second to last, since (1 + 2) % 3 == 0, so
            // its right side takes the edge-adjusted value.
            if ((viewPosition + 2) % gridSize == 0) {
                outRect.right = sizeGridSpacingInside - dedicatedImageMarginWidth
            } else {
                outRect.right = sizeGridSpacingInside / 2
            }
            needLeftSpacing = false
        } else if ((viewPosition + 2) % gridSize == 0) {
            /*Second to last element of a line*/
            needLeftSpacing = false
            outRect.left = sizeGridSpacingInside / 2
            outRect.right = sizeGridSpacingInside - dedicatedImageMarginWidth
        } else {
            /*Other middle element of a line*/
            needLeftSpacing = false
            outRect.left = sizeGridSpacingInside / 2
            outRect.right = sizeGridSpacingInside / 2
        }

        // Bottom spacing uses the child adapter position, looked up separately from the
        // layout-params position used above.
        val itemPosition = parent.getChildAdapterPosition(view)
        // Throws if no adapter is attached.
        val totalItemCount = parent.adapter?.itemCount ?: throw NullPointerException()
        if (itemPosition == totalItemCount - 1 || itemPosition == totalItemCount - 2) {
            outRect.bottom = sizeGridSpacingTopBottom
            return
        }
        // Every item other than the last two gets no bottom inset.
        outRect.bottom = 0
    }
}
