/*
 * Substance-styled chat room, built with the conversation data packed into its arguments. It
 * supplies its layout and sends toolbar setup and titles to the substance toolbar layout. After
 * the base view setup, it pads the message field evenly and collapses that toolbar.
 */
package com.ralvevex.app13283.fragment.chat.room

import android.os.Bundle
import android.view.View

import com.ralvevex.app13283.R
import com.ralvevex.app13283.model.chat.chatconversationdata.ChatConversationData
import com.ralvevex.app13283.util.initSubstanceToolbar
import com.ralvevex.app13283.util.extension.android.view
import com.ralvevex.app13283.view.substance.SubstanceToolbarLayout

class SubstanceChatRoomFragment : BaseChatRoomFragment() {

    private val substanceToolbar by view<SubstanceToolbarLayout>(R.id.substance_toolbar)

    companion object {
        fun newInstance(conversationData: ChatConversationData) = SubstanceChatRoomFragment().apply {
            arguments = getChatConversationArgBundle(conversationData)
        }
    }

    override val layoutResId = R.layout.fragment_chat_room_substance

    override fun setToolbarTitle(title: String) {
        // Unlike the chat history screen, the title goes to the substance layout rather than the
        // inner toolbar.
        substanceToolbar.setTitle(title)
    }

    override fun initToolbar() {
        menuController.initSubstanceToolbar(substanceToolbar, toolbar)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        initEditTextPadding()
        substanceToolbar.collapseToolbar()
    }

    private fun initEditTextPadding() {
        // One dimension, converted to whole pixels, is used for all four sides.
        val sidePadding = resources.getDimensionPixelSize(R.dimen.substance_chat_room_edit_text_padding)
        messageEdit.setPadding(sidePadding, sidePadding, sidePadding, sidePadding)
    }
}
