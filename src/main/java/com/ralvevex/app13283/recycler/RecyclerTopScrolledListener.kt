package com.ralvevex.app13283.recycler

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

/**
 * Tells the listener on every upward scroll while the list has items; a reversed list (a chat,
 * newest at the bottom) reaches its older items this way. The listener decides whether to load.
 */
class RecyclerTopScrolledListener(private val layoutManager: LinearLayoutManager,
                                  private val listener: TopScrolledListener) : RecyclerView.OnScrollListener() {

    override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
        super.onScrolled(recyclerView, dx, dy)
        if (dy < 0 && layoutManager.itemCount > 0) {
            listener.onScrolled()
        }
    }

    interface TopScrolledListener {
        fun onScrolled()
    }
}
