/*
 * Blueberry-styled chat history screen: after the base fragment's own view setup, it styles the
 * toolbar and status bar through the menu controller and tints the placeholder with the brand
 * color. Titles are written straight onto the toolbar, and the layout resource is its own.
 */
package com.ralvevex.app13283.fragment.chat.history

import android.os.Bundle
import android.view.View

import androidx.appcompat.widget.Toolbar

import com.ralvevex.app13283.R
import com.ralvevex.app13283.util.initEssentialStyleToolbarAndStatusBar
import com.ralvevex.app13283.util.extension.android.view

class BlueberryChatHistoryFragment : BaseChatHistoryFragment() {

    private val statusBar by view<View>(R.id.statusBar)
    private val toolbar by view<Toolbar>(R.id.toolbar)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        menuController.initEssentialStyleToolbarAndStatusBar(toolbar, statusBar)

        placeholder.setColor(menuController.brandColor)
    }

    override fun setTitle(title: String?) {
        toolbar.title = title
    }

    override fun getLayoutRes() = R.layout.fragment_blueberry_chat_history

    companion object {
        fun newInstance() = BlueberryChatHistoryFragment()
    }
}
