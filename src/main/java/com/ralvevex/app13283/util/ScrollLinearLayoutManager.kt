package com.ralvevex.app13283.util

import android.content.Context
import androidx.recyclerview.widget.LinearLayoutManager

/**
 * A LinearLayoutManager whose scrolling can be switched off, e.g. while a zoomed image in a page
 * takes the drags.
 */
class ScrollLinearLayoutManager(context: Context, orientation: Int, reverseLayout: Boolean)
    : LinearLayoutManager(context, orientation, reverseLayout) {

    private var isScrollEnabled = true

    fun setScrollEnabled(enabled: Boolean) {
        isScrollEnabled = enabled
    }

    override fun canScrollHorizontally() = isScrollEnabled && super.canScrollHorizontally()

    override fun canScrollVertically() = isScrollEnabled && super.canScrollVertically()
}
