/*
 * Checks logout from the drawer. A signed-in menu first hands the push service a token, which
 * makes the backend stub hold a devices row for this device id. The test then opens Gallery from
 * the drawer and taps the logout row. Afterwards the device row and the token's user must be gone,
 * the back stack must be empty, the news feed must be current and the logout row must be hidden.
 */
package com.ralvevex.app13283.jobs.services

import android.view.View
import android.view.ViewGroup
import android.widget.ImageButton
import androidx.appcompat.widget.Toolbar
import backendstub.str
import com.ralvevex.app13283.R
import com.ralvevex.app13283.activity.menu.MenuActivity
import com.ralvevex.app13283.fragment.feed.newsfeed.BaseNewsFeedFragment
import com.ralvevex.app13283.harness.AppHarness
import com.ralvevex.app13283.push.fcm.FirebaseNotificationService
import com.ralvevex.app13283.util.getDeviceId
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class DrawerLogoutTest {

    /**
     * Matches rows by this install's device id, so device rows that belong to other ids in the
     * store don't count.
     */
    private fun devices() = AppHarness.store.all("devices").filter { it.str("device_id") == getDeviceId(AppHarness.app) }

    private fun signedInMenu(): MenuActivity {
        AppHarness.signIn()
        val menu = AppHarness.launchTo(MenuActivity::class.java)
        // Hands the new token straight to a freshly built push service; the devices row that the
        // next line waits for comes from that call.
        Robolectric.buildService(FirebaseNotificationService::class.java).create().get().onNewToken("fcm-logout")
        assertTrue(AppHarness.pumpUntil { devices().isNotEmpty() })
        return menu
    }

    private fun logOut(menu: MenuActivity) {
        val row = menu.findViewById<View>(R.id.logout_container)
        assertEquals(View.VISIBLE, row.visibility)
        row.performClick()
        // Logout is done once the account manager holds no account; 300 ms more is then pumped
        // before the caller checks the screens.
        assertTrue(AppHarness.pumpUntil { !AppHarness.accountManager.isAccountExist })
        AppHarness.pump(300)
    }

    /** Taps the toolbar's menu button, as a user opens the drawer. */
    private fun openDrawer(menu: MenuActivity) {
        // Flattens the view tree depth first, with the root included.
        fun all(v: View): List<View> = listOf(v) + ((v as? ViewGroup)?.let { g -> (0 until g.childCount).flatMap { all(g.getChildAt(it)) } } ?: emptyList())
        // Takes the first Toolbar shown under the window; its first ImageButton in tree order is
        // taken as the button that opens the drawer.
        val bar = all(menu.window.decorView).filterIsInstance<Toolbar>().first { it.isShown }
        all(bar).first { it is ImageButton }.performClick()
        AppHarness.pump(600)
    }

    @Test
    fun drawerLogoutUnregistersTheDeviceAndGoesHome() {
        val menu = signedInMenu()
        // Reads the token before logout, so afterwards the store can be asked whether any user is
        // still tied to it.
        val token = AppHarness.accountManager.restoreAccessToken()
        openDrawer(menu)
        AppHarness.chooseDrawerItem(menu, "Gallery")
        // Gallery adds one back stack entry, so the later count of zero shows that logout cleared
        // it.
        assertEquals(1, menu.supportFragmentManager.backStackEntryCount)

        logOut(menu)
        assertTrue(devices().isEmpty())
        assertNull(AppHarness.store.userByToken(token))
        assertEquals(0, menu.supportFragmentManager.backStackEntryCount)
        assertTrue(AppHarness.currentFragment(menu) is BaseNewsFeedFragment)
        assertNotEquals(View.VISIBLE, menu.findViewById<View>(R.id.logout_container).visibility)
    }
}
