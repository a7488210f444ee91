/*
 * Reports the range of fully visible item positions when scrolling stops, and only when that range
 * differs from the last one reported. The callback gets the first and last positions from the
 * linear layout manager as a pair.
 */
package com.ralvevex.app13283.recycler.util

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

class ItemWindowChangedOnScrollListener constructor(
    val layoutManager: LinearLayoutManager,
    val onItemWindowChanged: (Pair<Int ,Int>) -> Unit
) : RecyclerView.OnScrollListener() {
    /**
     * Starting at -1 means an empty list, whose positions are also -1, never fires the callback.
     */
    @Volatile var previousFirstPosition = -1
    @Volatile var previousLastPosition = -1

    override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
        when(newState) {
            RecyclerView.SCROLL_STATE_IDLE -> {
                val firstVisibleItemPosition = layoutManager.findFirstCompletelyVisibleItemPosition()
                val lastVisibleItemPosition = layoutManager.findLastCompletelyVisibleItemPosition()

                // For example, a stored range of (3, 7) and a new range of (3, 8) fire the
                // callback with (3, 8). That pair is then stored, so a later stop on (3, 8) stays
                // silent.
                if(firstVisibleItemPosition != previousFirstPosition || lastVisibleItemPosition != previousLastPosition) {
                    onItemWindowChanged(Pair(firstVisibleItemPosition, lastVisibleItemPosition))
                    previousFirstPosition = firstVisibleItemPosition
                    previousLastPosition = lastVisibleItemPosition
                }
            }
        }
    }
}
