/*
 * Shows attachments as a horizontal strip that snaps to the start, with a pager indicator below
 * it. The init block inflates the layout and builds a GalleryScrollAdapter sized from the screen
 * width. It then wires the snap helper, the scroll listener and the indicator to the same
 * RecyclerView. setMenuController and setAttachments only forward to that adapter. When a scroll
 * settles, the first fully visible position goes to both the adapter and the indicator.
 */
package com.ralvevex.app13283.view.collage

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.FrameLayout

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.ralvevex.app13283.R
import com.ralvevex.app13283.activity.menu.MenuController
import com.ralvevex.app13283.model.serverattachment.ServerAttachment
import com.ralvevex.app13283.recycler.adapter.shop.GalleryScrollAdapter
import com.ralvevex.app13283.util.GravityStartSnapHelper
import com.ralvevex.app13283.util.extension.android.view
import com.ralvevex.app13283.view.IndefinitePagerIndicator

class SubstanceCollageView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr), BaseCollageView {
    private val recyclerView by view<RecyclerView>(R.id.files_recycler)
    private val pagerIndicator by view<IndefinitePagerIndicator>(R.id.pager_indicator)
    private lateinit var recyclerAdapter: GalleryScrollAdapter

    /**
     * This acts only when scrolling stops, so the selection and the indicator update once per
     * settle, not on every frame. findFirstCompletelyVisibleItemPosition returns
     * RecyclerView.NO_POSITION (-1) when no item is fully on screen, and that value is passed on
     * unchanged.
     */
    private fun onScrollListener(layoutManager: LinearLayoutManager): RecyclerView.OnScrollListener {
        return object : RecyclerView.OnScrollListener() {
            override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                super.onScrollStateChanged(recyclerView, newState)
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    updateSelectedApp(layoutManager.findFirstCompletelyVisibleItemPosition())
                    pagerIndicator.onScrolledRecyclerStateChanged(layoutManager.findFirstCompletelyVisibleItemPosition())
                }
            }
        }
    }

    private fun updateSelectedApp(position: Int) {
        recyclerAdapter.updateItemByPosition(position)
    }

    override fun setMenuController(menuController: MenuController) {
        recyclerAdapter.setMenuController(menuController)
    }

    override fun setAttachments(attachments: List<ServerAttachment>) {
        // Both the indicator and the adapter are cleared before the new list reaches the adapter,
        // so no position from the old list carries over.
        pagerIndicator.resetState()
        recyclerAdapter.resetState()
        recyclerAdapter.setAttachments(attachments)
    }

    init {
        View.inflate(context, R.layout.substance_collage_layout, this)

        // The value given to the adapter is 65% of the screen width in integer pixels. For
        // example, 1080 px gives 1080 * 65 / 100 = 702.
        val windowWidth = context.resources.displayMetrics.widthPixels
        val windowWidthQuarter = windowWidth * 65 / 100
        recyclerAdapter = GalleryScrollAdapter(windowWidthQuarter)
        recyclerView.layoutManager = LinearLayoutManager(recyclerView.context, LinearLayoutManager.HORIZONTAL, false)
        recyclerView.adapter = recyclerAdapter

        GravityStartSnapHelper().attachToRecyclerView(recyclerView)
        // This cast holds because the layout manager installed a few lines above is a
        // LinearLayoutManager.
        recyclerView.addOnScrollListener(onScrollListener(recyclerView.layoutManager as LinearLayoutManager))
        pagerIndicator.attachToRecyclerView(recyclerView)
    }
}
