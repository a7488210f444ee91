/*
 * Tests for the chat service's connection to the harness hub, and for its relaying of hub traffic
 * onto the EventBus. The service is built by hand from the intent MenuActivity recorded. An Events
 * collector registered on the default bus then records what the service posts. ChatBackend acts as
 * the other user to trigger each event. The hub's connection count shows whether the service
 * connected and later disconnected.
 */
package com.ralvevex.app13283.jobs.chat

import com.ralvevex.app13283.activity.menu.MenuActivity
import com.ralvevex.app13283.harness.AppHarness
import com.ralvevex.app13283.model.eventbus.chat.ChatIsTypingEvent
import com.ralvevex.app13283.model.eventbus.chat.ChatMessageReceivedEvent
import com.ralvevex.app13283.model.eventbus.chat.ChatMessageSeenEvent
import com.ralvevex.app13283.service.ChatService
import java.util.concurrent.CopyOnWriteArrayList
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class ChatServiceTest {

    /**
     * Records every chat event the service posts. A copy-on-write list lets the posting thread add
     * entries while the test thread scans.
     */
    class Events {
        val all = CopyOnWriteArrayList<Any>()
        @Subscribe fun on(e: ChatMessageReceivedEvent) { all += e }
        @Subscribe fun on(e: ChatIsTypingEvent) { all += e }
        @Subscribe fun on(e: ChatMessageSeenEvent) { all += e }
        /**
         * Pumps until a matching event of type T arrives or the timeout passes, then returns the
         * first match, or null if there is none.
         */
        inline fun <reified T> first(timeoutMs: Long = 10_000, crossinline ok: (T) -> Boolean): T? {
            AppHarness.pumpUntil(timeoutMs, 0) { all.any { it is T && ok(it) } }
            return all.firstOrNull { it is T && ok(it) } as T?
        }
    }

    /**
     * Re-reads the server's hub on every access.
     */
    private val hub get() = AppHarness.server.hub

    @Test
    fun signedInUserGetsBensMessageTypingAndSeen() {
        // The default sign-in gives the service a token to connect with.
        AppHarness.signIn()
        AppHarness.launchTo(MenuActivity::class.java)
        // MenuActivity asked for the service (tryConnect); Robolectric only records the intent
        val intent = generateSequence { shadowOf(AppHarness.app).nextStartedService }
            .first { it.component?.className == ChatService::class.java.name }
        val events = Events().also { EventBus.getDefault().register(it) }
        // Counts are compared with this baseline, because other tests may leave connections open.
        val before = hub.connectionCount
        // startCommand(0, 1) delivers the recorded intent as start id 1.
        val service = Robolectric.buildService(ChatService::class.java, intent).create().startCommand(0, 1)
        try {
            assertTrue("hub not connected", AppHarness.pumpUntil(15_000, 0) { hub.connectionCount > before })
            // The nanoTime suffix makes the body unique, so that a stale message cannot match.
            val text = "Ben says hi " + System.nanoTime()
            ChatBackend.call("POST", "Chat/App", """{"conversation_id":"c2","body":"$text"}""")
            val got = events.first<ChatMessageReceivedEvent> { it.chatMessage.body == text }!!.chatMessage
            assertEquals("c2", got.conversationId)
            // The sender is Ben, so the message must not be flagged as the signed-in user's own.
            assertEquals(false, got.isOwn)
            ChatBackend.call("PUT", "Chat/IsTyping", """{"conversation_id":"c2"}""")
            assertEquals("c2", events.first<ChatIsTypingEvent> { true }!!.isTypingModel.conversationId)
            // The signed-in user sends a message first, so that Ben's "seen" has a message id to
            // point to. The match below is made on that id.
            val mine = ChatBackend.call("POST", "Chat/App", """{"conversation_id":"c2","body":"Anna's $text"}""", "anna@example.com")
            ChatBackend.call("PUT", "Chat/Seen", """{"conversation_id":"c2"}""")
            val seen = events.first<ChatMessageSeenEvent> { it.seenModel.messageId == mine.get("id").asInt }
            assertEquals("c2", seen!!.seenModel.conversationId)
        } finally {
            EventBus.getDefault().unregister(events)
            service.destroy()
        }
        // Destroying the service must close its hub connection and bring the count back to the
        // baseline.
        assertTrue("hub still connected after disconnect", AppHarness.pumpUntil(10_000, 0) { hub.connectionCount == before })
    }

    @Test
    fun withoutTokenItStopsAndDoesNotConnect() {
        // A reset leaves no signed-in token, so the service has nothing to connect with.
        AppHarness.reset()
        val before = hub.connectionCount
        val service = Robolectric.buildService(ChatService::class.java).create().startCommand(0, 1).get()
        // Without a token, the service must stop itself while handling the start command.
        assertTrue(shadowOf(service).isStoppedBySelf)
        // A one-second wait catches a connection that the service might open late.
        AppHarness.pump(1_000)
        assertEquals(before, hub.connectionCount)
    }
}
