package com.ralvevex.app13283.recycler.decoration

import android.content.Context
import android.content.res.Resources
import android.graphics.Rect
import android.util.TypedValue
import android.view.View

import androidx.core.view.ViewCompat
import androidx.recyclerview.widget.RecyclerView

/**
 * A fixed gap of SPACE_DP between the items of a horizontal list (none before the first item),
 * on the start side of each item, so right-to-left layouts are mirrored.
 */
class HorizontalSpaceItemDecoration(context: Context?) : RecyclerView.ItemDecoration() {

    companion object {
        private const val SPACE_DP = 8f
    }

    private val space = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, SPACE_DP,
            (context?.resources ?: Resources.getSystem()).displayMetrics).toInt()

    override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
        if (parent.getChildAdapterPosition(view) > 0) {
            if (ViewCompat.getLayoutDirection(parent) == ViewCompat.LAYOUT_DIRECTION_RTL) {
                outRect.right = space
            } else {
                outRect.left = space
            }
        }
    }
}
