package com.ralvevex.app13283.jobs.chat

import android.view.View
import android.widget.EditText
import androidx.recyclerview.widget.RecyclerView
import com.ralvevex.app13283.R
import com.ralvevex.app13283.activity.menu.MenuActivity
import com.ralvevex.app13283.db.repository.chat.ChatRetryMessageTableRepository
import com.ralvevex.app13283.fragment.chat.history.BaseChatHistoryFragment
import com.ralvevex.app13283.fragment.chat.room.BaseChatRoomFragment
import com.ralvevex.app13283.fragment.chat.search.BaseChatSearchFragment
import com.ralvevex.app13283.harness.AppHarness
import com.ralvevex.app13283.model.chat.MessageType
import com.ralvevex.app13283.model.chat.chatmessage.ChatMessage
import com.ralvevex.app13283.model.chat.chatcreatemessage.conversationMessage
import com.ralvevex.app13283.model.chat.chatcreatemessage.createMessageToRetry
import com.ralvevex.app13283.model.eventbus.chat.ChatRetryMessageEvent
import com.ralvevex.app13283.recycler.adapter.chat.ChatHistoryAdapter
import com.ralvevex.app13283.recycler.adapter.chat.ChatRoomAdapter
import org.greenrobot.eventbus.EventBus
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class ChatUiTest {

    private fun texts(v: View) = AppHarness.visibleTexts(v)

    /** The room's texts with its newest message scrolled into view, as a user scrolls down to it. */
    private fun newest(room: BaseChatRoomFragment): List<String> {
        room.requireView().findViewById<RecyclerView>(R.id.chat_recycler).scrollToPosition(0)
        return texts(room.requireView())
    }

    private fun stored(text: String) = synchronized(AppHarness.store) {
        AppHarness.store.all("messages").any { it.get("body")?.asString == text && it.get("conversation_id").asString == "c2" && it.get("_owner_id").asInt == 2 }
    }

    /** Anna's chat history, from the drawer. */
    private fun openHistory(): Pair<MenuActivity, BaseChatHistoryFragment> {
        AppHarness.signIn()
        val menu = AppHarness.launchTo(MenuActivity::class.java)
        val history = AppHarness.chooseDrawerItem(menu, "Chat") as BaseChatHistoryFragment
        assertTrue(AppHarness.pumpUntil { texts(history.requireView()).containsAll(listOf("Support", "Ben Ortiz")) })
        return menu to history
    }

    /** Taps Ben's conversation in the history and waits for its messages. */
    private fun openBensRoom(): Pair<MenuActivity, BaseChatRoomFragment> {
        val (menu, history) = openHistory()
        val rows = history.requireView().findViewById<RecyclerView>(R.id.history_recycler)
        val index = (rows.adapter as ChatHistoryAdapter).conversations.indexOfFirst { it.id == "c2" }
        rows.findViewHolderForAdapterPosition(index)!!.itemView.performClick()
        AppHarness.pumpUntil { AppHarness.currentFragment(menu) is BaseChatRoomFragment }
        val room = AppHarness.currentFragment(menu) as BaseChatRoomFragment
        val list = room.requireView().findViewById<RecyclerView>(R.id.chat_recycler)
        assertTrue(AppHarness.pumpUntil { (list.adapter as ChatRoomAdapter).getListItems().any { (it as? ChatMessage)?.body == "Are you going to the latte evening?" } })
        return menu to room
    }

    @Test
    fun historyListsConversationsAndRoomSendsMessage() {
        val (_, room) = openBensRoom()
        val text = "See you at six " + System.nanoTime()
        room.requireView().findViewById<EditText>(R.id.message_et).setText(text)
        room.requireView().findViewById<View>(R.id.send_message_button).performClick()
        assertTrue("not stored", AppHarness.pumpUntil { stored(text) })
        assertTrue("not shown: " + texts(room.requireView()), AppHarness.pumpUntil { newest(room).contains(text) })
    }

    @Test
    fun pickedFileIsStoredAndShown() {
        val (menu, room) = openBensRoom()
        room.requireView().findViewById<View>(R.id.add_attachment_button).performClick()
        room.requireView().findViewById<View>(R.id.pick_file).performClick()
        AppHarness.answerPicker(menu, "menu.pdf", "%PDF-1.4 summer menu".toByteArray())
        val st = AppHarness.store
        fun stored() = synchronized(st) {
            val name = st.all("uploads").firstOrNull { it.get("display_name").asString == "menu.pdf" }?.get("file_name")
            name != null && st.all("messages").any { it.get("conversation_id").asString == "c2" && it.getAsJsonArray("attachments").any { a -> a.asJsonObject.get("file_name") == name } }
        }
        assertTrue("not stored", AppHarness.pumpUntil { stored() })
        assertTrue("not shown: " + texts(room.requireView()), AppHarness.pumpUntil { newest(room).contains("menu.pdf") })
    }

    @Test
    fun searchFindsConversationsThenUsersWithoutOne() {
        val (menu, _) = openHistory()
        shadowOf(menu).clickMenuItem(R.id.menu_item_chat_search)
        assertTrue(AppHarness.pumpUntil { AppHarness.currentFragment(menu) is BaseChatSearchFragment })
        val search = AppHarness.currentFragment(menu)!!.requireView()
        val field = search.findViewById<EditText>(R.id.search_edit_text)
        field.setText("ben")
        assertTrue(AppHarness.pumpUntil { texts(search).contains("Ben Ortiz") })
        field.setText("carla")
        assertTrue(AppHarness.pumpUntil { texts(search).contains("Carla Nunes") && !texts(search).contains("Ben Ortiz") })
    }

    @Test
    fun unsentMessageIsKeptAndRetried() {
        val (_, room) = openBensRoom()
        val text = "Retry me " + System.nanoTime()
        val failed = createMessageToRetry(conversationMessage("c2", text), 2, MessageType.SIMPLE)
        EventBus.getDefault().post(ChatRetryMessageEvent(failed))
        val repository = ChatRetryMessageTableRepository()
        try {
            assertEquals(listOf(text), repository.toValuesList("c2").map { it.body })
            room.onRefresh()
            assertTrue("unsent message not shown", AppHarness.pumpUntil { texts(room.requireView()).contains(text) })
            val rows = room.requireView().findViewById<RecyclerView>(R.id.chat_recycler)
            val retry = (0 until rows.childCount).map { rows.getChildAt(it) }
                .first { texts(it).contains(text) }.findViewById<View>(R.id.retry_button)
            assertTrue(retry.isShown)
            retry.performClick()
            assertTrue("not resent", AppHarness.pumpUntil { stored(text) })
            assertTrue("still kept for retry", AppHarness.pumpUntil { repository.toValuesList("c2").isEmpty() })
        } finally {
            repository.close()
        }
    }
}
