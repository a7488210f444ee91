package com.ralvevex.app13283.recycler.decoration

import android.content.Context
import android.content.res.Resources
import android.graphics.Rect
import android.util.TypedValue
import android.view.View

import androidx.recyclerview.widget.RecyclerView

/**
 * A fixed gap of SPACE_DP between the rows of a vertical list (none above the first row).
 */
class VerticalSpaceItemDecoration(context: Context?) : RecyclerView.ItemDecoration() {

    companion object {
        private const val SPACE_DP = 8f
    }

    private val space = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, SPACE_DP,
            (context?.resources ?: Resources.getSystem()).displayMetrics).toInt()

    override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
        if (parent.getChildAdapterPosition(view) > 0) {
            outRect.top = space
        }
    }
}
