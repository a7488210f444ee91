package com.ralvevex.app13283.recycler.decoration

import android.graphics.Rect
import android.view.View
import androidx.core.view.ViewCompat
import androidx.recyclerview.widget.RecyclerView

/**
 * For a horizontal list: [space] before the first item and after every item, on the start and end
 * sides, so right-to-left layouts are mirrored.
 */
class StartEndSpacesItemDecoration(private val space: Int) : RecyclerView.ItemDecoration() {

    override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
        val start = if (parent.getChildAdapterPosition(view) == 0) space else 0
        if (ViewCompat.getLayoutDirection(parent) == ViewCompat.LAYOUT_DIRECTION_RTL) {
            outRect.right = start
            outRect.left = space
        } else {
            outRect.left = start
            outRect.right = space
        }
    }
}
