package com.ralvevex.app13283.start

import com.ralvevex.app13283.activity.menu.MenuActivity
import com.ralvevex.app13283.fragment.feed.newsfeed.BlueberryNewsFeedFragment
import com.ralvevex.app13283.fragment.feed.newsfeed.SubstanceNewsFeedFragment
import com.ralvevex.app13283.fragment.feed.newsfeed.VioletNewsFeedFragment
import com.ralvevex.app13283.harness.AppHarness
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

// J01/J02: from the launcher the app loads its configs, reaches the menu with the drawer of its
// menu type and opens the first item (News) in the template of its app.
@RunWith(RobolectricTestRunner::class)
class StartToMenuTest {

    private fun startsInto(appId: Int, firstScreen: Class<*>) {
        val menu = AppHarness.launchTo(MenuActivity::class.java, appId)
        assertEquals("News", AppHarness.drawerItems(menu).firstOrNull())
        assertTrue(firstScreen.isInstance(AppHarness.currentFragment(menu)))
    }

    @Test fun essentialMenu() = startsInto(13283, BlueberryNewsFeedFragment::class.java)
    @Test fun substanceMenu() = startsInto(13284, SubstanceNewsFeedFragment::class.java)
    @Test fun violetDreamsMenu() = startsInto(13285, VioletNewsFeedFragment::class.java)
}
