/*
 * Checks push handling end to end. A push is built as a RemoteMessage bundle and delivered to a
 * new FirebaseNotificationService on a worker thread. The posted notifications are read by id from
 * the NotificationManager shadow. Tapping one sends its content intent and follows it into
 * MenuActivity. In these tests the notification id equals the push type, except for chat, which
 * posts under 100.
 */
package com.ralvevex.app13283.jobs.services

import android.app.NotificationManager
import android.graphics.Color
import android.os.Bundle
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager.widget.ViewPager
import backendstub.str
import com.google.firebase.messaging.RemoteMessage
import com.google.gson.JsonArray
import com.ralvevex.app13283.R
import com.ralvevex.app13283.activity.menu.MenuActivity
import com.ralvevex.app13283.fragment.feed.newsfeed.BaseNewsFeedFragment
import com.ralvevex.app13283.fragment.profile.myprofile.BaseMyProfileFragment
import com.ralvevex.app13283.harness.AppHarness
import com.ralvevex.app13283.push.fcm.FirebaseNotificationService
import kotlin.concurrent.thread
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class PushNotificationsTest {

    /**
     * A getter, so each read fetches the current application's NotificationManager shadow.
     */
    private val notifications get() = shadowOf(AppHarness.app.getSystemService(NotificationManager::class.java))

    /** Delivers a push as FCM does: on a worker thread, to a freshly created service. */
    private fun push(vararg data: Pair<String, String>) {
        val service = Robolectric.buildService(FirebaseNotificationService::class.java).create().get()
        val bundle = Bundle().apply { data.forEach { putString(it.first, it.second) } }
        // join blocks until the service returns, so the next line sees whatever it posted from the
        // worker thread.
        thread { service.onMessageReceived(RemoteMessage(bundle)) }.join()
    }

    /** Taps the notification [id] and returns the MenuActivity it opens. */
    private fun tap(id: Int): MenuActivity {
        val notification = notifications.getNotification(id) ?: throw AssertionError("no notification $id")
        // Sending the PendingIntent starts its activity; the result of AppHarness.follow is cast
        // to MenuActivity, so a tap that opens any other activity fails here.
        notification.contentIntent.send()
        return AppHarness.follow() as MenuActivity
    }

    @Test
    fun tokenIsRegisteredAndFeedPushOpensTheFeed() {
        AppHarness.launchTo(MenuActivity::class.java)
        Robolectric.buildService(FirebaseNotificationService::class.java).create().get().onNewToken("fcm-token-1")
        // The token counts as registered once the backend stub holds a devices row that carries
        // it.
        assertTrue(AppHarness.pumpUntil { AppHarness.store.all("devices").any { it.str("token") == "fcm-token-1" } })

        push("type" to "7", "alert" to "A new post by the studio")
        // Notification 7 carries the push's alert as its body, under the android.text extra.
        assertEquals("A new post by the studio", notifications.getNotification(7).extras.getString("android.text"))
        val menu = tap(7)
        AppHarness.pump(500)
        // The feed opens above the first menu item.
        assertEquals(1, menu.supportFragmentManager.backStackEntryCount)
        assertTrue(AppHarness.currentFragment(menu) is BaseNewsFeedFragment)
    }

    @Test
    fun purchaseAndBookingPushesOpenTheirProfileTabs() {
        AppHarness.signIn()
        AppHarness.launchTo(MenuActivity::class.java)
        // Pushes the given type, taps its notification and checks that the profile's pager is on
        // page and that exactly one strip title is drawn white, the one for tab. page defaults to
        // tab because the two indexes match while every section is enabled.
        fun opens(type: Int, tab: Int, page: Int = tab) {
            push("type" to "$type", "alert" to "Update $type")
            val menu = tap(type)
            AppHarness.pumpUntil { AppHarness.currentFragment(menu) is BaseMyProfileFragment }
            val profile = AppHarness.currentFragment(menu)
            assertTrue("type $type: $profile", profile is BaseMyProfileFragment)
            // Once the profile is in, the pager shows the tab and the strip highlights it (white title).
            val strip = profile!!.requireView().findViewById<RecyclerView>(R.id.tab_recycler)
            // Waits until the tab strip has a child at index page, so the colour check can see it.
            assertTrue(AppHarness.pumpUntil { strip.childCount > page })
            assertEquals("type $type", page, profile.requireView().findViewById<ViewPager>(R.id.viewpager).currentItem)
            val highlighted = (0 until strip.childCount).map { strip.getChildAt(it).findViewById<TextView>(R.id.title) }.filter { it.currentTextColor == Color.WHITE }
            assertEquals("type $type", listOf(profile.resources.getStringArray(R.array.profile_category_titles)[tab]), highlighted.map { it.text.toString() })
        }
        // Type 2 must open purchases, while types 5 and 8 must both open appointments.
        for ((type, tab) in listOf(2 to BaseMyProfileFragment.TAB_PURCHASES, 5 to BaseMyProfileFragment.TAB_APPOINTMENTS, 8 to BaseMyProfileFragment.TAB_APPOINTMENTS)) opens(type, tab)
        // With the shop off there is no purchases page, so appointments is the second one.
        val settings = AppHarness.store.all("apps").first { it.get("_app_id").asInt == 13283 }.getAsJsonObject("app_settings")
        val sections = settings.get("enabled_sections")
        try {
            // Rebuilds enabled_sections without the entry "1", which is the change the comment
            // above calls turning the shop off.
            settings.add("enabled_sections", JsonArray().apply { sections.asJsonArray.filter { it.asString != "1" }.forEach(::add) })
            // Launches a new menu so that it reads the changed settings.
            AppHarness.launchTo(MenuActivity::class.java)
            opens(5, BaseMyProfileFragment.TAB_APPOINTMENTS, page = 1)
        } finally {
            settings.add("enabled_sections", sections)
        }
    }

    @Test
    fun chatPushCountsAndNotifiesOnlyOthersMessages() {
        AppHarness.signIn()
        val counter = AppHarness.launchTo(MenuActivity::class.java).unreadMessagesConfig
        // Sends a type 11 push that carries the chat message as JSON; own sets is_own, and avatar
        // sets the owner's image name.
        fun chat(id: Int, own: Boolean, avatar: String = "brand_icon.png") = push("type" to "11", "chatMessage" to
                """{"id":$id,"conversation_id":"c-9","body":"Hello $id","is_own":$own,"owner":{"id":1,"first_name":"Harbor Lane","last_name":"Studio","image_name":"$avatar"}}""")

        chat(501, own = true)
        // A message of the user's own leaves the unread counter at 0 and posts no notification.
        assertEquals(0, counter.unreadCounter)
        assertNull(notifications.getNotification(100))

        chat(502, own = false)
        assertEquals(1, counter.unreadCounter)
        val shown = notifications.getNotification(100)
        assertNotNull(shown)
        assertEquals("Hello 502", shown.extras.getString("android.text"))

        // An avatar the server does not have still lets the message be notified.
        chat(503, own = false, avatar = "no_such_avatar.png")
        assertEquals("Hello 503", notifications.getNotification(100)?.extras?.getString("android.text"))
    }
}
