/*
 * Tests the addon page "Our services" from the drawer and "Our story" from the lower menu: tabs,
 * section rows and sharing sections by e-mail. A share only succeeds after pick marks a section
 * with its send-by-email control. send then types an address, taps share and pumps 1.5 s for the
 * request and the toast. Sent mail appears in the store's outbox collection, which each test
 * counts before sending so only its own messages are checked.
 */
package com.ralvevex.app13283.jobs.gallery

import android.view.View
import android.widget.EditText
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import backendstub.str
import com.google.android.material.tabs.TabLayout
import com.ralvevex.app13283.R
import com.ralvevex.app13283.activity.menu.MenuActivity
import com.ralvevex.app13283.harness.AppHarness
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowToast

/** J32: an addon page from the menu, its tabs and sections, and e-mailing chosen sections. */
@RunWith(RobolectricTestRunner::class)
class AddonTest {

    private fun outbox() = AppHarness.store.all("outbox")
    /**
     * Text of the first TextView in the latest toast, or null when there is no toast or no such
     * view.
     */
    private fun toast() = ShadowToast.getLatestToast()?.view?.firstOf<TextView>()?.text?.toString()

    private fun openServices(menu: MenuActivity): View {
        val page = AppHarness.chooseDrawerItem(menu, "Our services")!!.requireView()
        return page
    }

    private fun pick(page: View, index: Int) =
        row(sections(page), index).findViewById<View>(R.id.section_send_by_email_tv).performClick()

    private fun send(page: View, email: String) {
        page.findViewById<EditText>(R.id.share_email_et).setText(email)
        page.findViewById<View>(R.id.share_page_view).performClick()
        AppHarness.pump(1_500)
    }

    @Test
    fun tabsSectionsAndEmailingASection() {
        val menu = AppHarness.launchTo(MenuActivity::class.java)
        val page = openServices(menu)
        val tabs = page.findViewById<TabLayout>(R.id.tabs)
        // The tab titles must match in this exact order.
        assertTrue(AppHarness.pumpUntil { (0 until tabs.tabCount).map { tabs.getTabAt(it)!!.text.toString() } == listOf("Workshops", "Team") })
        assertEquals(listOf("Pottery", "Latte art", "Kids' clay club"), (0..2).map { row(sections(page), it).findViewById<TextView>(R.id.section_name_tv).text.toString() })
        pick(page, 0)
        // Counted after picking, so only the send itself is measured.
        val sent = outbox().size
        send(page, "dora@example.com")
        assertEquals(sent + 1, outbox().size)
        assertEquals("dora@example.com", outbox().last().str("to"))
        assertTrue(outbox().last().str("body")!!.contains("Pottery"))
        assertEquals(menu.getString(R.string.SHARE_SUCCESS), toast())
        // After a successful share the e-mail field is cleared.
        assertEquals("", page.findViewById<EditText>(R.id.share_email_et).text.toString())
    }

    @Test
    fun nothingIsSentWithoutASectionOrAValidAddress() {
        val menu = AppHarness.launchTo(MenuActivity::class.java)
        val page = openServices(menu)
        val sent = outbox().size
        send(page, "dora@example.com")
        // Without a chosen section the page asks the user to select one.
        assertEquals(menu.getString(R.string.SELECT_ITEM_TO_SHARE), toast())
        pick(page, 1)
        send(page, "dora-at-example")
        // Neither attempt, no section or an invalid address, may add mail.
        assertEquals(sent, outbox().size)
    }

    @Test
    fun onePageShowsNoTabsAndNoSharing() {
        val menu = AppHarness.launchTo(MenuActivity::class.java)
        val page = chooseLower(menu, "Our story").requireView()
        row(sections(page), 0)
        assertTrue(AppHarness.visibleTexts(page).contains("Since 2012"))
        // A page with one section hides both the tabs and the sharing controls.
        assertFalse(page.findViewById<View>(R.id.tabs).isShown)
        assertFalse(page.findViewById<View>(R.id.share_page_container).isShown)
    }
}
