/*
 * Blueberry variant of chat search: it supplies its layout, sets the title straight on the
 * toolbar, and styles the toolbar and status bar before the base setup runs.
 */
package com.ralvevex.app13283.fragment.chat.search

import android.os.Bundle
import android.view.View

import com.ralvevex.app13283.R
import com.ralvevex.app13283.util.extension.android.view
import com.ralvevex.app13283.util.initEssentialStyleToolbarAndStatusBar

/**
 * Chat search with the Blueberry toolbar and status bar; search behaviour is inherited from the
 * base fragment.
 */
class BlueberryChatSearchFragment : BaseChatSearchFragment() {

    companion object {
        fun newInstance(): BlueberryChatSearchFragment = BlueberryChatSearchFragment()
    }

    private val statusBar by view<View>(R.id.statusBar)

    override fun setToolbarTitle(title: String) {
        toolbar.title = title
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // Runs before super, so the bars are styled before the base class wires the list and
        // starts the first search.
        menuController.initEssentialStyleToolbarAndStatusBar(toolbar, statusBar)
        super.onViewCreated(view, savedInstanceState)
    }

    override fun getLayoutResId(): Int = R.layout.fragment_chat_search_blueberry
}
