/*
 * Base for the essential-style new-post screens. It supplies a horizontal layout manager and
 * writes titles straight onto the toolbar. Before the parent's view setup runs, it sets a grey
 * send icon and styles the toolbar and status bar.
 */
package com.ralvevex.app13283.fragment.feed.newpost

import android.os.Bundle
import android.view.View

import androidx.recyclerview.widget.LinearLayoutManager

import com.ralvevex.app13283.R
import com.ralvevex.app13283.util.initEssentialStyleToolbarAndStatusBar
import com.ralvevex.app13283.util.extension.android.view

abstract class BaseEssentialStyleNewPostFragment : BaseNewPostFragment() {

    /**
     * Resolved lazily through the view delegate, so it is only usable once the layout exists.
     */
    protected val statusBar: View by view(R.id.status_bar)

    override fun createLayoutManager(): LinearLayoutManager =
        LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false)

    override fun setToolbarTitle(title: String) {
        toolbar.title = title
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        sendImage.setImageResource(R.drawable.ic_send_grey)
        initEssentialStyleToolbarAndStatusBar(menuController, toolbar, statusBar)

        // Runs last, so the parent's setup sees the icon and toolbar already styled.
        super.onViewCreated(view, savedInstanceState)
    }

}
