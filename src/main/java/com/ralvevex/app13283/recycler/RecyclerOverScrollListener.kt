package com.ralvevex.app13283.recycler

import androidx.recyclerview.widget.RecyclerView

/**
 * Calls back when the list is scrolled to its end (any layout manager): when a scroll down reaches
 * the end, and when a drag starts while the list can't scroll further down (e.g. a first page that
 * fits the screen). The owner keeps its own loading flag.
 */
class RecyclerOverScrollListener(private val layoutManager: RecyclerView.LayoutManager,
                                 private val onOverScrolled: () -> Unit) : RecyclerView.OnScrollListener() {

    override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
        if (dy > 0 && isAtEnd(recyclerView)) onOverScrolled()
    }

    override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
        if (newState == RecyclerView.SCROLL_STATE_DRAGGING && isAtEnd(recyclerView)) onOverScrolled()
    }

    private fun isAtEnd(recyclerView: RecyclerView) =
            layoutManager.itemCount > 0 && !recyclerView.canScrollVertically(DOWN)

    companion object {
        private const val DOWN = 1
    }
}
