/*
 * Substance-styled chat history screen: after the base fragment's view setup, it passes both the
 * substance toolbar layout and the inner toolbar to the menu controller. It then colors the
 * placeholder button with the brand gradient and uses its own layout resource.
 */
package com.ralvevex.app13283.fragment.chat.history

import android.os.Bundle
import android.view.View

import androidx.appcompat.widget.Toolbar

import com.ralvevex.app13283.R
import com.ralvevex.app13283.util.initSubstanceToolbar
import com.ralvevex.app13283.util.extension.android.view
import com.ralvevex.app13283.view.substance.SubstanceToolbarLayout

class SubstanceChatHistoryFragment : BaseChatHistoryFragment() {

    private val substanceToolbar by view<SubstanceToolbarLayout>(R.id.substance_toolbar)
    private val toolbar by view<Toolbar>(R.id.toolbar)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        menuController.initSubstanceToolbar(substanceToolbar, toolbar)
        placeholder.setButtonColor(menuController.brandGradient)
    }

    /**
     * The title goes to the inner Toolbar, not to the SubstanceToolbarLayout, unlike the substance
     * chat room screen.
     */
    override fun setTitle(title: String?) {
        toolbar.title = title
    }

    override fun getLayoutRes() = R.layout.fragment_substance_chat_history

    companion object {
        fun newInstance() = SubstanceChatHistoryFragment()
    }
}
