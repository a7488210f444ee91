/*
 * Robolectric tests of the chat screens: history, rooms, search, attachments, unread badges and
 * retrying an unsent message. openHistory signs in and opens Chat from the drawer, and openRoom
 * taps a conversation and waits for a known message. Results are checked both in the harness store
 * and in the texts actually on screen. Tests that need live pushes start ChatService by hand and
 * use ChatBackend to act as the other user.
 */
package com.ralvevex.app13283.jobs.chat

import android.graphics.drawable.BitmapDrawable
import android.view.View
import android.widget.EditText
import android.widget.TextView
import androidx.appcompat.widget.Toolbar
import androidx.core.graphics.ColorUtils
import androidx.recyclerview.widget.RecyclerView
import com.ralvevex.app13283.R
import com.ralvevex.app13283.activity.menu.MenuActivity
import com.ralvevex.app13283.db.repository.chat.ChatRetryMessageTableRepository
import com.ralvevex.app13283.fragment.chat.history.BaseChatHistoryFragment
import com.ralvevex.app13283.fragment.chat.room.BaseChatRoomFragment
import com.ralvevex.app13283.fragment.chat.search.BaseChatSearchFragment
import com.ralvevex.app13283.fragment.feed.newsfeed.BaseNewsFeedFragment
import com.ralvevex.app13283.harness.AppHarness
import com.ralvevex.app13283.model.chat.MessageType
import com.ralvevex.app13283.model.chat.chatmessage.ChatMessage
import com.ralvevex.app13283.model.chat.chatcreatemessage.conversationMessage
import com.ralvevex.app13283.model.chat.chatcreatemessage.createMessageToRetry
import com.ralvevex.app13283.model.eventbus.chat.ChatMessageReceivedEvent
import com.ralvevex.app13283.model.eventbus.chat.ChatRetryMessageEvent
import com.ralvevex.app13283.recycler.adapter.chat.ChatHistoryAdapter
import com.ralvevex.app13283.recycler.adapter.chat.ChatRoomAdapter
import com.ralvevex.app13283.service.ChatService
import com.yarolegovich.slidingrootnav.SlidingRootNavLayout
import org.greenrobot.eventbus.EventBus
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class ChatUiTest {

    private fun texts(v: View) = AppHarness.visibleTexts(v)

    /** The texts of the room's rows that lie on screen, as the user sees them without scrolling. */
    private fun onScreen(room: BaseChatRoomFragment): List<String> {
        val list = room.requireView().findViewById<RecyclerView>(R.id.chat_recycler)
        // A row counts as on screen if any part of it lies between the list's top and bottom
        // edges.
        return (0 until list.childCount).map { list.getChildAt(it) }.filter { it.bottom > 0 && it.top < list.height }.flatMap { texts(it) }
    }

    /**
     * Matches a message in conversation c2 from owner 2, under the store lock that the server
     * shares.
     */
    private fun stored(text: String) = synchronized(AppHarness.store) {
        AppHarness.store.all("messages").any { it.get("body")?.asString == text && it.get("conversation_id").asString == "c2" && it.get("_owner_id").asInt == 2 }
    }

    /** Anna's chat history, from the drawer. */
    private fun openHistory(appId: Int = 13283): Pair<MenuActivity, BaseChatHistoryFragment> {
        AppHarness.signIn()
        val menu = AppHarness.launchTo(MenuActivity::class.java, appId)
        // chooseDrawerItem returns the fragment it opened. The cast fails if Chat leads somewhere
        // else.
        val history = AppHarness.chooseDrawerItem(menu, "Chat") as BaseChatHistoryFragment
        // Both seeded conversations must be listed before a row can be tapped.
        assertTrue(AppHarness.pumpUntil { texts(history.requireView()).containsAll(listOf("Support", "Ben Ortiz")) })
        return menu to history
    }

    /** Taps a conversation (Ben's by default) in the history and waits for its messages ([shown] among them). */
    private fun openRoom(appId: Int = 13283, id: String = "c2", shown: String = "Are you going to the latte evening?"): Pair<MenuActivity, BaseChatRoomFragment> {
        val (menu, history) = openHistory(appId)
        val rows = history.requireView().findViewById<RecyclerView>(R.id.history_recycler)
        // An unknown conversation id gives -1. The lookup below then finds no holder, and the !!
        // fails.
        val index = (rows.adapter as ChatHistoryAdapter).conversations.indexOfFirst { it.id == id }
        // Only a bound row has a view holder, so the conversation must already be on screen.
        rows.findViewHolderForAdapterPosition(index)!!.itemView.performClick()
        AppHarness.pumpUntil { AppHarness.currentFragment(menu) is BaseChatRoomFragment }
        val room = AppHarness.currentFragment(menu) as BaseChatRoomFragment
        val list = room.requireView().findViewById<RecyclerView>(R.id.chat_recycler)
        assertTrue(AppHarness.pumpUntil { (list.adapter as ChatRoomAdapter).getListItems().any { (it as? ChatMessage)?.body == shown } })
        return menu to room
    }

    /** In each theme, a message sent in a room whose history fills the screen is stored and comes into view. */
    @Test
    fun historyListsConversationsAndRoomSendsMessage() {
        // App ids 13283, 13284 and 13285 run the same flow in each theme.
        for (app in listOf(13283, 13284, 13285)) {
            val (_, room) = openRoom(app)
            // The toolbar title is only checked for the first app id.
            if (app == 13283) assertEquals("Ben Ortiz", room.requireView().findViewById<Toolbar>(R.id.toolbar).title)
            // The list can scroll up only when its history overfills the screen. Only then does a
            // new message have to be scrolled into view.
            assertTrue("history fills the screen", AppHarness.pumpUntil { room.requireView().findViewById<RecyclerView>(R.id.chat_recycler).canScrollVertically(-1) })
            val text = "See you at six " + System.nanoTime()
            room.requireView().findViewById<EditText>(R.id.message_et).setText(text)
            room.requireView().findViewById<View>(R.id.send_message_button).performClick()
            // Storage is checked first, so a failure tells a lost send apart from a message that
            // is stored but not shown.
            assertTrue("not stored", AppHarness.pumpUntil { stored(text) })
            assertTrue("$app: not shown: " + onScreen(room), AppHarness.pumpUntil { onScreen(room).contains(text) })
        }
    }

    @Test
    fun pickedFileIsStoredAndShown() {
        val (menu, room) = openRoom()
        room.requireView().findViewById<View>(R.id.add_attachment_button).performClick()
        room.requireView().findViewById<View>(R.id.pick_file).performClick()
        // Answers the pending file picker with a named file and its bytes.
        AppHarness.answerPicker(menu, "menu.pdf", "%PDF-1.4 summer menu".toByteArray())
        val st = AppHarness.store
        fun stored() = synchronized(st) {
            // Joins the upload's stored file_name to an attachment on a c2 message. Gson
            // JsonElement equality compares the values.
            val name = st.all("uploads").firstOrNull { it.get("display_name").asString == "menu.pdf" }?.get("file_name")
            name != null && st.all("messages").any { it.get("conversation_id").asString == "c2" && it.getAsJsonArray("attachments").any { a -> a.asJsonObject.get("file_name") == name } }
        }
        assertTrue("not stored", AppHarness.pumpUntil { stored() })
        assertTrue("not shown: " + texts(room.requireView()), AppHarness.pumpUntil { onScreen(room).contains("menu.pdf") })
    }

    @Test
    fun unreadCountsOnlyMessagesOfClosedRoomAndBadgeShowsInOpenMenu() {
        val (menu, room) = openRoom()
        // Takes the ChatService intent that MenuActivity recorded, so the service can be run by
        // hand.
        val intent = generateSequence { shadowOf(AppHarness.app).nextStartedService }.first { it.component?.className == ChatService::class.java.name }
        val hub = AppHarness.server.hub
        val before = hub.connectionCount
        val service = Robolectric.buildService(ChatService::class.java, intent).create().startCommand(0, 1)
        assertTrue("hub not connected", AppHarness.pumpUntil(15_000, 0) { hub.connectionCount > before })
        // While the room is open, Ben's message must show in it.
        ChatBackend.call("POST", "Chat/App", """{"conversation_id":"c2","body":"Ben, room open"}""")
        assertTrue(AppHarness.pumpUntil { onScreen(room).contains("Ben, room open") })
        // Back leaves the room, and News is opened so that no chat screen is showing.
        menu.onBackPressed()
        assertTrue(AppHarness.chooseDrawerItem(menu, "News") is BaseNewsFeedFragment)
        val events = ChatServiceTest.Events().also { EventBus.getDefault().register(it) }
        ChatBackend.call("POST", "Chat/App", """{"conversation_id":"c2","body":"Ben, room closed"}""")
        // Waiting for the bus event makes sure the service has handled the second message before
        // the drawer is read.
        assertTrue(events.first<ChatMessageReceivedEvent> { it.chatMessage.body == "Ben, room closed" } != null)
        AppHarness.openDrawer(menu)
        val rows = AppHarness.drawerRows(menu)
        val badge = rows.findViewHolderForAdapterPosition(AppHarness.drawerItems(menu).indexOf("Chat"))!!.itemView.findViewById<View>(R.id.notification_badge_view)
        // The badge must read "1": only the message that arrived while the room was closed is
        // counted.
        assertEquals(listOf("1"), texts(badge))
        // The on-screen x of a view's left edge.
        fun left(v: View) = IntArray(2).also { v.getLocationOnScreen(it) }[0]
        // Takes child 1 of the sliding layout as the content panel that slides over the menu.
        val panel = AppHarness.views(menu.window.decorView).filterIsInstance<SlidingRootNavLayout>().first().getChildAt(1)
        // The badge's right edge must not pass the panel's left edge, or the panel would cover it.
        assertTrue("badge under the content panel", left(badge) + badge.width <= left(panel))
        // The service is not destroyed in a finally block, so a failed assertion above leaves it
        // running.
        service.destroy()
    }

    @Test
    fun substanceOwnMessageIsReadable() {
        val text = "Hi! Do you deliver on Saturdays?"
        // Theme 13284 opens conversation c1, where this text is the signed-in user's own message.
        val (_, room) = openRoom(13284, "c1", text)
        val rows = room.requireView().findViewById<RecyclerView>(R.id.chat_recycler)
        assertTrue(AppHarness.pumpUntil { AppHarness.views(rows).any { it is TextView && it.text == text } })
        val own = AppHarness.views(rows).first { it is TextView && it.text == text } as TextView
        // The bubble background must be a BitmapDrawable, or the cast fails. Its centre pixel is
        // taken as the bubble colour.
        val bubble = (own.background as BitmapDrawable).bitmap.let { it.getPixel(it.width / 2, it.height / 2) }
        // 4.5:1 is the WCAG AA contrast minimum for normal text.
        assertTrue("contrast", ColorUtils.calculateContrast(own.currentTextColor, bubble) >= 4.5)
    }

    @Test
    fun searchFindsConversationsThenUsersWithoutOne() {
        val (menu, _) = openHistory()
        // Search is opened from the history's toolbar menu item.
        shadowOf(menu).clickMenuItem(R.id.menu_item_chat_search)
        assertTrue(AppHarness.pumpUntil { AppHarness.currentFragment(menu) is BaseChatSearchFragment })
        val search = AppHarness.currentFragment(menu)!!.requireView()
        val field = search.findViewById<EditText>(R.id.search_edit_text)
        field.setText("ben")
        assertTrue(AppHarness.pumpUntil { texts(search).contains("Ben Ortiz") })
        field.setText("carla")
        // Typing "carla" must replace Ben's conversation with Carla's user entry in the results.
        assertTrue(AppHarness.pumpUntil { texts(search).contains("Carla Nunes") && !texts(search).contains("Ben Ortiz") })
    }

    @Test
    fun unsentMessageIsKeptAndRetried() {
        val (_, room) = openRoom()
        val text = "Retry me " + System.nanoTime()
        val failed = createMessageToRetry(conversationMessage("c2", text), 2, MessageType.SIMPLE)
        // Posting the retry event makes the app keep the failed message in its retry table, which
        // the next line checks.
        EventBus.getDefault().post(ChatRetryMessageEvent(failed))
        val repository = ChatRetryMessageTableRepository()
        try {
            assertEquals(listOf(text), repository.toValuesList("c2").map { it.body })
            // A refresh reloads the room, so the kept message appears with its retry control.
            room.onRefresh()
            assertTrue("unsent message not shown", AppHarness.pumpUntil { texts(room.requireView()).contains(text) })
            val rows = room.requireView().findViewById<RecyclerView>(R.id.chat_recycler)
            // Finds the bound row whose texts include the unsent message.
            val retry = (0 until rows.childCount).map { rows.getChildAt(it) }
                .first { texts(it).contains(text) }.findViewById<View>(R.id.retry_button)
            assertTrue(retry.isShown)
            retry.performClick()
            assertTrue("not resent", AppHarness.pumpUntil { stored(text) })
            // A successful resend must remove the message from the retry table.
            assertTrue("still kept for retry", AppHarness.pumpUntil { repository.toValuesList("c2").isEmpty() })
        } finally {
            // Closed in finally so the repository is released even when an assertion fails.
            repository.close()
        }
    }
}
