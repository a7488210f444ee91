/*
 * Launches each of the three menu apps to MenuActivity and checks the view that marks its drawer
 * and the exact drawer items in order. It also checks the name of the resumed news-feed fragment
 * and that the feed's text loads. startsToMenu returns the menu activity so a test can add its own
 * checks.
 */
package com.ralvevex.app13283.start

import com.ralvevex.app13283.R
import com.ralvevex.app13283.activity.menu.MenuActivity
import com.ralvevex.app13283.harness.AppHarness
import com.yarolegovich.slidingrootnav.SlidingRootNavLayout
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

// J01/J02: from the launcher (SplashActivity) to the menu, for each menu type.
@RunWith(RobolectricTestRunner::class)
class StartToMenuTest {

    /**
     * Shared by all three tests; two of them append My account at the end, while the substance
     * menu shows it as the drawer header instead.
     */
    private val items = listOf("News", "Shop", "Gallery", "Booking", "Events", "Chat", "Our services", "Our story", "About us")

    private fun startsToMenu(appId: Int, drawerPart: Int, feedScreen: String, drawerItems: List<String>): MenuActivity {
        val menu = AppHarness.launchTo(MenuActivity::class.java, appId)
        assertNotNull(menu.findViewById(drawerPart))
        assertEquals(drawerItems, AppHarness.drawerItems(menu))
        val screen = AppHarness.currentFragment(menu)!!
        assertEquals(feedScreen, screen.javaClass.simpleName)
        assertTrue(screen.isResumed)
        // Unlike the drawer test's prefix match, this needs one whole visible text to equal the
        // sentence.
        assertTrue(AppHarness.pumpUntil { "Fresh pastries every morning from 8." in AppHarness.visibleTexts(menu) })
        return menu
    }

    @Test
    fun essentialMenu() {
        val menu = startsToMenu(13283, R.id.settings_container, "BlueberryNewsFeedFragment", items + "My account")
        // Only the essential menu is checked for a SlidingRootNavLayout somewhere in its view
        // tree.
        assertTrue(AppHarness.views(menu.window.decorView).any { it is SlidingRootNavLayout })
    }

    @Test
    fun substanceMenuShowsMyAccountAsTheDrawerHeader() {
        startsToMenu(13284, R.id.user_profile, "SubstanceNewsFeedFragment", items)
    }

    @Test
    fun violetDreamsMenu() {
        startsToMenu(13285, R.id.waveBackground, "VioletNewsFeedFragment", items + "My account")
    }
}
