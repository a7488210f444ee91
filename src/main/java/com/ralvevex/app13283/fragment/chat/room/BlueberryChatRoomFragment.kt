/*
 * Blueberry-styled chat room, built with the conversation data packed into its arguments. It
 * supplies its layout, styles the toolbar and status bar through the menu controller when the base
 * class calls initToolbar, and sets a hint on the message field once the view exists.
 */
package com.ralvevex.app13283.fragment.chat.room

import android.os.Bundle
import android.view.View

import com.ralvevex.app13283.R
import com.ralvevex.app13283.model.chat.chatconversationdata.ChatConversationData
import com.ralvevex.app13283.util.initEssentialStyleToolbarAndStatusBar

class BlueberryChatRoomFragment : BaseChatRoomFragment() {

    companion object {
        fun newInstance(conversationData: ChatConversationData) = BlueberryChatRoomFragment().apply {
            arguments = getChatConversationArgBundle(conversationData)
        }
    }

    override val layoutResId = R.layout.fragment_chat_room_blueberry

    override fun setToolbarTitle(title: String) {
        toolbar.title = title
    }

    override fun initToolbar() {
        // Uses view!!, so this must run only while the fragment's view exists; the status bar is
        // looked up in that view on each call.
        menuController.initEssentialStyleToolbarAndStatusBar(toolbar, view!!.findViewById(R.id.statusBar))
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initMessageEditText()
    }

    private fun initMessageEditText() = with(messageEdit) {
        setHint(R.string.TYPE_MESSAGE_HERE)
    }
}
