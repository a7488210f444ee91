package com.ralvevex.app13283.util.listener

import android.view.View

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.ralvevex.app13283.util.extension.android.setVisible

/**
 * Asks for the next page when a downward scroll brings the last row of a linear list into view and
 * bottomChecker allows it. The bottom loader shows from that request until the adapter's data
 * next changes (the page arrived); the list's owner hides it on errors.
 */
class PaginationScrollListener private constructor(
        private val bottomLoader: View?,
        private val bottomChecker: () -> Boolean,
        private val bottomAction: () -> Unit) : RecyclerView.OnScrollListener() {

    private var pageObserver: RecyclerView.AdapterDataObserver? = null

    override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
        if (dy <= 0) return
        val layoutManager = recyclerView.layoutManager as? LinearLayoutManager ?: return
        if (layoutManager.findLastVisibleItemPosition() < layoutManager.itemCount - 1) return
        if (!bottomChecker()) return
        bottomLoader?.setVisible(true)
        recyclerView.adapter?.let { watchNextPage(it) }
        bottomAction()
    }

    private fun watchNextPage(adapter: RecyclerView.Adapter<*>) {
        if (pageObserver != null) return
        val observer = object : RecyclerView.AdapterDataObserver() {
            override fun onChanged() = onPageArrived()
            override fun onItemRangeInserted(positionStart: Int, itemCount: Int) = onPageArrived()

            private fun onPageArrived() {
                bottomLoader?.setVisible(false)
                adapter.unregisterAdapterDataObserver(this)
                pageObserver = null
            }
        }
        pageObserver = observer
        adapter.registerAdapterDataObserver(observer)
    }

    class Builder {
        private var bottomLoader: View? = null
        private var bottomChecker: () -> Boolean = { true }
        private var bottomAction: () -> Unit = {}

        fun setBottomLoader(loader: View?) = apply { bottomLoader = loader }

        fun setBottomChecker(checker: () -> Boolean) = apply { bottomChecker = checker }

        fun setBottomAction(action: () -> Unit) = apply { bottomAction = action }

        fun build() = PaginationScrollListener(bottomLoader, bottomChecker, bottomAction)
    }
}
