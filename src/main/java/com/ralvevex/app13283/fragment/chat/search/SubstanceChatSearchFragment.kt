/*
 * Chat search screen variant that uses a custom toolbar layout. It connects that layout to the
 * menu controller and the inherited toolbar, then lets the base fragment set up the view. Title
 * changes go to the custom layout instead of the plain toolbar.
 */
package com.ralvevex.app13283.fragment.chat.search

import android.os.Bundle
import android.view.View

import com.ralvevex.app13283.R
import com.ralvevex.app13283.util.initSubstanceToolbar
import com.ralvevex.app13283.util.extension.android.view
import com.ralvevex.app13283.view.substance.SubstanceToolbarLayout

class SubstanceChatSearchFragment : BaseChatSearchFragment() {

    companion object {
        fun newInstance(): SubstanceChatSearchFragment =
            SubstanceChatSearchFragment()
    }

    /**
     * Looked up by the substance_toolbar id, so the layout returned below has to contain a view
     * with that id.
     */
    private val substanceToolbar by view<SubstanceToolbarLayout>(R.id.substance_toolbar)

    override fun setToolbarTitle(title: String) {
        substanceToolbar.setTitle(title = title)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        initSubstanceToolbar(
            menuController = menuController,
            toolbarLayout = substanceToolbar,
            toolbar = toolbar
        )

        // Runs only after the toolbar layout has been initialised above.
        super.onViewCreated(
            view = view,
            savedInstanceState = savedInstanceState
        )
    }

    override fun getLayoutResId(): Int = R.layout.fragment_chat_search_substance
}
