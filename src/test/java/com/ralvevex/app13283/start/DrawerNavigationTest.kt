/*
 * Drives MenuActivity's drawer through AppHarness and, for each item, checks which fragment ends
 * up current and that its content has loaded. The helper opens picks an item and pumps the looper
 * for up to five seconds until the named fragment is current. It then asserts the class name and
 * pumps again until some visible text starts with the expected prefix. The three tests cover a
 * guest, a user signed in before launch, and app 13284 launched through an extra.
 */
package com.ralvevex.app13283.start

import com.ralvevex.app13283.R
import com.ralvevex.app13283.activity.menu.MenuActivity
import com.ralvevex.app13283.harness.AppHarness
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

// J02: each drawer item of the ESSENTIAL menu (every item type of the menu) opens its screen in the container.
@RunWith(RobolectricTestRunner::class)
class DrawerNavigationTest {

    private fun opens(menu: MenuActivity, item: String, screen: String, text: String) {
        AppHarness.chooseDrawerItem(menu, item)
        // A guest's chat history gets 401 from the server and gives way to the sign-in screen.
        AppHarness.pumpUntil(5_000) { AppHarness.currentFragment(menu)?.javaClass?.simpleName == screen }
        // The result of the first pumpUntil is ignored, so this assertion is what fails, with the
        // item name as its message, when the expected fragment never shows up.
        assertEquals(item, screen, AppHarness.currentFragment(menu)!!.javaClass.simpleName)
        // The match is on a prefix, so the expected text can be just the start of a longer visible
        // string.
        assertTrue("$item: $text", AppHarness.pumpUntil(5_000) { AppHarness.visibleTexts(menu).any { it.startsWith(text) } })
    }

    @Test
    fun aGuestReachesEverySectionAndIsAskedToSignUpForChatAndAccount() {
        val menu = AppHarness.launchTo(MenuActivity::class.java, 13283)
        opens(menu, "Shop", "BlueberryShopCategoriesFragment", "Ceramics")
        opens(menu, "Gallery", "BlueberryGalleryAlbumsFragment", "The studio")
        opens(menu, "Booking", "BlueberryBookingCategoryFragment", "Workshops")
        opens(menu, "Events", "BlueberryEventsFragment", "Winter market")
        opens(menu, "Our services", "BlueberryAddonFragment", "Pottery")
        opens(menu, "Our story", "BlueberryAddonFragment", "Since 2012")
        opens(menu, "About us", "BlueberryAboutUsFragment", "Coffee, crafts and a small studio")
        // For a guest, Chat and My account both end on MyAccountFragment with the same sign-in
        // prompt.
        opens(menu, "Chat", "MyAccountFragment", "Already have an account?")
        opens(menu, "My account", "MyAccountFragment", "Already have an account?")
        opens(menu, "News", "BlueberryNewsFeedFragment", "Fresh pastries")
    }

    @Test
    fun aSignedInUserGetsChatProfileAndSettings() {
        // Signing in before launch means the menu starts with the account already present.
        AppHarness.signIn("anna@example.com", "anna123")
        val menu = AppHarness.launchTo(MenuActivity::class.java, 13283)
        opens(menu, "Chat", "BlueberryChatHistoryFragment", "Support")
        opens(menu, "My account", "BlueberryMyProfileFragment", "Anna")
        AppHarness.openDrawer(menu)
        // Settings is a separate view inside the opened drawer, not a drawer row, so it is found
        // by id and clicked directly.
        menu.findViewById<android.view.View>(R.id.settings_container)!!.performClick()
        assertTrue(AppHarness.pumpUntil(5_000, drawing = menu.window.decorView) {
            AppHarness.currentFragment(menu)?.javaClass?.simpleName == "MySettingsFragment" })
    }

    @Test
    fun anAppStartedWithItsIdOffersBackToAdminWhichLeavesTheMenu() {
        val menu = AppHarness.launchTo(MenuActivity::class.java, 13284, viaExtra = true)
        // Launched through the extra, the drawer must list Back to admin first.
        assertEquals("Back to admin", AppHarness.drawerItems(menu).first())
        AppHarness.openDrawer(menu)
        // findViewHolderForAdapterPosition gives null for a row that is not laid out, which is why
        // the drawer is opened just before.
        AppHarness.drawerRows(menu).findViewHolderForAdapterPosition(0)!!.itemView.performClick()
        // Success here is the menu activity finishing, not a new fragment appearing.
        assertTrue(AppHarness.pumpUntil(5_000, drawing = menu.window.decorView) { menu.isFinishing })
    }
}
