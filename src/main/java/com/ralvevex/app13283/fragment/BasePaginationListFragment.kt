/*
 * Base for list screens that load more items as the user scrolls to the bottom. Subclasses supply
 * the layout, decide whether more data is needed, and load it, while this class shows and hides
 * the pb_loading bar. A RecyclerBottomScrolledListener made by getRecyclerListener reports bottom
 * scrolls to onScrolled. onScrolled checks isNeedToLoadMore before showing the bar and calling
 * loadMoreItems, and hideLoading later dismisses the bar.
 */
package com.ralvevex.app13283.fragment

import android.os.Bundle
import android.os.Handler
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ProgressBar
import androidx.annotation.CallSuper
import androidx.annotation.LayoutRes
import androidx.recyclerview.widget.LinearLayoutManager
import com.ralvevex.app13283.R
import com.ralvevex.app13283.base.fragment.BaseFragment
import com.ralvevex.app13283.recycler.RecyclerBottomScrolledListener
import com.ralvevex.app13283.recycler.RecyclerBottomScrolledListener.BottomScrolledListener
import com.ralvevex.app13283.recycler.RecyclerTopScrolledListener
import com.ralvevex.app13283.util.extension.android.isVisible
import com.ralvevex.app13283.util.extension.android.setVisible

abstract class BasePaginationListFragment : BaseFragment(),
        BasePaginationListView,
        BottomScrolledListener,
        RecyclerTopScrolledListener.TopScrolledListener {

    /**
     * Set in onViewCreated; touching it earlier throws UninitializedPropertyAccessException.
     */
    private lateinit var pbLoading: ProgressBar

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        return inflater.inflate(layoutResId, container, false)
    }

    /**
     * The layout given by layoutResId must contain the pb_loading progress bar.
     */
    @CallSuper
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        pbLoading = view.findViewById(R.id.pb_loading)
    }

    protected fun getRecyclerListener(layoutManager: LinearLayoutManager, listener: BottomScrolledListener): RecyclerBottomScrolledListener {
        return RecyclerBottomScrolledListener(layoutManager, listener)
    }

    /**
     * The bar is shown before loadMoreItems runs, so it is visible for the whole load.
     */
    override fun onScrolled() {
        if (this.isNeedToLoadMore()) {
            this.showLoading()
            this.loadMoreItems()
        }
    }

    protected fun showLoading() {
        this.pbLoading.setVisible(true)
    }

    /**
     * Hiding is delayed by PROGRESS_LOADING_DISMISS_DELAY, so a load that ends at once still keeps
     * the bar up for 1000 ms; if the bar is already hidden, nothing is scheduled.
     */
    override fun hideLoading() {
        if (pbLoading.isVisible) {
            Handler().postDelayed({ pbLoading.setVisible(false) }, PROGRESS_LOADING_DISMISS_DELAY)
        }
    }

    @get:LayoutRes
    protected abstract val layoutResId: Int

    protected abstract fun isNeedToLoadMore(): Boolean

    protected abstract fun loadMoreItems()

    companion object {
        const val PROGRESS_LOADING_DISMISS_DELAY: Long = 1000 // milliseconds
    }
}
