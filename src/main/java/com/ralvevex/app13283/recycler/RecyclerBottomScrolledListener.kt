package com.ralvevex.app13283.recycler

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

/**
 * Tells the listener when a forward scroll brings the last item of a linear list into view, so the
 * list's owner can ask for the next page. It may fire on each scroll step while the last item shows:
 * the owner keeps its own loading flag.
 */
class RecyclerBottomScrolledListener(private val layoutManager: LinearLayoutManager,
                                     private val listener: BottomScrolledListener) : RecyclerView.OnScrollListener() {

    interface BottomScrolledListener {
        fun onScrolled()
    }

    override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
        val forward = if (layoutManager.orientation == RecyclerView.VERTICAL) dy > 0 else dx > 0
        val itemCount = layoutManager.itemCount
        if (forward && itemCount > 0 && layoutManager.findLastVisibleItemPosition() >= itemCount - 1) {
            listener.onScrolled()
        }
    }
}
